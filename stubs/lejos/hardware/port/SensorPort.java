// Stands in for the EV3 brick on a machine without one.
package lejos.hardware.port;

public interface SensorPort {
	Port S2 = new Port("S2"), S3 = new Port("S3"), S4 = new Port("S4");
}
