/*
 * Maps the categories list out of a prestashop XML root and ignores any other elements.
 */
package com.solrefen.unvierspromo.core;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="prestashop",strict=false)
public class CategorieResponse {
	@ElementList(name="categories")
	private List<Categorie> categoriesList;

	public List<Categorie> getCategoriesList()
	{
		// Null yields a fresh empty list on each call; it is never saved back.
		return this.categoriesList == null ? new ArrayList<Categorie>( 0 ) : this.categoriesList;
	}

	public void setCategoriesList(List<Categorie> categoriesList)
	{
		this.categoriesList = categoriesList;
	}
}
