package com.aldaza.doamin;

/**
 * One entry of a ranking list (PlayList); shown by name.
 */
public class KoWoMusic {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
