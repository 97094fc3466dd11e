/*
 * Follows a logged-in launch to NavigationActivity, checks that the messaging service was started,
 * then hands two messages straight to the service through the Firebase receive action. A message
 * with only a data extra posts nothing. One with a notification title and body posts a
 * notification whose tap opens SplashActivity.
 */
package com.jalmetor.app.FCM;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.jalmetor.app.Activity.NavigationActivity;
import com.jalmetor.app.Activity.SplashActivity;
import com.jalmetor.app.AppTest;
import com.jalmetor.app.Fragment.AuctionFragment;
import com.jalmetor.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The splash starts the messaging service; a received message becomes a notification. */
public class MyFirebaseMessagingServiceTest extends AppTest {

    @Test
    public void pushMessageShowsNotificationOpeningSplash() {
        logIn("1", "demo", "demo@example.com");
        NavigationActivity nav = next(Robolectric.buildActivity(SplashActivity.class).setup().get(), NavigationActivity.class);
        // AuctionFragment subscribed to the topic on the way (the stand-in accepts it).
        assertEquals(AuctionFragment.class, nav.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass());
        Application app = RuntimeEnvironment.getApplication();
        // The application's first started service is the messaging service, started on the way
        // through the splash.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MyFirebaseMessagingService.class.getName(), started.getComponent().getClassName());

        NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        Intent dataOnly = new Intent(FirebaseMessagingService.ACTION_RECEIVE).putExtra("auction", "3");
        Robolectric.buildService(MyFirebaseMessagingService.class, dataOnly).create().startCommand(0, 1);
        // A data-only message leaves the notification list empty.
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        // FirebaseMessagingService reads a notification's title and body from the gcm.notification
        // extras.
        Intent message = new Intent(FirebaseMessagingService.ACTION_RECEIVE)
                .putExtra("gcm.notification.title", "New auction")
                .putExtra("gcm.notification.body", "Gift Card 50 opens in an hour");
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 2);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New auction", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Gift Card 50 opens in an hour", shown.extras.getString(Notification.EXTRA_TEXT));
        // The notification's content intent targets SplashActivity, so a tap relaunches through
        // the splash.
        assertEquals(SplashActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
