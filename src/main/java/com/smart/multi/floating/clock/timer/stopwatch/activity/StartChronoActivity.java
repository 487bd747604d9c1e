package com.smart.multi.floating.clock.timer.stopwatch.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import com.smart.multi.floating.clock.timer.stopwatch.R;

import app.media.util.ChronoLauncher;
import app.media.util.ChronoUrlParser;
import app.media.util.Logger;

/**
 * Starts a chrono described by the URL in "CHRONO_ACTION_URL", along with the delete and view
 * flags from the intent.
 */
public class StartChronoActivity extends AbstractActivity
{
    public String chronoUrl;
    public int chronoType;
    public long chronoId;
    public boolean deleteRequested;
    public boolean viewRequested = false;
    
    /**
     * Below API 23 no runtime overlay permission exists, so the chrono starts right away.
     * Otherwise, without permission, the URL and the delete and view flags go to the permission
     * screen, which parses the URL again.
     */
    public void startChrono()
    {
        // make sure we are allowed to draw
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            ChronoLauncher.start(this, chronoType, chronoId,
                    deleteRequested, viewRequested);
        }
        else if (!Settings.canDrawOverlays(this))
        {
            // the overlay permission is missing, so ask for it first
            Intent permissionIntent = new Intent(this, StartChronoPermissionActivity.class);
            permissionIntent.putExtra("CHRONO_ACTION_URL", chronoUrl);
            permissionIntent.putExtra("CHRONO_ACTION_DELETE", deleteRequested);
            permissionIntent.putExtra("CHRONO_ACTION_VIEW", viewRequested);
            startActivity(permissionIntent);
        }
        else
        {
            ChronoLauncher.start(this, chronoType, chronoId,
                    deleteRequested, viewRequested);
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // recognize the URI we were called with
        chronoUrl = getIntent().getStringExtra("CHRONO_ACTION_URL");
        deleteRequested = getIntent().getBooleanExtra("CHRONO_ACTION_DELETE", false);
        viewRequested = getIntent().getBooleanExtra("CHRONO_ACTION_VIEW", false);

        try
        {
            chronoType = ChronoUrlParser.parseType(chronoUrl);
            chronoId = ChronoUrlParser.parseChronoId(chronoUrl);

            startChrono();
        }
        catch (Exception e)
        {
            Toast.makeText(this, getResources().getString(R.string.invalid_chrono_url), Toast.LENGTH_LONG).show();
            Logger.error("StartChronoActivity", Logger.getStackTrace(e));
        }

        // Runs after a start, after the redirect to the permission screen, and after a parse
        // failure, so this activity never stays open.
        finish();
    }
}
