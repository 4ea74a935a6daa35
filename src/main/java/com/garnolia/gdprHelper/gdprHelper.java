/*
 * Always reports that no paid version is present.
 */
package com.garnolia.gdprHelper;

public class gdprHelper
{
		
	public static boolean HasPaidVersion() {
		return false;
	}
}
