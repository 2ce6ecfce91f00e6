/*
 * Maps the products list of a prestashop root. The list is optional, so a reply without products
 * still deserializes.
 */
package com.solrefen.unvierspromo.core;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "prestashop", strict = false)
public class ProduitsResponse {

    @ElementList(name = "products", required = false)
    private List<Produit> produitsList;

    public List<Produit> getProduitsList() {
        // The fallback empty list is new on each call and is never stored.
        return this.produitsList == null ? new ArrayList<Produit>(0)
                : this.produitsList;
    }

    public void setProduitsList(List<Produit> produitsList) {
        this.produitsList = produitsList;
    }
}
