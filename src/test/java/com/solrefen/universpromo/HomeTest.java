/*
 * Robolectric tests of the home screen, its sign-up pop-up and the sliding menu shared by the
 * screens. They use ScreenTest's helpers to open screens and follow the intents those screens
 * start. ScreenTest's customer store holds the signed-in id, mail and names, which the pop-up, the
 * menu header and sign-out read and write. The global cart list is filled directly wherever a
 * badge or the cart entry depends on it.
 */
package com.solrefen.universpromo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;

import com.solrefen.universpromo.webservice.WSHelper;
import com.solrefen.unvierspromo.core.Produit;
import com.solrefen.utils.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ScreenTest {

	/** Home: carousel and first page from the shop, next page on scroll, cart badge; tap -> detail, also after another home was left. */
	@Test
	public void homeShowsCarouselFirstPageAndPagesOnScroll() {
		// A cart line is added before home opens, so the badge starts at "01".
		Produit inCart = new Produit();
		inCart.setId(3);
		Config.produitsCmd.add(inCart);
		HomeActivity home = open(HomeActivity.class, null);
		assertEquals("01", text(home, R.id.nbr_pan));
		Gallery carousel = (Gallery) home.findViewById(R.id.gallery);
		// The carousel shows eight products, and the grid shows a first page of 20.
		assertEquals(8, carousel.getAdapter().getCount());
		GridView grid = (GridView) home.findViewById(R.id.grid_view);
		assertEquals(20, grid.getAdapter().getCount());
		// Scrolling to the end loads the next page, here the last 5 products; the 25th item has id
		// 25.
		scrollToEnd(grid);
		assertEquals(25, grid.getAdapter().getCount());
		assertEquals(Integer.valueOf(25), ids(grid).get(24));
		// The menu's first entry opens another home, which is left with back before the first home
		// is used again.
		menu(home).performItemClick(null, 0, 0);
		open(HomeActivity.class, next(home, HomeActivity.class));
		back();

		// Position 21 is on the second page, so a tap still works after the page was added.
		grid.performItemClick(null, 21, 21);
		DetailsActivity detail = open(DetailsActivity.class, next(home, DetailsActivity.class));
		assertEquals("Fer à repasser vapeur", text(detail, R.id.textName));
		// Carousel position 1 carries product 3.
		carousel.performItemClick(null, 1, 1);
		assertEquals(3, ((Produit) next(home, DetailsActivity.class).getSerializableExtra("produit")).getId());
	}

	/** The sign-up pop-up refuses an empty field and a password mismatch, then creates the account and signs in. */
	@Test
	public void signUpPopUpCreatesAccountThenSignsIn() {
		HomeActivity home = open(HomeActivity.class, null);
		// With no signed-in customer, the pop-up is shown.
		assertEquals(View.VISIBLE, home.findViewById(R.id.formpopup).getVisibility());
		// Each run uses a new address, since the shop refuses one that is already used.
		String mail = "pop" + System.nanoTime() + "@example.com";
		// An empty phone is refused with an alert, which is checked without waiting for the shop.
		fill(home, mail, "secret1", "");
		home.signUP(null);
		assertEquals("Veuillez remplir tous les champs", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The confirmation differs from the password, which gives a toast, and no id is stored.
		fill(home, mail, "secret2", "0600000000");
		home.signUP(null);
		Stands.settle();
		assertEquals("Mot de passe de confirmation n'est pas identique !", ShadowToast.getTextOfLatestToast());
		assertEquals(0, customer.getInt("id", 0));

		// Valid fields create the account. The stored id, mail and last name show that the
		// customer is signed in, and home restarts without the pop-up.
		fill(home, mail, "secret1", "0600000000");
		home.signUP(null);
		Stands.settle();
		assertEquals("Votre compte a été bien créé, un mail vous sera envoyé. Bonne Navigation",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertTrue(customer.getInt("id", 0) > 0);
		assertEquals(mail, customer.getString("mail", null));
		assertEquals("Alaoui", customer.getString("nom", null));
		assertTrue(home.isFinishing());
		HomeActivity signedIn = open(HomeActivity.class, next(home, HomeActivity.class));
		assertEquals(View.GONE, signedIn.findViewById(R.id.formpopup).getVisibility());
	}

	/** Sign-up pop-up error path and close: a used e-mail is refused, also after home was paused; a closed pop-up stays hidden on the next home. */
	@Test
	public void signUpRefusesUsedMailAndCloseHidesPopUp() {
		String mail = "used" + System.nanoTime() + "@example.com";
		// The mail is registered first, directly through WSHelper, with "--" in the address
		// fields.
		WSHelper.getInstance().createUser2(mail, "secret1", "Alaoui", "Sara", "0600000000", 3, "--", "--", "--", "--", "--", null, null, false);
		Stands.settle();
		HomeActivity home = open(HomeActivity.class, null);
		// Pausing and resuming before sign-up checks that home still handles the answer
		// afterwards.
		pauseAndResume();
		fill(home, mail, "secret1", "0600000000");
		home.signUP(null);
		Stands.settle();
		assertEquals("Adresse mail déjà utilisée comme compte.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// After the refusal the progress dialog is hidden, no id is stored and no screen is
		// started.
		assertTrue(!home.progdialog.isShowing());
		assertEquals(0, customer.getInt("id", 0));
		assertNull(shadowOf(home).getNextStartedActivity());

		// Closing the pop-up is remembered, so the next home hides it too.
		home.closePopUp(null);
		assertEquals(View.GONE, home.findViewById(R.id.formpopup).getVisibility());
		HomeActivity again = open(HomeActivity.class, null);
		assertEquals(View.GONE, again.findViewById(R.id.formpopup).getVisibility());
	}

	/** The menu's ten entries open their screens, its header shows the signed-in name, sign-out clears it. */
	@Test
	public void slidingMenuNavigatesShowsNameAndSignsOut() {
		// Signs in by writing the customer store directly, so the header shows the last name and
		// then the first name.
		customer.edit().putInt("id", 42).putString("nom", "Alaoui").putString("prenom", "Sara").commit();
		MarquesActivity screen = open(MarquesActivity.class, null);
		View header = screen.getSupportFragmentManager().findFragmentById(R.id.menu_frame).getView();
		assertEquals("Alaoui Sara", text(screen, R.id.nomPrenom));
		assertEquals(View.VISIBLE, header.findViewById(R.id.nomPrenom).getVisibility());
		ListView list = menu(screen);
		assertEquals(10, list.getAdapter().getCount());
		// Entry 6 has no screen of its own; with an empty cart it only shows a toast.
		Class<?>[] screens = { HomeActivity.class, RechercherActivity.class, CategoriesActivity.class,
				MarquesActivity.class, CompteActivity.class, HistoriqueActivity.class, null,
				ContactezNousActivity.class, ModaliteActivity.class, AproposActivity.class };
		for (int i = 0; i < screens.length; i++) {
			// Each entry must start exactly its own screen and nothing else.
			list.performItemClick(null, i, i);
			if (screens[i] != null) {
				next(screen, screens[i]);
			}
			assertNull(shadowOf(screen).getNextStartedActivity());
		}
		assertEquals("Votre panier est vide !", ShadowToast.getTextOfLatestToast());
		// With one line in the cart, entry 6 opens the cart screen.
		Config.produitsCmd.add(new Produit());
		list.performItemClick(null, 6, 6);
		next(screen, CommandeActivity.class);
		assertNull(shadowOf(screen).getNextStartedActivity());

		// Sign-out sets the stored id to 0 and hides the name.
		header.findViewById(R.id.btnDeconnecter).performClick();
		assertEquals(0, customer.getInt("id", -1));
		assertEquals(View.GONE, header.findViewById(R.id.nomPrenom).getVisibility());
	}

	private static ListView menu(BaseActivity screen) {
		// The menu fragment lives in menu_frame, and its list holds the entries.
		return ((menuList) screen.getSupportFragmentManager().findFragmentById(R.id.menu_frame)).getListView();
	}

	private static void fill(HomeActivity home, String mail, String confirmation, String phone) {
		// The password is always secret1; only the confirmation and the phone vary between calls.
		String[] values = { "Alaoui", "Sara", mail, "secret1", confirmation, phone };
		int[] fields = { R.id.editTextNom, R.id.editTextPrenom, R.id.editTextMail, R.id.editTextPsw,
				R.id.editTextPswConfirmation, R.id.editTextTel };
		for (int i = 0; i < fields.length; i++) {
			((EditText) home.findViewById(fields[i])).setText(values[i]);
		}
	}
}
