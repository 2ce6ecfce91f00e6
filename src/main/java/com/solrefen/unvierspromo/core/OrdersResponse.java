/*
 * Maps the orders list of a prestashop root. It is Serializable, so the whole response with its
 * orders can be serialized.
 */
package com.solrefen.unvierspromo.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="prestashop",strict=false)
public class OrdersResponse implements Serializable
{		
	private static final long serialVersionUID = -8411151082215096328L;
	@ElementList(name="orders")
	private List<Order> orderList;
	
	public List<Order> getOrderList()
	{
		// A null list gives a fresh empty list on each call, never stored in the field.
		return this.orderList == null ? new ArrayList<Order>( 0 ) : this.orderList;
	}
		
	public void setOrderList(List<Order> orderList)
	{
		this.orderList = orderList;
	}
}
