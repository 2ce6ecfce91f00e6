/*
 * Holds the order rows nested under an associations element, read by Simple XML. It is
 * Serializable so that it can be serialized along with the Order that holds it.
 */
package com.solrefen.unvierspromo.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "associations", strict = false)
public class Association implements Serializable {
	public Association() {
	}

	private static final long serialVersionUID = -481521811368475582L;

	@ElementList(name = "order_rows")
	private List<OrderRow> orowList;

	public List<OrderRow> getOrowList() {
		// A null list gives a fresh empty list on each call, not saved back to the field.
		return orowList == null ? new ArrayList<OrderRow>(0) : orowList;
	}

	public void setOrowList(List<OrderRow> orowList) {
		this.orowList = orowList;
	}

}
