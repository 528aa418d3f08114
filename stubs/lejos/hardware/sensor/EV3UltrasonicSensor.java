// Stands in for the EV3 brick on a machine without one.
package lejos.hardware.sensor;

import lejos.hardware.port.Port;

/** Reads metres; 2.55 is nothing near. */
public class EV3UltrasonicSensor extends BaseSensor {
	public EV3UltrasonicSensor(Port port) {
		super(port, 2.55f);
	}
}
