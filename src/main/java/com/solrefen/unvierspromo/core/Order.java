/*
 * Maps one order element of a prestashop reply: identifiers, state, totals, add date, key and
 * optional nested rows. The getters return the raw values, except getTVA, which derives a tax
 * amount from two of the totals.
 */
package com.solrefen.unvierspromo.core;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "order", strict = false)
public class Order implements Serializable {
	public Order() {
	}

	private static final long serialVersionUID = -2581812042246805645L;
	@Element(name = "id")
	private int id;
	@Element(name = "id_customer")
	private int id_customer;
	@Element(name = "current_state")
	private String current_state;
	/**
	 * The totals are optional, and a missing one keeps the double default of 0.0, which getTVA
	 * also uses.
	 */
	@Element(name = "total_paid", required=false)
	private double total_paid;
	@Element(name = "total_products", required=false)
	private double total_products;
	@Element(name = "total_shipping", required=false)
	private double total_shipping;
	@Element(name = "total_products_wt", required=false)
	private double total_products_wt;
	/**
	 * Tax is the product total with tax minus the total without it: 120.0 with and 100.0 without
	 * gives 20.0. If either total is absent, 0.0 is used in its place.
	 */
	public double getTVA()
	{
		return total_products_wt - total_products;
	}
	public double getTotal_paid() {
		return total_paid;
	}

	public void setTotal_paid(double total_paid) {
		this.total_paid = total_paid;
	}
	
	public double getTotal_products() {
		return total_products;
	}

	public void setTotal_products(double total_products) {
		this.total_products = total_products;
	}
	
	public double getTotal_shipping() {
		return total_shipping;
	}

	public void setTotal_shipping(double total_shipping) {
		this.total_shipping = total_shipping;
	}

	@Element(name = "date_add")
	private String date_add;

	@Element(name = "secure_key")
	private String secure_key;

	@Element(name = "associations", required = false)
	private Association association;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId_customer() {
		return id_customer;
	}

	public void setId_customer(int id_customer) {
		this.id_customer = id_customer;
	}

	public String getCurrent_state() {
		return current_state;
	}

	public void setCurrent_state(String current_state) {
		this.current_state = current_state;
	}

	public String getDate_add() {
		return date_add;
	}

	public void setDate_add(String date_add) {
		this.date_add = date_add;
	}

	public String getSecure_key() {
		return secure_key;
	}

	public void setSecure_key(String secure_key) {
		this.secure_key = secure_key;
	}

	public Association getAssociation() {
		return association;
	}

	public void setAssociation(Association association) {
		this.association = association;
	}

}
