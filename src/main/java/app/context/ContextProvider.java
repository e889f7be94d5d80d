package app.context;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

/**
 * Provides access to the application context via {@link ContextListener} notifications and getting
 * the current context.
 */
public interface ContextProvider {

    /**
     * Registers listener to receive notifications about context changes
     *
     * @param listener object to handle context changing
     */
    void addListener(@NonNull ContextListener listener);

    /**
     * Unregisters listener from context changes.
     *
     * @param listener object to remove
     */
    void removeListener(@NonNull ContextListener listener);

    /** @return the last known application context which was passed to {@link ContextListener}. */
    @Nullable
    Context getContext();

}
