/*
 * Checks Produit's rules for prices, image URLs, category and the "new" flag on bare objects, with
 * no screen involved. The static block starts the shop server first, because the image URLs are
 * built from its address. The "new" test fixes the default zone to UTC, so that whole-day counting
 * agrees with the UTC date it writes, and restores the zone afterwards.
 */
package com.solrefen.universpromo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solrefen.unvierspromo.core.Produit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ProduitTest {

	static { Stands.SHOP.url(); }

	/** Produit price rule: "old_new_discount" shows the new price and the old one; a plain or undiscounted price has no old price. */
	@Test
	public void priceDiscountAndOldPrice() {
		Produit p = new Produit();
		// Old price 7500, new price 6750, discount 10: the price shown is the new one and the old
		// one appears beside it.
		p.setPrice("7500_6750_10");
		assertEquals("6750.00 DHs", p.getPrice());
		assertEquals("7500.00 DHs", p.getOldPrice());
		assertEquals("10", p.getRemise());
		// When old and new prices are equal there is no discount, so the old price is empty.
		p.setPrice("300_300_0");
		assertEquals("300.00 DHs", p.getPrice());
		assertEquals("", p.getOldPrice());
		p.setPrice("5");
		// A single value has no discount part; it prints padded to two integer digits, so 5 gives
		// "05.00", and the discount reads "0".
		assertEquals("05.00 DHs", p.getPrice());
		assertEquals("", p.getOldPrice());
		assertEquals("0", p.getRemise());
	}

	/** Produit image rule: the first id of "a-b-c" is the default image, the others the gallery; "Accueil" shows as no category. */
	@Test
	public void imagesAndCategory() {
		Produit p = new Produit();
		p.setId(7);
		p.setIdImage("107-207-307");
		// Image URLs are built from the shop address, the product id, the image id and this query
		// suffix.
		String base = Stands.SHOP.url() + "/api/images/products/7/";
		String key = "?PHP_AUTH_USER=&ws_key=YOUR_API_KEY";
		assertEquals(base + "107" + key, p.getDefaultImage());
		assertArrayEquals(new String[] { base + "207" + key, base + "307" + key }, p.getOtherImages());
		p.setIdImage("107");
		// With a single id that id is the default image and the gallery is empty.
		assertEquals(0, p.getOtherImages().length);
		p.setCategorie("Accueil");
		assertEquals("", p.getCategorie());
		p.setCategorie("Tablettes");
		assertEquals("Tablettes", p.getCategorie());
	}

	/** Produit "new" rule: added less than three whole days ago (or in the future) is new. */
	@Test
	public void newForLessThanThreeDays() {
		TimeZone zone = TimeZone.getDefault();
		// The default zone is the JVM-wide one, so it is restored in finally even if an assertion
		// fails.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		try {
			// Two days old is still new, exactly three days is not, and a date five days in the
			// future counts as new.
			assertTrue(addedDaysAgo(2).isNouveau());
			assertFalse(addedDaysAgo(3).isNouveau());
			assertTrue(addedDaysAgo(-5).isNouveau());
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	private static Produit addedDaysAgo(int days) {
		Produit p = new Produit();
		// Produces the "yyyy-MM-dd 08:00:00" text that setDate_ajout takes.
		p.setDate_ajout(LocalDate.now(ZoneOffset.UTC).minusDays(days) + " 08:00:00");
		return p;
	}
}
