/*
 * Holds how one stopwatch, timer or clock looks and behaves, with type 1, 2 and 3 standing for
 * those kinds as the factories and delete-dialog lookups show. The constructor fills shared
 * defaults; each factory then sets its type and kind-specific fields, and applyColors takes the
 * four colors from app resources. toJson writes the settings together with the alarm lists built
 * by SoundAlarm and VibrationAlarm, and getTimePreview builds a zero-filled sample of the time
 * text these settings produce.
 */
package app.model;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.smart.multi.floating.clock.timer.stopwatch.R;

import java.util.ArrayList;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Display settings of a stopwatch, timer or clock, serialized to JSON with short keys.
 */
public class DisplaySettings {

    /**
     * The colors stay 0 until applyColors or a setter runs, since the constructor leaves them
     * alone.
     */
    public int backgroundColor;
    public String title;
    public int pauseBackgroundColor;
    public String fontName;
    public int pauseFontColor;
    public int textColor;
    public boolean showMillis;
    public boolean showHours;
    public boolean showSeconds;
    /**
     * Only createClock sets this; for stopwatches and timers it stays null, and JSONObject.put
     * with a null value removes the key, so "TZ5" is absent from their JSON.
     */
    public String timeZone;
    public boolean showAmPm = false;
    /**
     * -1 from the constructor until a factory sets 1 (stopwatch), 2 (timer) or 3 (clock); any
     * other value falls to the generic delete strings.
     */
    public int type;
    /**
     * Both positions start at Integer.MIN_VALUE and are written to JSON unchanged if never set.
     */
    public int xPos = Integer.MIN_VALUE;
    public int yPos = Integer.MIN_VALUE;
    public int timeout;
    public String label;
    public long id;
    public int padding;

    public boolean showName;

    public int getFontSize() {
        return fontSize;
    }

    public int fontSize;

    /**
     * Defaults shared by all three kinds: font size 50, padding 10, seconds and millis shown,
     * hours and name hidden, empty name and label, and timeout 0.
     */
    public DisplaySettings() {
        setId(0);
        setFontSize(50);
        setName("");
        setLabel("");
        setTimeout(0);
        setType(-1);
        setFontName("01-Roboto-Regular.ttf");
        setShowHours(false);
        setShowSeconds(true);
        setShowMillis(true);
        setPadding(10);
        setShowName(false);
    }

    /**
     * Serialize the display settings and their sound and vibration alarms into a JSON object
     */
    public static JSONObject toJson(DisplaySettings settings, ArrayList<SoundAlarm> sas, ArrayList<VibrationAlarm> vas) throws Exception {
        // Keys are fixed short codes that any reader must match. label and id are never
        // written.
        JSONObject json = new JSONObject();

        JSONArray sounds = new JSONArray();
        JSONArray vibrations = new JSONArray();
        json.put("CT1", settings.getType());
        json.put("CS2", settings.getFontSize());
        json.put("SH3", settings.isShowHours());
        json.put("SM4", settings.isShowMillis());
        json.put("SS5", settings.isShowSeconds());
        json.put("CN6", settings.getName());
        // getTitle turns a null title into "" before it is written, so "CD7" is always present.
        json.put("CD7", settings.getTitle());
        json.put("BR8", settings.getBackgroundColor());
        json.put("BP9", settings.getPauseBackgroundColor());
        json.put("FR1", settings.getTextColor());
        json.put("FP2", settings.getPauseFontColor());
        json.put("FN3", settings.getFontName());
        json.put("RS4", settings.getTimeout());
        json.put("TZ5", settings.getTimeZone());
        json.put("TH6", settings.isShowAmPm());
        json.put("XP7", settings.getXPos());
        json.put("YP8", settings.getYPos());
        json.put("PD9", settings.getPadding());
        // "SN1" holds showName and "SN2" the sound list, and the two keys differ only by their
        // digit.
        json.put("SN1", settings.isShowName());


        // sas and vas must be non-null; an empty list yields an empty array under its key.
        for (VibrationAlarm va : vas) {
            vibrations.put(va.toJson());

        }
        json.put("VB1", vibrations);
        for (SoundAlarm sa : sas) {
            sounds.put(sa.toJson());
        }
        json.put("SN2", sounds);

        return json;
    }

    /**
     * Builds a placeholder time text such as "00:00:00" from the parts the settings show.
     */
    public static String getTimePreview(DisplaySettings settings) {
        boolean showHours = settings.isShowHours();
        // The leading "00" is always present. The constructor defaults (hours off, seconds and
        // millis on) give "00:00:00"; a new clock (hours and seconds on, millis off) also gives
        // "00:00:00", which becomes "00:00:00am" once showAmPm is set.
        String preview = "00";
        if (showHours) {
            preview = "00" + ":00";
        }
        if (settings.isShowSeconds()) {
            preview = preview + ":00";
        }
        if (settings.isShowMillis()) {
            preview = preview + ":00";
        }
        // The am suffix applies only to type 3 and is appended with no space.
        if (settings.getType() == 3 && settings.isShowAmPm()) {
            return preview + "am";
        }
        return preview;
    }

    public static DisplaySettings createClock(Context context) {
        DisplaySettings settings = new DisplaySettings();
        settings.setType(3);
        settings.setShowHours(true);
        settings.setShowSeconds(true);
        // A clock always shows its minutes and no millis.
        settings.setShowMillis(false);
        // The clock starts in the device's default time zone, stored as its ID string.
        settings.setTimeZone(TimeZone.getDefault().getID());
        applyColors(settings, context);
        return settings;
    }

    public static DisplaySettings createTimer(Context context) {
        DisplaySettings settings = new DisplaySettings();
        settings.setType(2);
        // A new timer gets timeout 300, while stopwatches keep the constructor's 0.
        settings.setTimeout(300);
        applyColors(settings, context);

        return settings;
    }

    public static DisplaySettings createStopwatch(Context context) {
        DisplaySettings settings = new DisplaySettings();
        settings.setType(1);
        applyColors(settings, context);
        return settings;
    }

    /**
     * Overwrites all four colors, so calling it after custom colors were set resets them to the
     * resource values.
     */
    public static void applyColors(DisplaySettings settings, Context context) {
        settings.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        settings.setPauseBackgroundColor(ContextCompat.getColor(context, R.color.blue));
        settings.setTextColor(ContextCompat.getColor(context, R.color.black));
        settings.setPauseFontColor(ContextCompat.getColor(context, R.color.default_font_color_pause));

    }


    /**
     * Maps the kind to its delete-confirmation message; 1, 2 and 3 get their own strings and
     * anything else, including the unset -1, gets the generic one.
     */
    public static int getDeleteMessageRes(int type) {
        switch  (type) {
            case 1: return  R.string.delete_stopwatch_msg;
            case 2: return R.string.delete_timer_msg;
            case 3: return R.string.delete_clock_msg;
            default: return R.string.delete_item_msg;
        }
    }

    /**
     * Same mapping as getDeleteMessageRes, for the dialog title.
     */
    public static int getDeleteTitleRes(int type) {
        switch  (type) {
            case 1: return  R.string.delete_stopwatch_title;
            case 2: return R.string.delete_timer_title;
            case 3: return R.string.delete_clock_title;
            default: return R.string.delete_item_title;
        }
    }

    public boolean isShowSeconds() {
        return showSeconds;
    }

    public boolean isShowAmPm() {
        return showAmPm;
    }

    public void setPauseBackgroundColor(int pauseBackgroundColor) {
        this.pauseBackgroundColor = pauseBackgroundColor;
    }

    public void setBackgroundColor(int bg) {

        this.backgroundColor = bg;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setPauseFontColor(int pauseFontColor) {
        this.pauseFontColor = pauseFontColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }



    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    /**
     * No range check; negative values are stored and written as given.
     */
    public void setTimeout(int timeoutSeconds) {
        this.timeout = timeoutSeconds;
    }

    public void setShowHours(boolean showHours) {
        this.showHours = showHours;
    }

    public boolean isShowHours() {
        return showHours;
    }

    public void setShowMillis(boolean show) {
        this.showMillis = show;
    }

    public boolean isShowMillis() {
        return showMillis;
    }

    public void setShowName(boolean showName) {
        this.showName = showName;
    }

    public boolean isShowName() {
        return showName;
    }

    public void setShowSeconds(boolean showSeconds) {
        this.showSeconds = showSeconds;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTimeZone(String timeZoneId) {

        this.timeZone = timeZoneId;
    }

    public void setShowAmPm(boolean showAmPm) {
        this.showAmPm = showAmPm;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Accepts any int, so storing Integer.MIN_VALUE here cannot be told apart from never having
     * set it.
     */
    public void setXPos(int xPos) {
        this.xPos = xPos;
    }

    public void setYPos(int yPos) {
        this.yPos = yPos;
    }

    public int getPauseBackgroundColor() {
        return pauseBackgroundColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public String getTitle() {
        // Replaces a null title with "" and keeps it, so this getter also changes the field.
        if (title == null) title = "";
        return title;
    }

    public String getFontName() {
        return fontName;
    }

    public int getPauseFontColor() {
        return pauseFontColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPadding() {
        return padding;
    }

    public int getTimeout() {
        return timeout;
    }



    public String getLabel() {
        return label;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public int getType() {
        return type;
    }

    public int getXPos() {
        return xPos;
    }

    public int getYPos() {
        return yPos;
    }

    /**
     * The constructor sets this to "", so "CN6" is written unless setName(null) is called.
     */
    public String name;


}
