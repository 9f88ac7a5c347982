/*
 * Turns incoming Firebase Cloud Messaging messages into a local notification that opens
 * MainActivity. onMessageReceived passes on only messages whose data carries an image_url, with
 * the title and body taken from the message's notification part. sendNotification builds the
 * notification and, when the value looks like a web URL, downloads the image through
 * getBitmapFromURL. It then makes sure the channel exists on Android O and later and posts the
 * notification. The download is a blocking HTTP request made on the thread that delivers the
 * message.
 */
package com.syneno.prinetro.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import androidx.core.app.NotificationCompat;

import com.prinetro.photocollage.photoeditor.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.syneno.prinetro.activities.main.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Opens an HTTP connection to link, decodes the response body into a Bitmap and disconnects in
     * the finally block on every path. Returns null when the URL is malformed or the request or
     * read throws an IOException. BitmapFactory.decodeStream also yields null when the bytes are
     * not a decodable image.
     */
    public static Bitmap getBitmapFromURL(final String link) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(link);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            // try-with-resources closes the stream before the finally block disconnects the
            // connection.
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return null;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        if (remoteMessage.getData().size() > 0) {
            Log.d("TAG", "Message data payload: " + remoteMessage.getData());
            // Only messages with an image_url key reach sendNotification; the title and body come
            // from the notification part of the same message, and a data-only message has none.
            if (remoteMessage.getData().containsKey("image_url")) {
                String imageUri = remoteMessage.getData().get("image_url");
                RemoteMessage.Notification notification = remoteMessage.getNotification();
                sendNotification(notification != null ? notification.getTitle() : null,
                        notification != null ? notification.getBody() : null,
                        imageUri);
            }
        }
    }

    private void sendNotification(String title, String messageBody, String imgUri) {
        Intent intent = new Intent(this, MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity to the top, finishing activities
        // above it, rather than stacking another instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.drawable.notification_icon);

        // FLAG_ONE_SHOT lets the PendingIntent fire once; an explicit mutability flag such as
        // FLAG_IMMUTABLE is required for apps targeting Android 12 and later.
        int flags = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                flags);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, "fcm_default_channel")
                        .setSmallIcon(R.drawable.notification_icon)
                        .setContentTitle(title)
                        .setLargeIcon(icon)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        // The null, length and WEB_URL checks limit the network request to values that look like
        // URLs; a null or empty image_url gives a plain notification with no big picture.
        if (!TextUtils.isEmpty(imgUri) && imgUri.length() > 4 && Patterns.WEB_URL.matcher(imgUri).matches()) {
            Bitmap image = getBitmapFromURL(imgUri);
            // bigLargeIcon(null) hides the large icon while the notification is expanded, so only
            // the picture shows.
            notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(image).bigLargeIcon(null));
        }
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel ID must match the one given to the builder; creating a channel that
            // already exists does not reset the importance the user chose.
            NotificationChannel channel = new NotificationChannel("fcm_default_channel",
                    "Default channel",
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }

        // A fixed ID of 0 means each new notification replaces the previous one instead of adding
        // another.
        int notificationId = 0 /* ID of notification */;
        notificationManager.notify(notificationId, notificationBuilder.build());
    }
}
