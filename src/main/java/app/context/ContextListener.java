package app.context;

import android.content.Context;

import androidx.annotation.NonNull;

/** Told by {@link ContextHolder} when the application context becomes available. */
public interface ContextListener {

    /**
     * Called with the new context.
     *
     * @param context the available context
     */
    void onContextChanged(@NonNull Context context);
}
