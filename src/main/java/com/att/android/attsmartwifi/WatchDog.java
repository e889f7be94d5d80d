package com.att.android.attsmartwifi;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import com.att.android.attsmartwifi.common.WiseConstants;
import com.att.android.attsmartwifi.ui.ManageScreen;
import com.att.android.attsmartwifi.utils.WifiUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps the Wi-Fi service process running by polling it on a timer and restarting it when it is
 * absent, and reacts to liveness and hang broadcasts from that service.
 */
public class WatchDog extends Service {
    
    public static final String TAG = WatchDog.class.getSimpleName();
    /*
     * WatchDog service brings up the WiSE service if it is found not running
     * 
     * Also receives the broadcasts from WiSE services to keep it alive
     */
    
    public static final int CHECK_INTERVAL = 7 * 60 * 1000; // WiSE services check period. Time in millisecond.
    /**
     * The first check runs 7 minutes after onCreate, not right away.
     */
    public static final int INITIAL_DELAY  = 7 * 60 * 1000; // Start this much time later after the call onCreate. Time in millisecond.
    
    public static boolean restartRequested = false;
    public static boolean hangDetected = false;
    //count that tracks the number of time hangs been detected
    private static int hangCount = 0; 
    
    private static WatchDog instance = null;  
    private static boolean alive = false;            // Flag to keep track of the WiSE Services being alive
    private static TimerTask timerTask = null;       // Timer Task that will be called by timer
    private static Timer timer = null;                    // Timer that will check every CHECK_INTERVAL amount of time
    
    // Broadcast receiver for the alive, hang and restart broadcasts of the WiSE services
    public static BroadcastReceiver hangReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                // The action strings must match exactly the ones the Wi-Fi service broadcasts and
                // the ones added to the filter in onCreate.
                if(action.equals("hangencountered")) {
                    // The count climbs from 0 to 5 over five hang reports. The sixth consecutive
                    // report sends UI message 1 and resets the count to 0.
                    if (getHangCount() >= 5) {
                        setHangCount(0);
                        ManageScreen.uiHandler.sendEmptyMessage(1);
                    } else {
                        setHangCount(getHangCount() + 1);
                    }
                    setAlive(true);
                    FileLogger.warn(TAG, "hangencountered received in watchdog ");
                } else if (action.equals("I am alive")) {
                    FileLogger.warn(TAG, "I am alive received in watchdog ");
                    // Any liveness report breaks a run of hangs, so only consecutive hangs lead to
                    // message 1.
                    setHangCount(0);
                    setAlive(true);
                } else if (action.equals("restartWiseService")){
                    setHangCount(0);
                    FileLogger.warn(TAG, "restartWiseService received in watchdog ");
                    ManageScreen.uiHandler.sendEmptyMessage(1);
                    setAlive(true);
                }
            } catch (Exception e) {
                FileLogger.warn(TAG, "exception in reviever " + e.toString());
            }
        }};    
    
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
    
    @Override
    public void onCreate() {
        FileLogger.warn("WatchDog", "onCreate + service started");
        instance = this;
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("I am alive");
        iFilter.addAction("restartWiseService");
        iFilter.addAction("hangencountered");
        // The receiver is a static field shared across instances, and it is unregistered in
        // onDestroy. From API 33 it is marked as taking only this app's broadcasts.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            registerReceiver(hangReceiver, iFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(hangReceiver,iFilter);
        }
        timer = new Timer();
        timerTask = new TimerTask() {
                    public void run() {
                    	// This runs on the Timer's background thread and reaches the service
                    	// through the static instance set in onCreate.
                    	boolean isServiceRunning = WifiUtils.isServiceRunning(getInstance());
                    	FileLogger.warn(TAG, "WatchDog Timer - service running state " + isServiceRunning);
                        // If the WiSE service is not running, start it
                        if(!isServiceRunning) {
                            FileLogger.warn(TAG, "WatchDog Timer - service not running so starting wise service ");
                            try {
                                ContextCompat.startForegroundService(getInstance().getApplicationContext(),
                                        new Intent(getInstance().getApplicationContext(), WiseWiFiService.class).setAction(WiseConstants.START_FOREGROUND_ACTION));
                            } catch (IllegalStateException e) {
                                FileLogger.errorWithThrowable(TAG, e.getMessage(), e);
                            }
                        }
                    }};
        // Repeats at a fixed delay until onDestroy cancels the timer.
        timer.schedule(timerTask, INITIAL_DELAY, CHECK_INTERVAL);
    }
    
    /**
     * This function will be called when the watchdog service is destroyed
     */
    @Override
    public void onDestroy() {
        // Unregister broadcast receipt
        try {
            // unregisterReceiver throws if the receiver is not registered. The catch lets the
            // timer cleanup below still run.
            unregisterReceiver(hangReceiver);
        }
        catch (Exception e) {
        	FileLogger.errorWithThrowable(TAG, e.getMessage(), e);
        }
        try {
            if(timer!=null){
                timer.cancel();
                // cancel stops future runs, and purge drops the cancelled task from the timer
                // queue.
                timer.purge();
            }
        } catch (Exception e) {
        	FileLogger.errorWithThrowable(TAG, e.getMessage(), e);
            FileLogger.warn(TAG, "exception in onDestroy " + e.toString());
        }
    }
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        FileLogger.warn(TAG, "onStart + service started");
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the watchdog if its process is killed.
        return START_STICKY;
    }
    
    static int getHangCount() {
        return hangCount;
    }

    static WatchDog getInstance() {
        return instance;
    }

    static void setAlive(boolean a) {
        alive = a;
    }
    
    static void setHangCount(int count) {
        hangCount = count;
    }    
}
