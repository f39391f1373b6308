/*
 * Holds the player's settings and counters and persists them as seven newline-separated lines in
 * the local file userData.data. save() and loadUserData() must keep the same line order: version,
 * music, sound, leaderboard disabled, isMale, numGamesSinceAd, hasPurchasedNoAds. On WebGL nothing
 * is written, and loading always yields defaults with music and sound off.
 */
package com.prirovia.wormy2d;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.BufferedReader;
import java.io.IOException;

public class BZUserData {
	private static String CURRENT_VERSION = "1.0.0";
	public final String versionNumber;
	public boolean musicEnabled;
	public boolean soundEnabled;
	public boolean isLeaderboardDisabled;
	public boolean isMale;
	public int numGamesSinceAd;
	public boolean hasPurchasedNoAds;

	public BZUserData() {
		versionNumber = CURRENT_VERSION;
		musicEnabled = true;
		soundEnabled = true;
		isLeaderboardDisabled = false;
		isMale = true;
		numGamesSinceAd = 0;
		hasPurchasedNoAds = false;
		if (Gdx.app.getType() == Application.ApplicationType.WebGL) {
			musicEnabled = false;
			soundEnabled = false;
		}
	}

	public BZUserData(String versionNumber, boolean musicEnabled,
			boolean soundEnabled, boolean cancelledLeaderboardName,
			boolean isMale, int numGamesSinceAd, boolean hasPurchasedNoAds) {
		// Either branch leaves the field holding CURRENT_VERSION, so the version line read from a
		// file is never kept.
		if (versionNumber != CURRENT_VERSION) {
			this.versionNumber = CURRENT_VERSION;
		} else {
			this.versionNumber = versionNumber;
		}
		this.musicEnabled = musicEnabled;
		this.soundEnabled = soundEnabled;
		this.isLeaderboardDisabled = cancelledLeaderboardName;
		this.isMale = isMale;
		this.numGamesSinceAd = numGamesSinceAd;
		this.hasPurchasedNoAds = hasPurchasedNoAds;
	}

	public void save() {
		if (Gdx.app.getType() != Application.ApplicationType.WebGL) {
			FileHandle handle = Gdx.files.local("userData.data");
			// The false argument overwrites rather than appends, so the file holds only the latest
			// values.
			handle.writeString(versionNumber + "\n"
					+ stringForBoolean(musicEnabled) + "\n"
					+ stringForBoolean(soundEnabled) + "\n"
					+ stringForBoolean(isLeaderboardDisabled) + "\n"
					+ stringForBoolean(isMale) + "\n"
					+ String.valueOf(numGamesSinceAd) + "\n"
					+ stringForBoolean(hasPurchasedNoAds), false);
		}
	}

	public static BZUserData loadUserData() throws IOException {
		BZUserData userData;
		if (Gdx.app.getType() == Application.ApplicationType.WebGL) {
			userData = new BZUserData();
		} else {
			FileHandle handle = Gdx.files.local("userData.data");
			// A missing file yields defaults. A file with fewer than seven lines passes null on,
			// which throws from boolForString or Integer.parseInt, and a non-numeric count throws
			// NumberFormatException.
			if (handle.exists()) {
				BufferedReader br = new BufferedReader(handle.reader());
				String versionNumber = br.readLine();
				String musicEnabled = br.readLine();
				String soundEnabled = br.readLine();
				String cancelledLeaderboardName = br.readLine();
				String isMale = br.readLine();
				String numGamesSinceAdString = br.readLine();
				String hasPurchasedNoAds = br.readLine();
				br.close();
				userData = new BZUserData(versionNumber,
						boolForString(musicEnabled),
						boolForString(soundEnabled),
						boolForString(cancelledLeaderboardName),
						boolForString(isMale),
						Integer.parseInt(numGamesSinceAdString),
						boolForString(hasPurchasedNoAds));
			} else {
				userData = new BZUserData();
			}
		}
		return userData;
	}

	public static String stringForBoolean(boolean b) {
		return b ? "true" : "false";
	}

	/**
	 * Only the exact text true gives true; any other value, including True, reads as false.
	 */
	public static boolean boolForString(String s) {
		return s.equals("true");
	}

}
