package timer;

/**
 * Called once by a {@link DurationTimer} when its time has run out.
 */
public interface GuardCallback {

	void onTimeout();
}
