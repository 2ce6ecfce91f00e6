/*
 * Runs the account screen, where a user logs in, creates an account or resets a forgotten
 * password, each in its own collapsible section. When the screen is opened with a "from" extra
 * other than "connexion", it also shows a postal address form and a city spinner. The activity
 * registers itself with the WSHelper singleton in onCreate and onRestart and removes itself in
 * onDestroy; requests go out through WSHelper and their outcomes come back through the
 * WSHelperAuthListener callbacks below, many of which are empty. Results are kept in the
 * "customer" SharedPreferences file and in the shared Config.produitsCmd list, whose size drives
 * the cart badge. Sign-up runs across several callbacks: onCreateUser stores the id and asks for
 * an address, onGetAddressForChart creates the cart, and onPanierCreated closes the screen.
 */
package com.solrefen.universpromo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.solrefen.universpromo.adapters.VilleAdapter;
import com.solrefen.universpromo.webservice.WSHelper;
import com.solrefen.universpromo.webservice.WSHelperAuthListener;
import com.solrefen.unvierspromo.core.Adresse;
import com.solrefen.unvierspromo.core.Categorie;
import com.solrefen.unvierspromo.core.Customer;
import com.solrefen.unvierspromo.core.MarqueResponse;
import com.solrefen.unvierspromo.core.Order;
import com.solrefen.unvierspromo.core.Panier;
import com.solrefen.unvierspromo.core.Produit;
import com.solrefen.unvierspromo.core.ProduitsResponse;
import com.solrefen.unvierspromo.core.Ville;
import com.solrefen.utils.Config;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Only the callbacks for accounts, addresses, carts and password reset have bodies; the product,
 * brand, category, history and contact callbacks are empty here.
 */
public class CompteActivity extends BaseActivity implements WSHelperAuthListener {

	/**
	 * The login, sign-up and password-reset sections. Opening one through its header hides the
	 * other two.
	 */
	LinearLayout authForm;
	LinearLayout subscForm;
	LinearLayout pwdOublieForm;
	EditText edtnom,edtprenom,edtmail,edtpsw,edtpswConfiration,edtPhone,edtAuthmail,edtAuthpsw;
	Boolean createdPanier=false;
	ImageView  subscF , authF;
	Bundle extras;
	/**
	 * Starts as "connexion", which hides the address fields. signUP requires the address only when
	 * the value is "panier"; any other value sends "--" for each address part.
	 */
	String from = "connexion";
	/**
	 * Shared by every request on this screen. It is shown before a call and dismissed by the
	 * matching callback, so each success and error callback must dismiss it or it stays up.
	 */
	ProgressDialog progdialog;
	/**
	 * Keeps the sign-up e-mail and password so that onCreateUserCompleted can log in with them
	 * after the form is gone.
	 */
	String tamponEmail ; 
	String tamponPwd;
	/**
	 * A single background thread that dismisses the info dialogs 2 seconds after they appear.
	 * onDestroy shuts it down.
	 */
	ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
	/**
	 * The group id sent with sign-up. It starts at 3, the same value radio2 sets, so leaving the
	 * radio group untouched keeps 3.
	 */
	int idGroupe = 3;
	/**
	 * Filled once by setListData and shown by the spinner adapter. Picking a city copies its name
	 * and postal code into edtVille and edtCodeP.
	 */
	ArrayList<Ville> villes = new ArrayList<Ville>();
	
	EditText edtImmeuble,edtBoulevard,edtAppartement,edtVille, edtCodeP;
	Spinner spinner;

	public CompteActivity() {
		super( R.string.app_name);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.compte);
		extras = getIntent().getExtras();

		if (extras != null) {
			from = extras.getString("from");
		}

		// Decides whether the address inputs show. Any value other than "connexion", including
		// "panier", makes them visible; "connexion" hides them with GONE so they take no space.
		if(!from.equals("connexion")) {

			EditText edtImmeuble = ((EditText) findViewById(R.id.editTextImmeuble));
			edtImmeuble.setVisibility(View.VISIBLE);

			EditText edtBoulevard = ((EditText) findViewById(R.id.editTextBoulevard));
			edtBoulevard.setVisibility(View.VISIBLE);

			EditText edtAppartement = ((EditText) findViewById(R.id.editTextAppartement));
			edtAppartement.setVisibility(View.VISIBLE);
			
			EditText edtCodeP = ((EditText) findViewById(R.id.editTextCodePostal));
			edtCodeP.setVisibility(View.VISIBLE);

			Spinner spinner = (Spinner) findViewById(R.id.spinnerVille);
			spinner.setVisibility(View.VISIBLE);
		}else {

			EditText edtImmeuble = ((EditText) findViewById(R.id.editTextImmeuble));
			edtImmeuble.setVisibility(View.GONE);

			EditText edtBoulevard = ((EditText) findViewById(R.id.editTextBoulevard));
			edtBoulevard.setVisibility(View.GONE);

			EditText edtAppartement = ((EditText) findViewById(R.id.editTextAppartement));
			edtAppartement.setVisibility(View.GONE);

			EditText edtCodeP = ((EditText) findViewById(R.id.editTextCodePostal));
			edtCodeP.setVisibility(View.GONE);

			Spinner spinner = (Spinner) findViewById(R.id.spinnerVille);
			spinner.setVisibility(View.GONE);
		}

		// Everything else on the screen, including the progress dialog, the fields and the
		// listeners, is set up only when a network connection exists.
		if (Config.isNetworkConnected(CompteActivity.this)) {

			progdialog = new ProgressDialog(CompteActivity.this);

			progdialog.setCanceledOnTouchOutside(true);
			progdialog.setCancelable(true);
			progdialog.setIcon(R.drawable.logo);
			// The "00" pattern pads the cart count to at least two digits, for example 3 becomes
			// "03", 12 stays "12" and 123 stays "123".
			DecimalFormat decimalFormat = new DecimalFormat("00");
			((TextView)findViewById(R.id.nbr_pan)).setText(decimalFormat.format(Config.produitsCmd.size()));
			
			// Registers this screen as a WSHelper listener so that it receives the callbacks
			// below. onRestart registers again and onDestroy removes it.
			WSHelper.getInstance().addWSHelperListener(this);
			authForm 	= (LinearLayout) 	findViewById(R.id.authentificationLayoutForm);
			pwdOublieForm 	= (LinearLayout) 	findViewById(R.id.PwdOublie);
			subscForm = (LinearLayout) 	findViewById(R.id.subscLayoutForm);
			edtnom = (EditText) 	findViewById(R.id.editTextNom);
			edtprenom = (EditText) 	findViewById(R.id.editTextPrenom);
			edtmail = (EditText) 	findViewById(R.id.editTextMail);
			edtpsw = (EditText) 	findViewById(R.id.editTextPsw);
			edtpswConfiration= (EditText) 	findViewById(R.id.editTextPswConfirmation);
			edtPhone= (EditText) 	findViewById(R.id.editTextTel);
			edtAuthmail		= (EditText) 	findViewById(R.id.editText1);
			edtAuthpsw		= (EditText) 	findViewById(R.id.editText2);
			edtVille = (EditText) 	findViewById(R.id.editTextVille);
			edtCodeP = (EditText) 	findViewById(R.id.editTextCodePostal);
			


			// Assigns the address inputs to the fields, because the visibility code above used
			// locals of the same names. signUP and the spinner listener read these fields.
			edtImmeuble = (EditText) findViewById(R.id.editTextImmeuble);
			edtVille = (EditText) findViewById(R.id.editTextVille);
			edtBoulevard = (EditText) findViewById(R.id.editTextBoulevard);
			edtAppartement = (EditText) findViewById(R.id.editTextAppartement);
			edtCodeP = (EditText) findViewById(R.id.editTextCodePostal);

			// Must run before the adapter is built so the adapter is given the filled list.
			setListData();

			spinner = (Spinner) findViewById(R.id.spinnerVille);

			// Spinner Drop down elements

			Resources res = getResources();
			VilleAdapter adapter = new VilleAdapter( CompteActivity.this, R.layout.spinner_row, villes, res);
			spinner.setAdapter(adapter);
			
			// The spinner usually reports its first selection once it is laid out, so the first
			// city, "Al Hoceima" with "32 000", lands in the fields before the user picks
			// anything.
			spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
					// Relies on each spinner row view holding TextViews with the ids sub (postal
					// code) and company (city name), as set up by VilleAdapter's spinner_row
					// layout.
					edtCodeP.setText(((TextView)selectedItemView.findViewById(R.id.sub)).getText().toString());
					edtVille.setText(((TextView)selectedItemView.findViewById(R.id.company)).getText().toString());
				}

				@Override
				public void onNothingSelected(AdapterView<?> parentView) {

				}

			});// end of spinner
			
			
			LinearLayout btnMenu = (LinearLayout)findViewById(R.id.btnMainMenu);
			btnMenu.setOnClickListener(new View.OnClickListener() {
				//Show main sliding menu
				@Override
				public void onClick(View arg0) {
					getSlidingMenu().showMenu();

				}
			});
			
			RadioGroup radioBtnGroupe = (RadioGroup) findViewById(R.id.radioGroupe);
			radioBtnGroupe.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// Only radio2 and radio3 change the group: radio2 sets 3 and radio3 sets 2.
					// Any other checked id leaves the previous value.
					switch (checkedId) {
					case R.id.radio2:
						idGroupe = 3;
						
						break;
					case R.id.radio3:
						idGroupe = 2;
						break;
					}
				}
			});
			// Toggles the login section. Opening it hides sign-up and reset and turns only the
			// login arrow on; closing it turns only that arrow off.
			LinearLayout listenButton = (LinearLayout)findViewById(R.id.authentificationLayoutClick);

			listenButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(authForm.getVisibility() == View.GONE){

						authForm.setVisibility(View.VISIBLE);

						subscForm.setVisibility(View.GONE); 
						pwdOublieForm.setVisibility(View.GONE); 
						((ImageView)findViewById(R.id.imageCompte)).setImageResource(R.drawable.fleche_on);
						((ImageView)findViewById(R.id.imageCreerCompte)).setImageResource(R.drawable.fleche_off);
						((ImageView)findViewById(R.id.imagePWD)).setImageResource(R.drawable.fleche_off);
						
					}else{
						authForm.setVisibility(View.GONE);
						((ImageView)findViewById(R.id.imageCompte)).setImageResource(R.drawable.fleche_off);

					}
				}

			});

			// Same toggle pattern for the sign-up section and its arrow image.
			LinearLayout subCompte = (LinearLayout)findViewById(R.id.layoutCreateCompte);

			subCompte.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(subscForm.getVisibility() == View.GONE){

						subscForm.setVisibility(View.VISIBLE);

						authForm.setVisibility(View.GONE); 
						pwdOublieForm.setVisibility(View.GONE);
						((ImageView)findViewById(R.id.imageCompte)).setImageResource(R.drawable.fleche_off);
						((ImageView)findViewById(R.id.imageCreerCompte)).setImageResource(R.drawable.fleche_on);
						((ImageView)findViewById(R.id.imagePWD)).setImageResource(R.drawable.fleche_off);
					}else{
						subscForm.setVisibility(View.GONE);
						((ImageView)findViewById(R.id.imageCreerCompte)).setImageResource(R.drawable.fleche_off);

					}

				}

			});

			// Same toggle pattern for the password-reset section and its arrow image.
			LinearLayout pwdOubliee = (LinearLayout)findViewById(R.id.layoutPWD);

			pwdOubliee.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(pwdOublieForm.getVisibility() == View.GONE){

						subscForm.setVisibility(View.GONE); 
						authForm.setVisibility(View.GONE); 
						pwdOublieForm.setVisibility(View.VISIBLE);
						((ImageView)findViewById(R.id.imageCompte)).setImageResource(R.drawable.fleche_off);
						((ImageView)findViewById(R.id.imageCreerCompte)).setImageResource(R.drawable.fleche_off);
						((ImageView)findViewById(R.id.imagePWD)).setImageResource(R.drawable.fleche_on);
					}else{
						pwdOublieForm.setVisibility(View.GONE);
						((ImageView)findViewById(R.id.imagePWD)).setImageResource(R.drawable.fleche_off);

					}

				}

			});
			// Step 1 and step 2 inside the reset section act as an accordion. Opening step 1 hides
			// step 2, and tapping it again hides step 1.
			LinearLayout pwdOubliee1 = (LinearLayout)findViewById(R.id.layoutPWDEtap1);
			pwdOubliee1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(((LinearLayout) findViewById(R.id.Etape1)).getVisibility() == View.GONE){

						((LinearLayout) findViewById(R.id.Etape1 )).setVisibility(View.VISIBLE);
						((LinearLayout) findViewById(R.id.Etape2 )).setVisibility(View.GONE);
						

					}else{
						((LinearLayout) findViewById(R.id.Etape1 )).setVisibility(View.GONE);
						
					}

				}

			});
			// Opening step 2 hides step 1. Tapping it again hides step 2 and leaves step 1 as it
			// was.
			LinearLayout pwdOubliee2 = (LinearLayout)findViewById(R.id.layoutPWDEtap2);
			pwdOubliee2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(((LinearLayout) findViewById(R.id.Etape2)).getVisibility() == View.GONE){

						((LinearLayout) findViewById(R.id.Etape2 )).setVisibility(View.VISIBLE);
						((LinearLayout) findViewById(R.id.Etape1 )).setVisibility(View.GONE);

					}else{
						((LinearLayout) findViewById(R.id.Etape2 )).setVisibility(View.GONE);
						
					}

				}

			});
			LinearLayout pwdOubliee3 = (LinearLayout)findViewById(R.id.layoutPWD);

			pwdOubliee3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(pwdOublieForm.getVisibility() == View.GONE){

						subscForm.setVisibility(View.GONE); 
						authForm.setVisibility(View.GONE); 
						pwdOublieForm.setVisibility(View.VISIBLE);
						((ImageView)findViewById(R.id.imageCompte)).setImageResource(R.drawable.fleche_off);
						((ImageView)findViewById(R.id.imageCreerCompte)).setImageResource(R.drawable.fleche_off);
						((ImageView)findViewById(R.id.imagePWD)).setImageResource(R.drawable.fleche_on);
					}else{
						pwdOublieForm.setVisibility(View.GONE);
						((ImageView)findViewById(R.id.imagePWD)).setImageResource(R.drawable.fleche_off);

					}

				}

			});
			
			Button btnSend = (Button) findViewById(R.id.btnEmailCommande);
			btnSend.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sends the secure-key request only when the e-mail box is not empty. The
					// result comes back in onCommandeSecureKey or onErrorCommandeSecureKey, which
					// dismiss the progress dialog.
					if(!((EditText)findViewById(R.id.textEmailCommande)).getText().toString().equals("")) {
						progdialog.setMessage("Traitement en cours...");
						progdialog.show();
						WSHelper.getInstance().commandeSecureKey(((EditText)findViewById(R.id.textEmailCommande)).getText().toString(),(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE),CompteActivity.this);
					}
					else {
						// This listener already runs on the UI thread, so runOnUiThread runs the
						// dialog code at once.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								final AlertDialog alertDialog = new AlertDialog.Builder(CompteActivity.this).create();

								alertDialog.setTitle("Info");
								alertDialog.setMessage("Veuillez remplir votre adresse email !");
								alertDialog.setIcon(android.R.drawable.ic_dialog_info);

								alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										alertDialog.dismiss();
									}
								});
								alertDialog.show();
							}
						});

					}
				}
			});

		}else{

			// Offline the fields are never set, so the screen can't stay: the dialog can't be
			// cancelled, NON closes the screen, and OUI opens the Wi-Fi settings and closes it.
			final AlertDialog alertDialog = new AlertDialog.Builder(CompteActivity.this).create();
			alertDialog.setCancelable(false);

			alertDialog.setTitle("Alerte");
			alertDialog.setMessage("Pas de connection, Vous veuillez vous connecter ?");
			alertDialog.setIcon(android.R.drawable.ic_dialog_info);



			alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "NON", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					alertDialog.dismiss() ;
					CompteActivity.this.finish();

				}
			});
			alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OUI", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Config.openWifiSettings(CompteActivity.this);
					CompteActivity.this.finish();
				}
			});

			alertDialog.show();

		}

	}


	/**
	 * Adds 39 cities, each with its postal code as a string containing a space, such as "20 000".
	 * The list is appended to, not replaced, so calling this again would duplicate every entry.
	 */
	public void setListData()
	{
		villes.add(new Ville("Al Hoceima", "32 000"));
		villes.add(new Ville("Al kelaa des Sraghna", "43 000"));
		villes.add(new Ville("Agadir", "80 000"));
		villes.add(new Ville("Azillal", "22 000"));
		villes.add(new Ville("Ben Slimane", "13 000"));
		villes.add(new Ville("Béni mellal", "23 000"));
		villes.add(new Ville("Boujdour", "71 000"));
		villes.add(new Ville("Boulemane", "33 000"));
		villes.add(new Ville("Casablanca", "20 000"));
		villes.add(new Ville("Chefchaouen", "91 000"));
		villes.add(new Ville("Chichaoua", "41 000"));
		villes.add(new Ville("Dakhla", "73 000"));
		villes.add(new Ville("El jadida", "24 000"));
		villes.add(new Ville("Errachidia", "52 000"));
		villes.add(new Ville("Es Semara", "72 000"));
		villes.add(new Ville("Fès", "30 000"));
		villes.add(new Ville("Figuig", "61 000"));
		villes.add(new Ville("Guelmim", "81 000"));
		villes.add(new Ville("Ifrane", "53 000"));
		villes.add(new Ville("Kénitra", "14 000"));
		villes.add(new Ville("Khémisset", "15 000"));
		villes.add(new Ville("Khénifra", "54 000"));
		villes.add(new Ville("Khoribga", "25 000"));
		villes.add(new Ville("Laâyoune", "70 000"));
		villes.add(new Ville("Larache", "92 000"));
		villes.add(new Ville("Marrakech", "40 000"));
		villes.add(new Ville("Meknès", "50 000"));
		villes.add(new Ville("Mohammédia", "20 650"));
		villes.add(new Ville("Nador", "62 000"));
		villes.add(new Ville("Rabat", "10 000"));
		villes.add(new Ville("Salé", "11 000"));
		villes.add(new Ville("Settat", "26 000"));
		villes.add(new Ville("Sidi Kacem", "10 000"));
		villes.add(new Ville("Tanger", "90 000"));
		villes.add(new Ville("Taroudannt", "83 000"));
		villes.add(new Ville("Tata", "84 000"));
		villes.add(new Ville("Témara", "12 000"));
		villes.add(new Ville("Tétouan", "93 000"));
		villes.add(new Ville("Tiznit", "85 000"));
	}

	/**
	 * Opens the order screen only if the shared cart list has at least one product; otherwise it
	 * shows a toast.
	 */
	public void goToPanier(View v) {
		if(Config.produitsCmd.size() != 0) {
			Intent i= new Intent( CompteActivity.this ,CommandeActivity.class );
			startActivity(i);
		}else {
			Toast.makeText(CompteActivity.this,"Votre panier est vide !", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Sends the login request only when both the e-mail and the password are non-empty. Otherwise
	 * it shows an alert and returns before the progress dialog appears.
	 */
	public void login(View v) {
		if(!TextUtils.isEmpty(edtAuthmail.getText().toString()) && !TextUtils.isEmpty(edtAuthpsw.getText().toString())) {
			WSHelper.getInstance().Auth(edtAuthmail.getText().toString(), edtAuthpsw.getText().toString(),(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE) ,CompteActivity.this );
		}
		else {

			final AlertDialog alertDialog = new AlertDialog.Builder(CompteActivity.this).create();

			alertDialog.setTitle("Alerte");
			alertDialog.setMessage("Veuillez entrer le login et le mot de passe!");
			alertDialog.setIcon(android.R.drawable.ic_dialog_info);

			alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) { 
					alertDialog.dismiss() ;

				} });

			alertDialog.show();
			return;
		}
		// Runs only after the request has been sent, because the empty-field branch returns
		// earlier.
		progdialog.setMessage("Traitement en cours..");
		progdialog.show();

	}

	/**
	 * Checks that the password and its confirmation match before anything else. Then it checks the
	 * required fields and calls createUser2; the result arrives in onCreateUser,
	 * onCreateUserCompleted or onErrorCreationUser.
	 */
	public void signUP(View v) {
		String pwdConfir=((EditText) findViewById(R.id.editTextPswConfirmation)).getText().toString();
		String pwd=((EditText) findViewById(R.id.editTextPsw)).getText().toString();
		// The comparison is exact: "abc" and "abc " count as different, and two empty passwords
		// count as matching and are caught later by the empty-field check.
		if (! pwdConfir.equals(pwd)) {
			Toast.makeText(CompteActivity.this,"Mot de passe de confirmation n'est pas identique !", Toast.LENGTH_LONG).show();
		}else {
			progdialog.setMessage("Traitement en cours...");
			
			// Only "panier" adds the five address inputs to the required list. Every other origin
			// needs just mail, password, last name, first name and phone.
			if(from.equals("panier")) {
				
				if (TextUtils.isEmpty(edtmail.getText().toString()) ||TextUtils.isEmpty(edtpsw.getText().toString()) || TextUtils.isEmpty(edtnom.getText().toString()) ||
						TextUtils.isEmpty(edtprenom.getText().toString()) || TextUtils.isEmpty(edtAppartement.getText().toString())||
						  TextUtils.isEmpty(edtPhone.getText().toString())|| TextUtils.isEmpty(edtVille.getText().toString())
						  || TextUtils.isEmpty(edtImmeuble.getText().toString()) || TextUtils.isEmpty(edtBoulevard.getText().toString())
						  || TextUtils.isEmpty(edtCodeP.getText().toString()) ) {
					
					final AlertDialog alertDialog = new AlertDialog.Builder(CompteActivity.this).create();

					alertDialog.setTitle("Alerte");
					alertDialog.setMessage("Veuillez remplir tous les champs");
					alertDialog.setIcon(android.R.drawable.ic_dialog_info);


					alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) { 
							alertDialog.dismiss() ;
						} });

					alertDialog.show();
					return;
				}
				else {
					progdialog.show();
					// The final false is passed to createUser2 as it stands; its meaning is set
					// inside WSHelper.
					WSHelper.getInstance().createUser2(edtmail.getText().toString(),edtpsw.getText().toString(),
							edtnom.getText().toString(),edtprenom.getText().toString(),edtPhone.getText().toString(),idGroupe,
							edtImmeuble.getText().toString(),edtBoulevard.getText().toString(),edtAppartement.getText().toString(),edtVille.getText().toString(),
							edtCodeP.getText().toString(),(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE) ,CompteActivity.this,false);
				}
			}else {
				if (TextUtils.isEmpty(edtmail.getText().toString()) ||TextUtils.isEmpty(edtpsw.getText().toString()) || TextUtils.isEmpty(edtnom.getText().toString()) ||
						TextUtils.isEmpty(edtprenom.getText().toString()) || TextUtils.isEmpty(edtPhone.getText().toString())) {

					final AlertDialog alertDialog = new AlertDialog.Builder(CompteActivity.this).create();

					alertDialog.setTitle("Alerte");
					alertDialog.setMessage("Veuillez remplir tous les champs");
					alertDialog.setIcon(android.R.drawable.ic_dialog_info);


					alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) { 
							alertDialog.dismiss() ;
						} });

					alertDialog.show();
					return;
				}
				else {
					progdialog.show();
					// Sends "--" for building, street, apartment, city and postal code, because
					// the address inputs may be hidden.
					WSHelper.getInstance().createUser2(edtmail.getText().toString(),edtpsw.getText().toString(),
							edtnom.getText().toString(),edtprenom.getText().toString(),edtPhone.getText().toString(),idGroupe,
							"--","--","--","--",
							"--",(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE) ,CompteActivity.this,false);

				}
			}
			
			// Runs for both origins once createUser2 has been called. The empty-field branches
			// return earlier and never reach it.
			tamponEmail = edtmail.getText().toString();		
			tamponPwd = edtpsw.getText().toString();
		}
	}


	public void goToMarques(View v) {
		Intent marques = new Intent(CompteActivity.this, MarquesActivity.class);
		marques.putExtra("isDetail", true);
		startActivity(marques);
	}

	public void goToCategories(View v) {
		Intent categories = new Intent(CompteActivity.this, CategoriesActivity.class);
		categories.putExtra("isDetail", true);
		startActivity(categories);
	}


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
	/**
	 * Runs on the UI thread. It logs in with the buffered credentials, closes the progress dialog,
	 * calls Config.SignOut and then shows a dialog that cannot be cancelled and whose OK closes
	 * the screen.
	 */
	@Override
	public void onCreateUserCompleted(final String code) {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.i("NXM", "onCreateUserCompleted");
				WSHelper.getInstance().Auth(tamponEmail, tamponPwd ,(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE) ,CompteActivity.this );

				progdialog.dismiss();

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CompteActivity.this);

				alertDialogBuilder.setTitle("Info");
				alertDialogBuilder.setMessage("Votre compte a été bien créé, un mail vous sera envoyé. Bonne Navigation").setCancelable(false).setIcon(android.R.drawable.ic_dialog_info);


				alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						CompteActivity.this.finish();

					}
				});

				AlertDialog alertDialog = alertDialogBuilder.create();

				// Signout
				Config.SignOut(CompteActivity.this);
				alertDialog.show();

			}

		});
	}


	/**
	 * code must be an integer string, or parseInt throws. The id is stored before the address
	 * request, because onGetAddressForChart reads it back to create the cart. The name and e-mail
	 * come from the sign-up form.
	 */
	@Override
	public void onCreateUser(String code) {

		SharedPreferences sharedCustomer = getSharedPreferences("customer", MODE_PRIVATE);
		Editor e = sharedCustomer.edit();

		e.putInt("id", Integer.parseInt(code));
		e.putString("nom", edtnom.getText().toString());
		e.putString("prenom", edtprenom.getText().toString());
		e.putString("mail", edtmail.getText().toString());
		e.commit();

		WSHelper.getInstance().getAddressForChart(code,(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE) ,CompteActivity.this );
		
	}



	/**
	 * Chooses the message from the error text and dismisses the dialog after 2 seconds. The user
	 * can't close it earlier because it cannot be cancelled.
	 */
	@Override
	public void onErrorCreationUser(final String e) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {


				progdialog.dismiss();

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CompteActivity.this);

				alertDialogBuilder.setTitle("Info");

				// The check ignores case, so "exist", "EXIST" and "Exist" all give the
				// duplicate-address message. Any other text gives the general failure message.
				if(e.equalsIgnoreCase("exist")) {
					alertDialogBuilder.setMessage("Adresse mail déjà utilisée comme compte.").setCancelable(false).setIcon(android.R.drawable.ic_dialog_info);
				}
				else {
					alertDialogBuilder.setMessage("La création du compte a échoué, veuillez réessayer.").setCancelable(false).setIcon(android.R.drawable.ic_dialog_info);
				}

				final AlertDialog alertDialog = alertDialogBuilder.create();

				alertDialog.show();


				final Runnable hideDialog = new Runnable() {
					@Override
					public void run() {
						alertDialog.dismiss();
					}
				};

				// The executor runs hideDialog on its own thread 2 seconds after scheduling. The
				// dialog stays until then.
				CompteActivity.this.executor.schedule(hideDialog, 2, TimeUnit.SECONDS);


			}

		});

	}

	/**
	 * 
	 * AuthentificationDone
	 */
	@Override
	public void onAuthDone(final Customer customer, final List<Panier> paniers,final Adresse address) {

		// Stores the customer's name, secure key, mail and id before checking them, so an id of 0
		// is still written before onErrorAuth reports the failure.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				progdialog.dismiss();
				SharedPreferences sharedCustomer = getSharedPreferences("customer", MODE_PRIVATE);
				Editor e = sharedCustomer.edit();
				e.putString("nom", customer.getNom());
				e.putString("prenom", customer.getPrenom());
				e.putString("secureKey", customer.getSecure_key());
				e.putString("mail", customer.geteMail());
				e.putInt("id", customer.getId());
				e.commit();

				if (customer.getId() == 0) {
					onErrorAuth("Compte non defini");

				}else{

					DecimalFormat decimalFormat = new DecimalFormat("00");

					((TextView)findViewById(R.id.nbr_pan)).setText(decimalFormat.format(Config.produitsCmd.size()));


					// Only the first cart in the list is used. Its id is stored as the string
					// "idPan".
					if(paniers.size() > 0) {

						Panier pan = paniers.get(0);

						SharedPreferences addr = getSharedPreferences("customer", MODE_PRIVATE);
						Editor e1 = addr.edit();
						e1.putString("idPan", pan.getId()+""); 

						e1.commit();

						Log.i("NXM", "onPanierListLoaded >> Id panier : " + pan.getId());

						// When that cart has rows, it clears the shared list and requests each
						// product by its URL-encoded product id, together with its quantity. The
						// answers arrive in onProductPanier, which adds them and updates the
						// badge.
						if (pan.getAssociationPanier().getCart_rowsList().size() > 0) {
							Config.produitsCmd.clear();
							// boucler sur les prod du panier
							for(int i1 = 0; i1 < pan.getAssociationPanier().getCart_rowsList().size(); i1++){
								try {
									// UTF-8 is always supported, so the catch is needed only to
									// satisfy the checked exception.
									String query = URLEncoder.encode(pan.getAssociationPanier().getCart_rowsList().get(i1).getId_product()+"", "utf-8");


									WSHelper.getInstance().getRechercherProduitPanier(pan.getAssociationPanier().getCart_rowsList().get(i1).getQuantity() ,(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE),CompteActivity.this, query);


								} catch (UnsupportedEncodingException ex) {
									ex.printStackTrace();

								}
							}
						}

					}

					// The address is stored through the same method the address callback uses.
					// Then the screen hands over to HomeActivity without waiting for the product
					// requests.
					onGetAdresse(address);
					continueAfterAuth();

				}

			}
		});

	}
	
	/**
	 * 
	 * AuthentificationDone
	 */
	@Override
	public void onAuthDone(final Customer customer) {

		// This variant receives no carts or address. It stores the customer, then asks WSHelper
		// for the cart and the address in two separate requests.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {


				progdialog.dismiss();


				SharedPreferences sharedCustomer = getSharedPreferences("customer", MODE_PRIVATE);
				Editor e = sharedCustomer.edit();

				e.putString("nom", customer.getNom());
				e.putString("prenom", customer.getPrenom());
				e.putString("secureKey", customer.getSecure_key());
				e.putString("mail", customer.geteMail());
				e.putInt("id", customer.getId());
				e.commit();

				// An id of 0 counts as no account and goes to the error path, the same rule as the
				// three-argument variant.
				if (customer.getId() == 0) {
					onErrorAuth("Compte non defini");

				}else{

					DecimalFormat decimalFormat = new DecimalFormat("00");

					((TextView)findViewById(R.id.nbr_pan)).setText(decimalFormat.format(Config.produitsCmd.size()));

					// The screen stays open after these calls. In the callbacks shown,
					// onPanierListLoaded with a non-empty list is what moves on to HomeActivity.
					WSHelper.getInstance().getPanier((ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE) ,CompteActivity.this , customer.getId() );
					WSHelper.getInstance().getAddress(String.valueOf(customer.getId()),(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE) ,CompteActivity.this );
				}

			}
		});

		Log.e("onAuthDone", "onAuthDone 2");

	}

	/**
	 * Shows a short toast, opens HomeActivity and finishes this screen.
	 */
	private void continueAfterAuth() {


		Toast.makeText(CompteActivity.this, "Authentification avec succés", Toast.LENGTH_SHORT).show();



		Intent i= new Intent( CompteActivity.this ,HomeActivity.class );
		startActivity(i);
		CompteActivity.this.finish();


	}

	/**
	 * 
	 * ErrorAuthentification
	 */
	@Override
	public void onErrorAuth(final String error) {
		// Shows the same wrong-credentials toast whatever error text is passed, including "Compte
		// non defini" from the onAuthDone variants.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				progdialog.dismiss();
				Toast.makeText(CompteActivity.this, "Email ou Mot de passe érronés", Toast.LENGTH_SHORT).show();

			}

		});
				

	}



	@Override
	public void onIDsLoaded(String ids) {

	}


	@Override
	public void onErrorLoadingIDs() {

	}

	//Order history
	@Override
	public void onHistoryLoaded(List<Order> orderList) {

	}

	@Override
	public void onErroHistory(String error) {

	}

	@Override
	public void onSendMessage(String message) {

	}


	@Override
	public void onErrorSendMessage(String e) {

	}


	@Override
	public void onContactSent() {

	}


	@Override
	public void onErrorContact(String error) {

	}

	@Override
	public void onCommandeSent() {

	}

	@Override
	public void onErrorCommande(String error) {

	}

	/**
	 * Writes every address part as a string, so a null part is stored as the text "null". The
	 * onAuthDone variant above calls this directly, not only WSHelper.
	 */
	@Override
	public void onGetAdresse(Adresse address) {

		SharedPreferences addr = getSharedPreferences("customer", MODE_PRIVATE);

		Editor e = addr.edit();
		e.putString("idAddress", address.getId()+""); 		
		e.putString("address", address.getFirst_address()+""); 
		e.putString("address2", address.getLast_address()+""); 
		e.putString("ville", address.getVille()+""); 
		e.putString("codePostal", address.getCode_postal()+""); 

		e.putString("autre", address.getAutre()+""); 

		e.putString("phone", address.getPhone()+""); 

		e.commit();



		Log.i("NXM","Phone : " + address.getPhone());
		Log.i("NXM","Code postal : " + address.getCode_postal());
		Log.i("NXM","F Adresse : " + address.getFirst_address());
		Log.i("NXM","L Adresse : " + address.getLast_address());
		Log.i("NXM","Ville : " + address.getVille());
		Log.i("NXM","Autres : " + address.getAutre());
		Log.i("NXM","onGetAdresse from Auth done" + address.getId() +" costumer id"+ getSharedPreferences("customer", MODE_PRIVATE).getInt("id", 0));

		

	}

	@Override
	public void onErrorGetAddress(String error) {

	}
	public void accueil(View v) {
		Intent accueil = new Intent(CompteActivity.this, HomeActivity.class );
		startActivity(accueil);
	}

	@Override
	public void onProductsLoadedOld(List<Produit> prods) {

	}


	@Override
	public void onErrorLoadingProductsOld() {

	}


	/**
	 * The progress dialog is dismissed from whatever thread WSHelper calls back on. The
	 * confirmation dialog is built on the UI thread and hidden after 2 seconds.
	 */
	@Override
	public void onCommandeSecureKey(String code) {
		progdialog.dismiss();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CompteActivity.this);

				alertDialogBuilder.setTitle("Info");

				alertDialogBuilder.setMessage("Votre demmande de la clé de sécurité a été bien envoyé.").setCancelable(false).setIcon(android.R.drawable.ic_dialog_info);


				final AlertDialog alertDialog = alertDialogBuilder.create();

				alertDialog.show();


				final Runnable hideDialog = new Runnable() {
					@Override
					public void run() {
						alertDialog.dismiss();
					}
				};

				CompteActivity.this.executor.schedule(hideDialog, 2, TimeUnit.SECONDS);

			}

		});
	}


	/**
	 * The toast is shown directly, without runOnUiThread.
	 */
	@Override
	public void onErrorCommandeSecureKey(String e) {
		Log.e("result", e);
		progdialog.dismiss();
		Toast.makeText(CompteActivity.this, "La demande de la clé de sécurité a échoué.", Toast.LENGTH_LONG).show();
	}


	@Override
	public void onPanierLoaded(List<Order> orderList) {

	}


	@Override
	public void onErroPanier(String error) {

	}
	/**
	 * Takes only the first product of the response and adds it if it is not null. Unlike
	 * onProductPanier, it does not check for duplicates and does not update the badge.
	 */
	@Override
	public void onProductsPanierLoaded(ProduitsResponse produitsResponse) {
		Produit p = produitsResponse.getProduitsList().get(0);
		if (p!=null) {
			Config.produitsCmd.add(p);

			DecimalFormat decimalFormat = new DecimalFormat("00");
		}
	}


	@Override
	public void onErrorLoadingPanierProducts() {

	}


	/**
	 * Accepts a security key of exactly 8 characters; any other length, including empty, stops
	 * with a toast. The e-mail and the new password are not checked before sending.
	 */
	public void reinitialiserPwd(View v) {
		if(((EditText)findViewById(R.id.textReiniSecureKey)).getText().toString().length()!= 8) {
			Toast.makeText(CompteActivity.this,"la clé de securité erronée !", 500).show();
		}else {
			progdialog.setMessage("Traitement en cours...");
			progdialog.show();
			WSHelper.getInstance().reinitialiserMotDePasse(((EditText)findViewById(R.id.texTReiniEmail)).getText().toString(),
					((EditText)findViewById(R.id.textReiniSecureKey)).getText().toString(),
					((EditText)findViewById(R.id.textReiniPwd)).getText().toString(),
					(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE) ,CompteActivity.this);
		}
		
	}


	/**
	 * The reset request succeeded and returned the customer. This sends the new password from
	 * textReiniPwd through editUser, whose result arrives in onCustomerEdited or
	 * onErrorCustomerEdited.
	 */
	@Override
	public void onReinitialiserPwd(Customer customer) {
		progdialog.setMessage("Traitement en cours...");
		progdialog.show();
		WSHelper.getInstance().editUser(customer,((EditText)findViewById(R.id.textReiniPwd)).getText().toString());
		Log.e("onReinitialiserPwd",customer.getPrenom()+"Modified");
		
	}


	/**
	 * The error text is not used; the message always reports an invalid security key.
	 */
	@Override
	public void onErrorReinitialiserPwd(String error) {
		progdialog.dismiss();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CompteActivity.this);

				alertDialogBuilder.setTitle("Info");

				alertDialogBuilder.setMessage("La clé de securité est  invalide.").setCancelable(false).setIcon(android.R.drawable.ic_dialog_info);


				final AlertDialog alertDialog = alertDialogBuilder.create();

				alertDialog.show();


				final Runnable hideDialog = new Runnable() {
					@Override
					public void run() {
						alertDialog.dismiss();
					}
				};

				CompteActivity.this.executor.schedule(hideDialog, 2, TimeUnit.SECONDS);

			}

		});
	}


	/**
	 * After the success dialog has been shown for 2 seconds, this calls onAuthDone with the edited
	 * customer, so a reset ends in the same login flow as a normal sign-in.
	 */
	@Override
	public void onCustomerEdited(final Customer customer) {
		progdialog.dismiss();
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CompteActivity.this);

				alertDialogBuilder.setTitle("Info");

				alertDialogBuilder.setMessage("Mot de passe a été bien modifié.").setCancelable(false).setIcon(android.R.drawable.ic_dialog_info);


				final AlertDialog alertDialog = alertDialogBuilder.create();

				alertDialog.show();


				final Runnable hideDialog = new Runnable() {
					@Override
					public void run() {
						alertDialog.dismiss();
						// Runs on the executor thread. onAuthDone posts its UI work through
						// runOnUiThread itself.
						onAuthDone(customer);
					}
				};

				CompteActivity.this.executor.schedule(hideDialog, 2, TimeUnit.SECONDS);

			}

		});
		
	}


	/**
	 * Also shows its toast without runOnUiThread.
	 */
	@Override
	public void onErrorCustomerEdited(String error) {
		Log.e("error onErrorCustomerEdited", error);
		progdialog.dismiss();
		Toast.makeText(CompteActivity.this, "Le mot de passe n'a pas été modifié.", Toast.LENGTH_LONG).show();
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

	/**
	 * Handles the cart list that follows the one-argument onAuthDone. An empty list does nothing,
	 * so the screen stays open.
	 */
	@Override
	public void onPanierListLoaded(final List<Panier> paniers) {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {



				if(paniers.size() > 0) {

					Panier pan = paniers.get(0);

					SharedPreferences addr = getSharedPreferences("customer", MODE_PRIVATE);
					Editor e = addr.edit();
					e.putString("idPan", pan.getId()+""); 

					e.commit();

					// Starts HomeActivity and finishes this screen before the cart products are
					// requested. The product requests below are still sent.
					continueAfterAuth();

					Log.i("NXM", "onPanierListLoaded >> Id panier : " + pan.getId());

					// Same reload as in onAuthDone: it clears the shared cart and requests each
					// row's product with its quantity.
					if (pan.getAssociationPanier().getCart_rowsList().size() > 0) {
						Config.produitsCmd.clear();
						// boucler sur les prod du panier
						for(int i = 0; i < pan.getAssociationPanier().getCart_rowsList().size(); i++){
							try {
								String query = URLEncoder.encode(pan.getAssociationPanier().getCart_rowsList().get(i).getId_product()+"", "utf-8");


								WSHelper.getInstance().getRechercherProduitPanier(pan.getAssociationPanier().getCart_rowsList().get(i).getQuantity() ,(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE),CompteActivity.this, query);


							} catch (UnsupportedEncodingException ex) {
								ex.printStackTrace();

							}
						}


					}

				}
				

			}

		});
	
		
	}
	
	/**
	 * Registers with WSHelper again and refreshes the badge, because other screens may have
	 * changed Config.produitsCmd while this one was stopped.
	 */
	@Override
	protected void onRestart() {
		
		super.onRestart();

		WSHelper.getInstance().addWSHelperListener(this);
		DecimalFormat decimalFormat = new DecimalFormat("00");

		((TextView)findViewById(R.id.nbr_pan)).setText(decimalFormat.format(Config.produitsCmd.size()));

	}


	/**
	 * Last step of sign-up: stores the new cart's id as "idPan", closes the progress dialog,
	 * confirms creation and finishes the screen.
	 */
	@Override
	public void onPanierCreated(String result) {
		getSharedPreferences("customer", MODE_PRIVATE).edit().putString("idPan", result).commit();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {


				progdialog.dismiss();
				Toast.makeText(CompteActivity.this, "Votre compte a été bien créé, un mail vous sera envoyé. Bonne Navigation", Toast.LENGTH_SHORT).show();

				CompteActivity.this.finish();


			}

		});
	

	}


	/**
	 * A failed cart creation still ends sign-up as a success. It passes an empty string, which is
	 * then stored as "idPan".
	 */
	@Override
	public void onErroPanierCreate(String error) {
		
		onPanierCreated("");
	
	}


	@Override
	public void onPanierEdit(String result) {
		
	}


	@Override
	public void onErroPanierEdit(String error) {
		
	}


	@Override
	public void onCompteNoActive(String s) {
		progdialog.dismiss();
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				final AlertDialog alertDialog = new AlertDialog.Builder(CompteActivity.this).create();

				alertDialog.setTitle("Info");

				alertDialog.setMessage("Votre compte n'est pas activé. Vous devez activer votre compte via l'email reçu de Boutique Exemple.");


				alertDialog.setIcon(android.R.drawable.ic_dialog_info);


				alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss() ;

					}
				});


				alertDialog.show();

			}

		});
		
	}


	/**
	 * Stores the address id as "idAddress", then creates the cart for the stored customer id (0
	 * when absent) and the address id, both as strings.
	 */
	@Override
	public void onGetAddressForChart(Adresse address) {
		getSharedPreferences("customer", MODE_PRIVATE).edit().putString("idAddress", address.getId()+"").commit();
		WSHelper.getInstance().creationPanier(getSharedPreferences("customer", MODE_PRIVATE).getInt("id", 0)+"",address.getId()+"");
		
		
	}


	/**
	 * A failed address lookup also skips cart creation and ends sign-up with an empty cart id.
	 */
	@Override
	public void onErrorgetAddressForChart(String error) {
		onPanierCreated("");
	
		
	}

	/**
	 * Adds a cart product only if it is not null and not already in the list by equals. The badge
	 * is redrawn after each product actually added.
	 */
	@Override
	public void onProductPanier(Produit p) {
		
		if (p!=null && !Config.produitsCmd.contains(p)) {
			Config.produitsCmd.add(p);
			// Two products give "02" on the badge.
			DecimalFormat decimalFormat = new DecimalFormat("00");
			((TextView)findViewById(R.id.nbr_pan)).setText(decimalFormat.format(Config.produitsCmd.size()));
		}
	}


	@Override
	public void onErrorLoadingProductPanier(String error) {
		
	}

	/**
	 * Removes this screen from WSHelper so callbacks stop reaching a destroyed activity, and stops
	 * the dialog-hiding thread.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		WSHelper.getInstance().removeWSHelperListener(this);
		executor.shutdownNow();
	}

}
