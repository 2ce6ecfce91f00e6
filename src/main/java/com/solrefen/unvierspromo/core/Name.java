/*
 * One language entry of a product name, keyed by its language id attribute. Unlike Description,
 * the root keeps Simple XML's default strict mode, so unknown children or attributes also fail
 * deserialization.
 */
package com.solrefen.unvierspromo.core;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * The text is required, so an empty name entry fails deserialization.
 */
@Root(name = "language")
public class Name implements Serializable{

    private static final long serialVersionUID = -2243804347904252212L;
	/**
	 * Required attribute read as an int, so a non-numeric id aborts parsing.
	 */
	@Attribute(name = "id")
    private int idLang;
	@Text
    private String nameTxt;

    public int getIdLang() {
        return idLang;
    }

    public void setIdLang(int idLang) {
        this.idLang = idLang;
    }

    public String getNameTxt() {
        return nameTxt;
    }

    public void setNameTxt(String nameTxt) {
        this.nameTxt = nameTxt;
    }
}
