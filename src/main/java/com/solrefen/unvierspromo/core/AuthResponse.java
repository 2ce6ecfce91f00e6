/*
 * Maps one prestashop XML reply that holds customers, carts and addresses together. Each of the
 * three lists is required by default, so a reply missing one of them fails to deserialize, while
 * extra elements are ignored.
 */
package com.solrefen.unvierspromo.core;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "prestashop", strict = false)
public class AuthResponse {

    @ElementList(name = "customers")
    List<Customer> customersList;

    @ElementList(name = "carts")
    private List<Panier> panierList;

    @ElementList(name = "addresses")
    private List<Adresse> addressesList;

    public List<Customer> getCustomersList() {
        // Each getter here returns a new, unstored empty list when its field is null, so callers
        // can iterate without a null check.
        return this.customersList == null ? new ArrayList<Customer>(0)
                : this.customersList;
    }

    public void setCustomersList(List<Customer> customersList) {
        this.customersList = customersList;
    }

    public List<Panier> getPanierList() {
        return this.panierList == null ? new ArrayList<Panier>(0)
                : this.panierList;
    }

    public void setPanierList(List<Panier> panierList) {
        this.panierList = panierList;
    }

    public List<Adresse> getAdressesList() {
        return this.addressesList == null ? new ArrayList<Adresse>(0)
                : this.addressesList;
    }

    public void setAdressesList(List<Adresse> addressesList) {
        this.addressesList = addressesList;
    }

}
