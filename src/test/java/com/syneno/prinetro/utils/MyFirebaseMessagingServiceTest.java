package com.syneno.prinetro.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;
import com.syneno.prinetro.activities.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyFirebaseMessagingServiceTest {

    private List<Notification> receive(String imageUrl) {
        return receive(imageUrl, true);
    }

    private List<Notification> receive(String imageUrl, boolean withNotificationPart) {
        Bundle bundle = new Bundle();
        if (withNotificationPart) {
            bundle.putString("gcm.n.title", "New frames");
            bundle.putString("gcm.n.body", "Try them now");
        }
        if (imageUrl != null) {
            bundle.putString("image_url", imageUrl);
        }
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(bundle));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void messageWithImageShowsNotificationWithPictureOpeningHome() throws Exception {
        Bitmap served = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        served.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        served.compress(Bitmap.CompressFormat.PNG, 100, png);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/image.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png.toByteArray());
            }
        });
        server.start();
        try {
            List<Notification> notifications = receive("http://127.0.0.1:" + server.getAddress().getPort() + "/image.png");
            assertEquals(1, notifications.size());
            Notification notification = notifications.get(0);
            assertEquals("fcm_default_channel", notification.getChannelId());
            assertEquals("New frames", notification.extras.getString(Notification.EXTRA_TITLE));
            assertEquals("Try them now", notification.extras.getString(Notification.EXTRA_TEXT));
            Bitmap picture = notification.extras.getParcelable(Notification.EXTRA_PICTURE);
            assertEquals(8, picture.getWidth());
            assertEquals(Color.RED, picture.getPixel(3, 3));
            Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void messageWithoutImageUrlShowsNothingAndBadUrlShowsNoPicture() {
        assertTrue(receive(null).isEmpty());
        List<Notification> notifications = receive("not a url");
        assertEquals(1, notifications.size());
        assertNotNull(notifications.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertNull(notifications.get(0).extras.get(Notification.EXTRA_PICTURE));
    }

    @Test
    public void dataOnlyMessageWithImageUrlShowsANotificationWithoutTitle() {
        List<Notification> notifications = receive("not a url", false);
        assertEquals(1, notifications.size());
        assertNull(notifications.get(0).extras.getString(Notification.EXTRA_TITLE));
    }
}
