/*
 * Maps each supported app-store platform to a fixed integer id.
 */
package com.prirovia.wormy2d.gdxpay;

public enum PlatformType {
	APPSTORE_UNDEFINED(0), APPSTORE_GOOGLE(1), APPSTORE_OUYA(2);

	public final int id;

	private PlatformType(int id) {
		this.id = id;
	}
}
