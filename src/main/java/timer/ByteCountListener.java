package timer;

/**
 * Told the running byte total of a transfer, once a second by the test's sampling thread.
 */
public interface ByteCountListener {

	void onBytesReceived(int totalBytes);
}
