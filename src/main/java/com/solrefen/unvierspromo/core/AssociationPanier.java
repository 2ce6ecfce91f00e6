/*
 * Holds the cart rows nested under an associations element. Unknown children are skipped because
 * strict is false.
 */
package com.solrefen.unvierspromo.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "associations", strict = false)
public class AssociationPanier implements Serializable {
	public AssociationPanier() {
	}

	private static final long serialVersionUID = -481521811368475580L;

	@ElementList(name = "cart_rows")
	private List<PanierRow> cart_rowsList;

	public List<PanierRow> getCart_rowsList() {
		// A null list gives a new empty list on each call; adding to that list leaves this object
		// unchanged.
		return cart_rowsList == null ? new ArrayList<PanierRow>(0)
				: cart_rowsList;
	}
	

	public void setCart_rowsList(List<PanierRow> cart_rowsList) {
		this.cart_rowsList = cart_rowsList;
	}

}
