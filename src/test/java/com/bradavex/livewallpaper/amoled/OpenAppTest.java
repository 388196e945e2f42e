/*
 * Drives OpenApp under Robolectric: it checks the labels of the apply button and its text, then
 * clicks buttons and reads the intent each one started from the shadow activity. From API 16 the
 * apply button opens the live-wallpaper preview for LiveWallpaperService. When that intent cannot
 * start, it falls back to the wallpaper chooser. On API 15 it shows the select labels, opens the
 * chooser and toasts a message that names the app.
 */
package com.bradavex.livewallpaper.amoled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class OpenAppTest {

	private OpenApp open() {
		return Robolectric.buildActivity(OpenApp.class).setup().get();
	}

	private static String text(OpenApp app, int id) {
		return ((TextView) app.findViewById(id)).getText().toString();
	}

	@Test
	public void applyOpensThisWallpaperFromApi16() {
		OpenApp app = open();
		assertEquals(app.getString(R.string.open_button), text(app, R.id.wallpaper_button));
		assertEquals(app.getString(R.string.thx_open), text(app, R.id.wallpaper_text));

		app.findViewById(R.id.wallpaper_button).performClick();
		// getNextStartedActivity removes the intent it returns, so each click's intent is read
		// once.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", intent.getAction());
		ComponentName wallpaper = intent.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT");
		assertEquals(LiveWallpaperService.class.getName(), wallpaper.getClassName());
	}

	@Test
	public void applyFallsBackToTheChooserWithoutAPreview() {
		OpenApp app = open();
		// With activity checks on, starting an intent that no activity resolves throws, so the
		// preview intent fails and only the chooser registered below can start.
		shadowOf(app.getApplication()).checkActivities(true);
		ResolveInfo chooser = new ResolveInfo();
		chooser.activityInfo = new ActivityInfo();
		chooser.activityInfo.packageName = "android";
		chooser.activityInfo.name = "LiveWallpaperChooser";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), chooser);

		app.findViewById(R.id.wallpaper_button).performClick();
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void applyOpensTheChooserBelowApi16() {
		// Set before open(), because the labels asserted next are chosen when the activity is
		// created.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 15);
		OpenApp app = open();
		assertEquals(app.getString(R.string.select_button), text(app, R.id.wallpaper_button));
		assertEquals(app.getString(R.string.thx_select), text(app, R.id.wallpaper_text));

		app.findViewById(R.id.wallpaper_button).performClick();
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
		assertTrue(ShadowToast.getTextOfLatestToast().contains(app.getString(R.string.app_name)));
	}

	@Test
	public void settingsAndMoreOpenTheirScreens() {
		OpenApp app = open();
		app.findViewById(R.id.wallpaper_settings).performClick();
		assertEquals(SettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		app.findViewById(R.id.wallpaper_imageMore).performClick();
		// The More image opens a store search for the publisher as a market: URI.
		assertEquals("market://search?q=pub:publisher.example", shadowOf(app).getNextStartedActivity().getDataString());
	}
}
