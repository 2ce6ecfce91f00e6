/*
 * Maps a customer element onto fields through Simple XML; only the id is required, and the other
 * fields are null when their element is absent.
 */
package com.solrefen.unvierspromo.core;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A shop customer as the web service sends it; strict=false skips the other elements.
 */
@Root(name = "customer", strict = false)
public class Customer {
	/**
	 * Required: a customer without an id fails to parse.
	 */
	@Element(name = "id")
	private int id;
	@Element(name = "lastname", required = false)
	private String nom;
	@Element(name = "firstname", required = false)
	private String prenom;
	@Element(name = "email", required = false)
	private String eMail;
	@Element(name = "secure_key", required = false)
	private String secure_key;

	public int getId() {
		return id;
	}

	public String getNom() {
		return nom;
	}

	public String getPrenom() {
		return prenom;
	}

	public String geteMail() {
		return eMail;
	}

	public String getSecure_key() {
		return secure_key;
	}
}
