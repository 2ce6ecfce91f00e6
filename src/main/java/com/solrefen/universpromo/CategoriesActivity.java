/*
 * Shows the shop's categories as an expandable list: top-level categories are the groups and their
 * subcategories are the children. onCreate registers with WSHelper, shows a progress dialog, and
 * then either requests categories from the web service or reuses the cached Config.listCategories.
 * Both paths build parallel group and child lists, invalidate the adapter on the UI thread and
 * dismiss the dialog. Tapping a subcategory, or expanding a group that has no subcategories,
 * stores its id and upper-cased name in Config and starts AccueilActivity. The listener
 * registration is undone in onDestroy.
 */
package com.solrefen.universpromo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleExpandableListAdapter;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows the catalogue as an expandable list with categories as groups and their subcategories as
 * children. Of the WSHelperListener callbacks, only onCategoriesLoaded and
 * onErrorLoadingCategories do any work here.
 */
public class CategoriesActivity extends BaseActivity implements WSHelperListener{

	public CategoriesActivity() {
		super(R.string.app_name);
	}

	/**
	 * Group data. There is one map per top-level category, with keys groupName, Nbre Item and
	 * idCategorie. The adapter is built on this exact list object, so it must be filled in place
	 * (addAll) and never reassigned, or notifyDataSetInvalidated would show nothing new.
	 */
	private List<HashMap<String, String>> listCategories = new ArrayList<HashMap<String, String>>(
			0);
	/**
	 * Child data. Entry i holds the subcategory maps of group i, so this list must stay parallel
	 * to listCategories, index for index.
	 */
	private List<List<HashMap<String, String>>> listSousCategories = new ArrayList<List<HashMap<String, String>>>(
			0);

	ExpandableListView expandableList;
	ProgressDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.categories);
		expandableList = (ExpandableListView) findViewById(R.id.expandableCategories);
		
		// The "00" pattern pads the cart size to at least two digits: 3 shows as "03", 12 as "12"
		// and 123 as "123".
		DecimalFormat form = new DecimalFormat("00");
		((TextView)findViewById(R.id.nbr_pan)).setText(""+form.format(Config.produitsCmd.size()));
		((RelativeLayout)findViewById(R.id.btnPanier)).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goToPanier();
				
			}
		});
			
		// Only the name and count keys are bound to views. idCategorie stays in each map so the
		// click and expand handlers below can read it back through getChild or getGroup.
		SimpleExpandableListAdapter expListAdapter = new SimpleExpandableListAdapter(
				this, listCategories, // Group Data
				R.layout.categorie_row, // Group layout
				new String[] { "groupName", "Nbre Item" }, // Group item names
				new int[] { R.id.row_name, R.id.nbre_row }, // Group view ids
				listSousCategories, // Child Data

				R.layout.sous_categorie_row, // Layout for sub row

				new String[] { "childName", "Nbre sItem" }, // Child item names
				new int[] { R.id.srow_name, R.id.nbre_srow } // Child view ids
		);
		expandableList.setAdapter(expListAdapter);
		
		// Registration happens before the request at the bottom of onCreate, so the
		// onCategoriesLoaded reply can reach this instance.
		WSHelper.getInstance().addWSHelperListener(this);
		
		expandableList.setOnChildClickListener(new OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
					int childPosition, long id) {
				// The child map's idCategorie and its upper-cased childName (for example "Jardin"
				// becomes "JARDIN") are written to the static Config fields before AccueilActivity
				// starts. Returning true marks the click as handled.
				Config.idCategorie = ((HashMap<String, String>)expandableList.getExpandableListAdapter().getChild(groupPosition, childPosition)).get("idCategorie");
				Intent i = new Intent(CategoriesActivity.this,AccueilActivity.class);
				Config.categories = ((HashMap<String, String>)expandableList.getExpandableListAdapter().getChild(groupPosition, childPosition)).get("childName").toUpperCase();
				startActivity(i);
				return true;
			}
		});
		
		expandableList.setOnGroupExpandListener(new OnGroupExpandListener() {
			
			@Override
			public void onGroupExpand(int groupPosition) {
				ExpandableListAdapter adpter = expandableList.getExpandableListAdapter();
				// une catégorie sans sous-catégorie ouvre directement ses produits
				if(adpter.getChildrenCount(groupPosition) == 0){
					// Uses the group map the same way a child is used in the click handler: its
					// idCategorie plus its groupName upper-cased.
					Config.idCategorie = ((HashMap<String, String>)expandableList.getExpandableListAdapter().getGroup(groupPosition)).get("idCategorie");
					Intent i = new Intent(CategoriesActivity.this,AccueilActivity.class);
					Config.categories = ((HashMap<String, String>)expandableList.getExpandableListAdapter().getGroup(groupPosition)).get("groupName").toUpperCase();
					startActivity(i);
				}
			}
		});
		
		
		// The dialog can be dismissed by back or by touching outside it. Otherwise it closes only
		// through onCategoriesLoaded, reloadCategories or onErrorLoadingCategories.
		dialog = new ProgressDialog(this);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		
		dialog.setIcon(R.drawable.logo);
		dialog.setMessage("Univers Promo, Chargement des categories en cours...");
		dialog.show();
		
		// Config.listCategories serves as a process-wide cache. It is empty only until the first
		// successful onCategoriesLoaded fills it. After that, new instances take the
		// reloadCategories path with no network call.
		if(Config.listCategories.size() == 0){
			
			WSHelper.getInstance().getCategoriesList((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE), this);
		}else{
			reloadCategories(Config.listCategories);
		}
		
		((LinearLayout)findViewById(R.id.btnMainMenu)).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getSlidingMenu().showMenu();
			}
		});

	}

	@Override
	protected void onDestroy() {
		WSHelper.getInstance().removeWSHelperListener(this);
		super.onDestroy();
	}
	/**
	 * The single View parameter matches the signature Android requires for a layout
	 * android:onClick handler. Its behaviour is the same as goToPanier() below: it opens
	 * CommandeActivity only when Config.produitsCmd has items, and otherwise shows a toast.
	 */
	public void goToPanier(View v){
		if(Config.produitsCmd.size() != 0){
			Intent i = new Intent(this,CommandeActivity.class);
			startActivity(i);
		}else{
			Toast.makeText(this, "Votre panier est vide !", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Clears Config.idCategorie to an empty string and sets the label to CATEGORIES, then opens
	 * AccueilActivity.
	 */
	public void toutCategorie(View v){
		  Config.idCategorie = "";
		  Intent i = new Intent(CategoriesActivity.this,AccueilActivity.class);
	      startActivity(i);
		  Config.categories = "CATEGORIES";
	}
	
	public void accueil(View v){
	  Intent i = new Intent(CategoriesActivity.this,HomeActivity.class);
      startActivity(i);
	}
	
	/**
	 * Runs once layout is done, when getWidth and getRight have real values; in onCreate both
	 * would still be 0. Example: a list spanning 0..1080 gets indicator bounds 960..1080, placing
	 * the group arrow in the last 120 pixels.
	 */
	@Override
	public void onWindowFocusChanged (boolean hasFocus)
	{

		super.onWindowFocusChanged(hasFocus);

		int width = expandableList.getWidth();

		int right = expandableList.getRight();


		// place l'indicateur des groupes à droite de la liste
		expandableList.setIndicatorBounds(right-120, width);



		}
	
	public void goToCompte(View V){
		Intent i = new Intent(this,CompteActivity.class);
		startActivity(i);
	}

	@Override
	public void onErrorLoadingCategories() {
		dialog.dismiss();
		Toast.makeText(this, "Erreur de chargement des catégories", Toast.LENGTH_LONG).show();
	}

	

	/**
	 * Maps each category to a group row. The label is the first entry of getNames(), so a category
	 * with an empty names list would throw IndexOutOfBoundsException. Numbers are stored as
	 * strings because SimpleExpandableListAdapter binds text.
	 */
	private List<HashMap<String, String>> createGroupList( List<Categorie> listCategories) {
	
		ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>(0);
		
		for(Categorie c : listCategories){
			 
			HashMap<String, String> m =	new HashMap<String, String>();
			m.put("groupName",c.getNames().get(0).getNameTxt());
			m.put("Nbre Item", c.getNb_products_recursive()+"");
			m.put("idCategorie", c.getId()+""); 
			result.add(m);
		
		}
	 
		return result;
	}

	/**
	 * Returns one list per category, in the same order as createGroupList. A category without
	 * subcategories gets an empty list, which gives getChildrenCount 0 and triggers the
	 * direct-open path in onGroupExpand.
	 */
	private List<ArrayList<HashMap<String, String>>> createChildList(List<Categorie> categories) {
		List<ArrayList<HashMap<String, String>>> result = new ArrayList<ArrayList<HashMap<String, String>>>();
		for (Categorie c : categories) {

			ArrayList<HashMap<String, String>> secList = new ArrayList<HashMap<String, String>>();

			for(Categorie sc : c.sousCategories){
				HashMap<String, String> child = new HashMap<String, String>();
				child.put("childName", sc.getNames().get(0).getNameTxt());

				child.put("Nbre sItem", "" + sc.getNb_products_recursive());
				child.put("idCategorie", "" + sc.getId()); 
				secList.add(child);
			}

			result.add(secList);

		}

		return result;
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

	/**
	 * Adds the result to the Config cache so that later screens skip the request, totals the
	 * product counts, and appends the rows to the adapter's backing lists.
	 */
	@Override
	public void onCategoriesLoaded(List<Categorie> categories) {
		
		Config.listCategories.addAll(categories);
		
		int nbrTotProd = 0;
		for(Categorie c : categories){
			Log.i("Categorie", c.getNames().get(0).getNameTxt()+":"+c.getNb_products_recursive());
			// Sums each category's recursive product count. For example, categories with 10, 25
			// and 0 products give 35.
			nbrTotProd += c.getNb_products_recursive();
		}
		
		listCategories.addAll(createGroupList(categories));
		listSousCategories.addAll(createChildList(categories));
		final  int nbre =  nbrTotProd;
		
		// runOnUiThread runs the block at once when already on the UI thread and posts it
		// otherwise, so the view update works on whichever thread WSHelper calls back on.
		CategoriesActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((TextView)findViewById(R.id.nbre_row)).setText(""+nbre);
				((SimpleExpandableListAdapter)CategoriesActivity.this.expandableList.getExpandableListAdapter()).notifyDataSetInvalidated();	
			}
		});
		 dialog.dismiss();
		
	}
	
	/**
	 * Does the same work as onCategoriesLoaded but does not add to Config.listCategories, because
	 * it is given that cached list itself.
	 */
	public void reloadCategories(List<Categorie> categories) {
		
		int nbrTotProd = 0;
		for(Categorie c : categories){
			Log.i("Categorie", c.getNames().get(0).getNameTxt()+":"+c.getNb_products_recursive());
			nbrTotProd += c.getNb_products_recursive();
		}
		
		listCategories.addAll(createGroupList(categories));
		listSousCategories.addAll(createChildList(categories));
		final  int nbre =  nbrTotProd;
		
		CategoriesActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((TextView)findViewById(R.id.nbre_row)).setText(""+nbre);
				((SimpleExpandableListAdapter)CategoriesActivity.this.expandableList.getExpandableListAdapter()).notifyDataSetInvalidated();	
			}
		});
		
		dialog.dismiss();
	}

	@Override
	public void onCreateUser(String code) {
		
	}

	@Override
	public void onErrorCreationUser(String errorText) {
		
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

	@Override
	public void onGetAdresse(Adresse address) {
		
	}

	@Override
	public void onErrorGetAddress(String error) {
		
	}


	/**
	 * No-argument form used by the btnPanier click listener in onCreate. It only navigates when
	 * the cart has at least one product, and otherwise shows a toast.
	 */
	public void goToPanier(){
		if(Config.produitsCmd.size() != 0){
			Intent i = new Intent(this,CommandeActivity.class);
			startActivity(i);
		}else{
			Toast.makeText(this, "Votre panier est vide !", Toast.LENGTH_LONG).show();
		}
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

	
	/**
	 * Logs to standard output each time the content view changes, for example after setContentView
	 * in onCreate, then defers to the superclass.
	 */
	@Override
	public void onContentChanged() {
		System.out.println("onContentChanged");
		super.onContentChanged();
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
