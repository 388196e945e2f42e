/*
 * Runs the Unity-backed wallpaper service, first storing the XML preference defaults, once only,
 * so the base service reads populated settings.
 */
package com.bradavex.livewallpaper.amoled;

import android.preference.PreferenceManager;

import com.lostpolygon.unity.livewallpaper.UnityWallpaperService;

public class LiveWallpaperService extends UnityWallpaperService {

	@Override
	public void onCreate() {
		PreferenceManager.setDefaultValues(getApplicationContext(), R.xml.preferences, false);
		super.onCreate();
	}

}
