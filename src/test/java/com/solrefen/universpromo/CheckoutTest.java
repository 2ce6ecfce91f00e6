/*
 * Robolectric tests of checkout, from the cart through delivery, payment and confirmation to the
 * final screen. Results are checked both on screen and against what the shop's web service stored.
 * payment() and checkout() chain the screens by building each next activity from the intent the
 * previous one started, with Stands.settle() after each step that calls the service. ORDERS is the
 * list that Stands.SHOP.record gives for "commandes/create"; each entry maps parameter names such
 * as id_customer to their values. The Spinners shadow leaves spinner selections on the main
 * looper, so frame() decides when they reach the screen.
 */
package com.solrefen.universpromo;

import static com.solrefen.universpromo.Buyer.frame;
import static com.solrefen.universpromo.ScreenTest.next;
import static com.solrefen.universpromo.Buyer.text;
import static com.solrefen.universpromo.ScreenTest.text;
import static com.solrefen.universpromo.Buyer.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.solrefen.universpromo.webservice.WSHelper;
import com.solrefen.unvierspromo.core.Ville;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Buyer.Spinners.class)
public class CheckoutTest {

	/**
	 * The list is built once at class load and is read only through its last entry, the latest
	 * order.
	 */
	static final List<Map<String, String>> ORDERS = Stands.SHOP.record("commandes/create");

	private static boolean shown(android.app.Activity a, int id) {
		// Returns true only for VISIBLE; INVISIBLE and GONE both count as hidden.
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Before
	public void alone() throws Exception {
		Stands.reset();
	}

	/** Validates the delivery screen (the default pick-up unless an address was chosen); the payment screen it opens. */
	static PaiementActivity payment(LivraisonActivity liv) {
		// When no address was chosen on the screen, validation keeps the pick-up default.
		liv.findViewById(R.id.btnValiderLivraison).performClick();
		Stands.settle();
		// Unregistering stops later WSHelper answers in the same test from reaching this screen.
		WSHelper.getInstance().removeWSHelperListener(liv); // the screen never leaves by itself
		return Robolectric.buildActivity(PaiementActivity.class, next(liv, PaiementActivity.class)).setup().get();
	}

	/** Delivery (pick-up when city is null) -> payment -> confirmation: [cash on delivery offered, shipping, VAT, total]. */
	private static String checkout(String city, int... cart) throws Exception {
		// The remaining arguments are product id and quantity pairs, as Buyer.cart takes them.
		Buyer.cart(cart);
		LivraisonActivity liv = Robolectric.buildActivity(LivraisonActivity.class).setup().get();
		if (city != null) {
			// Opens the own-address form; frame() lets it lay out and fill the city spinner before
			// the spinner is searched.
			liv.findViewById(R.id.btnMaChoix).performClick();
			frame();
			Spinner s = (Spinner) liv.findViewById(R.id.spinnerCity);
			// Every item whose city name matches is selected; with a single match that is the only
			// selection.
			for (int i = 0; i < s.getCount(); i++)
				if (((Ville) s.getItemAtPosition(i)).getNomVille().equals(city))
					s.setSelection(i);
			// The selection listener runs only on this frame, because the Spinners shadow leaves
			// it to the looper.
			frame();
			type(liv, R.id.textImmeuble, "Immeuble 1");
			type(liv, R.id.textBoulevard, "Bd Anfa");
		}
		PaiementActivity pay = payment(liv);
		// Read before paying: whether cash on delivery is offered for this total.
		boolean cash = shown(pay, R.id.btnLivraison);
		pay.findViewById(R.id.btnValiderPaiement).performClick();
		ConfirmationActivity conf = Robolectric.buildActivity(ConfirmationActivity.class, next(pay, ConfirmationActivity.class)).setup().get();
		conf.onBackPressed();
		// Arrays.toString gives "[true, 0.00 DHs, ...]", the form used by the expected strings.
		return Arrays.toString(new Object[] { cash, text(conf, R.id.textFarisLivraison), text(conf, R.id.textTVA), text(conf, R.id.textMontanPayer) });
	}

	/** Checkout: own address loaded and edited, payment, conditions, order with the address id, one final screen. */
	@Test
	public void orderDeliveredAtOwnAddress() throws Exception {
		String mail = Buyer.mail();
		// The postcode "40 000" is sent as 40+000. The address id is kept so it can be compared
		// with the order later.
		int id = Buyer.customer(mail, "Marrakech", "40 000");
		String address = Buyer.addressId(id);
		Buyer.login(mail, "secret1");
		Buyer.cart(19, 1);
		CommandeActivity cmd = Robolectric.buildActivity(CommandeActivity.class).setup().get();
		cmd.findViewById(R.id.btnValiderCommande).performClick();
		Stands.settle();

		LivraisonActivity liv = Robolectric.buildActivity(LivraisonActivity.class, next(cmd, LivraisonActivity.class)).setup().get();
		Stands.settle();
		// Opening the own-address form fills it with the server address loaded when the screen
		// started.
		liv.findViewById(R.id.btnMaChoix).performClick();
		frame();
		assertEquals("Immeuble 4", text(liv, R.id.textImmeuble));
		assertEquals("Appt 3", text(liv, R.id.textAppartement));
		assertEquals("Marrakech", text(liv, R.id.textAdressPostal));
		assertEquals("40 000", text(liv, R.id.textcodePostal));
		// Only the building is changed, so the later checks show that the edit reached the
		// existing address.
		type(liv, R.id.textImmeuble, "Immeuble 9");
		PaiementActivity pay = payment(liv);
		String addresses = Buyer.shop("addresses/list", "id_customer=" + id);
		// Splitting on "<address>" and subtracting one counts the addresses. The edit updated the
		// one address instead of adding a second, so its id is unchanged.
		assertEquals(addresses, 1, addresses.split("<address>").length - 1);
		assertEquals(address, Buyer.first(addresses, "id"));
		assertEquals("Immeuble 9", Buyer.first(addresses, "address1"));

		// Cash on delivery shows the delivery spinner and cheque hides it. Choosing cash again
		// leaves it selected for validation.
		pay.findViewById(R.id.btnLivraison).performClick();
		assertTrue(shown(pay, R.id.spinnerLivaison));
		pay.findViewById(R.id.btnCheque).performClick();
		assertTrue(!shown(pay, R.id.spinnerLivaison));
		pay.findViewById(R.id.btnLivraison).performClick();
		pay.findViewById(R.id.btnValiderPaiement).performClick();
		// The first confirmation is left with back and payment is validated again; the second
		// confirmation is the one checked.
		Robolectric.buildActivity(ConfirmationActivity.class, next(pay, ConfirmationActivity.class)).setup().get().onBackPressed();
		pay.findViewById(R.id.btnValiderPaiement).performClick();

		ConfirmationActivity conf = Robolectric.buildActivity(ConfirmationActivity.class, next(pay, ConfirmationActivity.class)).setup().get();
		// The address joins address1, address2 and other, then city and postcode on a new line.
		assertEquals("Immeuble 9 Bd Zerktouni Appt 3\n Marrakech 40 000", text(conf, R.id.textModeLivraison));
		assertEquals("Espèce à la livraison", text(conf, R.id.textModePaiement));
		assertEquals(1, ((LinearLayout) conf.findViewById(R.id.listProduits)).getChildCount());
		// VAT is taken on products plus shipping: (1,325 + 40) x 0.2 = 273, and 1,325 + 40 + 273 =
		// 1,638.
		assertEquals("1,325.00 DHs", text(conf, R.id.textSousTotal));
		assertEquals("40.00 DHs", text(conf, R.id.textFarisLivraison));
		assertEquals("273.00 DHs", text(conf, R.id.textTVA));
		assertEquals("1,638.00 DHs", text(conf, R.id.textMontanPayer));
		// Confirming without the conditions checkbox only shows a toast.
		conf.findViewById(R.id.btnConfirmationCommande).performClick();
		assertEquals("Vous n'avez pas encore accepté nos conditions de ventes", ShadowToast.getTextOfLatestToast());
		conf.findViewById(R.id.textCondition).performClick();
		next(conf, ConditionsVentesActivity.class);
		conf.findViewById(R.id.checkcondition).performClick();
		conf.findViewById(R.id.btnConfirmationCommande).performClick();
		// The positive button of the confirmation dialog sends the order.
		Buyer.dialog("Voulez-vous envoyer votre commande ?").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Stands.settle();
		// Waits until the screen finishes after the order answer. Exactly one screen,
		// FinalActivity, must then have been started.
		Stands.until(() -> conf.isFinishing());
		Intent fin = next(conf, FinalActivity.class);
		assertNull(shadowOf(conf).getNextStartedActivity());
		// The last recorded call carries the customer id and the id of the edited address.
		Map<String, String> order = ORDERS.get(ORDERS.size() - 1);
		assertEquals(String.valueOf(id), order.get("id_customer"));
		assertEquals(address, order.get("id_address"));

		Robolectric.buildActivity(FinalActivity.class, fin).setup();
		Stands.settle();
		// The final screen shows the sent message; the local cart is emptied and the server cart
		// has no rows.
		Buyer.dialog("Votre commande a été bien envoyée.");
		assertEquals(0, com.solrefen.utils.Config.produitsCmd.size());
		assertTrue(Buyer.shop("paniers/list", "id_customer=" + id).contains("<cart_rows></cart_rows>"));
		// The stored total is written without grouping, as 1638.00.
		assertEquals("1638.00", Buyer.first(Buyer.shop("commandes/detail", "id_customer=" + id), "total_paid"));
	}

	/** Delivery: a server address without city or postcode fills the delivery form. */
	@Test
	public void addressWithoutCity() throws Exception {
		String mail = Buyer.mail();
		Buyer.customer(mail, "", "");
		Buyer.login(mail, "secret1");
		LivraisonActivity liv = Robolectric.buildActivity(LivraisonActivity.class).setup().get();
		// The form is filled on load, without tapping the own-address button, and city and
		// postcode stay empty.
		Stands.settle();
		assertEquals("Immeuble 4", text(liv, R.id.textImmeuble));
		assertEquals("", text(liv, R.id.textAdressPostal) + text(liv, R.id.textcodePostal));
	}

	/** Rules 15/16: free delivery (pick-up; Casablanca/Rabat above 2000), VAT on shipping, cash on delivery up to 2000. */
	@Test
	public void freeDeliveryVatAndCashLimit() throws Exception {
		// Delivery to that city is free. At 2,490.00 cash is not offered; 2,490 / 1.2 = 2,075
		// before VAT.
		assertEquals("[false, 0.00 DHs, 415.00 DHs, 2,490.00 DHs]", checkout("Casablanca", 3, 1));
		// The same cart sent elsewhere pays 25 shipping, which is taxed too: (2,075 + 25) x 1.2 =
		// 2,520.
		assertEquals("[false, 25.00 DHs, 420.00 DHs, 2,520.00 DHs]", checkout("Marrakech", 3, 1));
		// (x + 50) x 1.2 = 2,050, so the products come to 1,658.33 before VAT, too little for free
		// delivery there. At 2,050 cash is not offered.
		assertEquals("[false, 50.00 DHs, 341.67 DHs, 2,050.00 DHs]", checkout("Casablanca", 18, 1));
		// Pick-up is free: 1,325 x 1.2 = 1,590, and cash is offered.
		assertEquals("[true, 0.00 DHs, 265.00 DHs, 1,590.00 DHs]", checkout(null, 19, 1));
		// A total of exactly 2,000.00 still offers cash, so the limit includes 2,000.
		assertEquals("[true, 0.00 DHs, 333.33 DHs, 2,000.00 DHs]", checkout("Casablanca", 25, 4));
	}
}
