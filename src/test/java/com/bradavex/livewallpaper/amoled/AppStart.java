/*
 * Finds the launcher activity through the package manager rather than a fixed class, starts it and
 * prints its visible text. It then creates LiveWallpaperService and prints everything in the
 * default SharedPreferences. Nothing is asserted, so the run fails only if startup throws.
 */
package com.bradavex.livewallpaper.amoled;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * The start (the README's start command): Robolectric plays Android. The launcher opens the
 * activity that the manifest names for MAIN/LAUNCHER, and the wallpaper picker creates the
 * wallpaper service; what the screen shows and the settings that the service filled in are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass throws if the class the manifest names is not an Activity, which ends the
		// run.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes the activity through create, start and resume, so its layout is in place
		// before printing.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println("== " + launcher.getSimpleName() + ": " + activity.getTitle());
		print(activity.getWindow().getDecorView());

		Robolectric.buildService(LiveWallpaperService.class).create();
		System.out.println("== Settings after LiveWallpaperService started");
		// getAll lists every stored key, so values written by the activity as well as by the
		// service show up here.
		for (Map.Entry<String, ?> e : PreferenceManager.getDefaultSharedPreferences(context).getAll().entrySet()) {
			System.out.println(e.getKey() + " = " + e.getValue());
		}
	}

	private static void print(View view) {
		// A visible TextView prints its text, and any other visible view prints its content
		// description; only views with neither recurse, so a ViewGroup that has a description
		// hides its children, and children of a hidden group print nothing because isShown checks
		// ancestors.
		if (view instanceof TextView && view.isShown()) {
			System.out.println("[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
		} else if (view.getContentDescription() != null && view.isShown()) {
			System.out.println("[" + view.getClass().getSimpleName() + "] " + view.getContentDescription());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
