/*
 * Routes work to two places: main-thread tasks are posted to a Handler bound to the main looper,
 * and background tasks go through one SerialExecutor built over the executor passed to the
 * constructor. The Executor returned by getMainThreadExecutor only forwards to postToMainThread,
 * so both main-thread paths share the same Handler. getSerialTaskExecutor hands out the same
 * SerialExecutor that executeOnBackground uses.
 */
package androidx.work.impl.utils.taskexecutor;

import android.os.Handler;
import android.os.Looper;

import androidx.work.impl.utils.SerialExecutor;

import annotation.NonNull;
import annotation.Restriction;

import java.util.concurrent.Executor;

/**
 * An implementation of {@link TaskExecutor} which posts main thread work
 * through a {@link Handler} on the main looper and runs background work
 * serially on a {@link SerialExecutor}.
 */
@Restriction(Restriction.Scope.LIBRARY_GROUP)
public class DefaultTaskExecutor implements TaskExecutor {

    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    private final SerialExecutor serialExecutor;
    private final Executor mainThreadExecutor;

    public DefaultTaskExecutor(@NonNull final Executor executor) {
        serialExecutor = new SerialExecutor(executor);
        // Adapter so that callers who need a plain Executor still have their commands posted to
        // the main looper.
        mainThreadExecutor = new Executor() {
            @Override
            public void execute(@NonNull Runnable command) {
                postToMainThread(command);
            }
        };
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        mainThreadHandler.post(runnable);
    }

    @Override
    public Executor getMainThreadExecutor() {
        return mainThreadExecutor;
    }

    @Override
    public void executeOnBackground(Runnable runnable) {
        serialExecutor.execute(runnable);
    }

    @Override
    @NonNull
    public SerialExecutor getSerialTaskExecutor() {
        return serialExecutor;
    }
}
