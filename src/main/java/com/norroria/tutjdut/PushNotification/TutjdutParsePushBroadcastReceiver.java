/*
 * Handles Parse push messages. Each received push is logged, and every content observer registered
 * on the push URI is told about it. getNotification, the receiver's hook for building a
 * notification, posts a notification of its own and returns null; it picks the notification id and
 * a redirect position from the push's subject. The redirect is written through PreferenceHelper
 * before posting, and every notification opens LoginActivity. Opening a push only logs its
 * subject.
 */
package com.norroria.tutjdut.PushNotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.google.gson.Gson;
import com.norroria.tutjdut.Activities.LoginActivity;
import com.norroria.tutjdut.CacheControl.CP.TutjdutContentProvider;
import com.norroria.tutjdut.Fragments.ChatFragment;
import com.norroria.tutjdut.Helpers.PreferenceHelper;
import com.norroria.tutjdut.Models.Push;
import com.norroria.tutjdut.R;
import com.parse.ParsePushBroadcastReceiver;

/**
 * Обработка push уведомлений
 */
public class TutjdutParsePushBroadcastReceiver extends ParsePushBroadcastReceiver {

    NotificationManager mNotificationManager;
    Notification.Builder mNotifyBuilder;

    private static final String TAG = "TutjdutReceiver";
    private Integer event_id;
    private String alert;
    private int type;

    /**
     * These subject codes serve as notification ids, and MESSAGE and WALL_POSTED also serve as
     * redirect positions passed to setRedirectPos.
     */
    private final static int FOLLOWERS_REQUESTED = 1;
    private final static int FOLLOWERS_ACCEPTED = 2;
    private final static int MESSAGE = 3;
    private final static int WALL_POSTED = 4;

    /**
     * Это вызывается когда происходит прием push-уведомления.
     * Поле data выводится в лог, затем оповещаются наблюдатели
     * за push-данными.
     */
    @Override
    protected void onPushReceive(Context context, Intent intent) {
        super.onPushReceive(context, intent);

        Log.e("Push receive", intent.getExtras().getString("com.parse.Data"));

        // A null observer means no observer is skipped. This runs after the superclass has handled
        // the push.
        context.getContentResolver().notifyChange(TutjdutContentProvider.PUSH_CONTENT_URI, null);
    }

    @Override
    protected void onPushOpen(Context context, Intent intent) {
        // Any exception, such as missing extras or JSON that Gson cannot parse, is caught and
        // dropped, so opening a push does nothing beyond the log line.
        try {
            String json_push = intent.getExtras().getString("com.parse.Data");
            Gson gson = new Gson();
            Push push = gson.fromJson(json_push, Push.class);
            String type = push.getSubject();

            Log.e("Open_push", type);
        } catch (Exception e) {
        }
    }

    /**
     * Overrides the handling of a push notification to create notification of
     * our own making.
     */
    @Override
    protected Notification getNotification(Context context, Intent intent) {

        String json_push = intent.getExtras().getString("com.parse.Data");
        Gson gson = new Gson();
        Push push = gson.fromJson(json_push, Push.class);
        String type = push.getSubject();
        // Static state from ChatFragment, compared below with the push's user id to decide whether
        // to post anything.
        Integer current_user_id = ChatFragment.observe_user_id;
        /**
         * No notification for a message from the user whose chat is open
         */
        if (!type.equals("message") || !ChatFragment.isRunning()
                || push.getUser_id() != current_user_id) {
            Log.e("PUSH_TYPE", type);
            // A subject other than the four known ones keeps id 0 and still gets a notification,
            // with no redirect set.
            int notifyID = 0;
            Intent i = new Intent(context, LoginActivity.class);
            // message gives id 3 and redirect MESSAGE; followers.accepted gives id 2 and redirect
            // WALL_POSTED; followers.requested gives id 1, redirect WALL_POSTED and friends tab 1,
            // both in preferences and on the intent; wall.posted gives id 4 and redirect 0.
            if (type.equals("message")) {
                notifyID = MESSAGE;

                //SET CHAT VIEW
                PreferenceHelper.setRedirectPos(context, MESSAGE);
                PreferenceHelper.getToken(context);
            }
            if (type.equals("followers.accepted")) {
                notifyID = FOLLOWERS_ACCEPTED;

                PreferenceHelper.setRedirectPos(context, WALL_POSTED);
                PreferenceHelper.getToken(context);
            }
            if (type.equals("followers.requested")) {
                notifyID = FOLLOWERS_REQUESTED;

                PreferenceHelper.setRedirectPos(context, WALL_POSTED);
                i.putExtra("friends_tab", FOLLOWERS_REQUESTED);
                PreferenceHelper.setFriendsTab(context, FOLLOWERS_REQUESTED);
                PreferenceHelper.getToken(context);
            }
            if (type.equals("wall.posted")) {
                notifyID = WALL_POSTED;

                PreferenceHelper.setRedirectPos(context, 0);
                Log.e("wall_posted", "true");
                PreferenceHelper.getToken(context);
            }
            mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The vibration pattern waits 1000 ms, then vibrates for 1000 ms. Auto-cancel removes
            // the notification when it is tapped.
            mNotifyBuilder = new Notification.Builder(context)
                    .setContentTitle("tutjdut")
                    .setContentText(push.getAlert())
                    .setAutoCancel(true)
                    .setVibrate(new long[]{1000, 1000})
                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                    .setSmallIcon(R.drawable.ic_launcher);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, i, 0);
            Notification notification = mNotifyBuilder.setContentIntent(pendingIntent).build();
            // Posting with a per-subject id means a new push with the same subject replaces the
            // earlier notification for that subject instead of adding another.
            mNotificationManager.notify(
                    notifyID,
                    notification);
        }
        // The notification was already posted above, so the method hands back null instead of a
        // notification.
        return null;
    }
}
