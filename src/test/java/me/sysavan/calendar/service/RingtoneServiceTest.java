/*
 * Drives RingtoneService with start commands that each carry either an AlarmKey or a clear flag,
 * and uses Robolectric's service shadow to check when the service stops itself. Both tests first
 * make two alarms pending under different keys. They then either dismiss them one at a time or
 * clear them all. The runner uses the plain Application rather than TestApp.
 */
package me.sysavan.calendar.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import calendar.alarm.notify.AlarmKey;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Alarm-style reminders: the ringtone keeps looping while any alarm is pending, and stops once
 * the last one is dismissed or the alarm page clears them all.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RingtoneServiceTest {
    private ServiceController<RingtoneService> service;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric's media player has no data for the default alarm ringtone until it is
        // registered here; MediaInfo gives it a 60000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The service is created once per test, and every command goes to this instance, so its
        // set of pending alarms carries over between sends.
        service = Robolectric.buildService(RingtoneService.class).create();
    }

    private void send(Intent intent) {
        // withIntent sets the controller's intent, and startCommand delivers it to onStartCommand
        // with flags 0 and startId 1.
        service.withIntent(intent).startCommand(0, 1);
    }

    private void send(AlarmKey key) {
        send(new Intent().putExtra("ringtone_command", key));
    }

    @Test
    public void theRingStopsOnlyWhenTheLastPendingAlarmIsDismissed() {
        send(new AlarmKey(1, "event_42", true));
        send(new AlarmKey(4, "duty", true));

        // Sending the first key again with false dismisses it. One alarm is still pending, so the
        // service has to keep running.
        send(new AlarmKey(1, "event_42", false));
        assertFalse(shadowOf(service.get()).isStoppedBySelf());

        send(new AlarmKey(4, "duty", false));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void theAlarmPageClearsEveryPendingAlarm() {
        send(new AlarmKey(1, "event_42", true));
        send(new AlarmKey(4, "duty", true));

        // This intent carries no ringtone_command, only the clear flag, yet it stops the service
        // while two alarms are pending.
        send(new Intent().putExtra("clear", true));

        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
