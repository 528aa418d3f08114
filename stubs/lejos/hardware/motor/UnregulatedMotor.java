// Stands in for the EV3 brick on a machine without one.
package lejos.hardware.motor;

import lejos.hardware.port.Port;

/** Prints what it does, only when that differs from its last line. */
public class UnregulatedMotor {
	private final Port port;
	private int power;
	private String last;

	public UnregulatedMotor(Port port) {
		this.port = port;
	}

	public void setPower(int power) {
		this.power = power;
	}

	public void forward() {
		say("forward " + power);
	}

	public void backward() {
		say("backward " + power);
	}

	public void flt() {
		say("flt");
	}

	public void stop() {
		say("stop");
	}

	public void close() {
		say("close");
	}

	private synchronized void say(String what) {
		if (!what.equals(last))
			System.out.println(port + " " + what);
		last = what;
	}
}
