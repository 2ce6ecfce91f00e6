/*
 * Adds to the web-service callbacks an auth result carrying the customer, their carts and an
 * address, and a user-creation completion that passes a code.
 */
package com.solrefen.universpromo.webservice;

import com.solrefen.unvierspromo.core.Adresse;
import com.solrefen.unvierspromo.core.Customer;
import com.solrefen.unvierspromo.core.Panier;

import java.util.List;

public interface WSHelperAuthListener extends WSHelperListener {
public void onAuthDone(Customer customer, List<Panier> panierList, Adresse adresse);

public void onCreateUserCompleted(String code);


}
