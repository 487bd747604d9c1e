package com.smart.multi.floating.clock.timer.stopwatch.activity;

import android.os.Bundle;

import app.ui.callback.ActivityInitializer;

import i.a.e0;
import i.a.g1;
import i.a.j1;
import i.a.q0;

import kotlin.coroutines.CoroutineContext;

public abstract class BaseActivity extends com.smart.multi.floating.clock.jdrodi.BaseActivity implements e0 {
    public g1 job;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // job is created here, so p() must not be called before onCreate. job.plus would then
        // throw a NullPointerException.
        job = j1.b(null, 1, null);
        ActivityInitializer.initialize(this);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        g1.a.a(job, null, 1, null);
    }

    @Override
    public CoroutineContext p() {
        return job.plus(q0.c());
    }
}
