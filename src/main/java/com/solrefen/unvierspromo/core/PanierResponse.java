/*
 * Maps the carts list of a prestashop root and ignores every other element.
 */
package com.solrefen.unvierspromo.core;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="prestashop",strict=false)
public class PanierResponse {
	
	@ElementList(name="carts")
	private List<Panier> panierList;
	
	public List<Panier> getPanierList()
	{
		// A null list gives a new empty list each time, and changes to it are not kept.
		return this.panierList == null ? new ArrayList<Panier>( 0 ) : this.panierList;
	}
		
	public void setPanierList(List<Panier> panierList)
	{
		this.panierList = panierList;
	}
}
