// Stands in for the EV3 brick on a machine without one.
package lejos.hardware.motor;

import lejos.hardware.port.Port;

/**
 * Only prints each call; leJOS drives a real motor.
 */
public class EV3MediumRegulatedMotor {
	private final Port port;

	public EV3MediumRegulatedMotor(Port port) {
		this.port = port;
	}

	public void setSpeed(int speed) {
		System.out.println(port + " speed " + speed);
	}

	public void rotateTo(int angle, boolean immediateReturn) {
		System.out.println(port + " rotateTo " + angle);
	}

	public void resetTachoCount() {
		System.out.println(port + " resetTachoCount");
	}

	public void stop() {
		System.out.println(port + " stop");
	}

	public void close() {
		System.out.println(port + " close");
	}
}
