// Stands in for the EV3 brick on a machine without one.
package lejos.hardware.sensor;

import lejos.hardware.port.Port;

public class HiTechnicAngleSensor extends BaseSensor {
	public HiTechnicAngleSensor(Port port) {
		super(port, 0);
	}
}
