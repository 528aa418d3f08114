/*
 * Waits for a Bluetooth client, then runs two threads over the connection's streams. The sending
 * thread samples the sensors, writes three floats per cycle and slows the car when an obstacle is
 * close. The receiving thread reads two-byte commands and drives the motors. The one-permit
 * semaphore is held by the sending loop for each cycle, so exit(), which also acquires it, waits
 * until a cycle ends before closing streams and devices and ending the JVM.
 */
package Server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.concurrent.Semaphore;

import lejos.hardware.Bluetooth;
import lejos.hardware.Sound;
import lejos.hardware.lcd.LCD;
import lejos.remote.nxt.BTConnection;
import lejos.remote.nxt.NXTConnection;
import lejos.utility.Delay;

public class Server_2 {

	static Semaphore semaforExit = new Semaphore(1); 
	static DataInputStream dis;
	static DataOutputStream dos;
	
	public static void main(String[] args) throws IOException { 
		Sound.beep();
		Sound.beep();
		
		System.out.println("Cekam spojeni"); 

		// Cekej na pripojeni klienta a otevri streamy komunikace
		BTConnection btc = (BTConnection) Bluetooth.getNXTCommConnector().waitForConnection(0,
				NXTConnection.RAW);
		Sound.beep();
		System.out.println("Pripojeno");

		// Kept in static fields so both threads and exit() share them.
		dis = btc.openDataInputStream();
		dos = btc.openDataOutputStream();

		// smazani displeje
		LCD.clear();
		
		// Vlakno na odesilani dat
		Runnable sendingRunnable = new Runnable() {
			@Override
			public void run() {
				Sensors.initializeSensors();
				System.out.println("Sen vlakno ok");
				float[] sensorValues = new float[3];

				while (true) {
					try {
						semaforExit.acquire();
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}

					Sensors.getSamples(sensorValues);
					// E.g. a sample of 0.42 becomes 42, compared against minimalDistance.
					Sensors.distance = (int) (sensorValues[0] * 100);

					try {
						// Odeslani dat na PC
						dos.writeFloat(sensorValues[0]);
						dos.writeFloat(sensorValues[1]);
						dos.writeFloat(sensorValues[2]);
						dos.flush();
					} catch (IOException e) {
						// exit() si semafor bere sam
						semaforExit.release();
						// The permit is released first because exit() acquires it itself; keeping
						// it would block exit() forever.
						exit();
					}

					// Detekce prekazky
					synchronized (Motors.class) {
						// Locks the same object that the static synchronized Motors methods use,
						// so this check and the receiving thread's commands cannot interleave;
						// re-running goForward lowers power as distance falls.
						if(Sensors.distance < Sensors.minimalDistance && Motors.direction == 1){
							Motors.goForward();
						}
					}

					semaforExit.release();
				}
			}
		};
		
		// vlakno na prijimani dat
		Runnable receivingRunnable = new Runnable() {
			@Override
			public void run() {
				Motors.initializeMotors();
				System.out.println("Rec vlakno ok");
				byte[] message = new byte[2];

				// Smycka pro zpracovani prijatych zprav
				while (dis != null) {
					// Cteni ze vstupniho proudu
					try {
						// Blocks until both bytes arrive; a failed read ends the program through
						// exit().
						dis.readFully(message);
					} catch (IOException e) {
						exit();
					}

					// Kontrola hodnot, jestli jsou v regulernim rozmezi
					if (message[0] <= 100) {
						// The byte is signed, so values up to 100 include negative throttles; 101
						// to 103 are control codes and 104 to 127 are ignored.
						if (message[0] == 0) { //bez plynu
							Motors.idle();
						} else if (message[0] > 0) { // smerovani dopredu s plynem
							Motors.forwardSpeed = Math.abs(message[0]);
							Motors.goForward();
						} else { // smerovani dozadu s plynem
							// E.g. -40 sets backwardSpeed to 40.
							Motors.backwardSpeed = Math.abs(message[0]);
							Motors.goBackward();
						}
						// The steering byte is doubled, e.g. 30 targets 60 degrees from the
						// calibrated zero.
						Motors.turnTo(message[1]*2);

					} else if (message[0] == 101) { //ukoncovaci kod
						exit();
					} else if (message[0] == 102) { //kalibrace rizeni
						Motors.calibrate();
					} else if (message[0] == 103) { //rovnani kol
						Motors.straighten();
					}
				}
			}
		};
		
		
		Thread sendingThread = new Thread(sendingRunnable);
		Thread receivingThread = new Thread(receivingRunnable);

		sendingThread.start();
		receivingThread.start();
		
		// Runs after both threads have started, so the tune plays while they work.
		playBegin();
	}


	static void playBegin(){
		Sound.setVolume(20);
		Sound.playTone(660,100);
		Delay.msDelay(75);
		Sound.playTone(660,100);
		Delay.msDelay(150);
		Sound.playTone(660,100);
		Delay.msDelay(150);
		Sound.playTone(510,100);
		Delay.msDelay(50);
		Sound.playTone(660,100);
		Delay.msDelay(150);
		Sound.playTone(770,100);
		Delay.msDelay(275);
		Sound.playTone(380,100);
	}
	
	static void playEnd(){
		Sound.setVolume(20);
		Sound.playTone(2000,100);
		Sound.playTone(2500,100);
		Sound.playTone(1500,100);
		Sound.playTone(2000,100);
	}


	/**
	 * Waiting for the permit lets the current sending cycle finish before the streams close; the
	 * wheels are straightened before the motors are closed.
	 */
	static void exit() {
		try {
			semaforExit.acquire();
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		
		Motors.straighten();
		
		try{
			dis.close();
			dos.close();
		} catch(IOException e){
			e.printStackTrace();
		}
		
		playEnd();
		
		Sensors.closeSensors();
		Motors.closeMotors();
		
		// Ends the JVM, which also stops both loops, since neither leaves its loop on its own.
		System.exit(0);
	}

}
