/*
 * Drives the car through two unregulated drive motors and a regulated steering motor, all held as
 * shared static state. Callers set forwardSpeed or backwardSpeed before calling goForward or
 * goBackward. Each movement method records its command in direction, which the sensor thread reads
 * to decide whether to slow the car near an obstacle. Forward travel comes from running both drive
 * motors backward().
 */
package Server;

import lejos.hardware.motor.EV3MediumRegulatedMotor;
import lejos.hardware.motor.UnregulatedMotor;
import lejos.hardware.port.MotorPort;

public class Motors {
	static final UnregulatedMotor motor1 = new UnregulatedMotor(MotorPort.A);
	static final UnregulatedMotor motor2 = new UnregulatedMotor(MotorPort.B);
	static final EV3MediumRegulatedMotor steeringMotor = new EV3MediumRegulatedMotor(MotorPort.C);

	static int forwardSpeed;
	static int backwardSpeed;
	/**
	 * Last drive command: 1 after goForward, -1 after goBackward, 0 after idle.
	 */
	static int direction = 0;
	
	static final int offset = 5;
	
	static void initializeMotors(){
		Motors.motor1.stop();
		Motors.motor2.stop();
		Motors.steeringMotor.stop();
		// Takes the current wheel position as angle 0, which turnTo and straighten then measure
		// from.
		Motors.steeringMotor.resetTachoCount();
		Motors.steeringMotor.setSpeed(600);
	}
	
	static synchronized void goForward() {
		if (Sensors.distance <= Sensors.minimalDistance){
			// Power shrinks as the obstacle gets closer, e.g. forwardSpeed 80 at distance 15 gives
			// 80 × (15 − 5) / 25 = 32, and distance 5 gives 0.
			int speed = (int) (Motors.forwardSpeed * (((float)Sensors.distance - Motors.offset) / Sensors.minimalDistance));
			Motors.motor1.setPower(speed);
			Motors.motor2.setPower(speed);
		} else {
			Motors.motor1.setPower(Motors.forwardSpeed);
			Motors.motor2.setPower(Motors.forwardSpeed);
		}
		direction = 1;
		Motors.motor1.backward();
		Motors.motor2.backward();
	}
	
	static synchronized void goBackward() {
		Motors.motor1.setPower(Motors.backwardSpeed);
		Motors.motor2.setPower(Motors.backwardSpeed);
		direction = -1;
		Motors.motor1.forward();
		Motors.motor2.forward();
	}
	
	static void turnTo(int value){
		// Non-blocking, so the command loop keeps reading while the wheels turn.
		Motors.steeringMotor.rotateTo(value, true);
	}
	
	static synchronized void idle(){
		direction = 0;
		Motors.motor1.flt();
		Motors.motor2.flt();
	}
	
	static void calibrate() {
		Motors.steeringMotor.resetTachoCount();
	}
	
	static void straighten() {
		// Blocks until the wheels are back at the calibrated zero.
		Motors.steeringMotor.rotateTo(0, false);
	}
	
	static void closeMotors (){
		Motors.motor1.close();
		Motors.motor2.close();
		Motors.steeringMotor.close();
	}
}
