package com.att.android.attsmartwifi.utils;

import android.content.Context;
import android.util.Log;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.WiseWiFiService;

/**
 * The WiseUncaughtHandler class is used to log the uncaught exceptions in the App
 */

public class WiseUncaughtHandler implements Thread.UncaughtExceptionHandler {
    private static final String logTag = WiseUncaughtHandler.class.getSimpleName();
    // previous default handler, the exception is still passed on to it
    private Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    /**
     * @param ctx not used
     */
    public WiseUncaughtHandler(Context ctx) {
    }

    @Override
    public void  uncaughtException(Thread thread, Throwable ex) {
        if( ex != null ){
            if(WiseWiFiService.getWiseService() != null){
                String stackTrace =  Log.getStackTraceString(ex);
                FileLogger.debug(logTag, "Uncaught Exception:::" + stackTrace);
            }
        }
        defaultHandler.uncaughtException(thread, ex);
    }
}
