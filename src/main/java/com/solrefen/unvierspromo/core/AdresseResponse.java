/*
 * Maps the addresses list of a prestashop XML root. Other child elements are ignored because the
 * root is not strict.
 */
package com.solrefen.unvierspromo.core;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="prestashop",strict=false)
public class AdresseResponse
{	
	
	@ElementList(name="addresses")
	private List<Adresse> addressesList;
	
	public List<Adresse> getAdressesList()
	{
		// A null list yields a new empty list that is not stored, so anything added to it is lost.
		return this.addressesList == null ? new ArrayList<Adresse>( 0 ) : this.addressesList;
	}
		
	public void setAdressesList(List<Adresse> addressesList)
	{
		this.addressesList = addressesList;
	}
}
