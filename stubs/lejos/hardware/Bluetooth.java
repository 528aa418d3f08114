// Stands in for the EV3 brick on a machine without one.
package lejos.hardware;

import lejos.remote.nxt.NXTCommConnector;

public class Bluetooth {
	public static NXTCommConnector getNXTCommConnector() {
		return new NXTCommConnector();
	}
}
