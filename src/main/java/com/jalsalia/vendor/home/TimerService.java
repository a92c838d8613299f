/*
 * Keeps the home list fresh while MainActivity is alive. Each start command triggers one refresh
 * and then sets an AlarmManager alarm that starts this service again five minutes later. When the
 * activity is gone or finishing, the alarm is cancelled and the service stops itself, ending the
 * cycle.
 */
package com.jalsalia.vendor.home;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.jalsalia.vendor.MainActivity;

public class TimerService extends Service {

    private MainActivity mainActivity;
    private boolean keepRunning = true;
    /**
     * 5 * 60 * 1000 = 300000 ms between ticks.
     */
    private long intervalMillis = 5 * 60 * 1000;

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding is not supported.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mainActivity = MainActivity.getInstance();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTimerTick();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        cancelAlarm();
        stopSelf();
    }

    private void cancelAlarm() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Uses the same request code and intent as scheduleAlarm, so the PendingIntent matches the
        // scheduled one and cancel removes it.
        PendingIntent pi = PendingIntent.getService(this, 1, new Intent(getApplicationContext(), TimerService.class), PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pi);
    }

    private void scheduleAlarm(long time) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        PendingIntent pi = PendingIntent.getService(this, 1, new Intent(getApplicationContext(), TimerService.class), PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC uses wall-clock time and does not wake the device; set replaces any earlier alarm
        // that uses the same PendingIntent.
        alarmManager.set(AlarmManager.RTC, time, pi);
    }

    private void onTimerTick() {
        // Fetches getInstance again on every tick. If it is null or finishing, keepRunning stays
        // false and the service shuts down.
        keepRunning = false;
        mainActivity = MainActivity.getInstance();
        if (mainActivity != null && !mainActivity.isFinishing()) {
            keepRunning = true;
            mainActivity.refreshHomeList();
        }

        if (keepRunning) {
            scheduleAlarm(System.currentTimeMillis() + intervalMillis);
        } else {
            cancelAlarm();
            stopSelf();
        }
    }
}
