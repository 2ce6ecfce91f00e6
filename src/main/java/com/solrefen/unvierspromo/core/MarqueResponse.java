/*
 * Maps the manufacturers element of a prestashop root to a list of Marque entries.
 */
package com.solrefen.unvierspromo.core;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="prestashop",strict=false)
public class MarqueResponse {

	@ElementList(name="manufacturers")
	private List<Marque> marqueList;

	public List<Marque> getMarqueList()
	{
		// A null list returns a new empty list that is not kept.
		return this.marqueList == null ? new ArrayList<Marque>( 0 ) : this.marqueList;
	}

	public void setMarqueList(List<Marque> marqueList)
	{
		this.marqueList = marqueList;
	}
}
