/*
 * Maps a cart line through Simple XML. Both the product id and the quantity are required, so a row
 * missing either fails the parse.
 */
package com.solrefen.unvierspromo.core;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One line of a server cart: a product id and its quantity.
 */
@Root(name = "cart_row", strict = false)
public class PanierRow implements Serializable {
	private static final long serialVersionUID = 2318837413092351007L;
	@Element(name = "id_product")
	private int id_product;
	@Element(name = "quantity")
	private int quantity;

	public int getId_product() {
		return id_product;
	}

	public int getQuantity() {
		return quantity;
	}
}
