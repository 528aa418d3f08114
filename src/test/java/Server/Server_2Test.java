/*
 * Runs Server_2 in a child JVM whose class path adds target/test-classes, so the lejos classes
 * there print each hardware call as a line, and plays the PC over a localhost socket. The output
 * thread collects the child's lines into lines, which expect scans from the cursor at. A second
 * thread keeps the latest three floats the server sends back. Each test drives the child in two
 * ways: send writes two command bytes on the socket, and set writes sensor readings to the child's
 * standard input.
 */
package Server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Runs Server_2 as its own process on the brick's stand-in and plays the PC. */
public class Server_2Test {
	/**
	 * Synchronized because the output thread appends while the test thread reads.
	 */
	private final List<String> lines = Collections.synchronizedList(new ArrayList<String>());
	private Process process;
	private Thread output;
	private Socket pc;
	/**
	 * Written by the socket reader thread and polled by awaitFloats, hence volatile.
	 */
	private volatile float[] floats;
	/**
	 * Index of the next line expect examines; everything before it is already consumed.
	 */
	private int at;

	@Before
	public void start() throws Exception {
		int port;
		// Binding port 0 and closing it yields a port number that is passed to the child as
		// bt.port.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		// Error output is merged, so stack traces from the child also show up in lines.
		process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dbt.port=" + port, "-cp",
				"target/classes" + File.pathSeparator + "target/test-classes", "Server.Server_2")
				.redirectErrorStream(true).start();
		final BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
		// Draining stdout keeps the child from blocking once the pipe buffer fills.
		output = new Thread() {
			@Override
			public void run() {
				try {
					for (String line; (line = out.readLine()) != null;)
						lines.add(line);
				} catch (IOException e) {
				}
			}
		};
		output.start();
		expect("Cekam spojeni");
		// The child may print before it listens, so connecting is retried every 50 ms, and the
		// last failure is rethrown after 5 s.
		for (long end = System.currentTimeMillis() + 5000; pc == null; Thread.sleep(50)) {
			try {
				pc = new Socket("127.0.0.1", port);
			} catch (IOException e) {
				if (System.currentTimeMillis() > end)
					throw e;
			}
		}
		// kept read as a PC does: the sending thread waits while nobody reads
		final DataInputStream in = new DataInputStream(new BufferedInputStream(pc.getInputStream()));
		new Thread() {
			@Override
			public void run() {
				try {
					while (true)
						floats = new float[] { in.readFloat(), in.readFloat(), in.readFloat() };
				} catch (IOException e) {
				}
			}
		}.start();
		// Each test starts only after this tone, with at past it.
		expect("tone 380 100");
	}

	@After
	public void stop() throws IOException {
		process.destroy();
		pc.close();
	}

	private void expect(String... next) throws InterruptedException {
		for (String line : next) {
			long end = System.currentTimeMillis() + 5000;
			// at advances on every line read, matched or not, so skipped lines are consumed: with
			// lines [x, a, b] and at 0, expect("a", "b") leaves at at 3. Each expected line gets
			// its own 5 s deadline.
			while (at >= lines.size() || !lines.get(at++).equals(line)) {
				if (at < lines.size())
					continue;
				if (System.currentTimeMillis() > end)
					fail("no " + line + " in " + lines);
				Thread.sleep(20);
			}
		}
	}

	private void send(int throttle, int steering) throws IOException {
		// Each value keeps only its low 8 bits, so -50 goes out as 0xCE.
		pc.getOutputStream().write(new byte[] { (byte) throttle, (byte) steering });
	}

	private void set(String reading) throws IOException {
		process.getOutputStream().write((reading + "\n").getBytes());
		process.getOutputStream().flush();
	}

	/**
	 * floats is null until the first triple arrives, which never equals expected. On timeout,
	 * assertArrayEquals fails and shows both arrays.
	 */
	private void awaitFloats(float... expected) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 5000; !Arrays.equals(floats, expected); Thread.sleep(20))
			if (System.currentTimeMillis() > end)
				assertArrayEquals(expected, floats, 0);
	}

	private void assertShutdown() throws Exception {
		// All twelve closing lines must be the last ones, after the child has exited with status 0
		// and the output thread has finished.
		assertEquals(true, process.waitFor(5, TimeUnit.SECONDS));
		output.join(5000);
		assertEquals(0, process.exitValue());
		assertEquals(Arrays.asList("C rotateTo 0", "volume 20", "tone 2000 100", "tone 2500 100", "tone 1500 100",
				"tone 2000 100", "S4 close", "S2 close", "S3 close", "A close", "B close", "C close"),
				lines.subList(lines.size() - 12, lines.size()));
	}

	@Test
	public void startsAndConnects() throws Exception {
		assertEquals(Arrays.asList("beep", "beep", "Cekam spojeni", "beep", "Pripojeno", "LCD clear"),
				lines.subList(0, 6));
		// Resetting at finds the two thread messages in either order.
		at = 0;
		expect("Rec vlakno ok");
		at = 0;
		expect("Sen vlakno ok");
	}

	@Test
	public void sendsReadings() throws Exception {
		set("S4 0.5");
		set("S2 12");
		set("S3 270");
		awaitFloats(0.5f, 12, 270);
	}

	@Test
	public void drives() throws Exception {
		// Steering is doubled for C (30 gives 60, -10 gives -20). Positive throttle prints
		// backward and negative prints forward.
		send(80, 30);
		expect("A backward 80", "B backward 80", "C rotateTo 60");
		send(-50, -10);
		expect("A forward 50", "B forward 50", "C rotateTo -20");
		send(0, 5);
		expect("A flt", "B flt", "C rotateTo 10");
		// 120 is ignored: the next line is the one of [0, 0]
		int next = at = lines.size();
		send(120, 7);
		send(0, 0);
		expect("C rotateTo 0");
		assertEquals(lines.toString(), next + 1, at);
	}

	@Test
	public void slowsNearObstacle() throws Exception {
		set("S4 1");
		awaitFloats(1, 0, 0);
		send(80, 0);
		expect("A backward 80");
		set("S4 0.15");
		expect("A backward 32");
		send(0, 0);
		expect("A flt");
		// backing up is not slowed: two sending cycles later, the next line is the one of 103
		send(-50, 5);
		expect("A forward 50", "B forward 50", "C rotateTo 10");
		int next = at;
		set("S4 0.14");
		// Waiting for each reading to come back proves the child has taken it before the next
		// step.
		awaitFloats(0.14f, 0, 0);
		set("S4 0.15");
		awaitFloats(0.15f, 0, 0);
		send(103, 0);
		expect("C rotateTo 0");
		assertEquals(lines.toString(), next + 1, at);
		send(80, 0);
		expect("A backward 32");
	}

	@Test
	public void calibratesAndStraightens() throws Exception {
		// 102 resets C's tacho count, and 103 turns C back to 0.
		send(102, 0);
		expect("C resetTachoCount");
		send(103, 0);
		expect("C rotateTo 0");
	}

	@Test
	public void exits() throws Exception {
		send(101, 0);
		assertShutdown();
	}

	@Test
	public void shutsDownWhenPcIsGone() throws Exception {
		// Losing the PC alone must lead to the same orderly exit as command 101.
		pc.close();
		assertShutdown();
	}
}
