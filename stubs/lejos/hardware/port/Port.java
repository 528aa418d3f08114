// Stands in for the EV3 brick on a machine without one.
package lejos.hardware.port;

public class Port {
	private final String name;

	Port(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
