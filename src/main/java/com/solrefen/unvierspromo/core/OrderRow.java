/*
 * Maps an order line onto fields through Simple XML. All three elements are optional: a missing
 * name is null, and a missing quantity or price is 0.
 */
package com.solrefen.unvierspromo.core;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One line of an order: product name, quantity and unit price. Serializable because it travels
 * inside Order in an Intent extra.
 */
@Root(name = "order_row", strict = false)
public class OrderRow implements Serializable {
	/**
	 * A fixed value lets a serialized row be read back as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = -3170574231440622173L;
	@Element(name = "product_name", required = false)
	private String product_name;
	@Element(name = "product_quantity", required = false)
	private int product_quantity;
	/**
	 * The price is a double, so totals built from it carry floating-point rounding.
	 */
	@Element(name = "product_price", required = false)
	private double product_price;

	public String getProduct_name() {
		return product_name;
	}

	public int getProduct_quantity() {
		return product_quantity;
	}

	public double getProduct_price() {
		return product_price;
	}
}
