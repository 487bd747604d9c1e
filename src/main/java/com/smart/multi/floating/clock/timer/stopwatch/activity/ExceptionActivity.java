/*
 * Shows an error text passed in the "error" extra and lets the user close the screen or send that
 * text by email. onSendInfo starts a mail app with the text as the message body, and any result
 * coming back closes this activity.
 */
package com.smart.multi.floating.clock.timer.stopwatch.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.smart.multi.floating.clock.timer.stopwatch.R;

public class ExceptionActivity extends AbstractActivity {

    public TextView errorText;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exception);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Tapping anywhere on the toolbar closes the screen, the same as onCancel.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

        errorText = findViewById(R.id.exception_text);
        errorText.setText(getIntent().getStringExtra("error"));
        Log.e("TAG", "onCreate: "+errorText.getText() );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any request and result code, so returning from the mail app, sent or not,
        // finishes this screen.
        finish();
    }

    public void onCancel(View view) {

        finish();
    }

    public void onSendInfo(View view) {

        String email = getResources().getString(R.string.my_email);
        String debugText = getIntent().getStringExtra("error");

        // A mailto URI with ACTION_SENDTO limits the choice to email apps; the address comes from
        // a string resource.
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " - " + getResources().getString(R.string.error_occured));
        sendIntent.putExtra(Intent.EXTRA_TEXT, debugText);
        startActivityForResult(sendIntent, RESULT_FIRST_USER);
    }
}
