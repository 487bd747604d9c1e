/*
 * Builds a notification whose tap opens a given activity, and on Android 8.0 and later creates the
 * channel group and channel it needs. NotificationBuilder collects the names, turns each into a
 * CRC32 decimal id with crc32Id, and then calls createChannelGroup, createChannel and
 * buildNotification in that order. The order matters because the channel refers to the group id,
 * and buildNotification reads the channel back from the manager. The raw strings serve as the
 * names shown to the user, while their checksums serve as the ids.
 */
package app.media.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.smart.multi.floating.clock.timer.stopwatch.R;

import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

public class NotificationUtil {

    /**
     * Derives a stable id from a string: the CRC32 of its bytes in the platform default charset,
     * printed as an unsigned decimal from 0 to 4294967295. Equal names give equal ids, so building
     * twice with the same channel name targets the same channel. On an exception, the literal id
     * "error" is returned.
     */
    public static String crc32Id(String data) {
        try {
            byte[] bytes = data.getBytes();
            Checksum checksum = new CRC32();
            checksum.update(bytes, 0, bytes.length);
            return checksum.getValue() + "";
        } catch (Exception e) {
            Logger.error("NotificationUtil", Logger.getStackTrace(e));
            return "error";
        }
    }

    /**
     * Holds the title and text together with the channel the notification is posted on.
     */
    public static class NotificationConfig {
        public String title;
        public String text;
        public ChannelConfig channel;
        public NotificationConfig(String title, String text, ChannelConfig channel) {
            this.title = title;
            this.text = text;
            this.channel = channel;
        }
    }

    /**
     * When filled in by NotificationBuilder.build, channelId is the checksum id and channelName is
     * the readable name.
     */
    public static class ChannelConfig {
        public String channelId;
        public String channelName;
        public ChannelGroup group;
        public ChannelConfig(String channelId, String channelName, ChannelGroup group) {
            this.channelId = channelId;
            this.channelName = channelName;
            this.group = group;
        }
    }

    /**
     * When built by NotificationBuilder, groupId holds the checksum and groupName holds the
     * readable string.
     */
    public static class ChannelGroup {
        public String groupId;
        public String groupName;
        public ChannelGroup(String groupId, String groupName) {
            this.groupId = groupId;
            this.groupName = groupName;
        }
    }

    public static class NotificationBuilder {
        /**
         * Defaults used when a setter is never called; notifications that set no names therefore
         * share one channel and one group.
         */
        public String channelId = "default";
        public String title = "";
        public String groupId = "default";
        public String text = "";
        public Context context;

        public NotificationBuilder(Context context) {
            this.context = context;
        }

        public NotificationBuilder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public NotificationBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public NotificationBuilder setGroupId(String groupId) {
            this.groupId = groupId;
            return this;
        }

        public NotificationBuilder setText(String text) {
            this.text = text;
            return this;
        }

        /**
         * activity is the class opened when the notification is tapped. Each call registers the
         * group and channel again, and passing the same names reuses their ids.
         */
        public Notification build(Class<?> activity) {
            NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            ChannelGroup group = new ChannelGroup(crc32Id(groupId), groupId);
            ChannelConfig channelConfig = new ChannelConfig(crc32Id(channelId), channelId, group);
            createChannelGroup(notificationManager, group);
            createChannel(notificationManager, channelConfig, group);
            NotificationConfig notificationConfig = new NotificationConfig(title, text, channelConfig);
            return buildNotification(context, notificationManager, notificationConfig, activity);
        }
    }

    public static Notification buildNotification(Context context, NotificationManager notificationManager,
                                                 NotificationConfig notificationConfig, Class<?> activity) {
        Intent notificationIntent = new Intent(context, activity);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Requires that the channel was already created, as build does, because the importance
            // is read back from the manager.
            int importance = notificationManager.getNotificationChannel(
                    notificationConfig.channel.channelId).getImportance();
            // Request code 0 with FLAG_UPDATE_CURRENT means a later notification for the same
            // activity replaces the importance and channel_id extras in the existing pending
            // intent instead of creating a second one.
            pendingIntent = PendingIntent.getActivity(
                    context,
                    0,
                    notificationIntent.putExtra("importance", importance)
                            .putExtra("channel_id", notificationConfig.channel.channelId),
                    PendingIntent.FLAG_UPDATE_CURRENT
            );
        } else {
            pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context, notificationConfig.channel.channelId
        );
        // setGroup receives the checksum group id, the same id the channel group was registered
        // under.
        builder
                .setContentTitle(notificationConfig.title)
                .setContentText(notificationConfig.text)
                .setGroup(notificationConfig.channel.group.groupId)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_notification_icon);

        return builder.build();
    }

    public static void createChannel(NotificationManager notificationManager,
                                     ChannelConfig channelConfig, ChannelGroup group) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance shows the notification without making a sound.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel = new NotificationChannel(channelConfig.channelId,
                    channelConfig.channelName, importance);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            // Refers to the group by its id; build registers that group before calling this
            // method.
            notificationChannel.setGroup(group.groupId);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            } else {
                Logger.error("NotificationUtil", "notificationManager '== null");
            }
        }
    }

    public static void createChannelGroup(NotificationManager notificationManager,
                                          ChannelGroup group) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            List<NotificationChannelGroup> groups = new ArrayList<>();
            groups.add(new NotificationChannelGroup(group.groupId, group.groupName));
            // The manager's API takes a list, so the single group is wrapped in one.
            notificationManager.createNotificationChannelGroups(groups);
        }
    }

}
