/*
 * Holds one public, mutable static name shared across the process; it starts as null.
 */
package com.fentalix.screensaver.view.saver.core;

public class CoreConstants {
	
	public static String name;
	
}
