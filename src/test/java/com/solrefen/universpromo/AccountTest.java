/*
 * Drives CompteActivity against the stand shop server through the login, sign-up, no-network and
 * password-reset paths. Each test first resets the stands. It then creates data on the server with
 * Buyer, types into the screen's fields and calls its handlers directly. After that it waits with
 * Stands.settle or Stands.until and checks the toasts, the dialogs, the "customer" preferences and
 * the requests the server recorded. The shadowed spinners let the city spinner be driven. The
 * controller is kept in c so that close() destroys whatever screen a test left open.
 */
package com.solrefen.universpromo;

import static com.solrefen.universpromo.Buyer.frame;
import static com.solrefen.universpromo.Buyer.text;
import static com.solrefen.universpromo.ScreenTest.text;
import static com.solrefen.universpromo.Buyer.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.Spinner;

import com.solrefen.unvierspromo.core.Produit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Buyer.Spinners.class)
public class AccountTest {

	/**
	 * Shares the order log with CheckoutTest so that an order placed here can be read from the
	 * same record.
	 */
	static final List<Map<String, String>> ORDERS = CheckoutTest.ORDERS;
	/**
	 * The requests the server received on customers/authentification; the tests read the last one.
	 */
	static final List<Map<String, String>> AUTHS = Stands.SHOP.record("customers/authentification");

	/**
	 * Null after a test has destroyed the screen itself, so that close() does not destroy it a
	 * second time.
	 */
	private ActivityController<CompteActivity> c;

	private CompteActivity open(Intent i) {
		c = Robolectric.buildActivity(CompteActivity.class, i).setup();
		return c.get();
	}

	@After
	public void close() {
		if (c != null)
			c.destroy();
	}

	/**
	 * The app keeps the signed-in customer's id, name, address id, "autre" and cart id in this
	 * preference file.
	 */
	private static SharedPreferences customer() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("customer", Context.MODE_PRIVATE);
	}

	/**
	 * Blocks until the dialog is no longer showing, for dialogs that close on their own after an
	 * action.
	 */
	private static void waitGone(final AlertDialog d) {
		Stands.until(() -> !d.isShowing());
	}

	@Before
	public void alone() throws Exception {
		Stands.reset();
	}

	/** Login -> signed in with the address (its "autre"), the saved server cart restored, home and its badge. */
	@Test
	public void loginRestoresServerCart() throws Exception {
		String mail = Buyer.mail();
		int id = Buyer.customer(mail, "Rabat", "10 000");
		// Saves a server cart holding product 5 twice and product 8 once; %2C is a URL-encoded
		// comma.
		String cart = Buyer.shop("paniers/edit", "id_customer=" + id + "&id_products=5%2C8&quantities=2%2C1");
		// A local cart made before login; the later check shows that only the server cart remains
		// after sign-in.
		Buyer.cart(3, 1);
		CompteActivity a = open(null);
		type(a, R.id.editText1, mail);
		type(a, R.id.editText2, "secret1");
		a.login(null);
		Stands.until(a::isFinishing);
		// as on a device, home opens and the account screen goes before the cart's products arrive
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, ScreenTest.next(a, HomeActivity.class)).create().get();
		// Destroys the account screen the way the system would, then clears c so that close()
		// skips it.
		c.destroy();
		c = null;
		Stands.settle();
		// The badge counts the two distinct products, padded to two digits.
		assertEquals("02", text(home, R.id.nbr_pan));
		assertEquals("Authentification avec succés", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals(id, customer().getInt("id", 0));
		assertEquals("Alaoui", customer().getString("nom", null));
		assertEquals(Buyer.addressId(id), customer().getString("idAddress", null));
		assertEquals("Appt 3", customer().getString("autre", null));
		assertEquals(cart, customer().getString("idPan", null));
		// The TreeSet sorts the lines, so the order in which the server returns products does not
		// matter.
		TreeSet<String> lines = new TreeSet<>();
		for (Produit p : com.solrefen.utils.Config.produitsCmd)
			lines.add(p.getId() + "x" + p.getQuantite());
		assertEquals("[5x2, 8x1]", lines.toString());
		Map<String, String> auth = AUTHS.get(AUTHS.size() - 1);
		assertEquals(mail + " secret1", auth.get("email") + " " + auth.get("passwd"));
		// The email and passwd fields carry the password, but the entry under "?" must not contain
		// it.
		assertTrue(auth.get("?"), !auth.get("?").contains("secret1"));
	}

	/** Account rules: login empty / wrong / not active; sign-up password mismatch, empty field, e-mail taken. */
	@Test
	public void loginAndSignUpErrors() throws Exception {
		String mail = Buyer.mail();
		Buyer.customer(mail, "Rabat", "10 000");
		CompteActivity a = open(null);
		// With both fields empty, the dialog appears before any request is made.
		a.login(null);
		assertEquals(Buyer.dialog("Veuillez entrer le login et le mot de passe!"), ShadowDialog.getLatestDialog());
		type(a, R.id.editText1, mail);
		type(a, R.id.editText2, "wrong");
		a.login(null);
		Stands.settle();
		assertEquals("Email ou Mot de passe érronés", ShadowToast.getTextOfLatestToast());
		// Deactivates the account on the stand server, so that a correct password still does not
		// sign in and the id stays 0.
		Stands.SHOP.setActive(mail, false);
		type(a, R.id.editText2, "secret1");
		a.login(null);
		Stands.settle();
		Buyer.dialog("Votre compte n'est pas activé. Vous devez activer votre compte via l'email reçu de Boutique Exemple.");
		assertEquals(0, customer().getInt("id", 0));

		// Opens the sign-up form.
		a.findViewById(R.id.layoutCreateCompte).performClick();
		type(a, R.id.editTextNom, "Alaoui");
		type(a, R.id.editTextPrenom, "Sara");
		type(a, R.id.editTextMail, mail);
		type(a, R.id.editTextPsw, "secret1");
		// A mismatched confirmation is reported before the empty-field check, since the phone is
		// still blank at this point.
		type(a, R.id.editTextPswConfirmation, "secret2");
		a.signUP(null);
		assertEquals("Mot de passe de confirmation n'est pas identique !", ShadowToast.getTextOfLatestToast());
		type(a, R.id.editTextPswConfirmation, "secret1");
		a.signUP(null);
		Buyer.dialog("Veuillez remplir tous les champs");
		type(a, R.id.editTextTel, "0600000000");
		a.signUP(null);
		Stands.settle();
		// An e-mail already in use is refused by the server; the test waits for that dialog to
		// close.
		waitGone(Buyer.dialog("Adresse mail déjà utilisée comme compte."));
		assertEquals(0, customer().getInt("id", 0));
		// With the network removed and a new e-mail, the only cause left for failure is the
		// connection, which gives the generic failure dialog.
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		type(a, R.id.editTextMail, Buyer.mail());
		a.signUP(null);
		Stands.settle();
		Buyer.dialog("La création du compte a échoué, veuillez réessayer.");
		// The progress dialog is dismissed on the failure path too.
		assertTrue(!a.progdialog.isShowing());
	}

	/** Account without network: back keeps the alert; OUI opens the Wi-Fi settings and closes the screen. */
	@Test
	public void accountWithoutNetworkAlertsAndCloses() {
		// The network is removed before the screen opens, so the alert appears during creation.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		CompteActivity a = open(null);
		AlertDialog alert = Buyer.dialog("Pas de connection, Vous veuillez vous connecter ?");
		// Back does not dismiss the alert.
		alert.onBackPressed();
		assertTrue(alert.isShowing());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Stands.settle();
		assertTrue(a.isFinishing());
	}

	/** Sign-up from the cart, with the address -> customer, address and cart on the server; signed in, order. */
	@Test
	public void signUpFromCart() throws Exception {
		// Coming from the cart, the sign-up form also takes an address, and a cart is created on
		// the server with it.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CompteActivity.class).putExtra("from", "panier");
		CompteActivity a = open(i);
		String mail = Buyer.mail();
		a.findViewById(R.id.layoutCreateCompte).performClick();
		frame();
		type(a, R.id.editTextNom, "Bennani");
		type(a, R.id.editTextPrenom, "Omar");
		type(a, R.id.editTextMail, mail);
		type(a, R.id.editTextPsw, "secret1");
		type(a, R.id.editTextPswConfirmation, "secret1");
		type(a, R.id.editTextTel, "0611111111");
		type(a, R.id.editTextBoulevard, "Av. Hassan II");
		type(a, R.id.editTextAppartement, "Appt 12");
		((Spinner) a.findViewById(R.id.spinnerVille)).setSelection(8);
		frame();
		assertEquals("20 000", text(a, R.id.editTextCodePostal));
		a.signUP(null);
		// The building field is still empty, so the address counts as incomplete.
		Buyer.dialog("Veuillez remplir tous les champs");
		type(a, R.id.editTextImmeuble, "Résidence 7");
		a.signUP(null);
		Stands.settle();
		assertEquals("Votre compte a été bien créé, un mail vous sera envoyé. Bonne Navigation", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		int id = customer().getInt("id", 0);
		// Every typed value must appear as element text in the address the server stored.
		String address = Buyer.shop("addresses/list", "id_customer=" + id);
		for (String s : new String[] { "Résidence 7", "Av. Hassan II", "Casablanca", "20 000", "Appt 12", "0611111111" })
			assertTrue(address, address.contains(">" + s + "<"));
		String carts = Buyer.shop("paniers/list", "id_customer=" + id);
		// The cart made at sign-up points at the new address, and so does the stored idAddress.
		assertEquals(Buyer.first(address, "id"), Buyer.first(carts, "id_address"));
		assertEquals(Buyer.first(address, "id"), customer().getString("idAddress", null));
		List<com.solrefen.stubs.shop.ShopServer.Mail> mails = Stands.SHOP.mails();
		assertEquals(mail, mails.get(mails.size() - 1).to);

		// Closes the account screen before the order screens open with a one-product cart.
		c.destroy();
		c = null;
		Buyer.cart(19, 1);
		CommandeActivity cmd = Robolectric.buildActivity(CommandeActivity.class).setup().get();
		assertEquals("Bennani Omar", text(cmd, R.id.nomPrenom));
		cmd.findViewById(R.id.btnValiderCommande).performClick();
		Stands.settle();
		// CheckoutTest.payment walks the delivery screen through to the payment screen.
		PaiementActivity pay = CheckoutTest.payment(
				Robolectric.buildActivity(LivraisonActivity.class, ScreenTest.next(cmd, LivraisonActivity.class)).setup().get());
		pay.findViewById(R.id.btnValiderPaiement).performClick();
		ConfirmationActivity conf = Robolectric.buildActivity(ConfirmationActivity.class, ScreenTest.next(pay, ConfirmationActivity.class)).setup().get();
		conf.findViewById(R.id.checkcondition).performClick();
		conf.findViewById(R.id.btnConfirmationCommande).performClick();
		// The send-order dialog needs OUI before the order is posted.
		Buyer.dialog("Voulez-vous envoyer votre commande ?").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Stands.settle();
		// The last posted order must carry the sign-up cart, the address, the e-mail and the name.
		Map<String, String> order = ORDERS.get(ORDERS.size() - 1);
		assertEquals(Buyer.first(carts, "id") + " " + Buyer.first(address, "id") + " " + mail + " Bennani Omar",
				order.get("id_cart") + " " + order.get("id_address") + " " + order.get("email") + " "
						+ order.get("lastname") + " " + order.get("firstname"));
		assertTrue(Buyer.shop("commandes/detail", "id_customer=" + id).contains("<product_id>19<"));
	}

	/** Secure key by mail; the key must have 8 characters and be right; new password, then signed in. */
	@Test
	public void secureKeyAndPasswordReset() throws Exception {
		String mail = Buyer.mail();
		int id = Buyer.customer(mail, "Rabat", "10 000");
		CompteActivity a = open(null);
		a.findViewById(R.id.layoutPWD).performClick();
		// An unknown e-mail makes the key request fail and hides the progress dialog.
		type(a, R.id.textEmailCommande, "x" + mail);
		a.findViewById(R.id.btnEmailCommande).performClick();
		Stands.settle();
		assertEquals("La demande de la clé de sécurité a échoué.", ShadowToast.getTextOfLatestToast());
		assertTrue(!a.progdialog.isShowing());
		type(a, R.id.textEmailCommande, mail);
		a.findViewById(R.id.btnEmailCommande).performClick();
		Stands.settle();
		AlertDialog sent = Buyer.dialog("Votre demmande de la clé de sécurité a été bien envoyé.");
		List<com.solrefen.stubs.shop.ShopServer.Mail> mails = Stands.SHOP.mails();
		String body = mails.get(mails.size() - 1).body;
		// The key is the last 8 characters of the mail the server sent.
		String key = body.substring(body.length() - 8);

		a.findViewById(R.id.layoutPWDEtap2).performClick();
		type(a, R.id.texTReiniEmail, mail);
		type(a, R.id.textReiniPwd, "nouveau9");
		// A 7-character key is refused on the screen itself, so the toast shows with no server
		// call.
		type(a, R.id.textReiniSecureKey, key.substring(1));
		a.reinitialiserPwd(null);
		assertEquals("la clé de securité erronée !", ShadowToast.getTextOfLatestToast());
		// An 8-character key that is sure to differ from the real one gets past the length check
		// and is refused by the server.
		type(a, R.id.textReiniSecureKey, key.equals("22222222") ? "33333333" : "22222222");
		a.reinitialiserPwd(null);
		Stands.settle();
		AlertDialog invalid = Buyer.dialog("La clé de securité est  invalide.");
		type(a, R.id.textReiniSecureKey, key);
		// An empty new password makes the reset fail even with the correct key.
		type(a, R.id.textReiniPwd, "");
		a.reinitialiserPwd(null);
		Stands.settle();
		assertEquals("Le mot de passe n'a pas été modifié.", ShadowToast.getTextOfLatestToast());
		assertTrue(!a.progdialog.isShowing());
		type(a, R.id.textReiniPwd, "nouveau9");
		a.reinitialiserPwd(null);
		Stands.settle();
		AlertDialog done = Buyer.dialog("Mot de passe a été bien modifié.");
		// Signing in directly with the new password returns this customer's id.
		assertTrue(Buyer.shop("customers/authentification", "email=" + mail + "&passwd=nouveau9").contains("<id>" + id + "<"));
		// The dialogs close on their own; signing in after the reset then stores the address id
		// and the customer id.
		waitGone(sent);
		waitGone(invalid);
		String address = Buyer.addressId(id);
		Stands.until(() -> address.equals(customer().getString("idAddress", null)));
		waitGone(done);
		assertEquals(id, customer().getInt("id", 0));
	}
}
