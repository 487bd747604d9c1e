/*
 * Lets the user review, add, edit, delete and preview sound and vibration alarms that arrive as
 * JSON strings, then hands the edited lists back to the caller as JSON. The fields sounds and
 * vibrations hold every parsed alarm, including those flagged as deleted. The adapter gets
 * filtered copies that hold only the visible rows, sounds first and vibrations after. Both sides
 * share the same alarm objects, so an in-place edit shows in both, a delete flags the object and
 * removes it only from the adapter, and a new alarm is appended to both. Add and edit go through
 * two editor activities under four request codes, and the editingSound and editingVibration fields
 * tell onActivityResult whether a result is new or replaces an existing alarm.
 */
package com.smart.multi.floating.clock.timer.stopwatch.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.smart.multi.floating.clock.timer.stopwatch.R;

import app.database.dao.DatabaseManager;
import app.media.util.ConfigParser;
import app.media.util.Logger;
import app.media.util.SoundPlayer;
import app.media.util.VibrationHelper;
import app.model.SoundAlarm;
import app.model.VibrationAlarm;

import java.util.ArrayList;

import org.json.JSONArray;

public class SoundVibrationSettingsActivity extends AbstractSettingsActivity
{
    private final static String TAG = "Snd.Vib.Set.Act.";

    public ListView listView;
    public MenuItem addMenuItem;
    public SoundVibrationAdapter adapter;
    public LinearLayout emptyView;
    public TextView onboardingText;
    /**
     * Read from the CHRONO_TYPE extra, it is forwarded unchanged to every editor activity and also
     * picks which toolbar menu is inflated.
     */
    public int chronoType;
    /**
     * The full parsed list, with deleted-flagged alarms still in it; onOkButton serializes this
     * list, not the adapter's filtered one.
     */
    public ArrayList<SoundAlarm> sounds;
    /**
     * Same role as sounds: every parsed vibration, deleted ones included, and the list that gets
     * saved.
     */
    public ArrayList<VibrationAlarm> vibrations;
    public SoundAlarm editingSound; // object is being edited, NULL if Add Sound
    public VibrationAlarm editingVibration; // object is being edited, NULL if Add Vibration

    ///////////////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        final Handler handler = new Handler(Looper.getMainLooper());

        final Intent intent = getIntent();
        final Bundle bundle = intent.getExtras();

        // Bundle.getInt returns 0 when the CHRONO_TYPE key is absent, so a missing type behaves
        // like type 0.
        chronoType = bundle.getInt("CHRONO_TYPE");

        // initialize activity
        setContentView(R.layout.activity_sound_vibration_settings);

        // custom toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitleAndIcon(R.string.sound_vibration_settings_title, R.drawable.ic_sound_vibration);

        // set initial onboarding logo and text
        emptyView = findViewById(R.id.empty_list_frog);
        onboardingText = findViewById(R.id.tv_emptyList);
        onboardingText.setText(R.string.add_sound_vibration_onboarding);
        
        // initialize view 
        View rootView = findViewById(R.id.sound_vibration_settings);

        // soundJson starts as null so that, if reading the SOUND extra throws, the final block
        // parses a null sound string. vibrationJson is assigned on every path through the
        // try/catch below, which Java's definite-assignment rule requires before it is read.
        String soundJson = null;
        String vibrationJson;

        try
        {
            String soundExtra = bundle.getString("SOUND");
            String vibrationExtra = null;

            // A failure reading VIBRATION alone still keeps the sound string: the list is built
            // from soundExtra with no vibration JSON, and vibrationJson ends up null because
            // vibrationExtra was never replaced.
            try
            {
                vibrationExtra = bundle.getString("VIBRATION");
            }
            catch (Exception e)
            {
                Logger.error(TAG, Logger.getStackTrace(e));
                
                listView = findViewById(R.id.sound_vibration_list);
                
                sounds = ConfigParser.parseSoundAlarms(soundExtra);
                vibrations = ConfigParser.parseVibrationAlarms(null);
                
                ArrayList<SoundAlarm> filteredSounds = filterSounds(sounds);
                ArrayList<VibrationAlarm> filteredVibrations = filterVibrations(vibrations);

                adapter = new SoundVibrationAdapter(this, filteredSounds, filteredVibrations);

                updateEmptyView(); 
                listView.setAdapter(adapter);
            }

            vibrationJson = vibrationExtra;
            soundJson = soundExtra;
        }
        catch (Exception e)
        {
            // Reached if reading the SOUND extra throws; both lists are then parsed from null, and
            // soundJson keeps its initial null.
            Logger.error(TAG, Logger.getStackTrace(e));

            listView = findViewById(R.id.sound_vibration_list);

            sounds = ConfigParser.parseSoundAlarms(null);
            vibrations = ConfigParser.parseVibrationAlarms(null);

            ArrayList<SoundAlarm> filteredSounds = filterSounds(sounds);
            ArrayList<VibrationAlarm> filteredVibrations = filterVibrations(vibrations);

            adapter = new SoundVibrationAdapter(this, filteredSounds, filteredVibrations);

            updateEmptyView(); 
            listView.setAdapter(adapter);

            vibrationJson = null;
        }

        // This block runs on every path, so the field lists and adapter in use after onCreate are
        // the ones built here from soundJson and vibrationJson, whichever branch above set them.
        try
        {
            listView = findViewById(R.id.sound_vibration_list);

            // this.sounds is reserved for Add Sound, edit, and delete operations.
            sounds = ConfigParser.parseSoundAlarms(soundJson);
            vibrations = ConfigParser.parseVibrationAlarms(vibrationJson);
            
            // The adapter receives new filtered lists, so removing a row from the adapter never
            // shrinks sounds or vibrations; only the deleted flag on the shared object records it.
            // Example: three parsed sounds with one flagged deleted give sounds.size() of 3 but
            // only two sound rows.
            ArrayList<SoundAlarm> filteredSounds = filterSounds(sounds);
            ArrayList<VibrationAlarm> filteredVibrations = filterVibrations(vibrations);

            adapter = new SoundVibrationAdapter(this, filteredSounds, filteredVibrations);

            // updateEmptyView reads adapter.getCount(), so it has to run after the adapter is
            // assigned.
            updateEmptyView(); 
            listView.setAdapter(adapter);      
        }
        catch (Exception e)
        {
            Logger.error(TAG, Logger.getStackTrace(e));
        }
    }
 
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // chronoType 3 selects a separate menu resource; every other value, including the default
        // 0, uses the standard one.
        if (chronoType == 3)
        {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.save_add_toolbar_menu_no_repeat, menu);
        }
        else
        {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.save_add_toolbar_menu, menu);
        }
        
        return true;
    }
    
    public void onOkButton(View view)
    {
        // Each alarm is serialized on its own, so one whose toJson throws is logged and left out
        // while the rest are still returned.
        JSONArray jsonArray = new JSONArray();

        for (SoundAlarm dto : sounds)
        {
            try
            {
                jsonArray.put(dto.toJson());
            }
            catch (Exception e)
            {
                Logger.error(TAG, Logger.getStackTrace(e));
            }
        }

        JSONArray jsonVibration = new JSONArray();

        for (VibrationAlarm vib : vibrations)
        {
            try
            {
                jsonVibration.put(vib.toJson());
            }
            catch (Exception e)
            {
                Logger.error(TAG, Logger.getStackTrace(e));
            }
        }

        // return selected alarms
        Intent soundVibrationIntent = new Intent();
        // Both extras are always set; with org.json an empty list is sent as "[]" rather than
        // omitted.
        soundVibrationIntent.putExtra("SOUND_SETTINGS", jsonArray.toString());
        soundVibrationIntent.putExtra("VIBRATION_SETTINGS", jsonVibration.toString());
        
        setResult(12345, soundVibrationIntent);
        // finish() after setResult delivers the intent to the activity that started this screen,
        // with 12345 as the result code.
        finish();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.menu_add_sound:
            {
                // Passes 1 as the initial KEY_TYPE for a new alarm; its meaning is left to the
                // editor activity.
                startAddSound(1, chronoType);
                return true;
            }
            case R.id.menu_add_vibration:
            {
                startAddVibration(1, chronoType);
                return true;
            }
            case R.id.menu_save:
            {
                // onOkButton never reads its view argument, so null is passed when saving from the
                // menu.
                onOkButton(null);
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }
    
    /**
     * Bound to each row's demo button, whose tag getView set to that row's alarm. A vibration is
     * played by looking up its pattern name in VibrationHelper, and a sound by looking up its file
     * name in SoundPlayer.
     */
    public void onPlaySoundVibrationButton(View view)
    {
        // the tag holds the sound or vibration of the row
        Object tag = view.getTag();

        if (tag instanceof VibrationAlarm)
        {
            VibrationHelper helper = VibrationHelper.getInstance(this);
            VibrationHelper.VibrationPattern pattern = helper.findPattern(((VibrationAlarm)tag).getPattern());
            helper.vibrate(pattern, false);
        }
        else if (tag instanceof SoundAlarm)
        {
            SoundPlayer player = SoundPlayer.getInstance(this);
            player.playSound(player.findSoundByName(((SoundAlarm)tag).getFileName()), false);
        }
        else
            Logger.error(TAG, "Invalid tag onSoundVibrationItemClick " + tag); 
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // Runs each time the menu is about to be shown and re-reads the add item; Menu.findItem
        // returns null when the inflated menu has no item with that id.
        addMenuItem = menu.findItem(R.id.menu_add);
        return true;
    }
    
    /**
     * Handles a tap on a row's layout, whose tag getView set to the row's alarm, and offers edit
     * and delete in a popup anchored to the tapped view.
     */
    public void onSoundVibrationItemClick(View view)
    {
        try
        {
            // the tag holds the sound or vibration of the row
            final Object tag = view.getTag();

            // create the drop-down 
            PopupMenu popup = new PopupMenu(this, view);

            // inflate the drop-down menu
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.soundvibrationactionspopup, popup.getMenu());

            try
            {
                // If this call throws, the error is only logged and the popup is still shown.
                AbstractActivity.addIconSpansToMenu(this, popup);
            }
            catch (Exception e)
            {
                Logger.error(TAG, Logger.getStackTrace(e));
            }

            // click handler on the drop-down items
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
            {
                @Override
                public boolean onMenuItemClick(MenuItem item)
                {
                    switch (item.getItemId())
                    {
                        case R.id.listitem_edit:
                        {
                            editItem(tag);
                            return true;
                        }
                        case R.id.listitem_delete:
                        {
                            // Delete goes through a confirmation dialog first, while edit opens
                            // the editor immediately.
                            confirmDelete(tag);
                            return true;
                        }
                        default:
                        {
                            Logger.debug(TAG, "Invalid list item id " + item);
                            return false;
                        }
                    }
                }
            });
            popup.show();
        }
        catch (Exception e)
        {
            // Any failure while building the popup is logged at debug level, and no menu appears.
            Logger.debug(TAG, Logger.getStackTrace(e));
        }
    }

    ///////////////////////////////////////////////////////////////

    // keep only sounds that are not flagged as deleted
    public final ArrayList<SoundAlarm> filterSounds(ArrayList<SoundAlarm> in)
    {
        // Builds a new list rather than filtering in place, which keeps the adapter's list
        // separate from the field list it was taken from.
        ArrayList<SoundAlarm> out = new ArrayList<SoundAlarm>();

        for (SoundAlarm soundSetting : in) 
        {
            if (!soundSetting.isDeleted())
                out.add(soundSetting);
        }

        return out;
    }

    // keep only vibrations that are not flagged as deleted
    public final ArrayList<VibrationAlarm> filterVibrations(ArrayList<VibrationAlarm> in)
    {
        // A new list, for the same reason as in filterSounds.
        ArrayList<VibrationAlarm> out = new ArrayList<VibrationAlarm>();

        for (VibrationAlarm v : in) 
        {
            if (!v.isDeleted())
                out.add(v);
        }

        return out;
    }

    ///////////////////////////////////////////////////////////////

    public void confirmDelete(final Object object)
    {
        // The message is chosen by the alarm's type through deleteMessageId. Only the OK button
        // calls deleteItem; Cancel just closes the dialog.
        try
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setTitle(getResources().getString(R.string.title_delete));
            builder.setMessage(getResources().getString(deleteMessageId(object)));
            builder.setPositiveButton(getResources().getString(R.string.title_ok),
                    new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            deleteItem(object);
                        }
                    });
            builder.setNegativeButton(getResources().getString(R.string.cancel),
                    new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                        }
                    });
            builder.show();
        }
        catch (Exception e)
        {
            Logger.error(TAG, Logger.getStackTrace(e));
        }
    }
    
    public void editItem(Object object)
    {
        // Dispatches on the tag's runtime type and opens the matching editor with the current
        // chronoType.
        if (object instanceof VibrationAlarm)
            editVibration((VibrationAlarm)object, chronoType);
        else if (object instanceof SoundAlarm)
            editSound((SoundAlarm)object, chronoType);
        else
            Logger.error(TAG, "Invalid tag onSoundVibrationItemClick " + object);
    }
    
    /**
     * Returns a string resource id for the confirmation text; an object of neither alarm type is
     * logged and gets the generic message.
     */
    public final int deleteMessageId(Object object)
    {
        if (object instanceof VibrationAlarm)
            return R.string.delete_vibration_msg;
        else if (object instanceof SoundAlarm)
            return R.string.delete_sound_msg;
        
        Logger.error(TAG, "Invalid tag onSoundVibrationItemClick " + object);
        return R.string.delete_item_msg;
    }
    
    public final void startAddSound(int type, int chronoType)
    {
        // Opens the sound editor for a new alarm with zero times, zero repeats and an empty file
        // name; request code 1234 marks the result as an add in onActivityResult.
        Intent addSoundIntent = new Intent(SoundVibrationSettingsActivity.this, AddSoundActivity.class);

        addSoundIntent.putExtra("CHRONO_TYPE", chronoType);

        // set the working object to null; this signifies it's an add
        editingSound = null;

        // set some defaults for the Add
        addSoundIntent.putExtra("KEY_TYPE", type);
        addSoundIntent.putExtra("KEY_RUNNING_SECONDS", 0);
        addSoundIntent.putExtra("KEY_OFFSET_SECONDS", 0);
        addSoundIntent.putExtra("KEY_SOUNDFILE", "");
        addSoundIntent.putExtra("KEY_REPEAT_COUNT", 0);

        startActivityForResult(addSoundIntent, 1234);
    }

    public final void startAddVibration(int type, int chronoType)
    {
        // Without a vibrator the editor never opens and only a toast is shown, and
        // editingVibration is left as it was.
        if (VibrationHelper.hasVibrator(this))
        {
            // Mirrors startAddSound, but sends an empty KEY_PATTERN and uses request code 2136.
            Intent addVibrationIntent = new Intent(SoundVibrationSettingsActivity.this, AddVibrationActivity.class);

            addVibrationIntent.putExtra("CHRONO_TYPE", chronoType);

            // set the working object to null; this signifies it's an add
            editingVibration = null;

            // set some defaults for the Add
            addVibrationIntent.putExtra("KEY_TYPE", type);
            addVibrationIntent.putExtra("KEY_RUNNING_SECONDS", 0);
            addVibrationIntent.putExtra("KEY_OFFSET_SECONDS", 0);
            addVibrationIntent.putExtra("KEY_PATTERN", "");
            addVibrationIntent.putExtra("KEY_REPEAT_COUNT", 0);

            startActivityForResult(addVibrationIntent, 2136);
        }
        else
            Toast.makeText(this, R.string.vibration_not_available, Toast.LENGTH_LONG).show();
    }
    
    public final void editSound(SoundAlarm soundSetting, int chronoType)
    {
        // set the working object
        editingSound = soundSetting;

        Intent addSoundIntent = new Intent(SoundVibrationSettingsActivity.this, AddSoundActivity.class);

        addSoundIntent.putExtra("CHRONO_TYPE", chronoType);

        // set defaults for the Edit
        addSoundIntent.putExtra("KEY_TYPE", soundSetting.getType());
        addSoundIntent.putExtra("KEY_RUNNING_SECONDS", soundSetting.getRunningSeconds());
        addSoundIntent.putExtra("KEY_OFFSET_SECONDS", soundSetting.getOffsetSeconds());
        addSoundIntent.putExtra("KEY_SOUNDFILE", soundSetting.getFileName());
        addSoundIntent.putExtra("KEY_REPEAT_COUNT", soundSetting.getRepeatCount());

        startActivityForResult(addSoundIntent, 1235);
    }

    public final void editVibration(VibrationAlarm vibrationSetting, int chronoType)
    {
        // set the working object
        editingVibration = vibrationSetting;

        Intent addVibrationIntent = new Intent(SoundVibrationSettingsActivity.this, AddVibrationActivity.class);

        addVibrationIntent.putExtra("CHRONO_TYPE", chronoType);

        // set defaults for the Edit
        addVibrationIntent.putExtra("KEY_TYPE", vibrationSetting.getType());
        addVibrationIntent.putExtra("KEY_RUNNING_SECONDS", vibrationSetting.getRunningSeconds());
        addVibrationIntent.putExtra("KEY_OFFSET_SECONDS", vibrationSetting.getOffsetSeconds());
        addVibrationIntent.putExtra("KEY_PATTERN", vibrationSetting.getPattern());
        addVibrationIntent.putExtra("KEY_REPEAT_COUNT", vibrationSetting.getRepeatCount());

        startActivityForResult(addVibrationIntent, 2137);
    }
    
    public void deleteItem(final Object object)
    {
        // Because run() is called rather than start(), the body runs on the calling thread, here
        // the dialog's click callback, so the adapter refresh and the empty-view update happen
        // there as well.
        new Thread()
        {
            @Override
            public void run()
            {
                DatabaseManager.getInstance(SoundVibrationSettingsActivity.this).getDatabase();

                // The object is the same instance as the one in the field list, so the flag set
                // here is what onOkButton later saves, while the removal affects only the
                // adapter's filtered list.
                if (object instanceof VibrationAlarm)
                {
                    // flag the item so the filtering methods skip it
                    ((VibrationAlarm)object).setDeleted(true);
                    adapter.removeVibration((VibrationAlarm)object);
                }
                else if (object instanceof SoundAlarm)
                {
                    // flag the item so the filtering methods skip it
                    ((SoundAlarm)object).setDeleted(true);
                    adapter.removeSound((SoundAlarm)object);
                }
                else
                    Logger.error(TAG, "Invalid tag onSoundVibrationItemClick " + object);
                
                // Refreshing after either branch keeps the rows and the empty view in step; once
                // the last row is removed, getCount() is 0 and the empty view appears.
                adapter.notifyDataSetChanged();
                updateEmptyView();
            }
        }.run();
    }

    /**
     * Copies every field into the object being edited, including the deleted flag. editingSound
     * must be non-null, and onActivityResult checks this first.
     */
    public final void updateSound(SoundAlarm alarmSetting)
    {
        // Basic Info
        editingSound.setFileName(alarmSetting.getFileName());
        editingSound.setRunningSeconds(alarmSetting.getRunningSeconds());
        editingSound.setOffsetSeconds(alarmSetting.getOffsetSeconds());
        editingSound.setType(alarmSetting.getType());
        editingSound.setDeleted(alarmSetting.isDeleted());
        editingSound.setRepeatCount(alarmSetting.getRepeatCount());
    }
    
    /**
     * Copies every field, deleted flag included, into editingVibration in place. That object is
     * shared with the adapter's list, so the row changes after notifyDataSetChanged without being
     * added again. editingVibration must be non-null.
     */
    public final void updateVibration(VibrationAlarm alarmSetting)
    {
        // Basic Info
        editingVibration.setPattern(alarmSetting.getPattern());
        editingVibration.setRunningSeconds(alarmSetting.getRunningSeconds());
        editingVibration.setOffsetSeconds(alarmSetting.getOffsetSeconds());
        editingVibration.setType(alarmSetting.getType());
        editingVibration.setDeleted(alarmSetting.isDeleted());
        editingVibration.setRepeatCount(alarmSetting.getRepeatCount());
    }
    
    public void updateEmptyView()
    {
        // enable the instructions view if there are no sounds or vibrations
        if (adapter.getCount() < 1)
        {
            emptyView.setVisibility(View.VISIBLE);
        }
        else
        {
            emptyView.setVisibility(View.GONE);
        }
    }
    
    ///////////////////////////////////////////////////////////////
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Each request code is checked on its own, and only a RESULT_OK result changes any list.
        super.onActivityResult(requestCode, resultCode, data);

        // Check which request we're responding to
        if (requestCode == 1234)
        {
            // ADD a new sound was picked
            if (resultCode == RESULT_OK)
            {
                // A new alarm goes into both the adapter's list and the field list because they
                // are separate ArrayLists. Missing the first would hide it on screen, and missing
                // the second would leave it out of the saved result.
                SoundAlarm alarmSetting = SoundAlarm.fromIntent(data);
                adapter.addSound(alarmSetting);
                sounds.add(alarmSetting);
            }
        }

        // Check which request we're responding to
        if (requestCode == 1235)
        {
            // EDIT a sound was picked
            if (resultCode == RESULT_OK)
            {
                // A null editingSound falls back to adding the result as a new sound, because
                // updateSound would otherwise dereference null.
                if (editingSound == null)
                {
                    SoundAlarm alarmSetting = SoundAlarm.fromIntent(data);
                    adapter.addSound(alarmSetting);
                    sounds.add(alarmSetting);
                }
                else
                {
                    SoundAlarm alarmSetting = SoundAlarm.fromIntent(data);
                    updateSound(alarmSetting);
                }
            }
        }

        // Check which request we're responding to
        if (requestCode == 2136)
        {
            // ADD a new vibration was picked
            if (resultCode == RESULT_OK)
            {
                // Same two-list append as for a new sound.
                VibrationAlarm alarmSetting = VibrationAlarm.fromIntent(data);

                adapter.addVibration(alarmSetting);
                vibrations.add(alarmSetting);
            }
        }

        // Check which request we're responding to
        if (requestCode == 2137)
        {
            // EDIT a vibration was picked
            if (resultCode == RESULT_OK)
            {
                // A null editingVibration is handled like an add, for the same reason as
                // editingSound above.
                if (editingVibration == null)
                {
                    VibrationAlarm alarmSetting = VibrationAlarm.fromIntent(data);

                    adapter.addVibration(alarmSetting);
                    vibrations.add(alarmSetting);
                }
                else
                {
                    VibrationAlarm alarmSetting = VibrationAlarm.fromIntent(data);
                    updateVibration(alarmSetting);
                }
            }
        }

        // Runs after every result, including cancelled ones and unrelated request codes, so the
        // list always redraws on return.
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }
    
    /**
     * Presents two lists as one. Positions 0 to sounds.size()-1 are sounds and the rest are
     * vibrations, so every vibration row comes after all sound rows.
     */
    public static class SoundVibrationAdapter extends BaseAdapter
    {
        public Context context;

        public final ArrayList<SoundAlarm> sounds;

        public final ArrayList<VibrationAlarm> vibrations;

        public SoundVibrationAdapter(Context context, ArrayList<SoundAlarm> sounds, ArrayList<VibrationAlarm> vibrations)
        {
            this.context = context;
            this.sounds = sounds;
            this.vibrations = vibrations;
        }

        @Override
        public int getCount()
        {
            // Example: with 2 sounds and 3 vibrations this returns 5; getItem(1) gives
            // sounds.get(1) and getItem(3) gives vibrations.get(3 - 2), the second vibration.
            return this.sounds.size() + this.vibrations.size();
        }

        @Override
        public long getItemId(int position)
        {
            // The position doubles as the id, so ids shift whenever a row is removed above them.
            return position;
        }

        @Override
        public Object getItem(int position)
        {
            if (position < sounds.size())
                return sounds.get(position);
            else
                return vibrations.get(position - sounds.size());
        }

        public void addVibration(VibrationAlarm v)
        {
            // These mutators change the lists passed to the constructor directly; callers follow
            // them with notifyDataSetChanged so the ListView redraws.
            vibrations.add(v);
        }

        public void removeSound(SoundAlarm s)
        {
            sounds.remove(s);
        }

        public void removeVibration(VibrationAlarm v)
        {
            vibrations.remove(v);
        }

        public void addSound(SoundAlarm s)
        {
            sounds.add(s);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent)
        {
            // A null view means no row is available for reuse, so one is inflated; otherwise the
            // recycled view's children are updated in place.
            if (view == null)
            {
                LayoutInflater inflater = LayoutInflater.from(context);
                view = inflater.inflate(R.layout.listitem_sound_vibration, parent, false);
            }

            ConstraintLayout layout = view.findViewById(R.id.timer_layout_top);
            ImageView iconView = view.findViewById(R.id.sound_vibration_icon);
            TextView titleView = view.findViewById(R.id.sound_vibration_title);
            TextView descriptionView = view.findViewById(R.id.sound_vibration_description);
            ImageView demoButton = view.findViewById(R.id.demo_sound_button);

            Object object = getItem(position);

            try
            {
                // Tagging both the row layout and the demo button lets onSoundVibrationItemClick
                // and onPlaySoundVibrationButton recover the alarm from the clicked view alone.
                layout.setTag(object);
                demoButton.setTag(object);
                
                if (object instanceof SoundAlarm)
                {
                    SoundAlarm setting = (SoundAlarm) object;

                    iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_sound_black));
                    titleView.setText(setting.getSoundName());
                    try
                    {
                        descriptionView.setText(setting.describe(context));
                    }
                    catch (Exception e)
                    {
                        Logger.error(TAG, Logger.getStackTrace(e));
                    }
                    
                    // The sound branch returns early; the vibration branch reaches the final
                    // return, which returns the same view.
                    return view;
                }
                else if (object instanceof VibrationAlarm)
                {
                    VibrationAlarm setting = (VibrationAlarm) object;
                    iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_vibration_black));
                    
                    VibrationHelper helper = VibrationHelper.getInstance(view.getContext().getApplicationContext());
                    VibrationHelper.VibrationPattern pattern = helper.findPattern(setting.getPattern());
                    titleView.setText(pattern.getName());
                    // The pattern description is a fallback: it stays as the row text if describe
                    // throws below, and is replaced when describe succeeds.
                    descriptionView.setText(pattern.getDescription());
                    
                    try
                    {
                        descriptionView.setText(setting.describe(context));
                    }
                    catch (Exception e)
                    {
                        Logger.error(TAG, Logger.getStackTrace(e));
                    }
                }
                else
                {
                    // An item of neither type is only logged, and the view is returned with
                    // whatever contents it already had.
                    Logger.error(TAG, object.toString());
                }
            }
            catch (Exception e)
            {
                Logger.error(TAG, Logger.getStackTrace(e));
            }

            return view;
        }
    }
}
