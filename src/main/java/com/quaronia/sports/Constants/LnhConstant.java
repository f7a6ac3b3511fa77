/*
 * Holds a fixed online flag, set true, and one integer code.
 */
package com.quaronia.sports.Constants;

public class LnhConstant {
	public static final boolean IS_ONLINE=true;
	
	public static final int ACTIVITY_MAN_ORDER = 1;
}
