/*
 * Maps a category element, with its name entries and recursive product count, onto fields through
 * Simple XML. Sub-categories are parsed into the same type, so one parse builds the whole tree.
 */
package com.solrefen.unvierspromo.core;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * A catalogue category. Its sub-categories come nested in its own categories element; when that
 * element is absent the list stays the empty one set here, so it is never null.
 */
@Root(name = "category", strict = false)
public class Categorie {
	@Element(name = "id")
	private int id;
	@ElementList(name = "name", required = false)
	private List<Name> names;
	/**
	 * A missing count leaves the int at 0.
	 */
	@Element(name = "nb_products_recursive", required = false)
	private int nb_products_recursive;
	@ElementList(name = "categories", required = false)
	public List<Categorie> sousCategories = new ArrayList<Categorie>();

	public int getId() {
		return id;
	}

	/**
	 * When no name element came, a new empty list is returned on each call and names stays null.
	 */
	public List<Name> getNames() {
		return this.names == null ? new ArrayList<Name>() : this.names;
	}

	public int getNb_products_recursive() {
		return nb_products_recursive;
	}
}
