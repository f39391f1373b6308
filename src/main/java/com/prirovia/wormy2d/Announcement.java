/*
 * Pairs announcement text with the ZoomingLabelSpeed whose fade timings AnnouncingLabel uses to
 * show it.
 */
package com.prirovia.wormy2d;

public class Announcement {
	public final String announcement;
	public final ZoomingLabelSpeed speed;

	public Announcement(String announcement, ZoomingLabelSpeed speed) {
		this.announcement = announcement;
		this.speed = speed;
	}
}
