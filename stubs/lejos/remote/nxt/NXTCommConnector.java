// Stands in for the EV3 brick on a machine without one.
package lejos.remote.nxt;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

/** Takes one connection on 127.0.0.1 at the port that system property bt.port names. */
public class NXTCommConnector {
	public NXTConnection waitForConnection(int timeout, int mode) throws IOException {
		try (ServerSocket server = new ServerSocket(Integer.getInteger("bt.port", 5000), 1,
				InetAddress.getByName("127.0.0.1"))) {
			return new BTConnection(server.accept());
		}
	}
}
