/*
 * Test helpers shared by the screen tests. They create customers, read addresses and fill the
 * app's global cart by making plain HTTP calls to the shop's web service. They also sign in
 * through the account screen and drive the main looper. shop() is the only path to the service,
 * and first() pulls values out of its XML answers, so customer(), addressId() and cart() all build
 * on those two. A test must create the customer with customer() before calling login(), since
 * sign-in goes to the same service. cart() overwrites the shared Config.produitsCmd list, so each
 * call replaces whatever was there before.
 */
package com.solrefen.universpromo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.AbsSpinner;
import android.widget.TextView;

import com.solrefen.unvierspromo.core.Produit;
import com.solrefen.unvierspromo.core.ProduitsResponse;
import com.solrefen.utils.Config;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.simpleframework.xml.core.Persister;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** What the cart, account and checkout tests share: the shop's state, a signed-in customer, a cart. */
final class Buyer {

	private Buyer() {
	}

	/**
	 * Robolectric's own AbsSpinner shadow calls the selection listener at once, without the row view;
	 * the platform calls it after layout with the row, which the screens read.
	 */
	@Implements(AbsSpinner.class)
	public static class Spinners extends org.robolectric.shadows.ShadowAdapterView<android.widget.SpinnerAdapter> {
	}

	/**
	 * System.nanoTime makes each address differ from call to call, so repeated customer creation
	 * does not reuse an e-mail that the shop already holds.
	 */
	static String mail() {
		return "b" + System.nanoTime() + "@test.example";
	}

	/** One call of the stand-in shop's web service, as the app would send it. */
	static String shop(String call, String query) throws Exception {
		// The query goes into the URL as given, so callers must encode it themselves (customer()
		// turns spaces into '+'). try-with-resources closes the stream even when reading fails.
		try (InputStream in = new URL(Stands.SHOP.url() + "/webservice/" + call + ".php?" + query).openStream()) {
			// The whole answer is read at once and decoded as UTF-8, which keeps accented values
			// in the XML intact.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** A customer (password "secret1") with one address in that city; his id. */
	static int customer(String mail, String city, String postcode) throws Exception {
		// The answer must be the bare id, because parseInt throws NumberFormatException on any
		// other text. Only the postcode's spaces are replaced, so "20 000" is sent as 20+000. The
		// city is sent unchanged, and an empty city or postcode becomes an empty parameter.
		return Integer.parseInt(shop("customers/createcomplet", "email=" + mail
				+ "&passwd=secret1&lastname=Alaoui&firstname=Sara&phone=0600000000&id_group=3&address1=Immeuble+4"
				+ "&address2=Bd+Zerktouni&other=Appt+3&city=" + city + "&postcode=" + postcode.replace(' ', '+')));
	}

	/** The first value of that element in the shop's answer. */
	static String first(String xml, String element) {
		// The element name goes into the pattern unescaped, and the group stops at the next '<',
		// so only text-only elements match; "<id>12</id>" gives "12".
		Matcher m = Pattern.compile("<" + element + ">([^<]*)</").matcher(xml);
		// Only the first match is returned, and null when the element is absent.
		return m.find() ? m.group(1) : null;
	}

	static String addressId(int customer) throws Exception {
		// Takes the first <id> in the customer's address list, which for a customer made by
		// customer() is his single address.
		return first(shop("addresses/list", "id_customer=" + customer), "id");
	}

	/** Signs in on the account screen, which opens home and, as on a device, is then destroyed. */
	static CompteActivity login(String mail, String passwd) {
		// setup() runs the account screen through create, start and resume, so its fields exist
		// before they are typed into.
		org.robolectric.android.controller.ActivityController<CompteActivity> c =
				Robolectric.buildActivity(CompteActivity.class).setup();
		CompteActivity a = c.get();
		((TextView) a.findViewById(R.id.editText1)).setText(mail);
		((TextView) a.findViewById(R.id.editText2)).setText(passwd);
		// The login is called with a null view. settle() then waits for the sign-in answer before
		// the screen is destroyed.
		a.login(null);
		Stands.settle();
		c.destroy();
		// Picks up the intent the account screen started for HomeActivity; the destroyed screen
		// itself is what gets returned.
		ScreenTest.next(a, HomeActivity.class);
		return a;
	}

	/** The local cart: product id, quantity, ... as the shop lists them. */
	static void cart(int... idQty) throws Exception {
		// The cart is cleared first, so cart() with no arguments leaves an empty cart.
		Config.produitsCmd.clear();
		// Arguments come in pairs; an odd count throws ArrayIndexOutOfBoundsException at idQty[i +
		// 1].
		for (int i = 0; i < idQty.length; i += 2) {
			// Each product is fetched on its own and parsed by Simple XML in non-strict mode
			// (false), so elements that ProduitsResponse does not map are ignored. get(0) throws
			// if the answer lists no product.
			Produit p = new Persister().read(ProduitsResponse.class, shop("products/list", "ids=" + idQty[i]), false)
					.getProduitsList().get(0);
			p.setQuantite(idQty[i + 1]);
			Config.produitsCmd.add(p);
		}
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Lets a frame pass: layout, then what it posts (a spinner's selection). */
	static void frame() {
		// Runs the main-looper tasks due within the next 100 ms, which is enough for layout and
		// the spinner selection that the Spinners shadow leaves posted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}


	/** The shown dialog with that message. */
	static AlertDialog dialog(String message) {
		// Searches every dialog shown so far, not only the latest, and skips ones already
		// dismissed. String.valueOf turns a missing message into "null" instead of throwing.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && d.isShowing() && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage())))
				return (AlertDialog) d;
		// When nothing matches, the test fails with the message that was looked for.
		throw new AssertionError("no dialog: " + message);
	}
}
