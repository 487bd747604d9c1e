/*
 * Gives every subclass a coroutine scope bound to its lifecycle. A fresh Job made in onCreate is
 * cancelled in onDestroy, and getCoroutineContext pairs it with the main dispatcher, so coroutines
 * launched in this scope run on the main thread and stop with the activity.
 */
package com.smart.multi.floating.clock.timer.stopwatch.activity;

import android.os.Bundle;

import app.ui.callback.ActivityInitializer;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

public abstract class BaseActivity extends com.smart.multi.floating.clock.jdrodi.BaseActivity implements CoroutineScope {
    public Job job;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // job is created here, so getCoroutineContext() must not be called before onCreate. job.plus would then
        // throw a NullPointerException.
        job = JobKt.Job(null);
        ActivityInitializer.initialize(this);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        job.cancel(null);
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return job.plus(Dispatchers.getMain());
    }
}
