/*
 * Builds a SettingsActivity for each test and checks what its preferences and list buttons start,
 * and what it reports to the Unity facade, which the stub writes to the log under the UnityEvents
 * tag. Clicks go either through a preference's performClick on the preference screen or through
 * views in the list, and the intent started is taken from the shadow activity. Events are matched
 * by their whole log message.
 */
package com.bradavex.livewallpaper.amoled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	/**
	 * JUnit makes a new test instance for every test method, so each test starts with a freshly
	 * set-up activity.
	 */
	private final ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
	private final SettingsActivity settings = controller.get();

	private Intent click(String key) {
		settings.findPreference(key).performClick(settings.getPreferenceScreen());
		// Returns null if the click started nothing.
		return shadowOf(settings).getNextStartedActivity();
	}

	private static boolean unityGot(String event) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityEvents")) {
			// The whole message must match, so trailing spaces in an expected event count.
			if (item.msg.equals(event)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void storePreferencesOpenTheirPages() {
		assertEquals("market://details?id=com.example.livewallpaper.amoled", click("Rate_pref").getDataString());
		assertEquals("market://search?q=pub:publisher.example", click("More_pref").getDataString());
		assertEquals("market://details?id=com.example.tdfimages.livewallpaper", click("getLW2_pref").getDataString());
		assertEquals("market://details?id=com.example.galaxypacklivewallpaper", click("getLW3_pref").getDataString());
		assertEquals("market://details?id=com.example.grass.livewallpaper", click("getLW4_pref").getDataString());
		assertEquals("market://details?id=com.example.motionlivewallpaper", click("getLW5_pref").getDataString());
	}

	@Test
	public void unlockOpensPaidActivity() {
		assertEquals(PaidActivity.class.getName(), click("UnlockFeatures_pref").getComponent().getClassName());
	}

	/** Taps a view in the preference list, as the user does, and returns what it started. */
	private Intent tap(int id) {
		settings.getListView().findViewById(id).performClick();
		return shadowOf(settings).getNextStartedActivity();
	}

	@Test
	public void publisherButtonsInTheListReachOnClick() {
		// populateItems lays out the list's rows, so the publisher buttons inside them exist for
		// findViewById.
		shadowOf(settings.getListView()).populateItems();
		assertEquals("http://publisher.example", tap(R.id.blogButton).getDataString());
		assertEquals("https://www.facebook.com/exampleapps/", tap(R.id.facebookButton).getDataString());
		assertEquals("http://twitter.com/exampleNet", tap(R.id.twitterButton).getDataString());
		Intent chooser = tap(R.id.shareButton);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Share goes through a chooser that wraps a SEND intent, read back from EXTRA_INTENT.
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
	}

	@Test
	public void resetClearsSettingsAndTellsUnity() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
		prefs.edit().putBoolean("animation_pref", false).commit();
		click("Reset_pref");
		// contains is false only if the reset removed the key, not if it merely set it back to a
		// default.
		assertFalse(prefs.contains("animation_pref"));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("SETTINGS BACK TO DEFAULT"));
		assertTrue(unityGot("customEventReceived reset "));
	}

	@Test
	public void changesReachUnityOnlyWhileVisible() {
		// Sent while the controller was setting the activity up, before any test code ran.
		assertTrue(unityGot("preferencesActivityTriggered"));
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
		prefs.edit().putBoolean("animation_pref", false).commit();
		assertTrue(unityGot("preferenceChanged animation_pref"));

		controller.pause();
		// Clearing the log after the pause means the emptiness check below sees only what the next
		// commit sends.
		ShadowLog.clear();
		prefs.edit().putBoolean("animation_pref", true).commit();
		assertTrue(ShadowLog.getLogsForTag("UnityEvents").isEmpty());
	}
}
