/*
 * Pairs a city name with its postcode text as two immutable strings.
 */
package com.solrefen.unvierspromo.core;

/**
 * A city of the address spinners with its postcode as display text, such as "20 000".
 */
public class Ville {
	private String nomVille;
	private String codePostal;

	public Ville(String nomVille, String codePostal) {
		this.nomVille = nomVille;
		this.codePostal = codePostal;
	}

	public String getNomVille() {
		return nomVille;
	}

	public String getCodePostal() {
		return codePostal;
	}
}
