/*
 * Drives the browse screens against the stand shop through ScreenTest's helpers: open builds a
 * screen, next reads the intent a screen started, back closes the top screen, and ids lists the
 * products in a grid. The tests cover the category and brand lists, the filtered product list with
 * its carousel, paging and search. They set the static Config filters and caches directly, because
 * the screens read them to decide what to load. The last two tests check that screens left offline
 * or left early leave no duplicated cache entries and no WSHelper listeners.
 */
package com.solrefen.universpromo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.TextView;

import com.solrefen.universpromo.webservice.WSHelper;
import com.solrefen.unvierspromo.core.Marque;
import com.solrefen.unvierspromo.core.Produit;
import com.solrefen.utils.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest extends ScreenTest {

	/** Categories and sub-categories with their counts; a sub-category, a category without any and "all" open the list. */
	@Test
	public void categoriesOpenTheFilteredList() {
		// Clears the cached categories so that the screen loads them from the server.
		Config.listCategories.clear();
		HomeActivity home = open(HomeActivity.class, null);
		home.findViewById(R.id.linearViewCategorie).performClick();
		CategoriesActivity categories = open(CategoriesActivity.class, next(home, CategoriesActivity.class));
		ExpandableListView list = (ExpandableListView) categories.findViewById(R.id.expandableCategories);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// Five top-level groups, with the total count shown as "24".
		assertEquals(5, adapter.getGroupCount());
		assertEquals("24", text(categories, R.id.nbre_row));
		Map<?, ?> phones = (Map<?, ?>) adapter.getGroup(1);
		assertEquals("Téléphonie", phones.get("groupName"));
		// The adapter keeps counts as strings in maps, under the keys "Nbre Item" for a group and
		// "Nbre sItem" for a child.
		assertEquals("6", phones.get("Nbre Item"));
		assertEquals("3", ((Map<?, ?>) adapter.getChild(1, 0)).get("Nbre sItem"));

		list.expandGroup(1);
		// Clicking needs the flat list position of child (1,0), which is valid only once group 1
		// has been expanded.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
		AccueilActivity smartphones = open(AccueilActivity.class, next(categories, AccueilActivity.class));
		assertEquals("SMARTPHONES", text(smartphones, R.id.textViewCategorie));
		assertEquals(Arrays.asList(7, 8, 9), ids((GridView) smartphones.findViewById(R.id.grid_view)));

		// Group 4 has no sub-categories, so expanding it opens the list at once with category 7.
		list.expandGroup(4);
		next(categories, AccueilActivity.class);
		assertEquals("7", Config.idCategorie);
		// "All" clears the category filter to the empty string.
		categories.toutCategorie(null);
		next(categories, AccueilActivity.class);
		assertEquals("", Config.idCategorie);
	}

	/** The brand grid with "Toutes les marques" and counts; a brand and "all" open the list. */
	@Test
	public void brandsOpenTheFilteredList() {
		HomeActivity home = open(HomeActivity.class, null);
		home.findViewById(R.id.linearViewMarques).performClick();
		MarquesActivity brands = open(MarquesActivity.class, next(home, MarquesActivity.class));
		GridView grid = (GridView) brands.findViewById(R.id.grid_view);
		// One "Toutes les marques" cell plus six brands; the first cell shows the sum of the
		// counts, 20.
		assertEquals(7, grid.getAdapter().getCount());
		assertEquals("Toutes les marques 20", cell(grid, 0));
		assertEquals("Orion 4", cell(grid, 2));
		assertEquals("Orion", ((Marque) grid.getAdapter().getItem(2)).getNom());

		// Cell 2 is Orion, whose four products open filtered by that brand.
		grid.performItemClick(null, 2, 2);
		AccueilActivity orion = open(AccueilActivity.class, next(brands, AccueilActivity.class));
		assertEquals("ORION", text(orion, R.id.textViewMarques));
		assertEquals(Arrays.asList(1, 3, 8, 14), ids((GridView) orion.findViewById(R.id.grid_view)));
		// The "all" cell clears the brand filter and sets the header text to "MARQUES".
		grid.performItemClick(null, 0, 0);
		next(brands, AccueilActivity.class);
		assertEquals("", Config.idMarque);
		assertEquals("MARQUES", Config.marques);
	}

	/** Category and brand together show the carousel; a new pick shows only its products, and back, tap -> its detail; nothing -> message. */
	@Test
	public void filteredListWithCarouselAndEmptyMessage() {
		// Category 12 is preset, so that picking a brand filters by both.
		Config.idCategorie = "12";
		MarquesActivity brands = open(MarquesActivity.class, null);
		((GridView) brands.findViewById(R.id.grid_view)).performItemClick(null, 6, 6);
		AccueilActivity novalis = open(AccueilActivity.class, next(brands, AccueilActivity.class));
		assertEquals(View.VISIBLE, novalis.findViewById(R.id.layoutGallery).getVisibility());
		assertEquals(1, ((Gallery) novalis.findViewById(R.id.gallery)).getAdapter().getCount());
		assertEquals(Collections.singletonList(9), ids((GridView) novalis.findViewById(R.id.grid_view)));

		// Tapping the brand title goes back to the brand grid for a new pick.
		novalis.findViewById(R.id.textViewMarques).performClick();
		brands = open(MarquesActivity.class, next(novalis, MarquesActivity.class));
		((GridView) brands.findViewById(R.id.grid_view)).performItemClick(null, 2, 2);
		AccueilActivity orion = open(AccueilActivity.class, next(brands, AccueilActivity.class));
		// After the new pick, the carousel is hidden and only product 8 is shown, with no empty
		// message.
		assertEquals(View.GONE, orion.findViewById(R.id.layoutGallery).getVisibility());
		assertEquals(Collections.singletonList(8), ids((GridView) orion.findViewById(R.id.grid_view)));
		assertEquals(View.GONE, orion.findViewById(R.id.msgTextView).getVisibility());
		// Two backs return to the first filtered list, whose tapped cell opens the detail of
		// product 9.
		back();
		back();
		((GridView) novalis.findViewById(R.id.grid_view)).performItemClick(null, 0, 0);
		assertEquals(9, ((Produit) next(novalis, DetailsActivity.class).getSerializableExtra("produit")).getId());

		// Category 7 has no products, so the grid is empty and the message is shown.
		Config.idCategorie = "7";
		AccueilActivity none = open(AccueilActivity.class, null);
		assertEquals(View.VISIBLE, none.findViewById(R.id.msgTextView).getVisibility());
		assertEquals(0, ((GridView) none.findViewById(R.id.grid_view)).getCount());
	}

	/** The carousel advances while its list is open and stops when the list is left. */
	@Test
	public void carouselStopsWhenItsListIsLeft() {
		Config.idCategorie = "3";
		Config.idMarque = "2";
		AccueilActivity orion = open(AccueilActivity.class, null);
		Gallery carousel = (Gallery) orion.findViewById(R.id.gallery);
		// A two-item carousel, so 1 - shown is the other item whichever item is first selected.
		assertEquals(2, carousel.getCount());
		int shown = carousel.getSelectedItemPosition();
		// Five seconds of the main looper advance the carousel by one item.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(1 - shown, carousel.getSelectedItemPosition());
		// Once the list is left, another five seconds leave the selection where it was.
		back();
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(1 - shown, carousel.getSelectedItemPosition());
	}

	/** Paging rule: each scroll to the end asks "offset,count" from the list's size; an empty page ends the list. */
	@Test
	public void pagingAsksFromTheListSizeUntilAnEmptyPage() {
		// Pages of 5 after the first load of 20: the first scroll asks "20,5" and reaches 25.
		Config.PRODUCTS_MAX_ELEMENTS_COUNT_PER_LOAD = 5;
		AccueilActivity all = open(AccueilActivity.class, null);
		GridView grid = (GridView) all.findViewById(R.id.grid_view);
		assertEquals(20, grid.getCount());
		scrollToEnd(grid);
		assertEquals(25, grid.getCount());
		assertEquals(View.GONE, all.findViewById(R.id.msgTextView).getVisibility());
		// The next request, "25,5", returns nothing, so isLastElement is set and the message is
		// shown.
		scrollToEnd(grid);
		assertTrue(Config.isLastElement);
		assertEquals(View.VISIBLE, all.findViewById(R.id.msgTextView).getVisibility());
		// A third scroll adds nothing, and the ids stay 1 to 25 in order with no duplicates.
		scrollToEnd(grid);
		List<Integer> ids = ids(grid);
		for (int i = 0; i < 25; i++) {
			assertEquals(Integer.valueOf(i + 1), ids.get(i));
		}
		assertEquals(25, ids.size());
	}

	/** Search: a query with no match shows the message; a match fills the grid; tap -> detail. */
	@Test
	public void searchShowsMatchesOrMessage() {
		RechercherActivity search = open(RechercherActivity.class, null);
		EditText query = (EditText) search.findViewById(R.id.editTextSearch);
		query.setText("zzz");
		search.findViewById(R.id.btnSearch).performClick();
		Stands.settle();
		assertEquals(View.VISIBLE, search.findViewById(R.id.msgTextView).getVisibility());

		// Surrounding spaces and mixed case still match the three smartphones.
		query.setText(" SMARTphone ");
		search.findViewById(R.id.btnSearch).performClick();
		Stands.settle();
		assertEquals(View.GONE, search.findViewById(R.id.msgTextView).getVisibility());
		GridView grid = (GridView) search.findViewById(R.id.grid_view);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(Arrays.asList(7, 8, 9), ids(grid));
		// Position 1 holds product 8, which is passed to the detail screen in the "produit" extra.
		grid.performItemClick(null, 1, 1);
		assertEquals(8, ((Produit) next(search, DetailsActivity.class).getSerializableExtra("produit")).getId());
	}

	/** Reported leak: categories or brands opened offline and left must not double the lists of later openings. */
	@Test
	public void screensLeftOfflineDoNotDoubleLaterLists() {
		// Empty caches make the later counts show whether the offline openings added entries.
		Config.listCategories.clear();
		Config.produitsListMarques.clear();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// Both screens are opened and left while offline; then the network is restored.
		shadowOf(cm).setActiveNetworkInfo(null);
		open(CategoriesActivity.class, null);
		back();
		open(MarquesActivity.class, null);
		back();
		shadowOf(cm).setActiveNetworkInfo(network);
		open(CategoriesActivity.class, null);
		open(MarquesActivity.class, null);
		// A third online opening must still show five groups and seven brand cells, not doubled
		// lists.
		CategoriesActivity categories = open(CategoriesActivity.class, null);
		assertEquals(5, ((ExpandableListView) categories.findViewById(R.id.expandableCategories)).getExpandableListAdapter().getGroupCount());
		MarquesActivity brands = open(MarquesActivity.class, null);
		assertEquals(7, ((GridView) brands.findViewById(R.id.grid_view)).getAdapter().getCount());
	}

	/** Screens that were left no longer hear WSHelper's answers. */
	@Test
	public void leftScreensStopListening() throws Exception {
		// The stored delivery mode lets the delivery and confirmation screens open and close like
		// the others.
		RuntimeEnvironment.getApplication().getSharedPreferences("livraison", Context.MODE_PRIVATE).edit().putString("mode", "PointDuVent").commit();
		Class<?>[] screens = { CategoriesActivity.class, MarquesActivity.class, RechercherActivity.class, ContactezNousActivity.class,
				HistoriqueActivity.class, LivraisonActivity.class, ConfirmationActivity.class };
		for (Class<?> screen : screens) {
			open(screen.asSubclass(android.app.Activity.class), null);
			back();
		}
		// Reads WSHelper's private listeners field; after every screen has been left, it must
		// print as an empty list.
		Field listeners = WSHelper.class.getDeclaredField("listeners");
		listeners.setAccessible(true);
		assertEquals("[]", listeners.get(WSHelper.getInstance()).toString());
	}

	/**
	 * Builds the cell view at that position and joins its brand name and count, such as "Orion 4".
	 */
	private static String cell(GridView grid, int position) {
		View v = grid.getAdapter().getView(position, null, grid);
		return ((TextView) v.findViewById(R.id.noMarque)).getText() + " " + ((TextView) v.findViewById(R.id.nbreProd)).getText();
	}
}
