// Stand-in for the app maker's app-centre library screen (com.drum.appcenter): not the real
// library. A plain screen, built in code, that shows the words "More apps".
package com.drum.appcenter.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class HomePageActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("More apps");
        text.setTextSize(20);
        text.setGravity(Gravity.CENTER);
        setContentView(text);
    }
}
