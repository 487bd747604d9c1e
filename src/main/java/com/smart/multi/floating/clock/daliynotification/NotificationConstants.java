package com.smart.multi.floating.clock.daliynotification;

import com.smart.multi.floating.clock.timer.stopwatch.R;

public final class NotificationConstants {
    /**
     * The default small and large icon of the daily notification.
     */
    public static final int bell = R.drawable.ic_notification_icon;
}
