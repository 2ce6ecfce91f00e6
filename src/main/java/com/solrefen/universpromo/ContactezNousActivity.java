/*
 * Runs the "contact us" screen: a form whose five fields are checked and then sent through the
 * shared WSHelper singleton, plus buttons for calling, going home, opening the cart and opening
 * the sliding menu. The activity registers itself as a WSHelperListener in onCreate and
 * unregisters in onDestroy; of all the callbacks, only the contact result ones change the screen.
 * The progress dialog links a send to its reply: sendMessage shows it, and onContactSent or
 * onErrorContact act only while it is still showing. The cart badge reads the shared
 * Config.produitsCmd list on create and on restart.
 */
package com.solrefen.universpromo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrefen.universpromo.webservice.WSHelper;
import com.solrefen.universpromo.webservice.WSHelperListener;
import com.solrefen.unvierspromo.core.Adresse;
import com.solrefen.unvierspromo.core.Categorie;
import com.solrefen.unvierspromo.core.Customer;
import com.solrefen.unvierspromo.core.MarqueResponse;
import com.solrefen.unvierspromo.core.Order;
import com.solrefen.unvierspromo.core.Panier;
import com.solrefen.unvierspromo.core.Produit;
import com.solrefen.unvierspromo.core.ProduitsResponse;
import com.solrefen.utils.Config;

import java.text.DecimalFormat;
import java.util.List;

public class ContactezNousActivity extends BaseActivity implements
		WSHelperListener {
	/**
	 * Shown by sendMessage while a send is pending; whether it is showing is how the contact
	 * callbacks tell this screen's request from others.
	 */
	private ProgressDialog dialog;
	public ContactezNousActivity() {
		super(R.string.app_name);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contactez_nous);
		dialog = new ProgressDialog(this);
		dialog.setCanceledOnTouchOutside(true);
		// With setCancelable(false) the back key cannot close the dialog, so it is closed only by
		// the contact callbacks.
		dialog.setCancelable(false);
		dialog.setIcon(R.drawable.logo);
		// The "00" pattern pads the cart count to at least two digits: 3 gives "03", 0 gives "00",
		// 12 gives "12" and 123 gives "123".
		DecimalFormat formatter = new DecimalFormat("00");
		TextView nbrCmd=(TextView)findViewById(R.id.nbr_pan);
		nbrCmd.setText(formatter.format(Config.produitsCmd.size()));
		// The registration lasts until onDestroy removes it, so callbacks can arrive for the whole
		// life of the activity.
		WSHelper.getInstance().addWSHelperListener(this);
		 LinearLayout btnMainMenu = (LinearLayout) findViewById(R.id.btnMainMenu);

		  btnMainMenu.setOnClickListener(new View.OnClickListener() {

		   @Override
		   public void onClick(View arg0) {
		    // getSlidingMenu comes from BaseActivity; this button only opens the menu.
		    ContactezNousActivity.this.getSlidingMenu().showMenu();
		   }

		  });
	}

	/**
	 * Takes a View, so it can serve as a layout onClick handler. ACTION_CALL places the call
	 * straight away rather than opening the dialer, which on Android needs the CALL_PHONE
	 * permission.
	 */
	public void nousAppeler(View v) {
		Intent callIntent = new Intent(Intent.ACTION_CALL);
		callIntent.setData(Uri.parse("tel:0123456789 "));
		callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(callIntent);
	}

	/**
	 * Sends only when all five fields are non-empty; the text is not trimmed, so a field holding
	 * just " " counts as filled. The dialog is shown before the request, which the isShowing
	 * checks in the contact callbacks rely on.
	 */
	public void sendMessage(View v) {
		if (!((EditText) findViewById(R.id.editTextName)).getText().toString()
				.isEmpty()
				&& !((EditText) findViewById(R.id.editTextEmail)).getText()
						.toString().isEmpty()
				&& !((EditText) findViewById(R.id.editTextTelephone))
						.getText().toString().isEmpty()
				&& !((EditText) findViewById(R.id.editTextSujet)).getText()
						.toString().isEmpty()
				&& !((EditText) findViewById(R.id.editTextMessage)).getText()
						.toString().isEmpty()) {
			dialog.setMessage("L'envoi en cours...");
			dialog.show();
			// Each field is looked up and read again here, so the values sent are the ones current
			// at the moment of sending.
			WSHelper.getInstance().contact(
					((EditText) findViewById(R.id.editTextName)).getText()
							.toString(),
					((EditText) findViewById(R.id.editTextEmail)).getText()
							.toString(),
					((EditText) findViewById(R.id.editTextTelephone))
							.getText().toString(),
					((EditText) findViewById(R.id.editTextSujet)).getText()
							.toString(),
					((EditText) findViewById(R.id.editTextMessage)).getText()
							.toString());
		} else
			Toast.makeText(ContactezNousActivity.this, "Remplir les chapms !",
					Toast.LENGTH_LONG).show();

	}

	/**
	 * Empty on purpose, like the other callbacks this screen has no use for; the interface still
	 * requires each one.
	 */
	@Override
	public void onProductsLoaded(ProduitsResponse produitsResponse) {

	}

	@Override
	public void onErrorLoadingProducts() {

	}

	@Override
	public void onMarquesLoaded(MarqueResponse marqueResponse) {

	}

	@Override
	public void onErrorLoadingMarques() {

	}

	@Override
	public void onCategoriesLoaded(List<Categorie> listCategories) {

	}

	@Override
	public void onErrorLoadingCategories() {

	}

	@Override
	public void onCreateUser(String code) {

	}

	@Override
	public void onErrorCreationUser(String e) {

	}

	@Override
	public void onSendMessage(String message) {
		// Only writes the message to the log at error level; the screen does not change.
		Log.e("contactez-nous", message);

	}

	@Override
	public void onErrorSendMessage(String e) {
		Log.e("contactez-nous error", e);

	}

	@Override
	public void onAuthDone(Customer customer) {

	}

	@Override
	public void onErrorAuth(String error) {

	}

	@Override
	public void onIDsLoaded(String ids) {

	}

	@Override
	public void onErrorLoadingIDs() {

	}

	/**
	 * Handler for the clear button; it delegates to viderChamps so the same clearing also runs
	 * after a successful send.
	 */
	public void vider(View v) {
		viderChamps();
	}

	@Override
	public void onHistoryLoaded(List<Order> orderList) {

	}

	@Override
	public void onErroHistory(String error) {

	}

	/**
	 * On success, closes the progress dialog and shows a confirmation. runOnUiThread puts the
	 * alert on the main thread, whichever thread WSHelper calls back on.
	 */
	@Override
	public void onContactSent() {
		if (!dialog.isShowing()) return; // not this screen's message (another screen's request)
		dialog.dismiss();
		runOnUiThread(new Runnable() {
			public void run() {
				final AlertDialog alertDialog = new AlertDialog.Builder(
						ContactezNousActivity.this).create();
				alertDialog.setTitle("Alerte");
				alertDialog.setMessage("Votre message a bien été envoyé!");
				alertDialog.setIcon(android.R.drawable.ic_dialog_info);
				alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
						new DialogInterface.OnClickListener() {
							// Pressing OK clears the form and then starts HomeActivity; this
							// activity is not finished, so it stays on the back stack.
							public void onClick(DialogInterface dialog, int which) {
								alertDialog.dismiss();
								viderChamps();
								Intent i = new Intent(
										ContactezNousActivity.this,
										HomeActivity.class);
								startActivity(i);
							}
						});
				alertDialog.show();
			}
		});
	}

	/**
	 * On failure, the form is left filled so the user can send again without retyping.
	 */
	@Override
	public void onErrorContact(String error) {
		if (!dialog.isShowing()) return; // not this screen's message (another screen's request)
		dialog.dismiss();
		runOnUiThread(new Runnable() {
			public void run() {
				final AlertDialog alertDialog = new AlertDialog.Builder(
						ContactezNousActivity.this).create();
				alertDialog.setTitle("Alerte");
				alertDialog.setMessage("Echec d'envoie!");
				alertDialog.setIcon(android.R.drawable.ic_dialog_info);
				alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								alertDialog.dismiss();
							}
						});
				alertDialog.show();
			}
		});

	}

	@Override
	public void onCommandeSent() {

	}

	@Override
	public void onErrorCommande(String error) {

	}

	@Override
	public void onGetAdresse(Adresse address) {

	}

	@Override
	public void onErrorGetAddress(String error) {

	}

	/**
	 * Starts HomeActivity on top; unlike a finished activity, this one stays on the back stack.
	 */
	public void accueil(View v) {
		Intent accueil = new Intent(ContactezNousActivity.this,
				HomeActivity.class);
		startActivity(accueil);
	}

	/**
	 * The cart screen opens only when Config.produitsCmd holds at least one product; an empty cart
	 * shows a toast instead.
	 */
	public void goToPanier(View v) {
		if (Config.produitsCmd.size() != 0) {
			Intent i = new Intent(ContactezNousActivity.this,
					CommandeActivity.class);
			startActivity(i);
		} else
			Toast.makeText(this,
					"Votre panier est vide !", Toast.LENGTH_LONG)
					.show();
	}

	@Override
	public void onProductsLoadedOld(List<Produit> prods) {

	}

	@Override
	public void onErrorLoadingProductsOld() {

	}

	@Override
	public void onCommandeSecureKey(String code) {

	}

	@Override
	public void onErrorCommandeSecureKey(String e) {

	}

	@Override
	public void onPanierLoaded(List<Order> orderList) {

	}

	@Override
	public void onErroPanier(String error) {

	}

	@Override
	public void onProductsPanierLoaded(ProduitsResponse produitsResponse) {

	}

	@Override
	public void onErrorLoadingPanierProducts() {

	}

	@Override
	public void onReinitialiserPwd(Customer customer) {

	}

	@Override
	public void onErrorReinitialiserPwd(String error) {

	}

	@Override
	public void onCustomerEdited(Customer customer) {

	}

	@Override
	public void onErrorCustomerEdited(String error) {

	}

	@Override
	public void onProductsCarousselLoaded(ProduitsResponse produitsResponse) {

	}

	@Override
	public void onErrorLoadingProductsCaroussel(String error) {

	}

	@Override
	public void onProductsSearchLoaded(ProduitsResponse produitsResponse) {

	}

	@Override
	public void onErrorLoadingSearchProducts() {

	}

	@Override
	public void onProductsHomeLoaded(ProduitsResponse produitsResponse) {

	}

	@Override
	public void onErrorLoadingHomeProducts() {

	}

	@Override
	public void onErroPanierList(String error) {

	}

	@Override
	public void onPanierListLoaded(List<Panier> panier) {

	}

	/**
	 * Recomputes the badge because other screens may have changed Config.produitsCmd while this
	 * one was stopped; onCreate does not run again on a restart.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		 DecimalFormat formatter = new DecimalFormat("00");
			TextView nbrCmd=(TextView)findViewById(R.id.nbr_pan);
			nbrCmd.setText(formatter.format(Config.produitsCmd.size()));
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy so the singleton stops calling back into an activity
		// that is being destroyed.
		WSHelper.getInstance().removeWSHelperListener(this);
		super.onDestroy();
	}

	@Override
	public void onPanierCreated(String result) {
		
	}

	@Override
	public void onErroPanierCreate(String error) {
		
	}
	/**
	 * Sets each of the five form fields back to empty text; it is used both by the clear button
	 * and after a confirmed send.
	 */
	public void viderChamps(){
		((EditText) findViewById(R.id.editTextName)).setText("");
				
	((EditText) findViewById(R.id.editTextEmail)).setText("");
		((EditText) findViewById(R.id.editTextTelephone)).
				setText("");
		((EditText) findViewById(R.id.editTextSujet)).setText("");
	((EditText) findViewById(R.id.editTextMessage)).setText("");

	}

	@Override
	public void onPanierEdit(String result) {
		
	}

	@Override
	public void onErroPanierEdit(String error) {
		
	}

	@Override
	public void onCompteNoActive(String s) {
		
	}

	@Override
	public void onGetAddressForChart(Adresse address) {
		
	}

	@Override
	public void onErrorgetAddressForChart(String error) {
		
	}

	@Override
	public void onProductPanier(Produit produit) {
		
	}

	@Override
	public void onErrorLoadingProductPanier(String error) {
		
	}

}
