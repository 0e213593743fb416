/*
 * Maps ad slot numbers to constants: 0 gives FIND, and anything else gives ILLEGAL_INDEX, whose
 * value is -1.
 */
package com.welnetix.p2p.ad;

public enum AdIndex {
	ILLEGAL_INDEX(-1),
	FIND(0);
	
	private int value;
	
	AdIndex(int value) {
		this.value = value;
	}
	
	public static AdIndex fromValue(int index) {
        if (FIND.value == index) return FIND;
        
        return ILLEGAL_INDEX;
    }
	
	public int getValue() {
		return this.value;
	}
}
