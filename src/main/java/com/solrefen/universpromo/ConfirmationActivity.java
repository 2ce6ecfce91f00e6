/*
 * Shows an order confirmation screen for the products in Config.produitsCmd. It fills the delivery
 * and payment fields from the "livraison" and "paiement" preferences, lists each product with its
 * unit and line price, and computes the subtotal, delivery fee, tax and total. Once the terms box
 * is ticked and the user confirms, the order goes to the WSHelper singleton, with which the
 * activity registers as a listener. Of the listener callbacks, only onCommandeSent has a body. It
 * waits one second, opens FinalActivity and finishes this screen along with the earlier order
 * screens held in the static fields.
 */
package com.solrefen.universpromo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solrefen.image.ImageLoader;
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
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Implements every WSHelperListener callback because the interface requires it, but reacts only to
 * onCommandeSent.
 */
public class ConfirmationActivity extends BaseActivity implements WSHelperListener {
	/**
	 * Configured in onCreate and shown only from the "Oui" handler. It is dismissed in the delayed
	 * task that onCommandeSent schedules, and the user can also cancel it.
	 */
	ProgressDialog Progdialog;
	LayoutInflater  mLayoutInflater;
	/**
	 * Both preference handles are assigned only on the online path of onCreate, so they stay null
	 * when the screen opens offline.
	 */
	SharedPreferences sharedLivraison ;
	SharedPreferences sharedPaiement ;
	/**
	 * Written only by calcul, which runs once at the end of the online path of onCreate.
	 */
	TextView textSousTotal,textTVA,textMontantPayer,textFraisLivraison;
	TextView panier;
	SharedPreferences.Editor e;
	/**
	 * None of these three is assigned in this class. After the order is sent, each one that is
	 * non-null gets finished, so those screens leave the back stack.
	 */
	public static CommandeActivity commandeActivity ;
	public static LivraisonActivity livraisonActivity ;
	public static PaiementActivity paiementActivity ;
	public ConfirmationActivity() {
		super(R.string.app_name);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirmation_layout);
		// The dialog is built before the connectivity check, so it exists on both paths, but only
		// the confirm handler ever shows it.
		Progdialog = new ProgressDialog(ConfirmationActivity.this);
		Progdialog.setCanceledOnTouchOutside(true);
		Progdialog.setCancelable(true);
		Progdialog.setIcon(R.drawable.logo);
		Progdialog.setMessage("Traitement en cours...");
		((LinearLayout) findViewById(R.id.btnMainMenu)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getSlidingMenu().showMenu();
			}
		});
		// When offline, only the menu button above is bound and no listener is registered. Only
		// the connection dialog is shown, and "NON" closes the screen.
		if(Config.isNetworkConnected(this)){
		 	// The "00" pattern pads the cart count to at least two digits, so 3 becomes "03" and
		 	// 120 stays "120".
		 	DecimalFormat decimalFormat = new DecimalFormat("00");  
			((TextView) findViewById(R.id.nbr_pan)).setText(decimalFormat.format(Config.produitsCmd.size()));
			
			  textSousTotal = (TextView) findViewById(R.id.textSousTotal);
			  textTVA = (TextView) findViewById(R.id.textTVA);
			  textMontantPayer = (TextView) findViewById(R.id.textMontanPayer);
			  textFraisLivraison = (TextView) findViewById(R.id.textFarisLivraison);
			 panier = (TextView) findViewById(R.id.nbr_pan);
			 sharedLivraison = getSharedPreferences("livraison", MODE_PRIVATE);
			 sharedPaiement = getSharedPreferences("paiement", MODE_PRIVATE);
			// Registration happens only when online. The listener is removed again both in finish
			// and in onDestroy.
			WSHelper.getInstance().addWSHelperListener(this);
			((LinearLayout) findViewById(R.id.btnMainMenu)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					getSlidingMenu().showMenu();
				}
			});
			((TextView) findViewById(R.id.textCondition)).setText(Html.fromHtml("Accepter <u>nos conditions de ventes.</u>"));
			((TextView) findViewById(R.id.textCondition)).setOnClickListener(new View.OnClickListener() {
		
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ConfirmationActivity.this,ConditionsVentesActivity.class);
					startActivity(intent);
					
				}
			});
			((Button) findViewById(R.id.btnConfirmationCommande)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The order can only proceed with the terms checkbox ticked; otherwise the
					// else branch shows a toast.
					if(((CheckBox)findViewById(R.id.checkcondition)).isChecked()){
					AlertDialog.Builder confirmDialog = new AlertDialog.Builder(ConfirmationActivity.this);

					confirmDialog.setMessage("Voulez-vous envoyer votre commande ?")
						.setCancelable(false)
						.setPositiveButton("Oui", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// The customer values come from the "customer" preferences. The id
								// defaults to 0. The address id is stored as text and parsed, so a
								// non-numeric value throws NumberFormatException before anything
								// is sent.
								int idCustome = getSharedPreferences("customer",MODE_PRIVATE).getInt("id", 0);
								int idAddress=Integer.parseInt(getSharedPreferences("customer",MODE_PRIVATE).getString("idAddress", "0"));
								String mail = getSharedPreferences("customer",MODE_PRIVATE).getString("mail", null);
								// The button's listener is cleared right after the progress dialog
								// opens, so a second tap cannot send the order twice. Nothing in
								// this class sets the listener again.
								Progdialog.show();
								((Button) findViewById(R.id.btnConfirmationCommande)).setOnClickListener(null);

								// The delivery and payment arguments are the texts currently
								// displayed, not the stored mode keys. The remaining arguments are
								// the customer id, address id, the stored address parts, an empty
								// string, the mail, the surname, the first name and idPan.
								WSHelper.getInstance().Commander(((TextView) findViewById(R.id.textModeLivraison)).getText().toString()
										,((TextView) findViewById(R.id.textModePaiement)).getText().toString(),
										idCustome,idAddress,sharedLivraison.getString("immeuble", null),
										sharedLivraison.getString("appartement", null),
										sharedLivraison.getString("boulevard", null),
										sharedLivraison.getString("codePostal", null),sharedLivraison.getString("adressePostal", null),
										"",mail,getSharedPreferences("customer",MODE_PRIVATE).getString("nom", null),
										getSharedPreferences("customer",MODE_PRIVATE).getString("prenom", null),getSharedPreferences("customer",MODE_PRIVATE).getString("idPan", null));
								} 
							})
							.setNegativeButton("Non",
							 new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});

					AlertDialog alert = confirmDialog.create();
					alert.setTitle("Confirmation");
					alert.setIcon(R.drawable.picto_panier);
					alert.show();}else{
						Toast.makeText(ConfirmationActivity.this, "Vous n'avez pas encore accepté nos conditions de ventes", Toast.LENGTH_LONG).show();
						
					}


				}
			});
			 // This city is passed to calcul when the stored mode is neither "PointDuVent" nor
			 // "monChoix".
			 String LivraisonAdress="Rabat";
			// The "mode" key must already be stored in "livraison". A missing key yields null, and
			// the equals call then throws.
			if(sharedLivraison.getString("mode", null).equals("PointDuVent")){
				((TextView) findViewById(R.id.textModeLivraison)).setText(sharedLivraison.getString("adressePostal", null));
				LivraisonAdress = sharedLivraison.getString("adressePostal", null);
			}else{
				// The displayed text is "immeuble boulevard appartement", then a newline and
				// "adressePostal codePostal". Any missing key appears as the text "null". In both
				// branches the postal address text becomes the city used by calcul.
				if(sharedLivraison.getString("mode", null).equals("monChoix")){
					((TextView) findViewById(R.id.textModeLivraison)).setText(sharedLivraison.getString("immeuble", null)+" "+
				sharedLivraison.getString("boulevard", null)+" "+sharedLivraison.getString("appartement", null)+"\n "+sharedLivraison.getString("adressePostal", null)+" "+sharedLivraison.getString("codePostal", null));
					LivraisonAdress = sharedLivraison.getString("adressePostal", null);
				}
			}
			((TextView) findViewById(R.id.textModePaiement)).setText(sharedPaiement.getString("mode", null));
			// The inflater has to be set before load, which uses it for each row. calcul runs last
			// because it writes into the text views found above.
			mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			load();
			calcul(LivraisonAdress);
		}else{
			android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(this).create();
			alertDialog.setTitle("Alerte");
			alertDialog.setMessage("Pas de connection, Vous veuillez vous connecter ?");
			alertDialog.setIcon(android.R.drawable.ic_dialog_info);
			alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "NON", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					alertDialog.dismiss();
					finish();
				}
			});
			alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OUI", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Config.openWifiSettings(ConfirmationActivity.this);
					
				}
			});
			alertDialog.show();
		
		}
	}

	/**
	 * Adds one inflated row per product to listProduits. Each row shows the name, the brand, the
	 * image, the quantity, the formatted unit price and the line total.
	 */
	private void load() {
		DecimalFormat rounding = new DecimalFormat("00.00");
	
		for (int i = 0; i < Config.produitsCmd.size(); i++) {
			View view = mLayoutInflater.inflate(R.layout.item_confirmation,null);
			// The price text is split on spaces and its first token parsed, with a comma turned
			// into a dot. For example, "12,50 DHs" parses to 12.5 and shows as "12.50", and 5.5
			// shows as "05.50" because of the "00.00" pattern. A non-numeric first token throws
			// NumberFormatException.
			String[] tampon = Config.produitsCmd.get(i).getPrice().split(" ");
			float price = Float.parseFloat(tampon[0].replace(",", "."));
			
			((TextView) view.findViewById(R.id.pu)).setText(Config.produitsCmd.get(i).getPrice());
			((TextView) view.findViewById(R.id.product_name)).setText(Config.produitsCmd.get(i).getNames().get(0).getNameTxt());
			((TextView) view.findViewById(R.id.product_marque)).setText(Config.produitsCmd.get(i).getMarque());
			((TextView) view.findViewById(R.id.pu)).setText(rounding.format(price));
					  
			 // The line total is quantity times unit price, so 3 × 12.5 gives 37.50.
			 float pt = Config.produitsCmd.get(i).getQuantite() * price;
			 ((TextView) view.findViewById(R.id.pt)).setText(rounding.format(pt));
			// A new ImageLoader is created for each row.
			ImageLoader imgLoader = new ImageLoader(ConfirmationActivity.this);
		    imgLoader.DisplayImage(Config.produitsCmd.get(i).getDefaultImageRe(), (ImageView) view.findViewById(R.id.img_product),(ProgressBar) view.findViewById(R.id.pb_img_product));
		    ((TextView) view.findViewById(R.id.btnQuantite)).setText(Config.produitsCmd.get(i).getQuantite()+"");
			((LinearLayout) findViewById(R.id.listProduits)).addView(view);
		}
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

	@Override
	public void onCreateUser(String code) {
	
		
	}

	@Override
	public void onErrorCreationUser(String error) {
		
		
	}

	@Override
	public void onSendMessage(String msg) {
		
		
	}

	@Override
	public void onErrorSendMessage(String error) {
		
		
	}

	@Override
	public void onAuthDone(Customer cus) {
		

		
	}

	@Override
	public void onErrorAuth(String msg) {
		
		
	}

	@Override
	public void onIDsLoaded(String msg) {
		
		
	}

	@Override
	public void onErrorLoadingIDs() {
	
		
	}

	@Override
	public void onHistoryLoaded(List<Order> orderList) {
		
		
	}

	@Override
	public void onErroHistory(String msg) {
		
		
	}

	@Override
	public void onContactSent() {
	
		
	}

	/**
	 * Invoked through WSHelper once the order has been sent. All follow-up work is pushed into a
	 * task that runs one second later on the executor's own thread.
	 */
	@Override
	public void onCommandeSent() {
		Log.i("NXM", "OnCommandSent");
		 ScheduledExecutorService worker =  Executors.newSingleThreadScheduledExecutor();
		 Runnable task = new Runnable() {
			 
			  public void run() 
			  {
					Progdialog.dismiss(); 
					Intent i = new Intent(ConfirmationActivity.this, FinalActivity.class);
					startActivity(i);
					// Each earlier order screen is finished only if its static reference is set.
					if(commandeActivity!=null)
						commandeActivity.finish();
					if(livraisonActivity!=null)
						livraisonActivity.finish();
					if(paiementActivity!=null)
						paiementActivity.finish();
					// This calls the overridden finish below, which also unregisters the listener.
					finish();
			  }
		};
		worker.schedule(task, 1, TimeUnit.SECONDS);
		// The task still runs; the thread ends after it.
		worker.shutdown();
		
		
	}
	/**
	 * Unregisters from WSHelper on every finish, whether it comes from the "NON" button or from
	 * the post-order task. onDestroy repeats the removal.
	 */
	@Override                                                                                                       
	public void finish() {                                                                                          
		super.finish();                                                                                             
		WSHelper.getInstance().removeWSHelperListener(this);
	}                                                                                                               
	@Override
	public void onErrorContact(String msg) {
		
	}

	@Override
	public void onErrorCommande(String msg) {
		
		
	}

	@Override
	public void onGetAdresse(Adresse address) {
	
		
	}

	@Override
	public void onErrorGetAddress(String msg) {
		
		
	}

	
	@Override
	public void onProductsLoadedOld(List<Produit> prods) {
		
		
	}
	@Override
	public void onErrorLoadingProductsOld() {
		
		
	}
	@Override
	public void onCommandeSecureKey(String key) {
		
		
	}
	@Override
	public void onErrorCommandeSecureKey(String error) {
		
		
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
	public void onErrorReinitialiserPwd(String msg) {
		
		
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
	
	/**
	 * Prices are treated as tax-inclusive at 20%. The subtotal is the sum of price × quantity
	 * divided by 1.2, and the fee is the sum of quantity × shipping cost. The tax is 20% of
	 * subtotal plus fee, and the total is subtotal + fee + tax. For example, two units at "600,00"
	 * with shipping "15" give 2400 and a fee of 30, so the subtotal is 2000. In Rabat the fee
	 * drops to 0, the tax is 400 and the total is 2400. In another city the tax is 406 and the
	 * total is 2436.
	 */
	private void calcul(String addresLivraison) {
		float fraisLivraison=0,montantPayer=0;
		float TVA=0; float sousTotal=0;
		float PrixQte=0;
		for (Produit pds : Config.produitsCmd) {
			String[] tampon = pds.getPrice().split(" ");
			float price = Float.parseFloat(tampon[0].replace(",", "."));
			PrixQte= PrixQte + (price * pds.getQuantite());
			// Shipping cost is parsed directly, with no comma replacement, so it must use a dot or
			// no decimals at all.
			fraisLivraison += pds.getQuantite() *	Float.parseFloat(pds.getShipping_cost());
		}
		sousTotal= (float) (PrixQte/1.2);
		// The fee is dropped here based on Config.modeLivraion, which is separate from the "mode"
		// preference read in onCreate.
		if(Config.modeLivraion.equalsIgnoreCase("pointdevente")){ fraisLivraison=0;}
		else{				
		if(addresLivraison.equalsIgnoreCase("Casablanca") || addresLivraison.equalsIgnoreCase("Rabat")){
			// free delivery above 2000 DHs including tax
			if((1.2*sousTotal)>2000){
				
				fraisLivraison=0;
			}
			
			}
		}
		
		// The tax covers the delivery fee as well as the subtotal.
		TVA= (float) (	(sousTotal*0.2)+(fraisLivraison*0.2));
		montantPayer= sousTotal+fraisLivraison+TVA;
		// Each amount is shown with grouping and two decimals, followed by " DHs".
		DecimalFormat fmt = new DecimalFormat("#,##0.00");
		textSousTotal.setText(fmt.format(sousTotal)+" DHs");
		textTVA.setText(fmt.format(TVA)+" DHs");
		textMontantPayer.setText(fmt.format(montantPayer)+" DHs");
		textFraisLivraison.setText(fmt.format(fraisLivraison)+" DHs");
		DecimalFormat decimalFormat = new DecimalFormat("00");  
		panier.setText(decimalFormat.format(Config.produitsCmd.size()));
	}
	/**
	 * Opens HomeActivity without finishing this screen.
	 */
	public void accueil(View v) {
		Intent accueil = new Intent(this, HomeActivity.class);
		startActivity(accueil);
	}

	/**
	 * Opens the cart screen only when Config.produitsCmd holds at least one product; otherwise it
	 * shows a toast.
	 */
	public void goToPanier(View v) {
		if(Config.produitsCmd.size()!=0){
		Intent i = new Intent(this, CommandeActivity.class);
		startActivity(i);}else{
			Toast.makeText(this, "Votre panier est vide !", Toast.LENGTH_LONG).show();
		}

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
	 * Only the cart count badge is refreshed here. The product rows and the totals keep the values
	 * computed in onCreate.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		DecimalFormat decimalFormat = new DecimalFormat("00");  
		((TextView) findViewById(R.id.nbr_pan)).setText(decimalFormat.format(Config.produitsCmd.size()));
	}

	/**
	 * Also removes the listener when the activity is destroyed without going through finish.
	 */
	@Override
	protected void onDestroy() {
		WSHelper.getInstance().removeWSHelperListener(this);
		super.onDestroy();
	}

	@Override
	public void onPanierCreated(String result) {
		
		
	}

	@Override
	public void onErroPanierCreate(String error) {
		
		
	}

	@Override
	public void onPanierEdit(String result) {
	
		
	}

	@Override
	public void onErroPanierEdit(String error) {
		
		
	}

	@Override
	public void onCompteNoActive(String msg) {
	
		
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
