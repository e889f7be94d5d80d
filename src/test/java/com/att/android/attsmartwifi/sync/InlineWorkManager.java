/*
 * Builds a WorkManagerImpl for tests whose executors run each task on the calling thread, and
 * registers it as the instance WorkManager hands out. It also fakes an active, validated Wi-Fi
 * connection so that work needing a connected network can run. BackgroundWorkTest calls install
 * and then connect in its setUp.
 */
package com.att.android.attsmartwifi.sync;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.constraints.trackers.Trackers;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.Executor;

/** WorkManager for tests, as the build notes say: inline executors, in-memory database, this process as the default. */
public final class InlineWorkManager {

    private InlineWorkManager() { }

    public static WorkManagerImpl install(Context context) {
        // Serves as both the worker executor and the task executor, so enqueuing, scheduling and
        // the work itself all run synchronously on the caller's thread.
        Executor inline = Runnable::run;
        Configuration cfg = new Configuration.Builder().setExecutor(inline).setTaskExecutor(inline)
                .setDefaultProcessName(context.getPackageName()).build();
        Trackers.setInstance(null); // the constraint trackers hold the context they were first made with
        WorkManagerImpl impl = new WorkManagerImpl(context, cfg, new WorkManagerTaskExecutor(cfg.getTaskExecutor()), true);
        // Code that asks WorkManager for its instance gets this one.
        WorkManagerImpl.setDelegate(impl);
        return impl;
    }

    /** A connected, validated Wi-Fi network, which NetworkType.CONNECTED work waits for. */
    public static void connect(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi NetworkInfo becomes the active network info.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // Validated Wi-Fi capabilities are attached to the active network, the one a
        // connected-network constraint looks at.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }
}
