/*
 * Kinds of friend ranking list, with the integer codes used to store them.
 */
package com.welnetix.p2p.model;

public enum FriendListType {
	FRIENDS		(1),
	FULL_SERVER (2);
	
	private final int value;
	
    private FriendListType(int value) {
        this.value = value;
    }
    
    /**
     * Any code other than 1 maps to FULL_SERVER, so 0 and 3 both give FULL_SERVER.
     */
    public static final FriendListType fromValue(int value) {
    	if (FRIENDS.value == value)
    		return FRIENDS;
    	else
    		return FULL_SERVER;
    }
    
    public int getValue() {
    	return value;
    }
}
