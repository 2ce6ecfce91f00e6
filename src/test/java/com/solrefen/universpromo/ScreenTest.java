/*
 * Base for tests that walk through several screens as on a device. Before each test it drops the
 * WSHelper singleton, waits for leftover background work and restores the shared Config values and
 * customer preferences. open keeps a stack of activity controllers, moving the current top to the
 * background first. back destroys the top and restarts the one beneath, and after each test the
 * whole stack is torn down from the top. The static helpers read the started intent, a TextView's
 * text, a grid's product ids, and scroll a grid to its end so the next page loads.
 */
package com.solrefen.universpromo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.GridView;
import android.widget.TextView;

import com.solrefen.unvierspromo.core.Produit;
import com.solrefen.utils.Config;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Base of the screen tests: resets the app's static state, opens screens and closes them after each test. */
public abstract class ScreenTest {

	static { Stands.SHOP.url(); }

	/**
	 * Controllers in opening order; the last one is the screen in front.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();
	/**
	 * The "customer" preferences the screens read for the signed-in user; cleared before each
	 * test.
	 */
	SharedPreferences customer;

	@Before
	public void reset() throws Exception {
		// A new WSHelper first, then settle, so requests left by the previous test finish without
		// reaching this test's screens.
		Stands.reset();
		Stands.settle();
		customer = RuntimeEnvironment.getApplication().getSharedPreferences("customer", Context.MODE_PRIVATE);
		customer.edit().clear().commit();
		Config.produitsCmd.clear();
		// Static Config values outlive a test, so each test restores the ones tests change.
		Config.enablePopUpCompte = true;
		Config.PRODUCTS_MAX_ELEMENTS_COUNT_PER_LOAD = 20;
		Config.idCategorie = "";
		Config.idMarque = "";
		Config.categories = "CATEGORIES";
		Config.marques = "MARQUES";
	}

	@After
	public void closeScreens() throws Exception {
		// Only the top screen is still resumed, so it alone is paused and stopped; the ones
		// beneath were already stopped when open covered them. Destruction runs from top to
		// bottom.
		for (int i = opened.size() - 1; i >= 0; i--) {
			(i == opened.size() - 1 ? opened.get(i).pause().stop() : opened.get(i)).destroy();
		}
		Config.produitsCmd.clear();
		Stands.reset();
	}

	/** Opens a screen over the current one, which goes to the background as on a device. */
	<T extends Activity> T open(Class<T> type, Intent intent) {
		if (!opened.isEmpty()) {
			// The current top is paused and stopped before the new screen starts.
			opened.get(opened.size() - 1).pause().stop();
		}
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		opened.add(c);
		// Waits for the requests the new screen started on creation.
		Stands.settle();
		return c.get();
	}

	/** Something over the current screen pauses it without stopping it, then goes. */
	void pauseAndResume() {
		// Stays started throughout, unlike open, which stops the screen beneath.
		opened.get(opened.size() - 1).pause().resume();
	}

	/** Leaves the current screen (back key): the one under it comes back. */
	void back() {
		// Removes the top from the stack and runs it through the rest of its life cycle before the
		// one beneath comes back.
		opened.remove(opened.size() - 1).pause().stop().destroy();
		if (!opened.isEmpty()) {
			// A stopped activity comes back through restart, then resume.
			opened.get(opened.size() - 1).restart().resume();
		}
		Stands.settle();
	}

	static Intent next(Activity from, Class<?> type) {
		Intent i = shadowOf(from).getNextStartedActivity();
		// Fails when the next started screen is of another class; consuming the intent means the
		// next call sees the one after it.
		assertEquals(type.getName(), i.getComponent().getClassName());
		return i;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static List<Integer> ids(GridView grid) {
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			ids.add(((Produit) grid.getAdapter().getItem(i)).getId());
		}
		return ids;
	}

	static void scrollToEnd(GridView grid) {
		// Selecting the last item scrolls the grid to its end; idling the looper 100 ms lets the
		// scroll handling run, and settle waits for the page it requests.
		grid.setSelection(grid.getCount() - 1);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		Stands.settle();
	}
}
