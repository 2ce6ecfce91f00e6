/*
 * Part of the stand-in for the shop's own web service, which can't be had here: the catalogue
 * (categories, brands, products) read from catalogue.xml beside this class, and its XML as the
 * app's core classes (Produit, Name, Description, Categorie, Marque) read it.
 */
package com.solrefen.stubs.shop;

import java.io.InputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * load() parses catalogue.xml into three id-keyed maps that keep file order, and wraps any read or
 * parse failure in IllegalStateException; Shop then reads them. Categories link upward by parent
 * id, and inCategory climbs until an id is absent, so a product counts under every ancestor. A
 * price "12_9_25" yields 9, and "12_9_0" yields 12; an added value such as "-3" becomes three days
 * before today at 09:00:00.
 */
final class Catalogue {

	static final int HOME = 2;

	static final class Category {
		int id;
		int parent;
		String name;
	}

	static final class Brand {
		int id;
		String name;
	}

	static final class Product {
		int id;
		int category;
		int brand;
		String price;
		String shipping;
		boolean featured;
		String added;
		int images;
		String name;
		String description;

		/** The price a customer pays: the new price of old_new_discount, else the plain one. */
		double unitPrice() {
			if (!price.contains("_"))
				return Double.parseDouble(price);
			String[] p = price.split("_");
			return Double.parseDouble(p.length > 2 && !p[2].equals("0") ? p[1] : p[0]);
		}

		double shippingCost() {
			return Double.parseDouble(shipping);
		}
	}

	final Map<Integer, Category> categories = new LinkedHashMap<>();
	final Map<Integer, Brand> brands = new LinkedHashMap<>();
	final Map<Integer, Product> products = new LinkedHashMap<>();

	static Catalogue load() {
		try (InputStream in = Catalogue.class.getResourceAsStream("catalogue.xml")) {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			Catalogue c = new Catalogue();
			for (Element e : elements(doc, "category")) {
				Category cat = new Category();
				cat.id = Integer.parseInt(e.getAttribute("id"));
				cat.parent = Integer.parseInt(e.getAttribute("parent"));
				cat.name = e.getAttribute("name");
				c.categories.put(cat.id, cat);
			}
			for (Element e : elements(doc, "brand")) {
				Brand b = new Brand();
				b.id = Integer.parseInt(e.getAttribute("id"));
				b.name = e.getAttribute("name");
				c.brands.put(b.id, b);
			}
			for (Element e : elements(doc, "product")) {
				Product p = new Product();
				p.id = Integer.parseInt(e.getAttribute("id"));
				p.category = Integer.parseInt(e.getAttribute("category"));
				p.brand = Integer.parseInt(e.getAttribute("brand"));
				p.price = e.getAttribute("price");
				p.shipping = e.getAttribute("shipping");
				p.featured = Boolean.parseBoolean(e.getAttribute("featured"));
				String added = e.getAttribute("added");
				p.added = added.startsWith("-")
						? LocalDate.now().plusDays(Integer.parseInt(added)) + " 09:00:00" : added;
				p.images = Integer.parseInt(e.getAttribute("images"));
				p.name = e.getElementsByTagName("name").item(0).getTextContent().trim();
				p.description = e.getElementsByTagName("description").item(0).getTextContent().trim();
				c.products.put(p.id, p);
			}
			return c;
		} catch (Exception e) {
			throw new IllegalStateException("catalogue.xml", e);
		}
	}

	private static List<Element> elements(Document doc, String tag) {
		NodeList nodes = doc.getElementsByTagName(tag);
		List<Element> list = new ArrayList<>();
		for (int i = 0; i < nodes.getLength(); i++)
			list.add((Element) nodes.item(i));
		return list;
	}

	/** True when category is ancestor or equal to the product's category. */
	boolean inCategory(Product p, int category) {
		for (int c = p.category; categories.containsKey(c); c = categories.get(c).parent)
			if (c == category)
				return true;
		return false;
	}

	List<Category> children(int parent) {
		List<Category> list = new ArrayList<>();
		for (Category c : categories.values())
			if (c.parent == parent)
				list.add(c);
		return list;
	}

	int countInCategory(int category) {
		int n = 0;
		for (Product p : products.values())
			if (inCategory(p, category))
				n++;
		return n;
	}

	int countOfBrand(int brand) {
		int n = 0;
		for (Product p : products.values())
			if (p.brand == brand)
				n++;
		return n;
	}

	/** Image ids of a product: 10 * id + 1, 10 * id + 2, ... */
	static String imageIds(Product p) {
		StringBuilder s = new StringBuilder();
		for (int i = 1; i <= p.images; i++)
			s.append(i > 1 ? "-" : "").append(p.id * 10 + i);
		return s.toString();
	}

	void productXml(StringBuilder x, Product p) {
		x.append("<product>");
		Xml.el(x, "id", p.id);
		Xml.el(x, "id_manufacturer", p.brand == 0 ? "0" : brands.get(p.brand).name);
		Xml.el(x, "id_category_default", categories.get(p.category).name);
		Xml.el(x, "id_default_image", imageIds(p));
		Xml.el(x, "cache_default_attribute", p.featured ? 15 : 0);
		Xml.el(x, "additional_shipping_cost", String.format(Locale.ROOT, "%.2f", p.shippingCost()));
		Xml.el(x, "price", p.price);
		Xml.el(x, "date_add", p.added);
		x.append("<name>");
		Xml.lang(x, p.name);
		x.append("</name><description>");
		Xml.lang(x, p.description);
		x.append("</description></product>");
	}
}
