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

    public int backgroundColor;
    public String title;
    public int accentColor;
    public String fontName;
    public int pauseFontColor;
    public int textColor;
    public boolean showMinutes;
    public boolean showHours;
    public boolean showSeconds;
    public String timeZone;
    public boolean showAmPm = false;
    /**
     * 1 is a stopwatch, 2 a timer and 3 a clock, as set by the create methods and read by the
     * delete resource lookups. It is -1 until one is chosen.
     */
    public int type;
    /**
     * Integer.MIN_VALUE stays until a setter is called and is written to JSON unchanged.
     */
    public int sortOrder = Integer.MIN_VALUE;
    public int sortIndex = Integer.MIN_VALUE;
    public int timeout;
    public String label;
    public long startTime;
    public int snoozeMinutes;

    public boolean showMillis;

    public int getFontSize() {
        return fontSize;
    }

    public int fontSize;

    /**
     * Defaults shared by all three kinds. title and timeZone stay null here, and getTitle replaces
     * a null title with "".
     */
    public DisplaySettings() {
        setStartTime(0);
        setFontSize(50);
        setNote("");
        setLabel("");
        setTimeout(0);
        setType(-1);
        setFontName("01-Roboto-Regular.ttf");
        setShowHours(false);
        setShowSeconds(true);
        setShowMinutes(true);
        setSnoozeMinutes(10);
        setShowMillis(false);
    }

    /**
     * Serialize the display settings and their sound and vibration alarms into a JSON object
     */
    public static JSONObject toJson(DisplaySettings settings, ArrayList<SoundAlarm> sas, ArrayList<VibrationAlarm> vas) throws Exception {
        // Keys are fixed short codes that any reader must match. label and startTime are never
        // written.
        JSONObject json = new JSONObject();

        JSONArray sounds = new JSONArray();
        JSONArray vibrations = new JSONArray();
        json.put("CT1", settings.getType());
        json.put("CS2", settings.getFontSize());
        json.put("SH3", settings.isShowHours());
        json.put("SM4", settings.isShowMinutes());
        json.put("SS5", settings.isShowSeconds());
        json.put("CN6", settings.getNote());
        json.put("CD7", settings.getTitle());
        json.put("BR8", settings.getBackgroundColor());
        json.put("BP9", settings.getAccentColor());
        json.put("FR1", settings.getTextColor());
        json.put("FP2", settings.getPauseFontColor());
        json.put("FN3", settings.getFontName());
        json.put("RS4", settings.getTimeout());
        // JSONObject.put with a null value removes the key. Stopwatches and timers, whose timeZone
        // is null, are therefore saved without "TZ5".
        json.put("TZ5", settings.getTimeZone());
        json.put("TH6", settings.isShowAmPm());
        json.put("XP7", settings.getSortOrder());
        json.put("YP8", settings.getSortIndex());
        json.put("PD9", settings.getSnoozeMinutes());
        // "SN1" holds showMillis and "SN2" the sound list, and the two keys differ only by their
        // digit.
        json.put("SN1", settings.isShowMillis());


        // Each array keeps the list order. An empty list gives an empty array, and a null list
        // throws.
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
        // There is one "00" for the base and one more for each of hours, seconds and minutes. All
        // parts are equal, so the order of appending does not change the result. E.g. hours and
        // seconds only give "00:00:00", and all off gives "00".
        boolean showHours = settings.isShowHours();
        String preview = "00";
        if (showHours) {
            preview = "00" + ":00";
        }
        if (settings.isShowSeconds()) {
            preview = preview + ":00";
        }
        if (settings.isShowMinutes()) {
            preview = preview + ":00";
        }
        // The "am" suffix is added only for clocks.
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
        // showMinutes is the millis flag (stored as showMillis): a clock shows its minutes always
        // and no millis.
        settings.setShowMinutes(false);
        settings.setTimeZone(TimeZone.getDefault().getID());
        // Runs after the type is set and overwrites all four colors.
        applyColors(settings, context);
        return settings;
    }

    public static DisplaySettings createTimer(Context context) {
        DisplaySettings settings = new DisplaySettings();
        settings.setType(2);
        // Passed as timeoutSeconds, so 300 is five minutes.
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

    public static void applyColors(DisplaySettings settings, Context context) {
        settings.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        settings.setAccentColor(ContextCompat.getColor(context, R.color.blue));
        settings.setTextColor(ContextCompat.getColor(context, R.color.black));
        settings.setPauseFontColor(ContextCompat.getColor(context, R.color.default_font_color_pause));

    }


    /**
     * Any type other than 1, 2 or 3, including the constructor's -1, gets the generic message.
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
     * Same fallback rule as getDeleteMessageRes.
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

    public void setAccentColor(int accent) {
        this.accentColor = accent;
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



    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setSnoozeMinutes(int snoozeMinutes) {
        this.snoozeMinutes = snoozeMinutes;
    }

    public void setTimeout(int timeoutSeconds) {
        this.timeout = timeoutSeconds;
    }

    public void setShowHours(boolean showHours) {
        this.showHours = showHours;
    }

    public boolean isShowHours() {
        return showHours;
    }

    public void setShowMinutes(boolean show) {
        this.showMinutes = show;
    }

    public boolean isShowMinutes() {
        return showMinutes;
    }

    public void setShowMillis(boolean showMillis) {
        this.showMillis = showMillis;
    }

    public boolean isShowMillis() {
        return showMillis;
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

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public int getAccentColor() {
        return accentColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public String getTitle() {
        // Stores "" back into the field, so toJson always writes "CD7" as a string.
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

    public long getStartTime() {
        return startTime;
    }

    public String getNote() {
        return note;
    }

    public int getSnoozeMinutes() {
        return snoozeMinutes;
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

    public int getSortOrder() {
        return sortOrder;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    /**
     * The constructor sets this to "", so "CN6" is written unless setNote(null) is called.
     */
    public String note;


}
