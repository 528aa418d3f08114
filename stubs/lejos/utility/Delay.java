// Stands in for the EV3 brick on a machine without one.
package lejos.utility;

public class Delay {
	public static void msDelay(long period) {
		try {
			Thread.sleep(period);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
