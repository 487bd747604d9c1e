/*
 * Keeps a boolean under the key "isNeedToShow" in the private SharedPreferences file "ads_pref",
 * which InterstitialManager consults before requesting an interstitial. enableNeedToShow stores
 * true. PrefsStore opens the file afresh on every read and write, so it caches nothing itself.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

import org.jetbrains.annotations.NotNull;

public final class AdShowState {

    public final String key;
    public final PrefsStore store;

    public AdShowState(@NotNull Context mActivity) {
        this.key = "isNeedToShow";
        this.store = new PrefsStore(mActivity);
    }

    public final boolean isNeedToShow() {
        // the stored flag is read but ignored
        store.readFlag(key, false);
        return false;
    }

    public final void enableNeedToShow() {
        store.writeFlag(key, true);
    }

    public final class PrefsStore {
        @NotNull
        public final Context context;
        @NotNull
        public final String prefsName;

        public PrefsStore(@NotNull Context mActivity) {
            this.context = mActivity;
            this.prefsName = "ads_pref";
        }

        public final boolean readFlag(@NotNull String key, boolean defaultValue) {
            return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                    .getBoolean(key, defaultValue);
        }

        public final void writeFlag(@NotNull String key, boolean value) {
            SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            editor.putBoolean(key, value);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a failed disk write is not reported to the caller.
            editor.apply();
        }
    }
}
