/*
 * Receives push messages, turns their data payloads into local broadcasts for other screens, and
 * posts a system notification. A payload with a "type" key is treated as a chat message: the
 * sender id and timestamp are parsed from its JSON "message" field and sent on two broadcast
 * actions. A payload without "type" is routed by its title into trip broadcasts for a new ride, a
 * cancellation or an assignment. Other titles send no broadcast but still raise a notification.
 * displayCustomNotificationForOrders chooses between two notification builds by API level and
 * reuses the NotificationManager and channel fields once they are created.
 */
package com.lansabex.it.services.coachtransport_driver.fcm;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lansabex.it.services.coachtransport_driver.Activity.MainActivity;
import com.lansabex.it.services.coachtransport_driver.R;
import com.lansabex.it.services.coachtransport_driver.Utils.UserSessionManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    String GCM_Getmsg;
    String id, body, title;
    private NotificationManager notifManager;
    private static final String TAG = "MyFirebaseMsgService";
    private NotificationChannel mChannel;
    UserSessionManager us;
    /**
     * Held in a field, so it keeps the last parsed timestamp between messages on the same service
     * instance.
     */
    String created_at = "";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // UserSessionManager holds no state, so creating one for each message is equivalent to
        // reusing one.
        us = new UserSessionManager();
        FirebaseInstanceId.getInstance().getToken();


        Log.d(TAG, "remoteMessage: " + remoteMessage.toString());
        // Messages with an empty data map are ignored entirely: they produce no broadcast and no
        // notification from this method.
        if (remoteMessage.getData().size() > 0) {


            if (remoteMessage.getData().get("type") != null) {
                // Copies every data entry into a Bundle, but only "message" is read back from it.
                // The other values are read directly from the data map.
                Bundle bundle = new Bundle();
                for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
                try {
                    // "message" must be a JSON object string containing "created_at" and
                    // "user_id". Malformed JSON or a missing key throws JSONException, which skips
                    // both broadcasts and the notification for this message.
                    JSONObject jobj = new JSONObject((String) bundle.get("message"));
                    created_at = jobj.getString("created_at");
                    String user_id = jobj.getString("user_id");
                    body = remoteMessage.getData().get("body").toString();

                    title = remoteMessage.getData().get("title");
                    // Receivers match on these exact action strings, so renaming an action breaks
                    // the link to whichever screen registered for it.
                    Intent intent = new Intent("update-message1");
                    //  add data
                    intent.putExtra("body", body);
                    intent.putExtra("userid", user_id);
                    intent.putExtra("created_at", created_at);
                    LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(intent);

                    // The second chat broadcast carries only the sender id, without the body or
                    // timestamp.
                    Intent msgintent = new Intent("update-message2");
                    //  add data
                    msgintent.putExtra("userid", user_id);
                    LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(msgintent);



                    // The notification shows the push title as its text, not the body.
                    displayCustomNotificationForOrders("Coach Transportation", title);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            } else {
                // The title alone decides the branch, and every comparison below ignores case.
                title = remoteMessage.getData().get("title").toString();
                if (title.equalsIgnoreCase("You have new ride")) {

                    String tripid = remoteMessage.getData().get("tripid").toString();
                    body = remoteMessage.getData().get("body").toString();
                    Log.i("Naya", "Aa gya");
                    Intent intent = new Intent("update-message3");
                    //  add data
                    intent.putExtra("tripid", tripid);
                    intent.putExtra("title", title);
                    LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(intent);

                } else if (title.equalsIgnoreCase("Trip Cancelled")) {
                    body = remoteMessage.getData().get("body").toString();
                    // Clears the stored "previousmiles" value by writing an empty string under
                    // that key.
                    us.setUserName(getApplicationContext(), "previousmiles", "");

                    Intent intent = new Intent("update-message5");
                    //  add data
                    intent.putExtra("title", title);
                    intent.putExtra("body", body);
                    LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(intent);
                } else if (title.length() >= 46 && title.substring(0, 46).equalsIgnoreCase("You have been assigned a new trip for customer")) {

                    Intent intent = new Intent("update-message4");
                    //  add data
                    intent.putExtra("title", title);
                    LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(intent);
                }
                // Runs after every title branch, including titles that matched none of them.
                displayCustomNotificationForOrders("Coach Transportation", title);
            }
        }
    }

    @Override
    public void onNewToken(String s) {
        Log.i("newtoken", s);
    }

    @SuppressLint("WrongConstant")
    private void displayCustomNotificationForOrders(String contentTitle, String contentText) {
        // The manager is looked up once and reused for later messages on this service instance.
        if (notifManager == null) {
            notifManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        }

        // Android 8.0 and later require a notification channel, so this branch creates one with id
        // "0" and builds against it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The channel is created once per service instance. Its name and description come from
            // the first notification's title and text, and later calls reuse it unchanged.
            if (mChannel == null) {
                mChannel = new NotificationChannel
                        ("0", contentTitle, NotificationManager.IMPORTANCE_HIGH);
                mChannel.setDescription(contentText);
                mChannel.enableVibration(true);

                notifManager.createNotificationChannel(mChannel);
            }
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "0");

            // On Android 8.0 and later, the channel's high importance governs how the notification
            // is shown rather than this priority.
            mBuilder.setPriority(Notification.PRIORITY_MIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            int NOTIFY_ID = 1251;
            // Both branches use request code 1251 with FLAG_ONE_SHOT, so the pending intent opens
            // MainActivity at most once, clearing activities above it.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, NOTIFY_ID, intent, PendingIntent.FLAG_ONE_SHOT);

            mBuilder.setContentTitle(contentTitle)
                    .setSmallIcon(getNotificationIcon()) // required
                    .setContentText(contentText)  // required
                    .setDefaults(Notification.DEFAULT_ALL)

                    .setAutoCancel(true)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.app_icon))
                    .setBadgeIconType(NotificationCompat.BADGE_ICON_LARGE)
                    .setContentIntent(pendingIntent);

            Notification notification = mBuilder.build();
            // Notification id 0 is fixed, so each new notification replaces the previous one
            // instead of stacking.
            notifManager.notify(0, notification);

            // Plays the default notification sound directly through a Ringtone. Any exception here
            // is only logged, and the notification has already been posted.
            try {
                Uri notification1 = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification1);
                r.play();
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            int NOTIFY_ID = 1251;

            PendingIntent pendingIntent = PendingIntent.getActivity(this, NOTIFY_ID, intent, PendingIntent.FLAG_ONE_SHOT);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // The builder has no channel id because this branch runs only below Android 8.0, where
            // channels do not exist.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setPriority(Notification.PRIORITY_MIN)
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setAutoCancel(true)
                    .setColor(ContextCompat.getColor(getBaseContext(), R.color.divider))

                    .setSmallIcon(getNotificationIcon())
                    .setContentIntent(pendingIntent)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .setBigContentTitle(contentTitle)
                            .bigText(contentText));

            try {
                Uri notification1 = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification1);
                r.play();
            } catch (Exception e) {
                e.printStackTrace();
            }
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The fixed id 1251 means each new notification on older devices replaces the previous
            // one.
            notificationManager.notify(NOTIFY_ID, notificationBuilder.build());

        }
    }


    /**
     * Returns app_icon on every API level, because the version check contains no statements.
     */
    private int getNotificationIcon() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

        }
        return R.drawable.app_icon;
    }
}
