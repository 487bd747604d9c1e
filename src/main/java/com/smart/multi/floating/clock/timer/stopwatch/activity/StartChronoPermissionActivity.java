package com.smart.multi.floating.clock.timer.stopwatch.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.smart.multi.floating.clock.timer.stopwatch.R;

import app.media.util.ChronoLauncher;
import app.media.util.ChronoUrlParser;
import app.media.util.Logger;

/**
 * Asks the user for the overlay permission and then starts the chrono from the URL in
 * "CHRONO_ACTION_URL".
 */
public class StartChronoPermissionActivity extends AbstractActivity
{
    /**
     * Request code matched in onActivityResult to recognize the return from the overlay settings
     * screen.
     */
    public static int overlayRequestCode=5469;
    
    public int chronoType;
    public String chronoUrl;
    public long chronoId;
    public boolean deleteRequested;
    public boolean viewRequested;
    
    /**
     * Below API 23 no runtime overlay permission exists. Otherwise, if the permission is already
     * granted, the chrono starts without opening settings. Either way the screen then finishes.
     */
    public void startChrono()
    {
        // make sure we are allowed to draw
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            ChronoLauncher.start(this, chronoType, chronoId, deleteRequested, viewRequested);
            finish();
        }
        else if (!Settings.canDrawOverlays(this))
        {
            // the overlay permission is missing, so ask for it
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName())), overlayRequestCode);
        }
        else
        {
            ChronoLauncher.start(this, chronoType, chronoId, deleteRequested, viewRequested);
            finish();
        }
    }

    /**
     * Settings.canDrawOverlays exists only from API 23.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);  

        // Check which request we're responding to
        if (requestCode == overlayRequestCode)
        {
            // The permission is checked directly and resultCode is ignored. When it is still
            // denied, the screen stays open so the user can press Enable again.
            if (!Settings.canDrawOverlays(this))
            {
                // still not granted
                Toast.makeText(this, R.string.overlay_message, Toast.LENGTH_LONG).show();
            }
            else
            {
                // permission granted, start the chrono
                ChronoLauncher.start(this, chronoType, chronoId, deleteRequested, viewRequested);
                finish();
            }
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // initialize activity
        setContentView(R.layout.activity_start_chrono_permission);

        // custom toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitleAndIcon(R.string.overlay_permission, R.drawable.ic_settings);

        chronoUrl = getIntent().getStringExtra("CHRONO_ACTION_URL");
        deleteRequested = getIntent().getBooleanExtra("CHRONO_ACTION_DELETE", false);
        viewRequested = getIntent().getBooleanExtra("CHRONO_ACTION_VIEW", false);
        
        // On a parse failure the toast is shown and the screen stays open, with type and seconds
        // left at 0.
        try
        {
            chronoType = ChronoUrlParser.parseType(chronoUrl);
            chronoId = ChronoUrlParser.parseChronoId(chronoUrl);
        }
        catch (Exception e)
        {
            Toast.makeText(this, getResources().getString(R.string.invalid_chrono_url), Toast.LENGTH_LONG).show();
            Logger.error("StartChronoPermissionAc",Logger.getStackTrace(e));    
        }
    }
    
    // callback when user clicks on Enable button
    public void onEnableOverlay(View view)
    {
        startChrono();
    }    
}
