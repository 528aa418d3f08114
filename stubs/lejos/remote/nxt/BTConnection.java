// Stands in for the EV3 brick on a machine without one.
package lejos.remote.nxt;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class BTConnection extends NXTConnection {
	private final Socket socket;

	BTConnection(Socket socket) {
		this.socket = socket;
	}

	public DataInputStream openDataInputStream() throws IOException {
		return new DataInputStream(socket.getInputStream());
	}

	public DataOutputStream openDataOutputStream() throws IOException {
		return new DataOutputStream(socket.getOutputStream());
	}
}
