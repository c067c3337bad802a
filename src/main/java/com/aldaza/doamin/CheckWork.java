package com.aldaza.doamin;

/**
 * Which kinds of sound a ring is to be set as.
 */
public class CheckWork {
	private boolean isringtones;
	private boolean isnotifications;
	private boolean isalarms;

	public boolean isIsringtones() {
		return isringtones;
	}

	public void setIsringtones(boolean isringtones) {
		this.isringtones = isringtones;
	}

	public boolean isIsnotifications() {
		return isnotifications;
	}

	public void setIsnotifications(boolean isnotifications) {
		this.isnotifications = isnotifications;
	}

	public boolean isIsalarms() {
		return isalarms;
	}

	public void setIsalarms(boolean isalarms) {
		this.isalarms = isalarms;
	}
}
