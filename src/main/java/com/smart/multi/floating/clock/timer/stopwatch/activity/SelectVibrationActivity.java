/*
 * Lists the available vibration patterns with name and description, lets the user try each, and
 * returns the pattern of the row the user taps. onCreate reads the current choice from the
 * "Vibration" extra and fills VibrationAdapter from VibrationHelper. The adapter tags each row's
 * demo button with its VibrationPattern and each card with its position; onPlayVibrationButton and
 * onSelectVibration read those tags back. vibrationName holds the pattern string, not the display
 * name: getView highlights the row whose pattern equals it, and that string is what is returned.
 */
package com.smart.multi.floating.clock.timer.stopwatch.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.smart.multi.floating.clock.timer.stopwatch.R;
import com.smart.multi.floating.clock.timer.stopwatch.view.VibrationPickerView;

import app.media.util.Logger;
import app.media.util.VibrationHelper;

import java.util.ArrayList;

public class SelectVibrationActivity extends AbstractSettingsActivity
{
    public VibrationPickerView vibrationPicker;
    /**
     * Holds the chosen pattern's getPattern value, which is what is compared in getView and sent
     * back, not the name shown in the row.
     */
    public String vibrationName = null;
    public View selectedView = null;

    /**
     * Any failure, such as an intent with no extras, is ignored and leaves vibrationName null, so
     * no row starts highlighted.
     */
    public final void loadVibrationFromIntent()
    {
        try
        {
            Bundle extras = getIntent().getExtras();
            vibrationName = extras.getString("Vibration");
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Highlights the tapped card and records the pattern string of the item at index.
     */
    public final void selectVibrationView(View view, int index)
    {
        selectedView = view;
        view.setBackgroundColor(ContextCompat.getColor(SelectVibrationActivity.this, R.color.colorPrimary));
        vibrationName = ((VibrationHelper.VibrationPattern)vibrationPicker.getItemAtPosition(index)).getPattern();
    }

    /**
     * Forgets both the highlighted row and the chosen pattern.
     */
    public final void clearSelection()
    {
        selectedView = null;
        vibrationName = null;
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vibration_picker);

        loadVibrationFromIntent();

        Toolbar mToolbar = findViewById(R.id.toolbar);

        // Set the toolbar as the action bar
        setSupportActionBar(mToolbar);

        setTitleAndIcon(R.string.select_vibration_title, R.drawable.ic_vibration_black);

        vibrationPicker = findViewById(R.id.vibration_picker);

        // Starts empty so that a failure while getting the patterns leaves an empty picker instead
        // of a null list.
        ArrayList<VibrationHelper.VibrationPattern> vibrations = new ArrayList<>();
        try
        {
            VibrationHelper vibrationHelper = VibrationHelper.getInstance(SelectVibrationActivity.this);
            vibrations = vibrationHelper.getPatterns();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        final VibrationAdapter adapter = new VibrationAdapter(this, vibrations);
        vibrationPicker.setAdapter(adapter);
    }

    /**
     * The pattern comes from the tag getView set on this demo button; a failure while vibrating is
     * logged and otherwise ignored.
     */
    public void onPlayVibrationButton(View view)
    {
        try
        {
            VibrationHelper vibrationHelper = VibrationHelper.getInstance(SelectVibrationActivity.this);
            final VibrationHelper.VibrationPattern pattern = (VibrationHelper.VibrationPattern)view.getTag();
            vibrationHelper.vibrate(pattern, false);
        }
        catch (Exception ex)
        {
            Logger.error("SelectVibrationActivity", Logger.getStackTrace(ex));
        }
    }

    public void onSelectVibration(View view)
    {
        // The view is the card that getView tagged with its list position.
        final int index = (Integer)view.getTag();
        if (selectedView != null)
        {
            selectedView.setBackgroundColor(Color.TRANSPARENT);
        }
        // Tapping the highlighted row clears the selection, and tapping any other row selects it.
        if (selectedView == view)
        {
            clearSelection();
        }
        else
        {
            selectVibrationView(view, index);
        }
        // Read again from the tapped index whatever the branch above did, so the result always
        // carries the tapped row's pattern.
        vibrationName = ((VibrationHelper.VibrationPattern)vibrationPicker.getItemAtPosition(index)).getPattern();

        Intent intent = new Intent();
        intent.putExtra("Vibration", vibrationName);
        // The pattern goes back under the same "Vibration" key the screen was started with, with
        // result code 12345, and the screen closes right away.
        setResult(12345, intent);
        finish();
    }

    /**
     * Passes 0 as the layout resource because getView inflates listitem_vibration_picker itself.
     */
    public class VibrationAdapter extends ArrayAdapter<VibrationHelper.VibrationPattern>
    {
        public VibrationAdapter(Context context, ArrayList<VibrationHelper.VibrationPattern> patterns)
        {
            super(context, 0, patterns);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            final VibrationHelper.VibrationPattern vibration = getItem(position);

            // Rows are recycled, so every field below is set again on each call rather than only
            // when the row is first inflated.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_vibration_picker, parent, false);
            }

            CardView card = convertView.findViewById(R.id.card_vibration_item);
            TextView name = convertView.findViewById(R.id.vibration_picker_text);
            ImageButton demoButton = convertView.findViewById(R.id.demo_vibration_button);

            // These tags let onPlayVibrationButton find the pattern and onSelectVibration find the
            // row index.
            demoButton.setTag(vibration);
            card.setTag(position);

            name.setText(vibration.getName());

            TextView description = convertView.findViewById(R.id.vibration_picker_description);
            description.setText(vibration.getDescription());

            // Rows are matched on the pattern string, so two patterns with the same name but
            // different patterns are highlighted separately.
            if (vibrationName != null && vibrationName.compareTo(vibration.getPattern()) == 0)
            {
                card.setBackgroundColor(ContextCompat.getColor(SelectVibrationActivity.this, R.color.colorPrimary));
                selectedView = name;
            }
            else
            {
                card.setBackgroundColor(Color.TRANSPARENT);
            }

            return convertView;
        }
    }

}
