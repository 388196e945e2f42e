/*
 * Runs PaidActivity against the stub BillingClient, whose static CATALOGUE and PAID decide what
 * the store lists and which purchase flows end paid. The outcome is read back from one
 * SettingsActivity kept open through each test. clickAndReturn plays leaving PaidActivity: the
 * settings screen is paused and resumed, then the main looper is drained so queued store answers
 * run.
 */
package com.bradavex.livewallpaper.amoled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.Button;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.bradavex.livewallpaper.amoled.billing.BillingConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** PaidActivity and billing, reached as the app reaches them: from a SettingsActivity. */
@RunWith(RobolectricTestRunner.class)
public class PaidActivityTest {

	private ActivityController<SettingsActivity> settings;

	@Before
	public void storeListsPremium1Only() {
		// Both are static and outlive a test, so they are cleared before each one.
		BillingClient.CATALOGUE.clear();
		BillingClient.PAID.clear();
		BillingClient.CATALOGUE.add(new SkuDetails("premium1", "1,99 €", "EUR", "Unlock all features"));
		openSettings();
	}

	private void openSettings() {
		settings = Robolectric.buildActivity(SettingsActivity.class).setup();
		idle();
	}

	private static void idle() {
		// The stub posts its answers to the main looper; idle runs the ones that are due now.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String label(PaidActivity paid, int id) {
		return ((Button) paid.findViewById(id)).getText().toString();
	}

	private PaidActivity openPaid() {
		PaidActivity paid = Robolectric.buildActivity(PaidActivity.class).setup().get();
		idle();
		return paid;
	}

	/** Leaves PaidActivity by one of its buttons and returns to SettingsActivity, as Android does. */
	private void clickAndReturn(PaidActivity paid, int id) {
		paid.findViewById(id).performClick();
		assertTrue(paid.isFinishing());
		// Pausing and resuming settings plays the return to it; the asserts that follow read what
		// the resume left on screen.
		settings.pause().resume();
		idle();
	}

	private boolean featuresEnabled() {
		return settings.get().findPreference("animation_pref").isEnabled();
	}

	private boolean unlockShown() {
		return settings.get().findPreference("unlock_cat_options") != null;
	}

	@Test
	public void storedPurchaseEnablesFeatures() {
		assertTrue(settings.get().findPreference("UnlockFeatures_pref").isEnabled());
		assertFalse(featuresEnabled());

		Context context = settings.get();
		// A stored premium2 flag in SettingsActivity's preferences counts as a past purchase, and
		// a new settings screen reads it when it is created.
		context.getSharedPreferences("SettingsActivity", Context.MODE_PRIVATE).edit().putBoolean("premium2", true).commit();
		openSettings();
		assertFalse(unlockShown());
		assertTrue(featuresEnabled());
	}

	@Test
	public void opensWithPlaceholdersThenStorePrices() {
		// create() only and no idle yet, so the placeholders are read before the stub's queued
		// answers run.
		PaidActivity paid = Robolectric.buildActivity(PaidActivity.class).create().get();
		assertEquals("  ...waiting...  ", label(paid, R.id.bFree));
		assertEquals("  ...waiting...  ", label(paid, R.id.bPrime1));
		idle();
		assertEquals("  free unlock  ", label(paid, R.id.bFree));
		assertEquals("  1,99 €  UNLOCK  ", label(paid, R.id.bPrime1));
		// premium2 is not in CATALOGUE, so no price replaces its placeholder.
		assertEquals("  ...waiting... ", label(paid, R.id.bPrime2));
	}

	@Test
	public void cancelClosesWithoutUnlocking() {
		clickAndReturn(openPaid(), R.id.bCancel);
		assertFalse(featuresEnabled());
	}

	@Test
	public void freeUnlockEnablesFeaturesOnce() {
		clickAndReturn(openPaid(), R.id.bFree);
		assertTrue(featuresEnabled());
		assertTrue(unlockShown());

		// A new settings screen shows the features disabled again, so the free unlock lasts only
		// for the screen that was open.
		openSettings();
		assertFalse(featuresEnabled());
	}

	@Test
	public void unpaidPurchaseUnlocksNothing() {
		// premium1 is not in PAID, so the stub's flow ends USER_CANCELED.
		clickAndReturn(openPaid(), R.id.bPrime1);
		assertFalse(featuresEnabled());
		assertTrue(unlockShown());
	}

	@Test
	public void paidPurchaseUnlocksAndIsSaved() {
		BillingClient.PAID.add("premium1");
		clickAndReturn(openPaid(), R.id.bPrime1);
		assertTrue(featuresEnabled());
		assertFalse(unlockShown());
		// Empty once the consume answer has run during clickAndReturn's idle.
		assertTrue(BillingConstants.getInstance().getTokenSku().isEmpty());

		openSettings();
		assertTrue(featuresEnabled());
		assertFalse(unlockShown());
	}
}
