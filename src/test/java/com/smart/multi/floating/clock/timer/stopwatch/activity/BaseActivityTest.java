/*
 * Checks that BaseActivity serves as a coroutine scope tied to the activity's life. A coroutine
 * launched on it runs on the main looper's thread. Its Job is active while the activity lives and
 * cancelled once the activity is destroyed. A minimal subclass with empty init hooks is used, so
 * only BaseActivity's own setup runs.
 */
package com.smart.multi.floating.clock.timer.stopwatch.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** BaseActivity's coroutine scope: work runs on the main thread, and the scope ends with the activity. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Public and static so Robolectric can create it by reflection with no enclosing instance.
     */
    public static class Screen extends BaseActivity {
        @Override public Activity initContext() { return this; }
        @Override public void initViews() { }
        @Override public void initData() { }
        @Override public void initListeners() { }
    }

    @Test
    public void scopeRunsOnMainAndIsCancelledOnDestroy() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        Thread[] ranOn = new Thread[1];
        // Calls the Kotlin launch builder from Java. The block only records which thread it ran on
        // and returns Unit.
        BuildersKt.launch(screen, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> {
            ranOn[0] = Thread.currentThread();
            return Unit.INSTANCE;
        });
        // Idling the main looper lets the queued coroutine run before its thread is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper().getThread(), ranOn[0]);
        Job job = screen.getCoroutineContext().get(Job.Key);
        assertTrue(job.isActive());

        // Going through pause and stop to destroy cancels the scope's Job. The context's Job is
        // then read again to show it is no longer active.
        controller.pause().stop().destroy();
        assertTrue(job.isCancelled());
        assertFalse(screen.getCoroutineContext().get(Job.Key).isActive());
    }
}
