// Stands in for the EV3 brick on a machine without one.
package lejos.hardware;

public class Sound {
	public static void beep() {
		System.out.println("beep");
	}

	public static void setVolume(int volume) {
		System.out.println("volume " + volume);
	}

	public static void playTone(int frequency, int duration) {
		System.out.println("tone " + frequency + " " + duration);
	}
}
