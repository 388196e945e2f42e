/*
 * Checks that an AcquireFragment shown as a dialog in a bare FragmentActivity is showing, uses
 * R.style.MYTheme, and labels its three premium buttons and its free button with the waiting
 * placeholder.
 */
package com.bradavex.livewallpaper.amoled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AcquireFragmentTest {

	@Test
	public void showsPay2WithPlaceholdersInItsTheme() {
		FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
		AcquireFragment fragment = new AcquireFragment();
		fragment.show(activity.getSupportFragmentManager(), "acquire");
		// Runs the show transaction now, so getDialog is non-null for the asserts below.
		activity.getSupportFragmentManager().executePendingTransactions();

		assertTrue(fragment.getDialog().isShowing());
		assertEquals(R.style.MYTheme, fragment.getTheme());
		for (int id : new int[] {R.id.bPrime1, R.id.bPrime2, R.id.bPrime3, R.id.bFree}) {
			assertEquals("  ...waiting  ", ((Button) fragment.getDialog().findViewById(id)).getText().toString());
		}
	}
}
