/*
 * Part of the stand-in for the shop's own web service, which can't be had here: what each
 * /webservice/<area>/<script>.php call of the app's WSHelper answers, computed from the
 * catalogue and from what the app has sent so far. Everything lives in memory.
 */
package com.solrefen.stubs.shop;

import java.security.SecureRandom;
import java.text.Normalizer;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * answer() routes each call name to one handler and gives null for an unknown one; handlers refuse
 * bad input by throwing Refused with an HTTP status. The entry points are synchronized, so the
 * plain maps see one call at a time. Customers, addresses, carts and orders get ids of map size +
 * 1 and are never removed. A cart maps product id to quantity; createOrder prices it from the
 * catalogue with 20% tax: 2400 of products gives totalProducts 2000, and 50 of fees, when charged,
 * gives 60 of shipping, so 2460 is paid. Mails are kept in a list and printed.
 */
final class Shop {

	/** A refusal: the HTTP status and its short text. */
	static final class Refused extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int status;

		Refused(int status, String text) {
			super(text);
			this.status = status;
		}
	}

	static final class Customer {
		int id;
		String email, passwd, lastname, firstname, secureKey;
		boolean active = true;
	}

	static final class Address {
		int id, idCustomer;
		String address1, address2, city, postcode, other, phone;
	}

	static final class Cart {
		int id, idCustomer, idAddress;
		final Map<Integer, Integer> rows = new LinkedHashMap<>();
	}

	static final class Order {
		int id, idCustomer;
		String state, date, secureKey, delivery, payment;
		double totalProductsWt, totalProducts, totalShipping, totalPaid;
		final List<String[]> rows = new ArrayList<>(); // id, name, quantity, unit price
	}

	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final String KEY_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";

	private final Catalogue catalogue;
	private final SecureRandom random = new SecureRandom();
	private final Map<Integer, Customer> customers = new LinkedHashMap<>();
	private final Map<Integer, Address> addresses = new LinkedHashMap<>();
	private final Map<Integer, Cart> carts = new LinkedHashMap<>();
	private final Map<Integer, Order> orders = new LinkedHashMap<>();
	private final List<ShopServer.Mail> mails = new ArrayList<>();

	Shop(Catalogue catalogue) {
		this.catalogue = catalogue;
	}

	synchronized List<ShopServer.Mail> mails() {
		return new ArrayList<>(mails);
	}

	synchronized boolean setActive(String email, boolean active) {
		Customer c = byEmail(email);
		if (c != null)
			c.active = active;
		return c != null;
	}

	synchronized boolean hasProductImage(int product, int image) {
		Catalogue.Product p = catalogue.products.get(product);
		return p != null && image > p.id * 10 && image <= p.id * 10 + p.images;
	}

	synchronized boolean hasBrand(int brand) {
		return catalogue.brands.containsKey(brand);
	}

	/** The answer of one call ("area/script"), or null when there is no such call. */
	synchronized String answer(String call, Map<String, String> q) {
		switch (call) {
		case "products/list":
			return products(q);
		case "products/caroussal":
			return carousel(q);
		case "products/search":
			return search(q.getOrDefault("search", ""));
		case "categories/list":
			return categories();
		case "marques/list":
			return brands();
		case "customers/authentification":
			return authenticate(q);
		case "customers/createcomplet":
			return createCustomer(q);
		case "customers/mdpmail":
			return q.containsKey("secure_key") ? checkSecureKey(q) : mailSecureKey(q);
		case "customers/edit":
			return editCustomer(q);
		case "addresses/list":
			return addressList(q);
		case "addresses/edit":
			return editAddress(q);
		case "paniers/list":
			return cartList(q);
		case "paniers/create":
			return createCart(q);
		case "paniers/edit":
			return editCart(q);
		case "commandes/create":
			return createOrder(q);
		case "commandes/detail":
			return orderList(q);
		case "messages/contact":
			return contact(q);
		default:
			return null;
		}
	}

	// ---- catalogue --------------------------------------------------------------------------

	private List<Catalogue.Product> filtered(Map<String, String> q) {
		String category = q.getOrDefault("id_category", "");
		String brand = q.getOrDefault("id_manufacturer", "");
		List<Catalogue.Product> list = new ArrayList<>();
		for (Catalogue.Product p : catalogue.products.values())
			if ((category.isEmpty() || catalogue.inCategory(p, intOf(category)))
					&& (brand.isEmpty() || p.brand == intOf(brand)))
				list.add(p);
		return list;
	}

	private String productsXml(List<Catalogue.Product> list) {
		StringBuilder x = Xml.root().append("<products>");
		for (Catalogue.Product p : list)
			catalogue.productXml(x, p);
		return Xml.close(x.append("</products>"));
	}

	private String products(Map<String, String> q) {
		String ids = q.getOrDefault("ids", "");
		if (!ids.isEmpty()) {
			List<Catalogue.Product> list = new ArrayList<>();
			for (String id : ids.split(",")) {
				Catalogue.Product p = catalogue.products.get(intOf(id));
				if (p != null)
					list.add(p);
			}
			return productsXml(list);
		}
		List<Catalogue.Product> list = filtered(q);
		String limit = q.getOrDefault("limit", "");
		if (!limit.isEmpty()) {
			String[] l = limit.split(",");
			int offset = l.length > 1 ? Integer.parseInt(l[0].trim()) : 0;
			int count = Integer.parseInt(l[l.length - 1].trim());
			list = list.subList(Math.min(offset, list.size()), Math.min(offset + count, list.size()));
		}
		return productsXml(list);
	}

	private String carousel(Map<String, String> q) {
		List<Catalogue.Product> list = new ArrayList<>();
		for (Catalogue.Product p : filtered(q))
			if (p.featured)
				list.add(p);
		return productsXml(list);
	}

	private static String fold(String s) {
		return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
	}

	private String search(String query) {
		StringBuilder ids = new StringBuilder();
		String wanted = fold(query.trim());
		if (!wanted.isEmpty())
			for (Catalogue.Product p : catalogue.products.values())
				if (fold(p.name).contains(wanted))
					ids.append(ids.length() > 0 ? "," : "").append(p.id);
		return ids.toString();
	}

	private void categoryXml(StringBuilder x, Catalogue.Category c) {
		x.append("<category>");
		Xml.el(x, "id", c.id);
		x.append("<name>");
		Xml.lang(x, c.name);
		x.append("</name>");
		Xml.el(x, "nb_products_recursive", catalogue.countInCategory(c.id));
		x.append("<categories>");
		for (Catalogue.Category sub : catalogue.children(c.id))
			categoryXml(x, sub);
		x.append("</categories></category>");
	}

	private String categories() {
		StringBuilder x = Xml.root().append("<categories>");
		for (Catalogue.Category c : catalogue.children(Catalogue.HOME))
			categoryXml(x, c);
		return Xml.close(x.append("</categories>"));
	}

	private String brands() {
		StringBuilder x = Xml.root().append("<manufacturers>");
		for (Catalogue.Brand b : catalogue.brands.values()) {
			x.append("<manufacturer>");
			Xml.el(x, "id", b.id);
			Xml.el(x, "name", b.name);
			Xml.el(x, "nb_products", catalogue.countOfBrand(b.id));
			x.append("</manufacturer>");
		}
		return Xml.close(x.append("</manufacturers>"));
	}

	// ---- customers ----------------------------------------------------------------------------

	private Customer byEmail(String email) {
		for (Customer c : customers.values())
			if (c.email.equalsIgnoreCase(email.trim()))
				return c;
		return null;
	}

	private Customer customer(Map<String, String> q) {
		Customer c = customers.get(intOf(q.get("id_customer")));
		if (c == null)
			throw new Refused(404, "no such customer");
		return c;
	}

	private static int intOf(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	private void customerXml(StringBuilder x, Customer c) {
		x.append("<customer>");
		Xml.el(x, "id", c.id);
		Xml.el(x, "lastname", c.lastname);
		Xml.el(x, "firstname", c.firstname);
		Xml.el(x, "email", c.email);
		Xml.el(x, "secure_key", c.secureKey);
		x.append("</customer>");
	}

	private void addressXml(StringBuilder x, Address a) {
		x.append("<address>");
		Xml.el(x, "id", a.id);
		Xml.el(x, "id_customer", a.idCustomer);
		Xml.el(x, "address1", a.address1);
		Xml.el(x, "address2", a.address2);
		Xml.el(x, "city", a.city);
		Xml.el(x, "postcode", a.postcode);
		Xml.el(x, "other", a.other);
		Xml.el(x, "phone", a.phone);
		x.append("</address>");
	}

	private void cartXml(StringBuilder x, Cart c) {
		x.append("<cart>");
		Xml.el(x, "id", c.id);
		Xml.el(x, "id_customer", c.idCustomer);
		Xml.el(x, "id_address", c.idAddress);
		x.append("<associations><cart_rows>");
		for (Map.Entry<Integer, Integer> row : c.rows.entrySet()) {
			x.append("<cart_row>");
			Xml.el(x, "id_product", row.getKey());
			Xml.el(x, "quantity", row.getValue());
			x.append("</cart_row>");
		}
		x.append("</cart_rows></associations></cart>");
	}

	private List<Address> addressesOf(int customer) {
		List<Address> list = new ArrayList<>();
		for (Address a : addresses.values())
			if (a.idCustomer == customer)
				list.add(a);
		return list;
	}

	/** Newest first. */
	private List<Cart> cartsOf(int customer) {
		List<Cart> list = new ArrayList<>();
		for (Cart c : carts.values())
			if (c.idCustomer == customer)
				list.add(c);
		Collections.reverse(list);
		return list;
	}

	private String authenticate(Map<String, String> q) {
		Customer c = byEmail(q.getOrDefault("email", ""));
		StringBuilder x = Xml.root().append("<customers>");
		if (c == null || !c.passwd.equals(q.getOrDefault("passwd", "")))
			return Xml.close(x.append("</customers><carts></carts><addresses></addresses>"));
		if (!c.active)
			return "inactive";
		customerXml(x, c);
		x.append("</customers><carts>");
		for (Cart cart : cartsOf(c.id))
			cartXml(x, cart);
		x.append("</carts><addresses>");
		for (Address a : addressesOf(c.id))
			addressXml(x, a);
		return Xml.close(x.append("</addresses>"));
	}

	private String newKey() {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < 8; i++)
			s.append(KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length())));
		return s.toString();
	}

	private void mail(String to, String subject, String body) {
		ShopServer.Mail m = new ShopServer.Mail(to, subject, body);
		mails.add(m);
		System.out.println("[shop] mail " + m);
	}

	private String createCustomer(Map<String, String> q) {
		String email = q.getOrDefault("email", "").trim();
		if (email.isEmpty() || q.getOrDefault("passwd", "").isEmpty())
			throw new Refused(400, "email and passwd needed");
		if (byEmail(email) != null)
			return "exist";
		Customer c = new Customer();
		c.id = customers.size() + 1;
		c.email = email;
		c.passwd = q.get("passwd");
		c.lastname = q.getOrDefault("lastname", "");
		c.firstname = q.getOrDefault("firstname", "");
		c.secureKey = newKey();
		customers.put(c.id, c);
		Map<String, String> a = new LinkedHashMap<>(q);
		a.put("id_customer", String.valueOf(c.id));
		a.remove("id_address");
		editAddress(a);
		mail(c.email, "Bienvenue", "Bonjour " + c.firstname + " " + c.lastname
				+ ", votre compte a été créé avec l'adresse " + c.email + ".");
		return String.valueOf(c.id);
	}

	private String mailSecureKey(Map<String, String> q) {
		Customer c = byEmail(q.getOrDefault("email", ""));
		if (c == null)
			throw new Refused(404, "no such e-mail");
		mail(c.email, "Votre clé de sécurité", "Votre clé de sécurité : " + c.secureKey);
		return "ok";
	}

	private String checkSecureKey(Map<String, String> q) {
		Customer c = byEmail(q.getOrDefault("email", ""));
		if (c == null || !c.secureKey.equals(q.get("secure_key").trim()))
			throw new Refused(403, "wrong e-mail or secure key");
		StringBuilder x = Xml.root().append("<customers>");
		customerXml(x, c);
		return Xml.close(x.append("</customers>"));
	}

	private String editCustomer(Map<String, String> q) {
		Customer c = customer(q);
		if (!c.secureKey.equals(q.getOrDefault("secure_key", "").trim()))
			throw new Refused(403, "wrong secure key");
		String passwd = q.getOrDefault("passwd", "");
		if (passwd.isEmpty())
			throw new Refused(400, "passwd needed");
		c.passwd = passwd;
		StringBuilder x = Xml.root().append("<customers>");
		customerXml(x, c);
		return Xml.close(x.append("</customers>"));
	}

	// ---- addresses ------------------------------------------------------------------------------

	private String addressList(Map<String, String> q) {
		StringBuilder x = Xml.root().append("<addresses>");
		for (Address a : addressesOf(intOf(q.getOrDefault("id_customer", ""))))
			addressXml(x, a);
		return Xml.close(x.append("</addresses>"));
	}

	private String editAddress(Map<String, String> q) {
		Customer c = customer(q);
		Address a = addresses.get(intOf(q.getOrDefault("id_address", "")));
		if (a == null || a.idCustomer != c.id) {
			a = new Address();
			a.id = addresses.size() + 1;
			a.idCustomer = c.id;
			addresses.put(a.id, a);
		}
		a.address1 = q.getOrDefault("address1", "");
		a.address2 = q.getOrDefault("address2", "");
		a.city = q.getOrDefault("city", "");
		a.postcode = q.getOrDefault("postcode", "");
		a.other = q.getOrDefault("other", "");
		a.phone = q.getOrDefault("phone", "");
		return String.valueOf(a.id);
	}

	// ---- carts --------------------------------------------------------------------------------

	private String cartList(Map<String, String> q) {
		StringBuilder x = Xml.root().append("<carts>");
		for (Cart c : cartsOf(intOf(q.getOrDefault("id_customer", ""))))
			cartXml(x, c);
		return Xml.close(x.append("</carts>"));
	}

	private Cart newCart(Customer c, String idAddress) {
		Cart cart = new Cart();
		cart.id = carts.size() + 1;
		cart.idCustomer = c.id;
		cart.idAddress = intOf(idAddress == null ? "" : idAddress);
		carts.put(cart.id, cart);
		return cart;
	}

	private String createCart(Map<String, String> q) {
		return String.valueOf(newCart(customer(q), q.get("id_address")).id);
	}

	/**
	 * The cart id_cart names when it is this customer's, else his newest one (or null): the app
	 * sends no cart id for a customer who signed up on home's pop-up, since no cart is made there.
	 */
	private Cart cartOf(Customer c, Map<String, String> q) {
		Cart cart = carts.get(intOf(q.getOrDefault("id_cart", "")));
		if (cart != null && cart.idCustomer == c.id)
			return cart;
		List<Cart> list = cartsOf(c.id);
		return list.isEmpty() ? null : list.get(0);
	}

	private String editCart(Map<String, String> q) {
		Customer c = customer(q);
		Cart cart = cartOf(c, q);
		if (cart == null)
			cart = newCart(c, q.get("id_address"));
		if (!q.getOrDefault("id_address", "").isEmpty())
			cart.idAddress = intOf(q.get("id_address"));
		String products = q.getOrDefault("id_products", "");
		String quantities = q.getOrDefault("quantities", "");
		String[] ids = products.isEmpty() ? new String[0] : products.split(",");
		String[] qty = quantities.isEmpty() ? new String[0] : quantities.split(",");
		if (ids.length != qty.length)
			throw new Refused(400, "id_products and quantities differ in length");
		cart.rows.clear();
		for (int i = 0; i < ids.length; i++) {
			int id = intOf(ids[i]);
			if (!catalogue.products.containsKey(id))
				throw new Refused(404, "no such product: " + ids[i]);
			if (intOf(qty[i]) > 0)
				cart.rows.merge(id, intOf(qty[i]), Integer::sum);
		}
		return String.valueOf(cart.id);
	}

	// ---- orders -------------------------------------------------------------------------------

	private static String state(String payment) {
		String p = payment.toLowerCase(Locale.ROOT);
		if (p.contains("livraison"))
			return "En attente de paiement à la livraison";
		if (p.contains("virement"))
			return "En attente de virement bancaire";
		if (p.contains("agence"))
			return "En attente de paiement à l'agence";
		return "En attente de paiement";
	}

	private String createOrder(Map<String, String> q) {
		Customer c = customer(q);
		Cart cart = cartOf(c, q);
		if (cart == null || cart.rows.isEmpty())
			throw new Refused(409, "the cart is empty");
		Order o = new Order();
		o.id = orders.size() + 1;
		o.idCustomer = c.id;
		o.delivery = q.getOrDefault("delivery", "");
		o.payment = q.getOrDefault("payment", "");
		o.state = state(o.payment);
		o.date = LocalDateTime.now().format(DATE);
		o.secureKey = c.secureKey;
		double fees = 0;
		for (Map.Entry<Integer, Integer> row : cart.rows.entrySet()) {
			Catalogue.Product p = catalogue.products.get(row.getKey());
			int n = row.getValue();
			o.rows.add(new String[] { String.valueOf(p.id), p.name, String.valueOf(n), money(p.unitPrice()) });
			o.totalProductsWt += n * p.unitPrice();
			fees += n * p.shippingCost();
		}
		// As the confirmation screen counts: a pick-up at a point of sale (one line, no address)
		// costs no delivery, nor a delivery in Casablanca or Rabat above 2000 DHs; fees carry 20% tax.
		String city = q.getOrDefault("city", "").trim();
		boolean pickUp = !o.delivery.contains("\n");
		if (pickUp || ((city.equalsIgnoreCase("Casablanca") || city.equalsIgnoreCase("Rabat"))
				&& o.totalProductsWt > 2000))
			fees = 0;
		o.totalProducts = o.totalProductsWt / 1.2;
		o.totalShipping = fees * 1.2;
		o.totalPaid = o.totalProductsWt + o.totalShipping;
		orders.put(o.id, o);
		return String.valueOf(o.id);
	}

	/** Oldest first: the history screen turns the list round. */
	private String orderList(Map<String, String> q) {
		int customer = intOf(q.getOrDefault("id_customer", ""));
		StringBuilder x = Xml.root().append("<orders>");
		for (Order o : orders.values()) {
			if (o.idCustomer != customer)
				continue;
			x.append("<order>");
			Xml.el(x, "id", o.id);
			Xml.el(x, "id_customer", o.idCustomer);
			Xml.el(x, "current_state", o.state);
			Xml.el(x, "total_paid", money(o.totalPaid));
			Xml.el(x, "total_products", money(o.totalProducts));
			Xml.el(x, "total_products_wt", money(o.totalProductsWt));
			Xml.el(x, "total_shipping", money(o.totalShipping));
			Xml.el(x, "date_add", o.date);
			Xml.el(x, "secure_key", o.secureKey);
			x.append("<associations><order_rows>");
			for (String[] r : o.rows) {
				x.append("<order_row>");
				Xml.el(x, "product_id", r[0]);
				Xml.el(x, "product_name", r[1]);
				Xml.el(x, "product_quantity", r[2]);
				Xml.el(x, "product_price", r[3]);
				x.append("</order_row>");
			}
			x.append("</order_rows></associations></order>");
		}
		return Xml.close(x.append("</orders>"));
	}

	// ---- contact ------------------------------------------------------------------------------

	private String contact(Map<String, String> q) {
		String email = q.getOrDefault("email", "").trim();
		String message = q.getOrDefault("message", "").trim();
		if (email.isEmpty() || message.isEmpty())
			throw new Refused(400, "email and message needed");
		mail("contact@shop.example", "Contact : " + q.getOrDefault("subject", ""),
				q.getOrDefault("name", "") + " <" + email + ">, tél. " + q.getOrDefault("phone", "") + " : " + message);
		return "ok";
	}
}
