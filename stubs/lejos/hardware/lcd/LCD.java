// Stands in for the EV3 brick on a machine without one.
package lejos.hardware.lcd;

public class LCD {
	public static void clear() {
		System.out.println("LCD clear");
	}
}
