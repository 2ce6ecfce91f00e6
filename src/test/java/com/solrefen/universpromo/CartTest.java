/*
 * Robolectric tests of the cart screen. Each test fills the global cart through Buyer, opens
 * CommandeActivity and checks its rows, totals and buttons against the shop's data. Stands.reset()
 * runs before each test so that one test's server state does not reach the next. The static block
 * touches Stands.SHOP once at class load, before any test.
 */
package com.solrefen.universpromo;

import static com.solrefen.universpromo.Buyer.text;
import static com.solrefen.universpromo.ScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The 1000dp height lets the list lay out every cart row. ListView creates child views only for
 * rows that fit, and getChildAt(1) needs the second row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class CartTest {

	static { Stands.SHOP.url(); }

	/**
	 * Each figure is compared with its " DHs" suffix, in the screen's grouped, two-decimal format.
	 */
	private static void totals(CommandeActivity a, String sousTotal, String tva, String shipping, String total) {
		assertEquals(sousTotal + " DHs", text(a, R.id.textSousTotal));
		assertEquals(tva + " DHs", text(a, R.id.textTVA));
		assertEquals(shipping + " DHs", text(a, R.id.textFraisLivraison));
		assertEquals(total + " DHs", text(a, R.id.textMontanPayer));
	}

	@Before
	public void alone() throws Exception {
		Stands.reset();
	}

	/** Cart lines, totals with VAT, the quantity dialog (checked on the line's quantity), delete. */
	@Test
	public void linesQuantityDeleteAndTotals() throws Exception {
		// The cart holds product 8 once and product 5 three times. Row 1 is product 5 at 149.0
		// each, so its line is 447.0.
		Buyer.cart(8, 1, 5, 3);
		CommandeActivity a = Robolectric.buildActivity(CommandeActivity.class).setup().get();
		Stands.settle();
		ListView list = (ListView) a.findViewById(R.id.listCmd);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getChildAt(1);
		assertEquals("Souris sans fil ergonomique", text(row, R.id.product_name));
		assertEquals("149.0", text(row, R.id.pu));
		assertEquals("447.0", text(row, R.id.pt));
		assertEquals("3", text(row, R.id.btnQuantite));
		// The total is the sum of the line totals and includes VAT: 1,946.00 / 1.2 = 1,621.67
		// before VAT plus 324.33 VAT, so product 8's line is 1,946 - 447 = 1,499. Shipping stays
		// outside that total. The three shipping figures fit 20 for product 8 plus 15 per unit of
		// product 5: 20 + 3 x 15 = 65.
		totals(a, "1,621.67", "324.33", "65.00", "1,946.00");

		row.findViewById(R.id.btnQuantite).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Dialog positions start at quantity 1, so quantity 3 is checked at position 2, and
		// clicking position 4 picks 5.
		assertEquals(2, d.getListView().getCheckedItemPosition());
		shadowOf(d).clickOnItem(4);
		assertEquals("5", text(row, R.id.btnQuantite));
		assertEquals("745.0", text(row, R.id.pt));
		// The dialog writes the new quantity into the shared cart list, not only into the row.
		assertEquals(5, com.solrefen.utils.Config.produitsCmd.get(1).getQuantite());
		// 745 + 1,499 = 2,244, and 2,244 / 1.2 = 1,870; shipping becomes 20 + 5 x 15 = 95.
		totals(a, "1,870.00", "374.00", "95.00", "2,244.00");

		list.getChildAt(0).findViewById(R.id.btnSupprimer).performClick();
		// The deletion is checked only after the main looper runs what the click posted.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, list.getChildCount());
		assertEquals("Souris sans fil ergonomique", text(list.getChildAt(0), R.id.product_name));
		// The badge counts cart lines, shown with two digits.
		assertEquals("01", text(a, R.id.nbr_pan));
		// Only product 5 remains: 745 / 1.2 = 620.83, and shipping is 5 x 15 = 75.
		totals(a, "620.83", "124.17", "75.00", "745.00");
	}

	/** Order from the cart: empty cart; not signed in -> account (from cart); signed in -> server cart with the address id. */
	@Test
	public void saveAndOrder() throws Exception {
		// With no pairs the cart is emptied, so saving shows only the empty-cart toast.
		Buyer.cart();
		CommandeActivity a = Robolectric.buildActivity(CommandeActivity.class).setup().get();
		a.findViewById(R.id.btnEnregisterPanier).performClick();
		assertEquals("Votre panier est vide !", ShadowToast.getTextOfLatestToast());

		// The cart is refilled without reopening the screen, because the buttons read the shared
		// list when clicked.
		Buyer.cart(5, 2, 8, 1);
		a.findViewById(R.id.btnValiderCommande).performClick();
		assertEquals("Veuillez vous connecter", ShadowToast.getTextOfLatestToast());
		// A user who is not signed in is sent to the account screen with from = "panier".
		assertEquals("panier", ScreenTest.next(a, CompteActivity.class).getStringExtra("from"));

		String mail = Buyer.mail();
		int id = Buyer.customer(mail, "Casablanca", "20 000");
		Buyer.login(mail, "secret1");
		a.findViewById(R.id.btnEnregisterPanier).performClick();
		Stands.settle();
		// The saved-cart screen is built from the intent that the cart screen started.
		SaveChart saved = Robolectric.buildActivity(SaveChart.class, ScreenTest.next(a, SaveChart.class)).setup().get();
		assertEquals("Votre panier a été enregistré, il sera valide pour 48h.", text(saved, R.id.textTitlePanier));
		String carts = Buyer.shop("paniers/list", "id_customer=" + id);
		// The server cart carries the customer's only address.
		assertEquals(Buyer.addressId(id), Buyer.first(carts, "id_address"));
		assertTrue(carts, carts.contains("<id_product>5</id_product><quantity>2</quantity>"));
		assertTrue(carts, carts.contains("<id_product>8</id_product><quantity>1</quantity>"));

		a.findViewById(R.id.btnValiderCommande).performClick();
		Stands.settle();
		// Once the user is signed in, validating the order goes on to the delivery screen.
		ScreenTest.next(a, LivraisonActivity.class);
	}
}
