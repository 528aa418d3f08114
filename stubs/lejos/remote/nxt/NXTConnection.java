// Stands in for the EV3 brick on a machine without one.
package lejos.remote.nxt;

public abstract class NXTConnection {
	public static final int RAW = 2;
}
