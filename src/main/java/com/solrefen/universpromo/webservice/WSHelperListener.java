package com.solrefen.universpromo.webservice;

import com.solrefen.unvierspromo.core.Adresse;
import com.solrefen.unvierspromo.core.Categorie;
import com.solrefen.unvierspromo.core.Customer;
import com.solrefen.unvierspromo.core.MarqueResponse;
import com.solrefen.unvierspromo.core.Order;
import com.solrefen.unvierspromo.core.Panier;
import com.solrefen.unvierspromo.core.Produit;
import com.solrefen.unvierspromo.core.ProduitsResponse;

import java.util.List;

/**
 * Every method here is abstract, so an implementer must provide all of them, even for operations
 * it never starts. Most operations come as a success and error pair.
 */
public interface WSHelperListener {

	
	
	/**** Auth **************/
public abstract void onAuthDone(Customer customer);
/**
 * Error callbacks in this group pass a text; some later ones pass nothing.
 */
public void onErrorAuth(String errorText);
public abstract void onErrorCreationUser(String errorText);
public abstract void onCreateUser(String code);
public void onErrorGetAddress(String errorText);
public void onErrorReinitialiserPwd(String errorText);
public void onReinitialiserPwd(Customer customer);
public void onCompteNoActive(String errorText);
public void onErroHistory(String errorText);
/**
 * Success with a possibly empty list; failures go to onErroHistory.
 */
public void onHistoryLoaded(List<Order> orderList);
public void onGetAdresse(Adresse adresse);
/**
 * Separate from onGetAdresse, with its own error callback onErrorgetAddressForChart.
 */
public void onGetAddressForChart(Adresse adresse);
public void onErrorgetAddressForChart(String errorText);

public void onErrorContact(String errorText);
public void onContactSent();
public void onErrorSendMessage(String errorText);
public void onSendMessage(String message);
/**** Commande *********************************************************************************************************************/
	public void onErrorCommande(String errorText);
	/**
	 * Error pair is onErrorCommande.
	 */
	public void onCommandeSent();
	/**
	 * Receives orders, not carts, although it sits with the cart callbacks; its error pair is
	 * onErroPanier.
	 */
	public void onPanierLoaded(List<Order> orderList);
	public void onErroPanier(String errorText);
	public void onErrorCommandeSecureKey(String errorText);
	public void onCommandeSecureKey(String code);
	/**
	 * The loaded value arrives as a single String; onErrorLoadingIDs carries no detail.
	 */
	public void onIDsLoaded(String ids);
	public void onErrorLoadingIDs();
/**** Products *********************************************************************************************************************/
	/**
	 * When products are being loaded completely
	 * @param produitsResponse
	 */
	public void onProductsLoaded(ProduitsResponse produitsResponse);
	/**
	 * Carries no detail, unlike the caroussel error callback, which takes a text.
	 */
	public void onErrorLoadingProducts();
	
	/**
	 * When produits Old are being loaded completely
	 * @param listProduits
	 */
	public void onProductsLoadedOld(List<Produit> listProduits);
	public void onErrorLoadingProductsOld();
	
	/**
	 * When products caroussel are being loaded completely
	 * @param produitsResponse
	 */
	public void onProductsCarousselLoaded(ProduitsResponse produitsResponse);
	public void onErrorLoadingProductsCaroussel(String errorText);

	
	/**
	 * Search, panier and home loads each use their own pair, so one listener can tell which
	 * request finished.
	 */
	public void onErrorLoadingSearchProducts();
	public void onProductsSearchLoaded(ProduitsResponse produitsResponse);
	
	public void onErrorLoadingPanierProducts();
	public void onProductsPanierLoaded(ProduitsResponse produitsResponse);
	
	
	public void onErrorLoadingHomeProducts();
	public void onProductsHomeLoaded(ProduitsResponse produitsResponse);
	/**
	 * when error loading marques list
	 * 
	 */
	public void onErrorLoadingMarques();
	/**
	 * when marques are being loaded completely
	 * @param marqueResponse 
	 */
	public void onMarquesLoaded(MarqueResponse marqueResponse);
	/**
	 * when error loading categories list
	 * 
	 */
	public void onErrorLoadingCategories();
	/**
	 * when categories are being loaded completely
	 * @param categories 
	 */
	public void onCategoriesLoaded(List<Categorie> categories);
	/**** Products Panier *********************************************************************************************************************/
	/**
	 * When product(s) panier is/are being loaded completely
	 * @param p
	 */
	public void onProductPanier(Produit p);
	/**
	 * Error pair for onProductPanier.
	 */
	public void onErrorLoadingProductPanier(String errorText);
	/**
	 * When panier is/are being loaded completely
	 * @param panierList
	 */
	public void onPanierListLoaded(List<Panier> panierList);
	/**
	 * Error pair for onPanierListLoaded.
	 */
	public void onErroPanierList(String errorText);
	/**
	 * When panier is/are created completely
	 * @param panierID
	 */
	public void onPanierCreated(String panierID);
	/**
	 * Error pair for onPanierCreated.
	 */
	public void onErroPanierCreate(String errorText);
	/**
	 * When panier is/are edited completely
	 * @param panierID
	 */
	public void onPanierEdit(String panierID);
	/**
	 * Error pair for onPanierEdit.
	 */
	public void onErroPanierEdit(String errorText);
	/**** Customer *********************************************************************************************************************/
	public void onCustomerEdited(Customer customer);
	/**
	 * Error pair for onCustomerEdited.
	 */
	public void onErrorCustomerEdited(String errorText);
	
	
	
}
