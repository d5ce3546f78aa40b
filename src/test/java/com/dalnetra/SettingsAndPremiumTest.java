/*
 * Drives the running app through its settings and premium screens and checks what each tap leaves
 * behind. For the notification switch, that is the stored preference, the daily reminder alarm and
 * the token document. For the store link, it is the market intent. For the last image, it is which
 * page opens for an unpaid user and for one who owns a purchase.
 */
package com.dalnetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Switch;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.b_2;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.HashMap;
import java.util.Map;

import notifications.ReminderReceiver;

public class SettingsAndPremiumTest extends AppTestCase {

    @After
    public void sellNothing() {
        // OWNED is static, so a purchase added by one test would otherwise make every later test
        // see a premium user.
        b_2.OWNED.clear();
    }

    @Test
    public void notificationSwitchStoresSchedulesAndUploadsTheToken() {
        start();
        tap(main.findViewById(R.id.last_icon));
        Switch notification = find(R.id.notification);
        assertTrue(notification.isChecked());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));

        tap(notification);
        assertFalse(App.getAppPreferences().getBoolean("notification", true));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // The token is the document id, so reading it here lets the test listen to the very
        // document the switch writes.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        Map<String, Object> uploaded = new HashMap<>();
        // Each delivered version is added into uploaded with putAll, so after switching back on,
        // the same map shows active as true.
        FirebaseFirestore.e().a("notification").A(token).b((document, error) -> uploaded.putAll(document.h()));
        // Snapshot events are posted to the main looper, so uploaded stays empty until idle runs
        // them.
        idle();
        assertEquals(false, uploaded.get("active"));
        assertEquals(token, uploaded.get("token"));

        tap(notification);
        assertTrue(App.getAppPreferences().getBoolean("notification", true));
        // Switching on again must schedule a repeating alarm, one day apart, whose PendingIntent
        // starts ReminderReceiver.
        ShadowAlarmManager.ScheduledAlarm reminder = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, reminder.interval);
        assertEquals(ReminderReceiver.class.getName(),
                shadowOf(reminder.operation).getSavedIntent().getComponent().getClassName());
        idle();
        assertEquals(true, uploaded.get("active"));
    }

    @Test
    public void storeLinkStartsTheMarket() {
        start();
        tap(main.findViewById(R.id.last_icon));
        tap(find(R.id.link_1));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.dalnetra", intent.getDataString());
    }

    @Test
    public void premiumImageOpensDonateForAnUnpaidUserAndPayLaunchesTheFlow() {
        put("other", "d", "code", "DONATE", "description", "Please donate");
        put("other", "p", "code", "PREMIUM", "description", "Thanks for buying");
        start();
        tap(main.findViewById(R.id.last_image));
        assertTrue(screen() instanceof DonateFragment);
        assertTrue(page(find(R.id.webview)).contains("Please donate"));

        // b_2.c answers the purchases listener with code 1 and a null list, so the flow must end
        // with a BILLING line ending " - null", no PAY error, and premium still off.
        tap(find(R.id.last));
        assertFalse(logged("PAY").contains("Error pay"));
        assertTrue(logged("BILLING").contains(" - null"));
        assertFalse(App.isPremium());
        leavingKeepsThePage("d", "Please donate");
    }

    @Test
    public void premiumImageOpensPremiumOnceAPurchaseIsOwned() {
        put("other", "p", "code", "PREMIUM", "description", "Thanks for buying");
        start();
        // b_2.f copies OWNED when it is called, so billing set up during start saw nothing;
        // initBilling queries again, and idle delivers the posted answer.
        b_2.OWNED.add(new Purchase(1));
        ((App) main.getApplication()).initBilling();
        idle();
        assertTrue(App.isPremium());
        tap(main.findViewById(R.id.last_image));
        assertTrue(screen() instanceof PremiumFragment);
        assertTrue(page(find(R.id.webview)).contains("Thanks for buying"));
        leavingKeepsThePage("p", "Thanks for buying");
    }

    /** Once the screen is left, a change to its document no longer reaches its page. */
    private void leavingKeepsThePage(String id, String text) {
        // Held before going back, so the same page can still be read once its screen is gone.
        WebView webView = find(R.id.webview);
        tap(find(R.id.back));
        // put runs every active watch and idle delivers what they post, so a listener still
        // registered would bring Changed into the page.
        put("other", id, "description", "Changed");
        idle();
        assertTrue(page(webView).contains(text));
    }
}
