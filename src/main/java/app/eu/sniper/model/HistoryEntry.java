package app.eu.sniper.model;

import java.io.Serializable;

/**
 * One line of a car's history. Type 0 is an alarm, 1 a sent command and 2 information.
 */
public class HistoryEntry implements Serializable {

	private int type;
	private String message;
	private String date;

	public HistoryEntry(int type, String message, String date) {
		this.type = type;
		this.message = message;
		this.date = date;
	}

	public int getType() {
		return type;
	}

	public String getMessage() {
		return message;
	}

	public String getDate() {
		return date;
	}
}
