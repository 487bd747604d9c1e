/*
 * Lists the available sounds, lets the user preview each, and returns the file name of the sound
 * the user taps. onCreate reads the current choice from the "Sound" extra and fills SoundAdapter
 * from SoundPlayer. The adapter tags each row's demo button with its Sound and each card with its
 * position, and onPlaySoundButton and onSelectSound read those tags back. soundName and
 * selectedView are shared: getView highlights the row whose file name equals soundName, and
 * onSelectSound resets the highlighted row and records the new choice before finishing.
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
import com.smart.multi.floating.clock.timer.stopwatch.view.SoundPickerView;

import app.media.util.Logger;
import app.media.util.SoundNames;
import app.media.util.SoundPlayer;

import java.util.ArrayList;

public class SelectSoundActivity extends AbstractSettingsActivity
{
    public SoundPickerView soundPicker;
    public String soundName = null;
    public View selectedView = null;

    /**
     * Any failure, such as an intent with no extras, is ignored and leaves soundName null, so no
     * row starts highlighted.
     */
    public final void loadSoundFromIntent()
    {
        try
        {
            Bundle extras = getIntent().getExtras();
            soundName = extras.getString("Sound");
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Highlights the tapped card and records the file name of the sound at index.
     */
    public final void selectSoundView(View view, int index)
    {
        selectedView = view;
        view.setBackgroundColor(ContextCompat.getColor(SelectSoundActivity.this, R.color.colorPrimary));
        soundName = ((SoundPlayer.Sound)soundPicker.getItemAtPosition(index)).getFileName();
    }

    /**
     * Forgets both the highlighted row and the chosen sound name.
     */
    public final void clearSelection()
    {
        selectedView = null;
        soundName = null;
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_picker);

        loadSoundFromIntent();

        Toolbar mToolbar = findViewById(R.id.toolbar);

        // Set the toolbar as the action bar
        setSupportActionBar(mToolbar);

        setTitleAndIcon(R.string.select_sound_title, R.drawable.ic_sound_black);

        soundPicker = findViewById(R.id.sound_picker);

        // Starts empty so that a failure while loading the sounds leaves an empty picker.
        ArrayList<SoundPlayer.Sound> sounds = new ArrayList<>();
        try
        {
            sounds = SoundPlayer.getInstance(SelectSoundActivity.this).getSounds();
        }
        catch (Exception ex)
        {
            Logger.error("SelectSoundActivity", Logger.getStackTrace(ex));
        }

        final SoundAdapter adapter = new SoundAdapter(this, sounds);
        soundPicker.setAdapter(adapter);
    }

    /**
     * The Sound comes from the tag that getView set on this demo button; errors while playing are
     * logged and otherwise ignored.
     */
    public void onPlaySoundButton(View view)
    {
        try
        {
            final SoundPlayer.Sound snd = (SoundPlayer.Sound)view.getTag();
            SoundPlayer.getInstance(SelectSoundActivity.this).playSound(snd, false);
        }
        catch (Exception ex)
        {
            Logger.error("SelectSoundActivity", Logger.getStackTrace(ex));
        }
    }

    public void onSelectSound(View view)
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
            selectSoundView(view, index);
        }
        // Read again from the tapped index whatever the branch above did, so the result always
        // carries the tapped sound's file name.
        soundName = ((SoundPlayer.Sound)soundPicker.getItemAtPosition(index)).getFileName();

        Intent intent = new Intent();
        intent.putExtra("Sound", soundName);
        // The name goes back under the same "Sound" key the screen was started with, with result
        // code 12345, and the screen closes right away.
        setResult(12345, intent);
        finish();
    }

    public class SoundAdapter extends ArrayAdapter<SoundPlayer.Sound>
    {
        public SoundAdapter(Context context, ArrayList<SoundPlayer.Sound> sounds)
        {
            super(context, 0, sounds);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            final SoundPlayer.Sound sound = getItem(position);

            if (convertView == null)
            {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_sound_picker, parent, false);
            }

            CardView card = convertView.findViewById(R.id.card_sound_item);
            TextView name = convertView.findViewById(R.id.sound_picker_text);
            ImageButton demoButton = convertView.findViewById(R.id.demo_sound_button);

            // These tags let onPlaySoundButton find the Sound and onSelectSound find the row index
            // without keeping their own lookup.
            demoButton.setTag(sound);
            card.setTag(position);

            // The label shown is the entry in SoundNames.NAME_MAP keyed by the sound's file name.
            name.setText(SoundNames.NAME_MAP.get(sound.getFileName()));

            // Rows are matched by file name, and every recycled card gets its background set in
            // one branch or the other, so an old highlight does not carry over.
            if (soundName != null && soundName.compareTo(sound.getFileName()) == 0)
            {
                card.setBackgroundColor(ContextCompat.getColor(SelectSoundActivity.this, R.color.colorPrimary));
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
