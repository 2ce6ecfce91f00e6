/*
 * Screens call the public methods. Each builds a URL, or a form body for a POST, and passes it
 * with an action string to send. send checks the network and starts a WebThread with this object
 * as its listener. The thread's onFinish or onError call is moved onto the main thread by post.
 * There, read turns the text into the type the request expects, and succeed or fail call the
 * matching callback on each listener. The action string is the only state carried from request to
 * answer, so values a callback needs, such as a quantity or a flag, travel inside it.
 */
package com.solrefen.universpromo.webservice;

import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.solrefen.universpromo.web.WebException;
import com.solrefen.universpromo.web.WebListener;
import com.solrefen.universpromo.web.WebThread;
import com.solrefen.unvierspromo.core.Adresse;
import com.solrefen.unvierspromo.core.AdresseResponse;
import com.solrefen.unvierspromo.core.AuthResponse;
import com.solrefen.unvierspromo.core.CategorieResponse;
import com.solrefen.unvierspromo.core.Customer;
import com.solrefen.unvierspromo.core.CustomerResponse;
import com.solrefen.unvierspromo.core.MarqueResponse;
import com.solrefen.unvierspromo.core.OrdersResponse;
import com.solrefen.unvierspromo.core.PanierResponse;
import com.solrefen.unvierspromo.core.Produit;
import com.solrefen.unvierspromo.core.ProduitsResponse;
import com.solrefen.utils.Config;

import org.simpleframework.xml.core.Persister;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's client of the shop's web service. Each request runs on a WebThread; its result goes, on
 * the main thread, to every listener registered when it arrives. The listener a method receives is not used for that: a
 * screen registers to hear results. A failed request, an unreadable answer or no network ends in
 * the request's error callback.
 */
public class WSHelper implements WebListener {

	// Request names; a request's action is its name, then ":" and an extra value for some.
	private static final String PRODUCTS_HOME = "productsHome";
	private static final String PRODUCTS = "products";
	private static final String CAROUSSEL = "caroussel";
	private static final String IDS = "ids";
	private static final String SEARCH = "search";
	private static final String PRODUCT_PANIER = "productPanier";
	private static final String CATEGORIES = "categories";
	private static final String MARQUES = "marques";
	private static final String AUTH = "auth";
	private static final String CREATE_USER = "createUser";
	private static final String ADDRESS = "address";
	private static final String ADDRESS_CHART = "addressChart";
	private static final String PANIERS = "paniers";
	private static final String CREATE_PANIER = "createPanier";
	private static final String EDIT_PANIER = "editPanier";
	private static final String EDIT_ADDRESS = "editAddress";
	private static final String COMMANDE = "commande";
	private static final String CONTACT = "contact";
	private static final String ORDERS = "orders";
	private static final String SECURE_KEY = "secureKey";
	private static final String RESET_PWD = "resetPwd";
	private static final String EDIT_USER = "editUser";

	/** Plain-text answers of Auth for an account not yet active and of createUser2 for a used e-mail. */
	private static final String INACTIVE = "inactive";
	private static final String EXIST = "exist";

	/**
	 * Created lazily by getInstance and kept for the life of the process, so a screen that
	 * registers should remove itself when it goes away; otherwise it keeps receiving callbacks and
	 * stays reachable.
	 */
	private static WSHelper instance;

	/**
	 * Iterated in post and fail over a copy, so a listener may add or remove itself from inside a
	 * callback.
	 */
	private final List<WSHelperListener> listeners = new ArrayList<WSHelperListener>();
	/**
	 * WebThread calls onFinish and onError on its worker thread; every answer is moved to this
	 * handler before any listener runs.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private WSHelper() {
	}

	/**
	 * synchronized so that two threads calling at the same moment get the same instance.
	 */
	public static synchronized WSHelper getInstance() {
		if (instance == null) {
			instance = new WSHelper();
		}
		return instance;
	}

	public void addWSHelperListener(WSHelperListener listener) {
		// Registering the same listener twice is ignored, so it is never called twice for one
		// result.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeWSHelperListener(WSHelperListener listener) {
		listeners.remove(listener);
	}

	/**** Products *********************************************************************************/

	public void getProduitListHome(ConnectivityManager manager, WSHelperListener listener, String idCategorie, String idMarque, String limit) {
		get(manager, Config.URL_PRODUCT_LIST, PRODUCTS_HOME, "id_category", idCategorie, "id_manufacturer", idMarque, "limit", limit);
	}

	/**
	 * Sends the same request as getProduitListHome but under PRODUCTS, so results go to
	 * onProductsLoaded instead of onProductsHomeLoaded. Only the action name tells the two apart.
	 */
	public void getProduitListAccueil(ConnectivityManager manager, WSHelperListener listener, String idCategorie, String idMarque, String limit) {
		get(manager, Config.URL_PRODUCT_LIST, PRODUCTS, "id_category", idCategorie, "id_manufacturer", idMarque, "limit", limit);
	}

	/**
	 * Results go to onProductsCarousselLoaded; failures go to onErrorLoadingProductsCaroussel,
	 * which alone of the product errors receives the error text.
	 */
	public void getProduitListCaroussel(ConnectivityManager manager, WSHelperListener listener, String idCategorie, String idMarque) {
		get(manager, Config.URL_PRODUCT_LIST_CAROUSSEL, CAROUSSEL, "id_category", idCategorie, "id_manufacturer", idMarque);
	}

	/**
	 * The search text is URL-encoded and appended directly to Config.URL_SEARCH. The plain-text
	 * answer is handed to onIDsLoaded without parsing.
	 */
	public void getIDs(ConnectivityManager manager, WSHelperListener listener, String search) {
		send(manager, Config.URL_SEARCH + encode(search), null, IDS);
	}

	/** ids comes URL-encoded from the screen and is sent as it is. */
	public void getRechercherProduit(ConnectivityManager manager, WSHelperListener listener, String ids) {
		send(manager, Config.URL_PRODUCT_LIST + "&ids=" + ids, null, SEARCH);
	}

	/** id comes URL-encoded from the screen; the product found gets the quantity. */
	public void getRechercherProduitPanier(int quantity, ConnectivityManager manager, WSHelperListener listener, String id) {
		// The quantity rides in the action, for example "productPanier:3"; read parses it back
		// from after the ":" and sets it on the first product returned.
		send(manager, Config.URL_PRODUCT_LIST + "&ids=" + id, null, PRODUCT_PANIER + ":" + quantity);
	}

	public void getCategoriesList(ConnectivityManager manager, WSHelperListener listener) {
		get(manager, Config.URL_CATEGORIE_LIST, CATEGORIES);
	}

	public void getMarquesList(ConnectivityManager manager, WSHelperListener listener) {
		get(manager, Config.URL_MARQUE_LIST, MARQUES);
	}

	/**** Customer *********************************************************************************/

	public void Auth(String email, String passwd, ConnectivityManager manager, WSHelperListener listener) {
		// The credentials go in a POST body rather than the URL. An "inactive" answer goes to
		// onCompteNoActive; otherwise the XML must list at least one customer.
		send(manager, Config.AUTH_USER, query("email", email, "passwd", passwd), AUTH);
	}

	/**
	 * Creates the account with its address. When complete is true, WSHelperAuthListeners also get
	 * onCreateUserCompleted after onCreateUser.
	 */
	public void createUser2(String email, String passwd, String nom, String prenom, String phone, int idGroupe,
			String immeuble, String boulevard, String appartement, String ville, String codePostal,
			ConnectivityManager manager, WSHelperListener listener, boolean complete) {
		// complete travels in the action as "createUser:true" or "createUser:false". An "exist"
		// answer goes to onErrorCreationUser with "exist", and any other answer that is not digits
		// counts as unreadable.
		send(manager, Config.CREATE_USER_COMPLET, query("email", email, "passwd", passwd,
				"lastname", nom, "firstname", prenom, "phone", phone, "id_group", String.valueOf(idGroupe),
				"address1", immeuble, "address2", boulevard, "other", appartement, "city", ville, "postcode", codePostal),
				CREATE_USER + ":" + complete);
	}

	public void getAddress(String idCustomer, ConnectivityManager manager, WSHelperListener listener) {
		get(manager, Config.LIST_ADDRESS, ADDRESS, "id_customer", idCustomer);
	}

	/**
	 * Sends the same request as getAddress but under ADDRESS_CHART, so the first address goes to
	 * onGetAddressForChart.
	 */
	public void getAddressForChart(String idCustomer, ConnectivityManager manager, WSHelperListener listener) {
		get(manager, Config.LIST_ADDRESS, ADDRESS_CHART, "id_customer", idCustomer);
	}

	/**
	 * The null manager always skips the network check. Success calls no listener, and failure is
	 * reported through onErrorContact.
	 */
	public void editAddress(String idAddress, String immeuble, String boulevard, String ville, String codePostal,
			String appartement, String nom, String prenom, String idCustomer, String phone) {
		get(null, Config.URL_EDIT_ADDRESS, EDIT_ADDRESS, "id_address", idAddress, "address1", immeuble,
				"address2", boulevard, "city", ville, "postcode", codePostal, "other", appartement,
				"lastname", nom, "firstname", prenom, "id_customer", idCustomer, "phone", phone);
	}

	/**
	 * The answer is passed as plain text to onCommandeSecureKey.
	 */
	public void commandeSecureKey(String email, ConnectivityManager manager, WSHelperListener listener) {
		get(manager, Config.URL_COMMANDE_SECURE_KEY, SECURE_KEY, "email", email);
	}

	/** Checks the e-mail's secure key; the new password is sent afterwards by editUser. */
	public void reinitialiserMotDePasse(String email, String secureKey, String passwd, ConnectivityManager manager, WSHelperListener listener) {
		get(manager, Config.URL_REINITIALISER_PWD, RESET_PWD, "email", email, "secure_key", secureKey);
	}

	/**
	 * A POST with no network check. The answer must parse as a customer list with at least one
	 * entry, which goes to onCustomerEdited.
	 */
	public void editUser(Customer customer, String passwd) {
		send(null, Config.EDIT_USER, query("id_customer", String.valueOf(customer.getId()),
				"secure_key", customer.getSecure_key(), "passwd", passwd), EDIT_USER);
	}

	/**** Panier and Commande **********************************************************************/

	public void getPanier(ConnectivityManager manager, WSHelperListener listener, int idCustomer) {
		get(manager, Config.URL_PANIER_LIST, PANIERS, "id_customer", String.valueOf(idCustomer));
	}

	/**
	 * No network check. The answer must be all digits, and that text goes to onPanierCreated.
	 */
	public void creationPanier(String idCustomer, String idAddress) {
		get(null, Config.CREATE_CHART, CREATE_PANIER, "id_customer", idCustomer, "id_address", idAddress);
	}

	/** Replaces the server cart's rows with Config.produitsCmd's products and quantities. */
	public void editPanier(ConnectivityManager manager, WSHelperListener listener, int idCustomer, String idAddress, String idPanier) {
		// ids and quantities are built in step, so the nth id matches the nth quantity. Products
		// 12 (x2) and 7 (x1) give "12,7" and "2,1", and query encodes the commas as %2C. An empty
		// basket sends two empty values, as viderPanier does.
		String ids = "";
		String quantities = "";
		for (Produit p : Config.produitsCmd) {
			ids += (ids.length() == 0 ? "" : ",") + p.getId();
			quantities += (quantities.length() == 0 ? "" : ",") + p.getQuantite();
		}
		get(manager, Config.URL_EDIT_CHART, EDIT_PANIER, "id_customer", String.valueOf(idCustomer),
				"id_address", idAddress, "id_cart", idPanier, "id_products", ids, "quantities", quantities);
	}

	/** Empties the server cart. */
	public void viderPanier(ConnectivityManager manager, WSHelperListener listener, int idCustomer, String idAddress, String idPanier) {
		get(manager, Config.URL_EDIT_CHART, EDIT_PANIER, "id_customer", String.valueOf(idCustomer),
				"id_address", idAddress, "id_cart", idPanier, "id_products", "", "quantities", "");
	}

	/**
	 * A POST with no network check. An all-digit answer triggers onCommandeSent, without passing
	 * the number on.
	 */
	public void Commander(String modeLivraison, String modePaiement, int idCustomer, int idAddress,
			String immeuble, String appartement, String boulevard, String codePostal, String ville,
			String phone, String email, String nom, String prenom, String idPanier) {
		send(null, Config.URL_CREATE_COMMANDE, query("delivery", modeLivraison, "payment", modePaiement,
				"id_customer", String.valueOf(idCustomer), "id_address", String.valueOf(idAddress),
				"address1", immeuble, "other", appartement, "address2", boulevard, "postcode", codePostal,
				"city", ville, "phone", phone, "email", email, "lastname", nom, "firstname", prenom,
				"id_cart", idPanier), COMMANDE);
	}

	/**
	 * The order list from the parsed answer goes to onHistoryLoaded.
	 */
	public void getOrderList(ConnectivityManager manager, WSHelperListener listener, int idCustomer) {
		get(manager, Config.URL_ORDERS_LIST_DETAIL, ORDERS, "id_customer", String.valueOf(idCustomer));
	}

	/**
	 * A POST with no network check. read has no rule for CONTACT, so any answer text counts as
	 * success.
	 */
	public void contact(String name, String email, String phone, String subject, String message) {
		send(null, Config.URL_CONTACT, query("name", name, "email", email, "phone", phone,
				"subject", subject, "message", message), CONTACT);
	}

	/**** Requests *********************************************************************************/

	/** A GET on a URL that already holds "?key=...", with the given names and values. */
	private void get(ConnectivityManager manager, String url, String action, String... namesAndValues) {
		// With no pairs the URL is sent unchanged. Otherwise the pairs are joined with "&": get(m,
		// U, "categories", "a", "1") sends U + "&a=1".
		send(manager, namesAndValues.length == 0 ? url : url + "&" + query(namesAndValues), null, action);
	}

	/** With postData the request is a form POST. A null manager skips the network check. */
	private void send(ConnectivityManager manager, String url, String postData, String action) {
		// A missing network, or one that is not available or not connected, fails at once with
		// "pas de connexion" through post, the same path as a web error, so the error still
		// reaches listeners on the main thread.
		if (manager != null && !(manager.getActiveNetworkInfo() != null
				&& manager.getActiveNetworkInfo().isAvailable()
				&& manager.getActiveNetworkInfo().isConnected())) {
			post(action, null, "pas de connexion");
			return;
		}
		// This object is the thread's listener, so onFinish and onError are called on that worker
		// thread.
		new WebThread(url, postData, action, this).start();
	}

	private static String query(String... namesAndValues) {
		StringBuilder query = new StringBuilder();
		// Arguments come in name, value pairs. Names are appended as given and values are encoded:
		// ("email", "a b", "id", "5") gives "email=a+b&id=5".
		for (int i = 0; i < namesAndValues.length; i += 2) {
			if (i > 0) {
				query.append('&');
			}
			query.append(namesAndValues[i]).append('=').append(encode(namesAndValues[i + 1]));
		}
		return query.toString();
	}

	/** null is sent as an empty value. */
	private static String encode(String value) {
		try {
			// UTF-8 is always supported, so the catch only satisfies the checked exception.
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void onFinish(String response, String action) {
		post(action, response, null);
	}

	@Override
	public void onError(WebException e) {
		// The error text is "erreur" followed by the code: "erreur 404" for an HTTP status,
		// "erreur 4" for a connection failure.
		post(e.getAction(), null, "erreur " + e.getCode());
	}

	/** Hands a request's answer, or its error text, to the main thread. */
	private void post(final String action, final String response, final String error) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// "productPanier:3" gives the name "productPanier" and the extra "3"; an action
				// without ":" gives an empty extra.
				String name = action.split(":")[0];
				String extra = action.indexOf(':') < 0 ? "" : action.substring(action.indexOf(':') + 1);
				// Errors skip parsing and go straight to fail with their text.
				if (error != null) {
					fail(name, error);
					return;
				}
				Object result;
				try {
					// trim drops surrounding whitespace and newlines, so plain answers such as
					// "inactive" or "123" compare exactly. Any exception from parsing or from an
					// empty list is reported as "réponse illisible".
					result = read(name, extra, response.trim());
				} catch (Exception e) {
					fail(name, "réponse illisible");
					return;
				}
				// read returns "exist" as a value, and it is reported here as an error to every
				// listener instead of onCreateUser.
				if (name.equals(CREATE_USER) && result.equals(EXIST)) {
					fail(name, EXIST);
					return;
				}
				// Iterating over a copy lets a listener remove itself inside its callback without
				// a ConcurrentModificationException.
				for (WSHelperListener l : new ArrayList<WSHelperListener>(listeners)) {
					succeed(l, name, extra, result);
				}
			}
		});
	}

	/** Reads an answer; throws when it is not what the request expects. */
	private Object read(String name, String extra, String text) throws Exception {
		if (name.equals(PRODUCTS_HOME) || name.equals(PRODUCTS) || name.equals(CAROUSSEL) || name.equals(SEARCH)) {
			return xml(ProduitsResponse.class, text);
		} else if (name.equals(PRODUCT_PANIER)) {
			// Only the first product of the answer is used, and it carries the quantity from the
			// action.
			Produit p = first(xml(ProduitsResponse.class, text).getProduitsList());
			p.setQuantite(Integer.parseInt(extra));
			return p;
		} else if (name.equals(CATEGORIES)) {
			return xml(CategorieResponse.class, text);
		} else if (name.equals(MARQUES)) {
			return xml(MarqueResponse.class, text);
		} else if (name.equals(AUTH)) {
			if (text.equals(INACTIVE)) {
				return INACTIVE;
			}
			AuthResponse auth = xml(AuthResponse.class, text);
			// first is called only to throw when no customer came back, so succeed can take get(0)
			// without checking.
			first(auth.getCustomersList());
			return auth;
		} else if (name.equals(ADDRESS) || name.equals(ADDRESS_CHART)) {
			// Both address requests keep only the first address and fail when there is none.
			return first(xml(AdresseResponse.class, text).getAdressesList());
		} else if (name.equals(PANIERS)) {
			return xml(PanierResponse.class, text);
		} else if (name.equals(ORDERS)) {
			return xml(OrdersResponse.class, text);
		} else if (name.equals(RESET_PWD) || name.equals(EDIT_USER)) {
			return first(xml(CustomerResponse.class, text).getCustomersList());
		} else if (name.equals(CREATE_USER) && text.equals(EXIST)) {
			return EXIST;
		} else if (name.equals(CREATE_USER) || name.equals(CREATE_PANIER) || name.equals(EDIT_PANIER)
				|| name.equals(EDIT_ADDRESS) || name.equals(COMMANDE)) {
			// These answer a new or edited id.
			if (!text.matches("[0-9]+")) {
				// The exception text is the body, which post catches and reports as "réponse
				// illisible".
				throw new Exception(text);
			}
		}
		// Requests with no rule here, such as ids, secureKey and contact, and the all-digit id
		// answers return the trimmed text as it is.
		return text;
	}

	private static <T> T xml(Class<T> type, String text) throws Exception {
		// false turns off strict mode, so XML elements and attributes the classes don't map are
		// skipped instead of failing the parse.
		return new Persister().read(type, text, false);
	}

	private static <T> T first(List<T> list) throws Exception {
		if (list.isEmpty()) {
			// An empty list is treated like an unreadable answer.
			throw new Exception("liste vide");
		}
		return list.get(0);
	}

	/**
	 * Each result is cast to the type read produced for that name, so the two branch chains must
	 * stay matched.
	 */
	private void succeed(WSHelperListener l, String name, String extra, Object result) {
		if (name.equals(PRODUCTS_HOME)) {
			l.onProductsHomeLoaded((ProduitsResponse) result);
		} else if (name.equals(PRODUCTS)) {
			l.onProductsLoaded((ProduitsResponse) result);
		} else if (name.equals(CAROUSSEL)) {
			l.onProductsCarousselLoaded((ProduitsResponse) result);
		} else if (name.equals(IDS)) {
			l.onIDsLoaded((String) result);
		} else if (name.equals(SEARCH)) {
			l.onProductsSearchLoaded((ProduitsResponse) result);
		} else if (name.equals(PRODUCT_PANIER)) {
			l.onProductPanier((Produit) result);
		} else if (name.equals(CATEGORIES)) {
			l.onCategoriesLoaded(((CategorieResponse) result).getCategoriesList());
		} else if (name.equals(MARQUES)) {
			l.onMarquesLoaded((MarqueResponse) result);
		} else if (name.equals(AUTH)) {
			if (result.equals(INACTIVE)) {
				l.onCompteNoActive(INACTIVE);
				return;
			}
			AuthResponse auth = (AuthResponse) result;
			Customer customer = auth.getCustomersList().get(0);
			// Listeners implementing WSHelperAuthListener also get the carts and the first
			// address, or null when there is none; other listeners get the customer alone.
			if (l instanceof WSHelperAuthListener) {
				Adresse adresse = auth.getAdressesList().isEmpty() ? null : auth.getAdressesList().get(0);
				((WSHelperAuthListener) l).onAuthDone(customer, auth.getPanierList(), adresse);
			} else {
				l.onAuthDone(customer);
			}
		} else if (name.equals(CREATE_USER)) {
			l.onCreateUser((String) result);
			// The extra is the complete flag; parseBoolean gives false for anything other than
			// "true", ignoring case.
			if (Boolean.parseBoolean(extra) && l instanceof WSHelperAuthListener) {
				((WSHelperAuthListener) l).onCreateUserCompleted((String) result);
			}
		} else if (name.equals(ADDRESS)) {
			l.onGetAdresse((Adresse) result);
		} else if (name.equals(ADDRESS_CHART)) {
			l.onGetAddressForChart((Adresse) result);
		} else if (name.equals(PANIERS)) {
			l.onPanierListLoaded(((PanierResponse) result).getPanierList());
		} else if (name.equals(CREATE_PANIER)) {
			l.onPanierCreated((String) result);
		} else if (name.equals(EDIT_PANIER)) {
			l.onPanierEdit((String) result);
		} else if (name.equals(COMMANDE)) {
			l.onCommandeSent();
		} else if (name.equals(CONTACT)) {
			l.onContactSent();
		} else if (name.equals(ORDERS)) {
			l.onHistoryLoaded(((OrdersResponse) result).getOrderList());
		} else if (name.equals(SECURE_KEY)) {
			l.onCommandeSecureKey((String) result);
		} else if (name.equals(RESET_PWD)) {
			l.onReinitialiserPwd((Customer) result);
		} else if (name.equals(EDIT_USER)) {
			l.onCustomerEdited((Customer) result);
		}
		// EDIT_ADDRESS: nobody awaits its success.
	}

	/**
	 * The error text comes from send, onError or post: "pas de connexion", "erreur <code>",
	 * "réponse illisible" or "exist". Some callbacks take no text.
	 */
	private void fail(String name, String error) {
		for (WSHelperListener l : new ArrayList<WSHelperListener>(listeners)) {
			if (name.equals(PRODUCTS_HOME)) {
				l.onErrorLoadingHomeProducts();
			} else if (name.equals(PRODUCTS)) {
				l.onErrorLoadingProducts();
			} else if (name.equals(CAROUSSEL)) {
				l.onErrorLoadingProductsCaroussel(error);
			} else if (name.equals(IDS)) {
				l.onErrorLoadingIDs();
			} else if (name.equals(SEARCH)) {
				l.onErrorLoadingSearchProducts();
			} else if (name.equals(PRODUCT_PANIER)) {
				l.onErrorLoadingProductPanier(error);
			} else if (name.equals(CATEGORIES)) {
				l.onErrorLoadingCategories();
			} else if (name.equals(MARQUES)) {
				l.onErrorLoadingMarques();
			} else if (name.equals(AUTH)) {
				l.onErrorAuth(error);
			} else if (name.equals(CREATE_USER)) {
				l.onErrorCreationUser(error);
			} else if (name.equals(ADDRESS)) {
				l.onErrorGetAddress(error);
			} else if (name.equals(ADDRESS_CHART)) {
				l.onErrorgetAddressForChart(error);
			} else if (name.equals(PANIERS)) {
				l.onErroPanierList(error);
			} else if (name.equals(CREATE_PANIER)) {
				l.onErroPanierCreate(error);
			} else if (name.equals(EDIT_PANIER)) {
				l.onErroPanierEdit(error);
			} else if (name.equals(EDIT_ADDRESS) || name.equals(CONTACT)) {
				l.onErrorContact(error);
			} else if (name.equals(COMMANDE)) {
				l.onErrorCommande(error);
			} else if (name.equals(ORDERS)) {
				l.onErroHistory(error);
			} else if (name.equals(SECURE_KEY)) {
				l.onErrorCommandeSecureKey(error);
			} else if (name.equals(RESET_PWD)) {
				l.onErrorReinitialiserPwd(error);
			} else if (name.equals(EDIT_USER)) {
				l.onErrorCustomerEdited(error);
			}
		}
	}
}
