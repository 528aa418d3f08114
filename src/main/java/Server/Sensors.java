/*
 * Holds the ultrasonic, angle and compass sensors and the obstacle threshold. The sending loop
 * fills a three-slot array through getSamples and stores the first value, scaled by 100, in
 * distance for Motors to compare against minimalDistance.
 */
package Server;

import lejos.hardware.port.SensorPort;
import lejos.hardware.sensor.EV3UltrasonicSensor;
import lejos.hardware.sensor.HiTechnicAngleSensor;
import lejos.hardware.sensor.HiTechnicCompass;

public class Sensors {
	static final HiTechnicAngleSensor angleSensor = new HiTechnicAngleSensor(SensorPort.S2);
	static final HiTechnicCompass compassSensor = new HiTechnicCompass(SensorPort.S3);
	static final EV3UltrasonicSensor distanceSensor = new EV3UltrasonicSensor(SensorPort.S4);
	
	static int distance = 0;
	/**
	 * Same units as distance (first sample times 100).
	 */
	static final int minimalDistance = 25;
	
	static void initializeSensors(){
		Sensors.distanceSensor.setCurrentMode(0);
		Sensors.angleSensor.setCurrentMode(2);
		Sensors.compassSensor.setCurrentMode(0);
	}
	
	/**
	 * The array needs at least three slots: 0 distance, 1 angle, 2 compass.
	 */
	static void getSamples(float[] array){
		Sensors.distanceSensor.fetchSample(array,0);
		Sensors.angleSensor.fetchSample(array, 1);
		Sensors.compassSensor.fetchSample(array, 2);
		
	}
	
	static void closeSensors (){
		Sensors.distanceSensor.close();
		Sensors.angleSensor.close();
		Sensors.compassSensor.close();
	}
}
