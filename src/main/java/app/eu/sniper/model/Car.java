/*
 * Holds one car's identity, settings and message history as a Serializable object that is stored
 * as part of the serialized cars map. Name, serial number and phone number come from the
 * constructor; name and phone number have no setters. The phone number is what incoming SMS
 * senders are matched against, and the name is what identifies the current car. All other settings
 * start at fixed defaults and change only through plain getters and setters.
 */
package app.eu.sniper.model;

import android.app.Activity;

import app.eu.sniper.history.HistoryLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization writes every non-transient field, so HistoryLog and its entries must be
 * Serializable too; with no declared serialVersionUID, changing these fields can make stored cars
 * fail to deserialize.
 */
public class Car implements Serializable {

	private String name;
	private String serialNumber;
	private String phoneNumber;
	/**
	 * Each car starts with its own empty history, saved along with the car.
	 */
	private HistoryLog history = new HistoryLog();
	private int alarmState = 0;
	private List<String> alarmTypes;
	private int speedLimit = 0;
	private int tiltSensitivity = 0;
	private boolean motionDetection = true;
	private int ignitionDelay = 1;
	private boolean soundEnabled = true;
	private boolean inputEnabled = true;
	private int batteryThreshold = 2;
	private int speedThreshold = 5;
	private float sensitivity = .5f;
	private String password;
	private String pin;
	private boolean output1User;
	private boolean output2Thirty;
	private String output2Name;

	/**
	 * The alarm type labels are filled in a fixed order at indices 0 to 6, and each car gets its
	 * own list.
	 */
	public Car(String name, String serialNumber, String phoneNumber, Activity activity) {
		this.name = name;
		this.serialNumber = serialNumber;
		this.phoneNumber = phoneNumber;
		alarmTypes = new ArrayList<String>();
		alarmTypes.add(0, "Motion Detection");
		alarmTypes.add(1, "Ignition is on");
		alarmTypes.add(2, "Speed is ...");
		alarmTypes.add(3, "Car was tilted");
		alarmTypes.add(4, "Input on");
		alarmTypes.add(5, "GPS Jammer detection");
		alarmTypes.add(6, "Battery has");
	}

	public String getName() {
		return name;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	/**
	 * Must equal the sender address of incoming SMS exactly for messages to be linked to this car.
	 */
	public String getPhoneNumber() {
		return phoneNumber;
	}

	public HistoryLog getHistory() {
		return history;
	}

	public int getAlarmState() {
		return alarmState;
	}

	public void setAlarmState(int alarmState) {
		this.alarmState = alarmState;
	}

	public int getSpeedLimit() {
		return speedLimit;
	}

	public void setSpeedLimit(int speedLimit) {
		this.speedLimit = speedLimit;
	}

	public int getTiltSensitivity() {
		return tiltSensitivity;
	}

	public void setTiltSensitivity(int tiltSensitivity) {
		this.tiltSensitivity = tiltSensitivity;
	}

	/**
	 * Returns the car's own list, so changes made by callers change the car.
	 */
	public List<String> getAlarmTypes() {
		return alarmTypes;
	}

	public boolean isMotionDetection() {
		return motionDetection;
	}

	public void setMotionDetection(boolean motionDetection) {
		this.motionDetection = motionDetection;
	}

	public int getIgnitionDelay() {
		return ignitionDelay;
	}

	public void setIgnitionDelay(int ignitionDelay) {
		this.ignitionDelay = ignitionDelay;
	}

	public boolean isSoundEnabled() {
		return soundEnabled;
	}

	public void setSoundEnabled(boolean soundEnabled) {
		this.soundEnabled = soundEnabled;
	}

	public boolean isInputEnabled() {
		return inputEnabled;
	}

	public void setInputEnabled(boolean inputEnabled) {
		this.inputEnabled = inputEnabled;
	}

	public int getBatteryThreshold() {
		return batteryThreshold;
	}

	public void setBatteryThreshold(int batteryThreshold) {
		this.batteryThreshold = batteryThreshold;
	}

	public int getSpeedThreshold() {
		return speedThreshold;
	}

	public void setSpeedThreshold(int speedThreshold) {
		this.speedThreshold = speedThreshold;
	}

	public float getSensitivity() {
		return sensitivity;
	}

	public void setSensitivity(float sensitivity) {
		this.sensitivity = sensitivity;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public boolean isOutput1User() {
		return output1User;
	}

	public void setOutput1User(boolean output1User) {
		this.output1User = output1User;
	}

	public boolean isOutput2Thirty() {
		return output2Thirty;
	}

	public void setOutput2Thirty(boolean output2Thirty) {
		this.output2Thirty = output2Thirty;
	}

	public String getOutput2Name() {
		return output2Name;
	}

	public void setOutput2Name(String output2Name) {
		this.output2Name = output2Name;
	}
}
