package timer;

/**
 * One-shot timer: starts at once and calls its callback after the given number of seconds, on
 * its own thread, unless it was cancelled first.
 */
public class DurationTimer {

	private final Thread thread;

	private volatile boolean cancelled = false;

	public DurationTimer(final int seconds, final GuardCallback callback) {
		thread = new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(seconds * 1000L);
				} catch (InterruptedException e) {
					return;
				}
				if (!cancelled) {
					callback.onTimeout();
				}
			}
		}, "DurationTimer");
		thread.setDaemon(true);
		thread.start();
	}

	public void cancel() {
		cancelled = true;
		// The callback itself may cancel its own timer; only a waiting timer is woken.
		if (Thread.currentThread() != thread) {
			thread.interrupt();
		}
	}
}
