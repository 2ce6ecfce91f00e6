/*
 * Maps a saved cart through Simple XML: its id, plus the association element that holds the rows.
 */
package com.solrefen.unvierspromo.core;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A cart saved on the server; its rows are in the associations element.
 */
@Root(name = "cart", strict = false)
public class Panier {
	@Element(name = "id")
	private int id;
	@Element(name = "associations", required = false)
	private AssociationPanier associationPanier;

	public int getId() {
		return id;
	}

	/**
	 * Null when the associations element was absent.
	 */
	public AssociationPanier getAssociationPanier() {
		return associationPanier;
	}
}
