package androidx.work.impl.utils.taskexecutor;

import androidx.work.impl.utils.SerialExecutor;

import annotation.Restriction;

import java.util.concurrent.Executor;

/**
 * Describes an object responsible for task execution,
 * and provides methods to get associated thread pools.
 */
@Restriction(Restriction.Scope.LIBRARY_GROUP)
public interface TaskExecutor {

    /**
     * Posts a runnable to execute in the main thread.
     *
     * @param runnable Runnable to execute in the main thread.
     */
    void postToMainThread(Runnable runnable);

    /**
     * Gets an {@link Executor} which posts to the main thread.
     *
     * @return Executor which posts to the main thread.
     */
    Executor getMainThreadExecutor();

    /**
     * Executes a Runnable in the background.
     *
     * @param runnable Runnable to execute in the background.
     */
    void executeOnBackground(Runnable runnable);

    /**
     * Gets an {@link Executor} with a serial queue.
     *
     * @return Executor with a serial queue.
     */
    SerialExecutor getSerialTaskExecutor();
}
