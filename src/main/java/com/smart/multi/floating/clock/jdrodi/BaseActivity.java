/*
 * Base for the app's activities, giving them a fixed setup order and a click debounce. Subclasses
 * supply the activity through initContext, which is stored in mContext and passed to ContextBinder
 * during onCreate. Calling setContentView with a layout id then runs initWindow, initViews,
 * initData and initListeners in that order. attachBaseContext wraps every activity's context
 * through ViewPump.
 */
package com.smart.multi.floating.clock.jdrodi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.ui.callback.ContextBinder;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    public Activity mContext;
    public long lastClickTime;
    public int clickInterval = 1000;

    public final Activity getActivity() {
        return mContext;
    }

    @Override
    public void onClick(View view) {
        // Debounces clicks: with lastClickTime 5000 and a click at 5600, the gap of 600 ms is
        // under clickInterval (1000), so the click is ignored. Only accepted clicks move
        // lastClickTime forward.
        if (SystemClock.elapsedRealtime() - lastClickTime < clickInterval) return;
        lastClickTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext must be set before ContextBinder is created, because the binder receives it.
        mContext = initContext();
        new ContextBinder(mContext);
    }

    public abstract Activity initContext();

    /**
     * Lets ViewPump apply the default font that AppController sets up.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void setContentView(int layoutResID) {
        // The hooks run only after the layout is inflated, so initViews can look up views. Other
        // setContentView overloads do not trigger them.
        super.setContentView(layoutResID);
        initWindow();
        initViews();
        initData();
        initListeners();
    }

    /**
     * Optional hook with an empty default, unlike the three abstract ones that every subclass must
     * implement.
     */
    public void initWindow() {
    }

    public abstract void initViews();

    public abstract void initData();

    public abstract void initListeners();
}
