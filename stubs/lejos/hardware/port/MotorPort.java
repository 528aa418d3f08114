// Stands in for the EV3 brick on a machine without one.
package lejos.hardware.port;

public interface MotorPort {
	Port A = new Port("A"), B = new Port("B"), C = new Port("C");
}
