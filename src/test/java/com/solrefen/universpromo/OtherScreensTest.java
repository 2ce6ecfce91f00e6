/*
 * Drives the order history, contact, static-page, basket and account pop-up screens under
 * Robolectric against the shop server that Stands starts once for the whole run. Accounts, baskets
 * and orders are made directly through the WSHelper singleton. await registers a proxy listener,
 * fires one request, idles the main looper until the named callback arrives, then unregisters the
 * proxy. Each test starts with an empty Config.produitsCmd basket and cleared "customer"
 * preferences, so every screen opens signed out; a test signs in by writing id, name and mail to
 * those preferences. Totals are checked as the screens print them: two decimals, a comma thousands
 * separator and the DHs suffix.
 */
package com.solrefen.universpromo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solrefen.universpromo.webservice.WSHelper;
import com.solrefen.universpromo.webservice.WSHelperListener;
import com.solrefen.unvierspromo.core.Produit;
import com.solrefen.utils.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

	static { Stands.SHOP.url(); }

	/**
	 * The one WSHelper that this class sends its requests through and listens on.
	 */
	private static final WSHelper WS = WSHelper.getInstance();

	@Before
	public void reset() {
		// The basket is shared static state; emptying it keeps one test's products out of the next
		// test's screens.
		Config.produitsCmd.clear();
		// commit is synchronous, so the screen built next already reads the cleared customer.
		prefs().edit().clear().commit();
	}

	private static android.content.SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("customer", Context.MODE_PRIVATE);
	}

	/** Sends a request straight through WSHelper and returns the arguments of the named callback. */
	private static Object await(String callback, Runnable request) {
		// A one-slot holder that the proxy lambda can write to, because captured locals must be
		// effectively final; it stays null until the callback fires.
		Object[][] got = new Object[1][];
		WSHelperListener l = (WSHelperListener) Proxy.newProxyInstance(WSHelperListener.class.getClassLoader(),
				new Class<?>[] { WSHelperListener.class }, (p, m, a) -> {
					// a is null when the callback takes no arguments, so a one-element array is
					// stored and await returns null for such callbacks.
					if (m.getName().equals(callback)) got[0] = a == null ? new Object[1] : a;
					// equals is answered by identity so that removeWSHelperListener can match this
					// proxy; every other method, callbacks included, returns null.
					return m.getName().equals("equals") ? (Object) (p == a[0]) : null;
				});
		WS.addWSHelperListener(l);
		request.run();
		// Idles the main looper so that callbacks posted there run, and fails after 10 s.
		Stands.until(() -> got[0] != null);
		WS.removeWSHelperListener(l);
		// Only the callback's first argument is returned.
		return got[0][0];
	}

	private static Produit produit(int id, int quantity) {
		// Looks up the product by id on the shop with the requested basket quantity;
		// onProductPanier delivers it.
		return (Produit) await("onProductPanier", () -> WS.getRechercherProduitPanier(quantity, null, null, "" + id));
	}

	private static void order(int customer, String mail, Produit p, String payment) {
		// The basket is set to just this product before the basket edit and order calls, and
		// emptied afterwards so no later screen sees it.
		Config.produitsCmd.clear();
		Config.produitsCmd.add(p);
		await("onPanierEdit", () -> WS.editPanier(null, null, customer, null, null));
		// The payment text decides the state the history shows later: "Virement bancaire" becomes
		// "En attente de virement bancaire", and "Paiement à la livraison" becomes "En attente de
		// paiement à la livraison".
		await("onCommandeSent", () -> WS.Commander("Point de vente Maarif", payment, customer, 0, "--", "--", "--",
				"20000", "Casablanca", "", mail, "Alaoui", "Sara", ""));
		Config.produitsCmd.clear();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Order history: not signed in -> account; no orders -> message; orders newest first; detail; a second history screen leaves the first as it was. */
	@Test
	public void historyListsOrdersNewestFirstAndOpensDetail() {
		// With no id in the customer preferences the screen shows a toast and sends the user to
		// the account screen.
		HistoriqueActivity anon = Robolectric.buildActivity(HistoriqueActivity.class).setup().get();
		assertEquals("Veuillez vous connecter", ShadowToast.getTextOfLatestToast());
		assertEquals(CompteActivity.class.getName(), shadowOf(anon).getNextStartedActivity().getComponent().getClassName());

		// nanoTime makes the address unique, so createUser2 never meets an address already
		// registered on a shop server that lives for the whole run.
		String mail = "histo" + System.nanoTime() + "@example.com";
		// onCreateUser hands back the new customer id as a string.
		int id = Integer.parseInt((String) await("onCreateUser", () -> WS.createUser2(mail, "secret12", "Alaoui", "Sara",
				"0600000000", 3, "--", "--", "--", "Casablanca", "20000", null, null, false)));
		prefs().edit().putInt("id", id).putString("nom", "Alaoui").putString("prenom", "Sara").putString("mail", mail).commit();
		HistoriqueActivity empty = Robolectric.buildActivity(HistoriqueActivity.class).setup().get();
		// Waits for the background orders request to finish before the list is inspected.
		Stands.settle();
		assertEquals(View.VISIBLE, empty.findViewById(R.id.msgTextView).getVisibility());

		// Two orders are placed in this order: product 7 twice, paid on delivery, then product 5
		// once, paid by bank transfer.
		order(id, mail, produit(7, 2), "Paiement à la livraison");
		order(id, mail, produit(5, 1), "Virement bancaire");
		HistoriqueActivity h = Robolectric.buildActivity(HistoriqueActivity.class).setup().get();
		Stands.settle();
		ListView list = (ListView) h.findViewById(R.id.listView1);
		assertEquals(View.GONE, h.findViewById(R.id.msgTextView).getVisibility());
		assertEquals(2, list.getAdapter().getCount());
		// Position 0 is the later order, the bank-transfer one for product 5 at 149.00.
		View newest = list.getAdapter().getView(0, null, list);
		assertEquals("En attente de virement bancaire", text(newest, R.id.statetxt));
		assertEquals("149.00 DHs", text(newest, R.id.montantxtitem));
		// The date is printed as day/month/year, "à", then hours:minutes.
		assertTrue(text(newest, R.id.datetxt).matches("\\d\\d/\\d\\d/\\d{4} à \\d\\d:\\d\\d"));
		// Position 1 is the first order: two units at 2,899.00 make 5,798.00.
		assertEquals("5,798.00 DHs", text(list.getAdapter().getView(1, null, list), R.id.montantxtitem));

		// Clicks position 1, the older cash-on-delivery order, so the detail screen should show
		// 5,798.00.
		list.performItemClick(null, 1, 1);
		// The detail screen is built from the intent that the list click started, so it receives
		// whatever extras the history screen put there.
		HistoriqueDetailActivity d = Robolectric.buildActivity(HistoriqueDetailActivity.class,
				shadowOf(h).getNextStartedActivity()).setup().get();
		assertEquals("En attente de paiement à la livraison", text(d, R.id.statetxt));
		assertEquals("5,798.00 DHs", text(d, R.id.montantxtTOTAL));
		// 5,798.00 divided by 1.2 gives 4,831.67.
		assertEquals("4,831.67 DHs", text(d, R.id.textMontantHT));
		// 966.33 is the rest of the total: 5,798.00 minus 4,831.67.
		assertEquals("966.33 DHs", text(d, R.id.textView7));
		assertEquals("0.00 DHs", text(d, R.id.textTax));
		ListView rows = (ListView) d.findViewById(R.id.listView1);
		View row = rows.getAdapter().getView(0, null, rows);
		// The only row is product 7, with the quantity of 2 from the first order.
		assertEquals("Smartphone Atlas A52 128 Go", text(row, R.id.order_row_name));
		assertEquals("2", text(row, R.id.order_row_quantity));

		// A second history screen loads the same orders; the first screen's adapter must still
		// hold exactly 2 rows afterwards.
		Robolectric.buildActivity(HistoriqueActivity.class).setup();
		Stands.settle();
		assertEquals(2, list.getAdapter().getCount());
	}

	/** Contact: empty-field message; message sent to the shop, OK clears and goes home; clear; call. */
	@Test
	public void contactSendsMessageToTheShop() {
		ContactezNousActivity c = Robolectric.buildActivity(ContactezNousActivity.class).setup().get();
		// The count of mails the shop has received so far, so the test can check that the empty
		// send adds none.
		int mails = Stands.SHOP.mails().size();
		// With every field empty the screen only toasts; no mail may reach the shop.
		c.sendMessage(null);
		assertEquals("Remplir les chapms !", ShadowToast.getTextOfLatestToast());
		assertEquals(mails, Stands.SHOP.mails().size());

		// nanoTime keeps the message unique, so the last mail the shop holds can be told apart as
		// this test's.
		String msg = "Livrez-vous à Fès ? " + System.nanoTime();
		fill(c, msg);
		c.sendMessage(null);
		// Waits for the background send; the confirmation dialog appears only after it.
		Stands.settle();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Votre message a bien été envoyé!", shadowOf(alert).getMessage().toString());
		String mail = Stands.SHOP.mails().get(Stands.SHOP.mails().size() - 1).toString();
		// The recipient and subject line come first, and the message text comes last.
		assertTrue(mail, mail.startsWith("to contact@shop.example: Contact : Livraison") && mail.endsWith(": " + msg));
		alert.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// Runs the OK click's handler, which clears the form and starts the home screen.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", text(c, R.id.editTextMessage));
		assertEquals(HomeActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());

		fill(c, msg);
		c.vider(null);
		// Concatenating the three fields means all of name, subject and message must be empty.
		assertEquals("", text(c, R.id.editTextName) + text(c, R.id.editTextSujet) + text(c, R.id.editTextMessage));

		c.nousAppeler(null);
		Intent call = shadowOf(c).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The dial string is compared exactly, trailing space included.
		assertEquals("tel:0123456789 ", call.getDataString());
	}

	private static void fill(Activity c, String msg) {
		((EditText) c.findViewById(R.id.editTextName)).setText("Sara Alaoui");
		((EditText) c.findViewById(R.id.editTextEmail)).setText("sara@example.com");
		((EditText) c.findViewById(R.id.editTextTelephone)).setText("0600000000");
		((EditText) c.findViewById(R.id.editTextSujet)).setText("Livraison");
		((EditText) c.findViewById(R.id.editTextMessage)).setText(msg);
	}

	/** Error callback: the shop refusing the message shows "Echec d'envoie!"; another screen's failure (editAddress) shows nothing here. */
	@Test
	public void contactFailureReachesOnlyTheSendingScreen() {
		ContactezNousActivity c = Robolectric.buildActivity(ContactezNousActivity.class).setup().get();
		// editAddress with these values makes WSHelper answer onErrorContact, the callback name
		// the contact screen also relies on; the open contact screen must not react to it.
		await("onErrorContact", () -> WS.editAddress("", "a", "b", "Rabat", "10000", "c", "X", "Y", "0", "06"));
		// Lets any dialog the contact screen might post appear before the null check.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// A message of spaces gets past the screen's empty-field check, since no toast is
		// expected, and the shop refuses it.
		fill(c, "   ");
		c.sendMessage(null);
		Stands.settle();
		assertEquals("Echec d'envoie!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** Conditions of sale and modalities load assets/index.htm; about screen shows the badge. */
	@Test
	public void staticPagesShowTheBundledPage() throws Exception {
		// Both screens must load the same bundled asset.
		String page = "file:///android_asset/index.htm";
		ConditionsVentesActivity cv = Robolectric.buildActivity(ConditionsVentesActivity.class).setup().get();
		assertEquals(page, shadowOf((WebView) cv.findViewById(R.id.viewWebdModalite)).getLastLoadedUrl());
		ModaliteActivity m = Robolectric.buildActivity(ModaliteActivity.class).setup().get();
		assertEquals(page, shadowOf((WebView) m.findViewById(R.id.webViewModalite)).getLastLoadedUrl());
		// The asset must exist and hold at least one byte.
		try (InputStream in = m.getAssets().open("index.htm")) {
			assertTrue(in.read(new byte[64]) > 0);
		}
		// One product in the basket should show as "01": the badge pads the count to two digits.
		Config.produitsCmd.add(produit(5, 1));
		AproposActivity a = Robolectric.buildActivity(AproposActivity.class).setup().get();
		assertEquals("01", text(a, R.id.nbr_pan));
	}

	/** PanierActivity lists the basket with its totals; validate when signed out -> account only, when empty -> message only. ActivityPopUpCompte opens. */
	@Test
	public void panierAndPopUpCompteScreens() {
		// Product 7 twice and product 5 once: 5,798.00 plus 149.00 makes 5,947.00.
		Config.produitsCmd.add(produit(7, 2));
		Config.produitsCmd.add(produit(5, 1));
		PanierActivity p = Robolectric.buildActivity(PanierActivity.class).setup().get();
		Stands.settle();
		ListView list = (ListView) p.findViewById(R.id.listCmd);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		// Row prices are plain two-decimal numbers, with no separator or currency, unlike the
		// totals below.
		assertEquals("2899.00", text(row, R.id.pu));
		assertEquals("5798.00", text(row, R.id.pt));
		// The badge counts basket lines (2), not units (3).
		assertEquals("02", text(p, R.id.nbr_pan));
		// 5,947.00 divided by 1.2 gives 4,955.83, and the remaining 991.17 is shown as tax.
		assertEquals("4,955.83 DHs", text(p, R.id.textMontantHT));
		assertEquals("991.17 DHs", text(p, R.id.textTax));
		assertEquals("5,947.00 DHs", text(p, R.id.textMontanPayer));
		// reset cleared the customer, so validating goes to the account screen.
		p.findViewById(R.id.btnValiderPanier).performClick();
		assertEquals(CompteActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
		// Exactly one screen is started, the account one, and nothing after it.
		assertNull(shadowOf(p).getNextStartedActivity());
		Config.produitsCmd.clear();
		p.findViewById(R.id.btnValiderPanier).performClick();
		assertEquals("Votre panier est vide !", ShadowToast.getTextOfLatestToast());
		// An empty basket only toasts and starts no screen.
		assertNull(shadowOf(p).getNextStartedActivity());

		ActivityPopUpCompte pc = Robolectric.buildActivity(ActivityPopUpCompte.class).setup().get();
		Stands.settle();
		pc.goToCompte(null);
		assertEquals(CompteActivity.class.getName(), shadowOf(pc).getNextStartedActivity().getComponent().getClassName());
	}
}
