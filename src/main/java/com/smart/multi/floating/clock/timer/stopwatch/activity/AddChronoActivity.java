/*
 * Base screen for creating or editing one chrono's display settings, with a live preview of how it
 * will look. A subclass supplies the default card visibility and builds the settings object for
 * the type read from the launching intent. onCreate merges card visibility, inflates the layout,
 * and wires the preview thread, the setting cards and the sound and vibration lists. The sound and
 * vibration lists are loaded on worker threads. Every card edits the shared chrono and then
 * refreshes the preview; font, sound/vibration and time zone are chosen in other activities whose
 * results come back through onActivityResult. Saving goes through onOkButton: it may show an
 * interstitial first and save once the ad closes, then saveChrono writes the chrono, its sounds
 * and its vibrations and finishes with a result.
 */
package com.smart.multi.floating.clock.timer.stopwatch.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.smart.multi.floating.clock.timer.stopwatch.R;
import com.smart.multi.floating.clock.timer.stopwatch.ads.AdLoader;
import app.ads.AdShowState;
import app.config.shared.flags.AppConfig;
import app.ads.InterstitialManager;
import app.click.DebouncedClickListener;
import app.database.dao.DatabaseManager;
import com.smart.multi.floating.clock.timer.stopwatch.db.AppDatabase;
import app.model.DisplaySettings;
import app.model.SoundAlarm;
import app.model.VibrationAlarm;
import com.smart.multi.floating.clock.timer.stopwatch.util.ChronoThread;
import app.media.util.Logger;
import com.smart.multi.floating.clock.timer.stopwatch.util.NameGenerator;
import com.smart.multi.floating.clock.timer.stopwatch.util.ScreenUtils;
import app.media.util.TimeFormatter;
import com.smart.multi.floating.clock.timer.stopwatch.view.ChronographLayout;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;

/**
 * Subclasses provide getDefaultCardVisibility and createChrono. getDefaultCardVisibility is called
 * from onCreate before setContentView, so it must not rely on any view. As an AdListener, this
 * activity saves the chrono when the interstitial shown from onOkButton is closed.
 */
public abstract class AddChronoActivity extends AbstractSettingsActivity implements InterstitialManager.AdListener {

    /**
     * Created only when AdShowState allows ads and AppConfig.adsEnabled is set; otherwise it stays
     * null, which onOkButton checks before trying to show it.
     */
    public InterstitialAd adHelper;
    /**
     * Bound to the main looper in onCreate and handed to ChronoThread, so it must exist before
     * initViews runs.
     */
    public Handler handler;
    /**
     * Read from the CHRONO_TYPE extra; 1, 2 and 3 select the title and help text, and the settings
     * object's own type selects which cards are set up.
     */
    public int chronoType;

    /**
     * Shared click debounce for the name, font, sound, time zone, color and duration cards: a
     * click within 1000 ms of the last accepted click on any of them is dropped, not just on the
     * same card.
     */
    public Long lastClickTime = 0L;
    /**
     * The settings being edited. createChrono builds it, every card mutates it in place, and
     * saveChrono writes it; an id of 0 means it has no database row yet.
     */
    public DisplaySettings chrono;
    public TextView watchNameText, runtimeText, timezoneText;

    public ChronographLayout chronographLayout;
    public FrameLayout previewFrame;

    public ImageView twelveHourIcon, showSecondsIcon, showHoursIcon, showNameIcon, showMillisIcon;
    public AppCompatSeekBar sizeSeekBar, paddingSeekBar;
    public ImageView runningBackgroundPreview, pauseBackgroundPreview, runningFontPreview, pauseFontPreview;

    /**
     * Pairs of {card view id, visibility}, all VISIBLE to start. loadCardVisibility overwrites the
     * second value from the subclass defaults, and setupCardViews applies it. A card missing from
     * the defaults stays VISIBLE.
     */
    public int[][] cardVisibility = new int[][]{
            {R.id.card_name, View.VISIBLE},
            {R.id.card_size, View.VISIBLE},
            {R.id.card_padding, View.VISIBLE},
            {R.id.card_timezone, View.VISIBLE},
            {R.id.card_12_hour_clock, View.VISIBLE},
            {R.id.card_timer_duration, View.VISIBLE},
            {R.id.card_font_color_running, View.VISIBLE},
            {R.id.card_background_color_running, View.VISIBLE},
            {R.id.card_font_color_pause, View.VISIBLE},
            {R.id.card_background_color_pause, View.VISIBLE},
            {R.id.card_font, View.VISIBLE},
            {R.id.card_show_hours, View.VISIBLE},
            {R.id.card_show_seconds, View.VISIBLE},
            {R.id.card_show_millis, View.VISIBLE},
    };

    /**
     * Filled by setupCardViews with only the cards that were found, so get() on a card that failed
     * to load returns null.
     */
    public Hashtable<Integer, ConstraintLayout> cardLayouts;
    /**
     * Runs the preview; getChronoMode reads the current mode from it, and TimeConfirmClickListener
     * resumes it after a new duration is set.
     */
    public ChronoThread chronoThread;

    /**
     * Both lists are null until their load thread finishes. A 1006 result replaces them, and
     * saveSounds and saveVibrations write them.
     */
    public ArrayList<SoundAlarm> soundSettings;
    public ArrayList<VibrationAlarm> vibrationSettings;

    // Values currently selected in the timer duration picker
    public int pickedHours = 0;
    public int pickedMinutes = 0;
    public int pickedSeconds = 0;

    /**
     * Static entry point used by ColorPickedListener; it only forwards to applyColor on the given
     * activity.
     */
    public static void applyPickedColor(AddChronoActivity activity, int color, DisplaySettings chrono, int mode) {
        activity.applyColor(color, chrono, mode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // loadCardVisibility touches only the array, so it can run before setContentView;
        // setupCardViews later applies the merged values to the inflated cards.
        super.onCreate(savedInstanceState);
        // Must be set before initViews, because setupChronograph passes it to the ChronoThread
        // constructor.
        handler = new Handler(Looper.getMainLooper());
        loadCardVisibility();
        setContentView(R.layout.activity_add_chrono);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initViews();
    }

    public final void initViews() {
        // The first check creates the interstitial only when ads are also enabled in AppConfig.
        // The second check builds an AdLoader whatever that flag says.
        if (new AdShowState(AddChronoActivity.this).isNeedToShow()) {
            if (AppConfig.adsEnabled) {
                adHelper = InterstitialManager.getSharedInstance().createInterstitialAd(this, this);
            }
        }
        if (new AdShowState(AddChronoActivity.this).isNeedToShow()) {
            new AdLoader(this);
        }

        ImageView doneBtn = findViewById(R.id.btn_done);

        // The launching intent must carry extras. Without them getExtras() returns null and this
        // line throws. A missing CHRONO_TYPE reads as 0, which setChronoTypeTitle ignores.
        chronoType = getIntent().getExtras().getInt("CHRONO_TYPE");
        // The chrono's id, 0 for a new one, is what the two loads below query by.
        chrono = createChrono(chronoType);

        // Sounds and vibrations are looked up by the same id that saveChrono uses as the row id.
        loadSounds(chrono.getId());
        loadVibrations(chrono.getId());
        setChronoTypeTitle(chronoType);
        // The preview is built before the cards. setupCardViews must run before setupAllSettings,
        // because every setup method reads cards from cardLayouts.
        setupChronograph(chrono);
        setupCardViews(chronoType);
        setupAllSettings(chronoType, chrono);
    }

    public abstract int[][] getDefaultCardVisibility();

    public abstract DisplaySettings createChrono(int type);

    /**
     * Each entry's card is looked up, given its visibility and stored under its id. A failure,
     * such as an id with no view in this layout, is logged and only that card is skipped.
     */
    public void setupCardViews(int type) {
        // A fresh table on each call, so cards from an earlier call do not linger.
        cardLayouts = new Hashtable<>();

        for (int i = 0; i < cardVisibility.length; ++i) {
            try {
                int id = cardVisibility[i][0];
                ConstraintLayout card = findViewById(id);
                card.setVisibility(cardVisibility[i][1]);
                cardLayouts.put(id, card);
            } catch (Exception e) {
                Logger.error("AddChronoActivity", Logger.getStackTrace(e));
            }
        }
    }

    /**
     * Loads the render engine and the associated listeners
     */
    public void setupChronograph(DisplaySettings chrono) {
        previewFrame = findViewById(R.id.setting_preview);
        chronographLayout = findViewById(R.id.chronometer_layout);

        // The thread is given the main handler, the activity, the layout and the chrono it
        // renders. It is started, resumed and has ticking switched off before the listeners below
        // are attached.
        chronoThread = new ChronoThread(handler, this, chronographLayout, chrono);
        chronoThread.start();

        // The screen width becomes the preview's maximum width.
        float screenWidth = ScreenUtils.getScreenWidth(this);
        chronographLayout.setPreview(true);
        chronographLayout.setMaxWidth(screenWidth);
        chronoThread.resume();
        chronoThread.setTicking(false);

        // A single click pauses the preview and a double click resumes it. For a type 3 chrono
        // both do nothing.
        chronographLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDoubleClick(View v) {
                if (chrono.getType() != 3)
                    chronoThread.resume();
            }

            @Override
            public void onSingleClick(View v) {
                if (chrono.getType() != 3)
                    chronoThread.pause();
            }
        });
        // Returning false leaves the long click unconsumed after the toast is shown.
        chronographLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(AddChronoActivity.this, getResources().getString(R.string.longclick_disabled_in_preview), Toast.LENGTH_LONG).show();
                return false;
            }
        });

        // Posting defers the first full refresh to the view's message queue, so it runs after
        // onCreate has returned.
        chronographLayout.post(new Runnable() {
            @Override
            public void run() {
                chronographLayout.refresh(1099, chrono, getChronoMode());
                chronographLayout.invalidate();
            }
        });
    }

    /**
     * Size, padding, name, visibility, color, font and sound cards are set up for every type. Time
     * zone and 12-hour setup run only for type 3, and duration only for type 2. The chrono's own
     * type decides, not the type argument.
     */
    public void setupAllSettings(int type, DisplaySettings chrono) {
        setupSizeSeekBar(chrono);
        setupPaddingSeekBar(chrono);
        setupNameCard(chrono);
        setupVisibilityToggles(chrono);
        setupColorPreviews(chrono);
        setupFontCard(chrono);
        setupSoundVibrationCard(chrono);
        if (chrono.getType() == 3) {
            setupTimezone(chrono);
            setupTwelveHourToggle(chrono);
        }
        if (chrono.getType() == 2) {
            setupDuration(chrono);
        }
    }

    /**
     * Binds the size bar to the chrono's font size. The value is stored only when the user lets go
     * of the bar, so dragging does not refresh the preview until release.
     */
    public void setupSizeSeekBar(DisplaySettings chrono) {
        sizeSeekBar = findViewById(R.id.seekbar_size);
        Logger.debug("AddChronoActivity", sizeSeekBar.getClass().toString());
        sizeSeekBar.setProgress(chrono.getFontSize());
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStopTrackingTouch(SeekBar seekBar) {
                // The bar's progress is stored as the font size with no scaling.
                chrono.setFontSize(seekBar.getProgress());
                chronographLayout.refresh(1004, chrono, getChronoMode());
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
    }

    /**
     * Same pattern as the size bar, applied to the chrono's padding.
     */
    public void setupPaddingSeekBar(DisplaySettings chrono) {
        paddingSeekBar = findViewById(R.id.seekbar_padding);
        Logger.debug("AddChronoActivity", paddingSeekBar.getClass().toString());
        paddingSeekBar.setProgress(chrono.getPadding());
        paddingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStopTrackingTouch(SeekBar seekBar) {
                chrono.setPadding(seekBar.getProgress());
                chronographLayout.refresh(1005, chrono, getChronoMode());
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
    }

    public void setupNameCard(DisplaySettings chrono) {
        // Debounced through the shared lastClickTime; an accepted click opens the bottom-sheet
        // name editor.
        cardLayouts.get(R.id.card_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                showNameDialog(chrono);
            }

        });
        TextView nameValue = findViewById(R.id.name_value);
        // A null or empty name shows the hint text in the hint color. onRefreshName relies on that
        // exact hint text to tell that no name has been entered yet.
        if (chrono.getName() != null && chrono.getName().length() > 0) {
            nameValue.setText(chrono.getName());
            nameValue.setTextColor(Color.BLACK);
        } else {
            nameValue.setText(R.string.enter_name_description);
            nameValue.setTextColor(ContextCompat.getColor(this, R.color.inputHintColor));
        }
    }

    /**
     * Running font and background colors are set up for every type. For type 3 the pause color
     * cards and swatches are hidden and get no click listener, so the picker is never opened for
     * modes 1002 or 1004.
     */
    public void setupColorPreviews(DisplaySettings chrono) {
        runningBackgroundPreview = findViewById(R.id.preview_background_color_running);
        setupColorCard(cardLayouts.get(R.id.card_background_color_running), runningBackgroundPreview, 1003, chrono);

        runningFontPreview = findViewById(R.id.preview_font_color_running);
        setupColorCard(cardLayouts.get(R.id.card_font_color_running), runningFontPreview, 1001, chrono);

        if (chrono.getType() == 3) {
            cardLayouts.get(R.id.card_background_color_pause).setVisibility(View.GONE);
            pauseBackgroundPreview = findViewById(R.id.preview_background_color_pause);
            pauseBackgroundPreview.setVisibility(View.GONE);

            cardLayouts.get(R.id.card_font_color_pause).setVisibility(View.GONE);
            pauseFontPreview = findViewById(R.id.preview_font_color_pause);
            pauseFontPreview.setVisibility(View.GONE);
        } else {
            pauseBackgroundPreview = findViewById(R.id.preview_background_color_pause);
            setupColorCard(cardLayouts.get(R.id.card_background_color_pause), pauseBackgroundPreview, 1004, chrono);

            pauseFontPreview = findViewById(R.id.preview_font_color_pause);
            setupColorCard(cardLayouts.get(R.id.card_font_color_pause), pauseFontPreview, 1002, chrono);
        }
    }

    /**
     * mode is a color mode from 1001 to 1004, as read by getColorForMode.
     */
    public void setupColorCard(ConstraintLayout card, ImageView preview, int mode, DisplaySettings chrono) {
        // The swatch shows the color currently stored for the mode, and the card opens a picker
        // that starts from that same color.
        preview.setBackgroundColor(getColorForMode(mode, chrono));
        card.setOnClickListener(new ColorClickListener(this, mode, chrono));
    }

    public void setupFontCard(DisplaySettings chrono) {
        // Debounced; opens FontSettingsActivity with the current font name under "Font". Its
        // result comes back under request 1005 and is read by getFontExtra.
        cardLayouts.get(R.id.card_font).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();


                Log.e("AddChronoActivity", "onActivityResult: " + new Gson().toJson(chrono));


                Intent intent = new Intent(AddChronoActivity.this, FontSettingsActivity.class);
                intent.putExtra("Font", chrono.getFontName());
                startActivityForResult(intent, 1005);
            }
        });
    }

    public void setupSoundVibrationCard(DisplaySettings chrono) {
        // This card is not listed in cardVisibility, so it is looked up directly, not through
        // cardLayouts.
        findViewById(R.id.card_sound_vibration).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                // Both lists go as JSON arrays of the alarms' own toJson form, entries flagged
                // selected included, so they survive the round trip to saveSounds/saveVibrations.
                JSONArray sounds = new JSONArray();
                JSONArray vibrations = new JSONArray();
                // If an entry fails to serialize, the error is logged, the arrays keep the entries
                // added before it, and the screen still opens.
                try {
                    // Null means the load thread has not finished yet, and an empty array is sent.
                    if (soundSettings != null)
                        for (SoundAlarm sound : soundSettings) sounds.put(sound.toJson());
                    if (vibrationSettings != null)
                        for (VibrationAlarm vibration : vibrationSettings) vibrations.put(vibration.toJson());
                } catch (Exception e) {
                    Logger.error("AddChronoActivity", Logger.getStackTrace(e));
                }
                Intent intent = new Intent(AddChronoActivity.this, SoundVibrationSettingsActivity.class);
                intent.putExtra("CHRONO_TYPE", chrono.getType());
                intent.putExtra("SOUND", sounds.toString());
                intent.putExtra("VIBRATION", vibrations.toString());
                // The result returns under request code 1006, and handleActivityResult reads the
                // "SOUND_SETTINGS" and "VIBRATION_SETTINGS" extras from it.
                startActivityForResult(intent, 1006);
            }
        });
    }

    /**
     * Shows the stored zone and, after a debounced click, opens TimezoneSettingActivity. The
     * chosen zone returns under request 1007.
     */
    public void setupTimezone(DisplaySettings chrono) {
        // Setup timezone card
        timezoneText = findViewById(R.id.timezone_value);
        timezoneText.setText(chrono.getTimeZone());
        cardLayouts.get(R.id.card_timezone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                Intent intent = new Intent(AddChronoActivity.this, TimezoneSettingActivity.class);
                startActivityForResult(intent, 1007);
            }
        });
    }

    /**
     * Splits the stored timeout into hours, minutes and seconds with TimeFormatter for the card
     * label. The card opens the duration sheet through TimeSetClickListener.
     */
    public final void setupDuration(DisplaySettings chrono) {
        // Setup timer duration card
        runtimeText = findViewById(R.id.runtime_value);
        int seconds = TimeFormatter.getSeconds(chrono.getTimeout());
        int minutes = TimeFormatter.getMinutes(chrono.getTimeout());
        int hours = TimeFormatter.getHours(chrono.getTimeout());

        setDurationText(runtimeText, hours, minutes, seconds);
        cardLayouts.get(R.id.card_timer_duration).setOnClickListener(new TimeSetClickListener(this, chrono));
    }

    /**
     * Shared by the duration card and the picker sheet's live label, so both show the same format.
     */
    public void setDurationText(TextView runtimeText, int hours, int minutes, int seconds) {
        String runtimeTimer = TimeFormatter.formatTime(hours, minutes, seconds);
        runtimeText.setText(runtimeTimer);
    }

    /**
     * Called after a duration is confirmed. Any hour count above 0 turns hour display on and 0
     * turns it off, so 1:00:00 turns it on and 0:05:00 turns it off; a negative value changes
     * nothing. Because it sets the flag directly, confirming a duration overrides the user's
     * earlier toggle.
     */
    public void updateShowHours(int hours, DisplaySettings chrono) {
        if (hours > 0) {
            showHoursIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_on));
            chrono.setShowHours(true);
            chronographLayout.refresh(1003, this.chrono, getChronoMode());
        }
        if (hours == 0) {
            showHoursIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_off));
            chrono.setShowHours(false);
            chronographLayout.refresh(1003, this.chrono, getChronoMode());
        }
    }

    /**
     * For each card, the subclass defaults are scanned for its id and the last match wins. Ids
     * that appear only in the defaults are ignored. For example, defaults of {{R.id.card_timezone,
     * View.GONE}} hide only the time zone card. The defaults are fetched again for each of the 14
     * entries.
     */
    public final void loadCardVisibility() {
        for (int i = 0; i < cardVisibility.length; ++i) {
            int id = cardVisibility[i][0];
            int[][] defaults = getDefaultCardVisibility();
            for (int j = 0; j < defaults.length; ++j) {
                if (id == defaults[j][0]) {
                    cardVisibility[i][1] = defaults[j][1];
                }
            }
        }
    }

    /**
     * The list is assigned on a worker thread, once filled, and stays null until then. While it
     * is null, saveVibrations does nothing. A 1006 activity result replaces it outright.
     */
    public void loadVibrations(final long chrono_id) {
        // The rows are copied into a new list, which is assigned only when complete, so readers
        // see either null or the full list.
        Thread thread = new Thread() {
            public void run() {
                super.run();
                AppDatabase db = DatabaseManager.getInstance(AddChronoActivity.this).getDatabase();
                ArrayList<VibrationAlarm> loaded = new ArrayList<>();
                for (VibrationAlarm vibration : db.chronographVibrationDao().getVibrationsByChronographId(chrono_id)) {
                    loaded.add(vibration);
                }
                vibrationSettings = loaded;
            }
        };
        thread.start();
    }

    public void loadSounds(final long chrono_id) {
        // Same pattern as loadVibrations, for sound rows fetched by chrono id through the sound
        // DAO.
        Thread thread = new Thread() {
            public void run() {
                super.run();
                AppDatabase db = DatabaseManager.getInstance(AddChronoActivity.this).getDatabase();
                ArrayList<SoundAlarm> loaded = new ArrayList<>();
                for (SoundAlarm sound : db.chronographSoundDao().getSettings(chrono_id)) {
                    loaded.add(sound);
                }
                soundSettings = loaded;
            }
        };
        thread.start();
    }

    /**
     * For type 3, the hours and millis cards are hidden and only the seconds toggle is wired.
     * Other types hide the seconds card and wire the hours and millis toggles. The name toggle is
     * wired for all types. Each toggle flips its flag, swaps the on/off icon and refreshes the
     * preview.
     */
    public void setupVisibilityToggles(DisplaySettings chrono) {
        ConstraintLayout cardShowHours = cardLayouts.get(R.id.card_show_hours);
        ConstraintLayout cardShowSeconds = cardLayouts.get(R.id.card_show_seconds);
        ConstraintLayout cardShowMillis = cardLayouts.get(R.id.card_show_millis);

        if (chrono.getType() == 3) {
            cardShowHours.setVisibility(View.GONE);
            cardShowMillis.setVisibility(View.GONE);

            // Setup "show seconds" toggle
            showSecondsIcon = findViewById(R.id.show_seconds_setting);
            if (chrono.isShowSeconds()) {
                showSecondsIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_on));
            } else {
                showSecondsIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_off));
            }
            showSecondsIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chrono.isShowSeconds()) {
                        showSecondsIcon.setImageDrawable(ContextCompat.getDrawable(AddChronoActivity.this, R.drawable.ic_off));
                        chrono.setShowSeconds(false);
                    } else {
                        showSecondsIcon.setImageDrawable(ContextCompat.getDrawable(AddChronoActivity.this, R.drawable.ic_on));
                        chrono.setShowSeconds(true);
                    }
                    chronographLayout.refresh(1003, chrono, getChronoMode());
                }
            });
        } else {
            // For these types showSecondsIcon is never assigned. updateShowHours relies on
            // showHoursIcon being set here.
            cardShowSeconds.setVisibility(View.GONE);
            // Setup "show hours" toggle
            showHoursIcon = findViewById(R.id.setting_show_hours);
            if (chrono.isShowHours()) {
                showHoursIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_on));
            } else {
                showHoursIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_off));
            }
            showHoursIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chrono.isShowHours()) {
                        showHoursIcon.setImageDrawable(ContextCompat.getDrawable(AddChronoActivity.this, R.drawable.ic_off));
                        chrono.setShowHours(false);
                    } else {
                        showHoursIcon.setImageDrawable(ContextCompat.getDrawable(AddChronoActivity.this, R.drawable.ic_on));
                        chrono.setShowHours(true);
                    }
                    chronographLayout.refresh(1003, chrono, getChronoMode());
                }
            });
            // Setup "show millis" toggle
            showMillisIcon = findViewById(R.id.show_millis_setting);
            if (chrono.isShowMillis()) {
                showMillisIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_on));
            } else {
                showMillisIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_off));
            }
            showMillisIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chrono.isShowMillis()) {
                        showMillisIcon.setImageDrawable(ContextCompat.getDrawable(AddChronoActivity.this, R.drawable.ic_off));
                        chrono.setShowMillis(false);
                    } else {
                        showMillisIcon.setImageDrawable(ContextCompat.getDrawable(AddChronoActivity.this, R.drawable.ic_on));
                        chrono.setShowMillis(true);
                    }
                    chronographLayout.refresh(1003, chrono, getChronoMode());
                }
            });
        }

        // Setup "show name" toggle
        showNameIcon = findViewById(R.id.show_name_setting);
        if (chrono.isShowName()) {
            showNameIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_on));
        } else {
            showNameIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_off));
        }
        showNameIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chrono.isShowName()) {
                    showNameIcon.setImageDrawable(ContextCompat.getDrawable(AddChronoActivity.this, R.drawable.ic_off));
                    chrono.setShowName(false);
                } else {
                    showNameIcon.setImageDrawable(ContextCompat.getDrawable(AddChronoActivity.this, R.drawable.ic_on));
                    chrono.setShowName(true);
                }
                chronographLayout.refresh(1006, chrono, getChronoMode());
            }
        });
    }

    /**
     * Only called for type 3; it flips the AM/PM flag and icon together and refreshes the preview.
     */
    public void setupTwelveHourToggle(DisplaySettings chrono) {
        // Setup "12-hour clock" toggle
        twelveHourIcon = findViewById(R.id.twelve_hour_clock_setting);
        if (chrono.isShowAmPm()) {
            twelveHourIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_on));
        } else {
            twelveHourIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_off));
        }
        twelveHourIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chrono.isShowAmPm()) {
                    twelveHourIcon.setImageDrawable(ContextCompat.getDrawable(AddChronoActivity.this, R.drawable.ic_off));
                    chrono.setShowAmPm(false);
                } else {
                    twelveHourIcon.setImageDrawable(ContextCompat.getDrawable(AddChronoActivity.this, R.drawable.ic_on));
                    chrono.setShowAmPm(true);
                }
                chronographLayout.refresh(1003, chrono, getChronoMode());
            }
        });
    }

    /**
     * Runs on saveChrono's worker thread. Every entry is first rebound to the saved chrono's id. A
     * nonzero sound id marks an existing row, which is updated, or deleted once it is marked
     * deleted on the sound and vibration screen.
     */
    public void saveSounds(final long chronoId) {
        // When the list was never loaded, no sound rows are touched.
        if (soundSettings != null) {
            AppDatabase db = DatabaseManager.getInstance(AddChronoActivity.this).getDatabase();
            for (SoundAlarm sound : soundSettings) {
                sound.setChronographId(chronoId);
                if (sound.getSoundId() != 0) {
                    if (!sound.isDeleted()) {
                        db.chronographSoundDao().update(sound);
                    } else {
                        db.chronographSoundDao().delete(sound);
                    }
                } else {
                    // A new entry that was marked deleted has no row, so it is skipped, not
                    // inserted.
                    if (!sound.isDeleted()) {
                        db.chronographSoundDao().insert(sound);
                    }
                }
            }
        }
    }

    /**
     * Same rules as saveSounds, keyed on the vibration id and using the vibration DAO.
     */
    public void saveVibrations(final long chronoId) {
        if (vibrationSettings != null) {
            AppDatabase db = DatabaseManager.getInstance(AddChronoActivity.this).getDatabase();
            for (VibrationAlarm vibration : vibrationSettings) {
                vibration.setChronographId(chronoId);
                if (vibration.getVibrationId() != 0) {
                    if (!vibration.isDeleted()) {
                        db.chronographVibrationDao().update(vibration);
                    } else {
                        db.chronographVibrationDao().delete(vibration);
                    }
                } else {
                    if (!vibration.isDeleted()) {
                        db.chronographVibrationDao().insert(vibration);
                    }
                }
            }
        }
    }


    /**
     * Any other type leaves the title text as the layout defines it.
     */
    public void setChronoTypeTitle(int chronoType) {
        watchNameText = findViewById(R.id.tv_watchName);
        switch (chronoType) {
            case 1:
                watchNameText.setText(getResources().getString(R.string.title_stopwatch));
                break;
            case 2:
                watchNameText.setText(getResources().getString(R.string.title_timer));
                break;
            case 3:
                watchNameText.setText(getResources().getString(R.string.title_clock));
                break;
        }
    }

    /**
     * Types 1 and 2 share the general help message with their own icons, and type 3 gets the clock
     * message. Any other type falls back to the launcher icon and the general message.
     */
    public void onHelpPreview(View v) {
        int iconResource;
        int messageResource;
        switch (chronoType) {
            case 1:
                iconResource = R.drawable.ic_stopwatch;
                messageResource = R.string.preview_howto_message;
                break;
            case 2:
                iconResource = R.drawable.ic_timer;
                messageResource = R.string.preview_howto_message;
                break;
            case 3:
                iconResource = R.drawable.ic_clock;
                messageResource = R.string.preview_howto_message_clock;
                break;
            default:
                iconResource = R.mipmap.ic_launcher;
                messageResource = R.string.preview_howto_message;
        }
        new AlertDialog.Builder(this)
                .setIcon(iconResource)
                .setTitle(getResources().getString(R.string.title_help))
                .setMessage(getResources().getString(messageResource))
                .setPositiveButton(getResources().getString(R.string.title_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Mode mapping: 1001 is the running font color, 1002 the pause font color, 1003 the running
     * background and 1004 the pause background color. Unknown modes are
     * ignored.
     */
    public final void applyColor(int color, DisplaySettings chrono, int mode) {
        switch (mode) {
            case 1001:
                // Each case updates the swatch, stores the color on the chrono and refreshes the
                // preview with the same refresh code.
                runningFontPreview.setBackgroundColor(color);
                chrono.setTextColor(color);
                chronographLayout.refresh(1002, chrono, getChronoMode());
                break;
            case 1002:
                pauseFontPreview.setBackgroundColor(color);
                chrono.setPauseFontColor(color);
                chronographLayout.refresh(1002, chrono, getChronoMode());
                break;
            case 1003:
                runningBackgroundPreview.setBackgroundColor(color);
                chrono.setBackgroundColor(color);
                chronographLayout.refresh(1002, chrono, getChronoMode());
                break;
            case 1004:
                pauseBackgroundPreview.setBackgroundColor(color);
                chrono.setPauseBackgroundColor(color);
                chronographLayout.refresh(1002, chrono, getChronoMode());
                break;
            default:
                break;
        }
    }

    /**
     * When ads may be shown and the interstitial is loaded, the ad is shown and the save is left
     * to onAdClosed; otherwise the chrono is saved at once. The menu save item and the back-press
     * dialog both call this with a null view.
     */
    public void onOkButton(View v) {
        if (new AdShowState(AddChronoActivity.this).isNeedToShow()) {
            if (adHelper != null && adHelper.isLoaded() && AppConfig.adsEnabled) adHelper.show();
            else saveChrono();
        } else saveChrono();
    }

    /**
     * Runs on a worker thread. A nonzero id means the row exists: it is updated and the
     * result code is 1003. A zero id means insert, with result code 1002. On any exception
     * the error is only logged, and the activity stays open with no result set.
     */
    public final void saveChrono() {
        // setResult and finish are called from this worker thread once the database writes
        // succeed.
        Thread thread = new Thread() {
            public void run() {
                super.run();
                int resultCode;
                Intent intent = new Intent();

                try {
                    AppDatabase appDatabase = DatabaseManager.getInstance(AddChronoActivity.this).getDatabase();

                    if (chrono.getId() != 0) {
                        appDatabase.chronographDao().update(chrono);
                        resultCode = 1003;
                    } else {
                        // The new row id is written back into the chrono before the sound and
                        // vibration rows and the result intent use it.
                        long chronoId = appDatabase.chronographDao().insert(chrono);
                        chrono.setId(chronoId);
                        resultCode = 1002;
                    }
                    // The sound and vibration rows are saved after the chrono, so a newly inserted
                    // chrono's id is already set on them.
                    saveSounds(chrono.getId());
                    saveVibrations(chrono.getId());
                    // The caller gets the final id and the type, so a new chrono can be found by
                    // the id that was just assigned.
                    intent.putExtra("CHRONO_ID", chrono.getId());
                    intent.putExtra("CHRONO_TYPE", chrono.getType());
                    setResult(resultCode, intent);
                    finish();
                } catch (Exception e) {
                    Logger.error("AddChronoActivity", Logger.getStackTrace(e));
                }
            }
        };
        thread.start();
    }

    /**
     * Reads the stored color for modes 1001 to 1004 and returns Color.WHITE for any other mode.
     */
    public int getColorForMode(int mode, DisplaySettings chrono) {
        int color = Color.WHITE;
        switch (mode) {
            case 1001:
                color = chrono.getTextColor();
                break;
            case 1002:
                color = chrono.getPauseFontColor();
                break;
            case 1003:
                color = chrono.getBackgroundColor();
                break;
            case 1004:
                color = chrono.getPauseBackgroundColor();
                break;
        }
        return color;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_toolbar_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_save) {
            onOkButton(null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        String title = getResources().getString(R.string.save);
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(getResources().getString(R.string.save_changes_question))
                .setPositiveButton(getResources().getString(R.string.title_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        onOkButton(null);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }

    /**
     * When the label holds a real name, meaning it is not empty and differs from the hint text,
     * the user is asked before it is replaced with a generated one. Otherwise a generated name is
     * applied at once.
     */
    public synchronized void onRefreshName(View v) {
        String hint = getResources().getString(R.string.enter_name_description);

        TextView textView = findViewById(R.id.name_value);
        String currentName = textView.getText().toString();
        // compareTo returns 0 only when the label equals the hint, which means no name has been
        // entered yet.
        if (currentName != null && currentName.length() > 0 && currentName.compareTo(hint) != 0) {
            try {
                new AlertDialog.Builder(this)
                        .setTitle(getResources().getString(R.string.change_name_title))
                        .setMessage(getResources().getString(R.string.change_name_message))
                        .setPositiveButton(getResources().getString(R.string.title_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                String name = NameGenerator.generateName();
                                chrono.setName(name);
                                textView.setText(name);
                                textView.setTextColor(Color.BLACK);
                                chronographLayout.refresh(1006, chrono, getChronoMode());
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                        .show();
            } catch (Exception e) {
                Logger.error("AddChronoActivity", Logger.getStackTrace(e));
            }
        } else {
            String generatedName = NameGenerator.generateName();
            chrono.setName(generatedName);
            textView.setText(generatedName);
            textView.setTextColor(Color.BLACK);
            chronographLayout.refresh(1006, chrono, getChronoMode());
        }
    }

    /**
     * The sheet is expanded fully as soon as it is shown. The field is limited to 20 characters
     * and prefilled with any existing name; Cancel simply dismisses the sheet.
     */
    public void showNameDialog(DisplaySettings chrono) {
        final View v = getLayoutInflater().inflate(R.layout.dialog_chrono_name, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.iosDialog);
        dialog.setContentView(v);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                View bottomSheetInternal = dialog.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheetInternal).setState(BottomSheetBehavior.STATE_EXPANDED);
                EditText nameEditText = bottomSheetInternal.findViewById(R.id.editText_name);
                ImageView cancelNamebtn = bottomSheetInternal.findViewById(R.id.btn_cancel_name);
                ImageView okNamebtn = bottomSheetInternal.findViewById(R.id.btn_ok_name);
                nameEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                int maxLength = 20;
                nameEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

                if (chrono.getName() != null)
                    nameEditText.setText(chrono.getName());
                cancelNamebtn.setOnClickListener(view -> dialog.dismiss());

                okNamebtn.setOnClickListener(view -> saveName(nameEditText, chrono, dialog, view));
            }

            // The entry is trimmed before it is checked. "   " is rejected with a toast and the
            // sheet stays open, while " Lap 1 " is stored as "Lap 1" and the sheet closes.
            private void saveName(EditText nameEditText, DisplaySettings chrono, BottomSheetDialog dialog, View view) {
                TextView textView = findViewById(R.id.name_value);
                String currentName = nameEditText.getText().toString().trim();
                if (currentName.length() == 0) {
                    Toast.makeText(AddChronoActivity.this, "Please enter valid name", Toast.LENGTH_SHORT).show();
                } else {
                    chrono.setName(currentName);
                    textView.setText(currentName);
                    textView.setTextColor(Color.BLACK);
                    chronographLayout.refresh(1006, chrono, getChronoMode());
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdFailedToLoad() {
    }

    /**
     * Saving resumes here, so a save that onOkButton sent through the interstitial completes once
     * the ad is dismissed.
     */
    @Override
    public void onAdClosed() {
        saveChrono();
    }

    /**
     * Preview invalidation is disabled while paused, and onResume turns it back on.
     */
    @Override
    public void onPause() {
        super.onPause();
        chronographLayout.disableInvalidate();
    }

    @Override
    public void onResume() {
        super.onResume();
        chronographLayout.enableInvalidate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code 12345 is handled; any other code, including a cancelled screen, is
        // logged and dropped.
        if (resultCode != 12345) {
            Logger.error("AddChronoActivity", "onActivityResult error: Unknown resultCode");
            return;
        }

        // Only logs a Gson dump of the chrono on the UI thread; the result itself is handled right
        // after, on the calling thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Log.e("AddChronoActivity", "onActivityResult: " + new Gson().toJson(chrono));

            }
        });

        handleActivityResult(requestCode, data, chrono);
    }

    /**
     * 1005 sets the font, 1006 replaces both alarm lists outright, and 1007 sets the time zone and
     * its label; other request codes are ignored. Any exception is logged and the rest of that
     * case is skipped.
     */
    public void handleActivityResult(int requestCode, Intent data, DisplaySettings chrono) {
        try {
            switch (requestCode) {
                case 1005:
                    chrono.setFontName(getFontExtra(data));
                    chronographLayout.refresh(1001, chrono, getChronoMode());
                    break;
                case 1006:
                    soundSettings = parseSoundSettings(data);
                    vibrationSettings = parseVibrationSettings(data);
                    break;
                case 1007:
                    chrono.setTimeZone(getTimezoneExtra(data));
                    timezoneText.setText(getTimezoneExtra(data));
                    chronographLayout.refresh(1099, this.chrono, getChronoMode());
                    break;
            }
        } catch (Exception e) {
            Logger.error("AddChronoActivity", Logger.getStackTrace(e));
        }
    }

    /**
     * Parses the JSON array string in the "VIBRATION_SETTINGS" extra. A missing extra or a bad
     * entry stops parsing with a log, and the entries read before it are kept. An empty result
     * makes saveVibrations write nothing.
     */
    public ArrayList<VibrationAlarm> parseVibrationSettings(Intent data) {
        ArrayList<VibrationAlarm> vibrationSettings = new ArrayList<>();
        try {
            String jsonVibrationSettings = data.getStringExtra("VIBRATION_SETTINGS");
            JSONArray jsonVibArr = new JSONArray(jsonVibrationSettings);
            for (int i = 0; i < jsonVibArr.length(); i++) {
                vibrationSettings.add(VibrationAlarm.fromJson(jsonVibArr.getJSONObject(i)));
            }
        } catch (Exception e) {
            Logger.error("AddChronoActivity", Logger.getStackTrace(e));
        }
        return vibrationSettings;
    }

    /**
     * Returns the "Timezone" extra. If data or its extras are null, the error is logged and the
     * initial string is returned; a missing key gives null through Bundle.getString.
     */
    public String getTimezoneExtra(Intent data) {
        String result = "01-Roboto-Regular.ttf";
        try {

            Bundle bundle = data.getExtras();
            result = bundle.getString("Timezone");
        } catch (Exception e) {
            Logger.error("AddChronoActivity", Logger.getStackTrace(e));
        }
        return result;
    }

    /**
     * Same pattern for the "Font" extra returned under request 1005.
     */
    public String getFontExtra(Intent data) {
        String result = "01-Roboto-Regular.ttf";
        try {
            Bundle bundle = data.getExtras();
            result = bundle.getString("Font");
        } catch (Exception e) {
            Logger.error("AddChronoActivity", Logger.getStackTrace(e));
        }
        return result;
    }

    /**
     * Same parsing rules as parseVibrationSettings, for the "SOUND_SETTINGS" extra.
     */
    public ArrayList<SoundAlarm> parseSoundSettings(Intent data) {
        ArrayList<SoundAlarm> soundSettings = new ArrayList<>();
        try {
            String jsonSoundSettings = data.getStringExtra("SOUND_SETTINGS");
            JSONArray jsonSoundArr = new JSONArray(jsonSoundSettings);
            for (int i = 0; i < jsonSoundArr.length(); i++) {
                soundSettings.add(SoundAlarm.fromJson(jsonSoundArr.getJSONObject(i)));
            }
        } catch (Exception e) {
            Logger.error("AddChronoActivity", Logger.getStackTrace(e));
        }
        return soundSettings;
    }

    /**
     * Returns 1 until the preview thread exists, and the thread's current mode after that.
     */
    public int getChronoMode() {
        int mode = 1;
        if (chronoThread != null)
            mode = chronoThread.getMode();
        else
            Logger.debug("AddChronoActivity", "Cannot get mode because chronoServiceThread is null");
        return mode;
    }
}
