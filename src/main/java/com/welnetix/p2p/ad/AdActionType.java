/*
 * Maps click action code 0 to ACTION_SELF_WEBSHOW; fromValue gives null for other codes, and
 * toString prints the code.
 */
package com.welnetix.p2p.ad;

public enum AdActionType {
	ACTION_SELF_WEBSHOW(0);

	private int value;

	private AdActionType(int value) {
		this.value = value;
	}

	public static AdActionType fromValue(int value) {
		if (ACTION_SELF_WEBSHOW.value == value)
			return ACTION_SELF_WEBSHOW;
		else
			return null;
	}
	
	@Override
	public String toString() {
		return String.valueOf(this.value);
	}
}
