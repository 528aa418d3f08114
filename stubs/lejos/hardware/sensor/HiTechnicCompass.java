// Stands in for the EV3 brick on a machine without one.
package lejos.hardware.sensor;

import lejos.hardware.port.Port;

public class HiTechnicCompass extends BaseSensor {
	public HiTechnicCompass(Port port) {
		super(port, 0);
	}
}
