/*
 * Measures elapsed wall-clock milliseconds from construction or the last start() until now, or
 * until stop() freezes the end point. It also formats such spans as day, hour, minute, second and
 * millisecond text, either for the timer itself or for any given count.
 */
package grail.uml.time;

public class Timer {

	/**
	 * Set at construction, so a new timer is already counting without a start() call.
	 */
	private long startTime = System.currentTimeMillis();

	/**
	 * Read by diff() only while running is false; it stays 0 until the first stop().
	 */
	private long stopTime;

	/**
	 * If true then timer is counting else stopped
	 */
	private boolean running = true;

	/**
	 * Starts the timer
	 */
	public void start() {
		startTime = System.currentTimeMillis();
		running = true;
	}

	/**
	 * Freezes the timer
	 */
	public void stop() {
		stopTime = System.currentTimeMillis();
		running = false;
	}

	/**
	 * The current time diff in ms
	 * 
	 * @return The current time diff in milliseconds
	 */
	public long diff() {
		// While running, the span keeps growing; after stop(), repeated calls return the same
		// value until start() resets both fields.
		if (running) {
			return System.currentTimeMillis() - startTime;
		} else {
			return stopTime - startTime;
		}
	}

	public String toString() {
		long diff = diff();
		// Each unit is the remainder left after dividing out the larger ones: 3723004 ms gives 4
		// ms, 3 s, 2 m, 1 h and 0 days, printed as 1h 2m 3s 4ms.
		long millis = diff % 1000;
		long secs = (diff / 1000) % 60;
		long mins = (diff / (1000 * 60)) % 60;
		long hs = (diff / (1000 * 60 * 60)) % 24;
		long days = (diff / (1000 * 60 * 60 * 24));

		// Units above the largest nonzero one are omitted, but lower zeros are kept, so 3600000 ms
		// prints as 1h 0m 0s 0ms.
		if (days > 0)
			return "" + days + "d " + hs + "h " + mins + "m " + secs + "s "
					+ millis + "ms";
		if (hs > 0)
			return "" + hs + "h " + mins + "m " + secs + "s " + millis + "ms";
		if (mins > 0)
			return "" + mins + "m " + secs + "s " + millis + "ms";
		if (secs > 0)
			return "" + secs + "s " + millis + "ms";

		return "" + millis + "ms";
	}

	/**
	 * Applies the same breakdown as toString to any millisecond count, without needing a timer
	 * instance.
	 */
	public static final String String(long x) {
		long diff = x;
		long millis = diff % 1000;
		long secs = (diff / 1000) % 60;
		long mins = (diff / (1000 * 60)) % 60;
		long hs = (diff / (1000 * 60 * 60)) % 24;
		long days = (diff / (1000 * 60 * 60 * 24));

		if (days > 0)
			return "" + days + "d " + hs + "h " + mins + "m " + secs + "s "
					+ millis + "ms";
		if (hs > 0)
			return "" + hs + "h " + mins + "m " + secs + "s " + millis + "ms";
		if (mins > 0)
			return "" + mins + "m " + secs + "s " + millis + "ms";
		if (secs > 0)
			return "" + secs + "s " + millis + "ms";

		return "" + millis + "ms";
	}

}
