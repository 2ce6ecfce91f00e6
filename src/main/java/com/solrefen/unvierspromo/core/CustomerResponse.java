/*
 * Maps the customers list out of a prestashop XML root and skips unknown elements.
 */
package com.solrefen.unvierspromo.core;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="prestashop",strict=false)
public class CustomerResponse {
	@ElementList(name="customers")
	List<Customer> customersList;

	public List<Customer> getCustomersList()
	{
		return this.customersList == null ? new ArrayList<Customer>( 0 ) : this.customersList;
	}

	public void setCustomersList(List<Customer> customersList)
	{
		this.customersList = customersList;
	}
}
