/*
 * Sends a Firebase Analytics event through the shared INSTANCE, with one parameter whose key and
 * value are both the event name; for "open" the bundle holds open = "open".
 */
package app.ads;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.jetbrains.annotations.NotNull;

public final class AnalyticsLogger {

    public static final AnalyticsLogger INSTANCE = new AnalyticsLogger();

    public final void logEvent(@NotNull Context context, @NotNull String eventName) {
        Bundle params = new Bundle();
        params.putString(eventName, eventName);
        FirebaseAnalytics.getInstance(context)
                .logEvent(eventName, params);
    }
}
