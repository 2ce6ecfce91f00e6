/*
 * One language entry of a product description: the id attribute gives the language number and the
 * element text gives the description.
 */
package com.solrefen.unvierspromo.core;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name="language",strict=false)
public class Description implements Serializable {
	private static final long serialVersionUID = 3051825852695289052L;
		/**
		 * Required attribute parsed as an int, so a missing or non-numeric id fails
		 * deserialization.
		 */
		@Attribute(name="id")
		private int idLang;
		@Text(required=false)
		private String descriptionTxt;
		
	public Description(){}

	public int getIdLang() {
			return idLang;
		}

	public void setIdLang(int idLang) {
			this.idLang = idLang;
		}

	public String getDescriptionTxt() {
			return descriptionTxt;
		}

	public void setDescriptionTxt(String descriptionTxt) {
			this.descriptionTxt = descriptionTxt;
		}
}
