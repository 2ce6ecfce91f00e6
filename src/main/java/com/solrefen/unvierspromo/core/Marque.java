/*
 * Maps a brand element onto fields through Simple XML and builds its logo address from the id. A
 * missing product count stays 0.
 */
package com.solrefen.unvierspromo.core;

import com.solrefen.utils.Config;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A brand (manufacturer) with its product count; the logo is served under the brand's id.
 */
@Root(name = "manufacturer", strict = false)
public class Marque {
	@Element(name = "id")
	private int id;
	@Element(name = "name", required = false)
	private String nom;
	@Element(name = "nb_products", required = false)
	private int nbre_produit;

	public int getId() {
		return id;
	}

	public String getNom() {
		return nom;
	}

	public int getNbre_produit() {
		return nbre_produit;
	}

	/**
	 * Joins the base image address, the id and the auth suffix; for id 3 it gives
	 * SERVER_URL_IMG_MARQUE + "3" + IMG_AUTH.
	 */
	public String getLogo() {
		return Config.SERVER_URL_IMG_MARQUE + id + Config.IMG_AUTH;
	}
}
