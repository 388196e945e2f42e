/*
 * Checks that creating LiveWallpaperService writes true for animation_pref into the default
 * SharedPreferences when it is unset, but leaves a stored value alone.
 */
package com.bradavex.livewallpaper.amoled;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperServiceTest {

	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	@Test
	public void startFillsInDefaults() {
		Robolectric.buildService(LiveWallpaperService.class).create();
		// With a fallback of false, this passes only if the service stored true.
		assertTrue(prefs.getBoolean("animation_pref", false));
	}

	@Test
	public void startKeepsWhatTheUserSet() {
		prefs.edit().putBoolean("animation_pref", false).commit();
		Robolectric.buildService(LiveWallpaperService.class).create();
		// With a fallback of true, this passes only if the stored false survived the service
		// start.
		assertFalse(prefs.getBoolean("animation_pref", true));
	}
}
