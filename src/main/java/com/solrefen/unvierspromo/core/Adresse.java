/*
 * Maps an address element from the shop web service onto fields through Simple XML annotations.
 * Only the id must be present. Every text field may be missing and is then null, so callers check
 * before use. The getters only read, and nothing writes after parsing.
 */
package com.solrefen.unvierspromo.core;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A customer's address; strict=false skips the other elements.
 */
@Root(name = "address", strict = false)
public class Adresse {
	/**
	 * Required: an address element without an id fails to parse.
	 */
	@Element(name = "id")
	private int id;
	@Element(name = "address1", required = false)
	private String first_address;
	@Element(name = "address2", required = false)
	private String last_address;
	@Element(name = "city", required = false)
	private String ville;
	@Element(name = "postcode", required = false)
	private String code_postal;
	@Element(name = "other", required = false)
	private String autre;
	@Element(name = "phone", required = false)
	private String phone;

	public int getId() {
		return id;
	}

	public String getFirst_address() {
		return first_address;
	}

	public String getLast_address() {
		return last_address;
	}

	public String getVille() {
		return ville;
	}

	public String getCode_postal() {
		return code_postal;
	}

	public String getAutre() {
		return autre;
	}

	public String getPhone() {
		return phone;
	}
}
