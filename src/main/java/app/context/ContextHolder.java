package app.context;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** Receives the application context and notifies listeners. */
public final class ContextHolder {

    /**
     * Duplicate listeners are ignored. setContext iterates over a snapshot, so listeners may add
     * or remove listeners while being notified.
     */
    private final Set<ContextListener> listeners = new CopyOnWriteArraySet<>();
    private volatile Context context;

    /**
     * Immediately notify given listener or add to notify later.
     *
     * @param listener to notify
     */
    public void addListener(@NonNull ContextListener listener) {
        // A listener added after setContext is notified at once with the current context. A
        // concurrent setContext may notify it a second time.
        if (context != null) {
            listener.onContextChanged(context);
        }
        listeners.add(listener);
    }


    /**
     * Notifies listeners about new context.
     *
     * @param context to notify about.
     */
    public void setContext(@NonNull Context context) {
        this.context = context;
        for (final ContextListener listener : listeners) {
            listener.onContextChanged(context);
        }
    }

    /** Removes the last available context. */
    public void clearContext() {
        // Listeners are not told of the clear. getContext returns null until the next setContext.
        this.context = null;
    }

    /** @return the last known application context which was passed to {@link ContextListener}. */
    @Nullable
    public Context getContext() {
        return context;
    }

    /**
     * Unregisters listener from context changes.
     *
     * @param listener object to remove
     */
    public void removeListener(@NonNull ContextListener listener) {
        listeners.remove(listener);
    }
}
