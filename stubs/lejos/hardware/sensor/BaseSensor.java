// Stands in for the EV3 brick on a machine without one.
package lejos.hardware.sensor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.ConcurrentHashMap;

import lejos.hardware.port.Port;

/** Readings by port, set by lines such as "S4 0.15" on standard input. */
public class BaseSensor {
	static final ConcurrentHashMap<String, Float> readings = new ConcurrentHashMap<String, Float>();

	static {
		Thread reader = new Thread() {
			@Override
			public void run() {
				BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
				try {
					for (String line; (line = in.readLine()) != null;) {
						String[] parts = line.trim().split(" +");
						readings.put(parts[0], Float.valueOf(parts[1]));
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		reader.setDaemon(true);
		reader.start();
	}

	private final String port;

	BaseSensor(Port port, float reading) {
		this.port = port.toString();
		readings.putIfAbsent(this.port, reading);
	}

	public void setCurrentMode(int mode) {
		System.out.println(port + " mode " + mode);
	}

	/**
	 * Returns the latest reading given on standard input, not a hardware sample as in leJOS.
	 */
	public void fetchSample(float[] sample, int offset) {
		sample[offset] = readings.get(port);
	}

	public void close() {
		System.out.println(port + " close");
	}
}
