/*
 * Copies the rows at construction, so later changes to the caller's list don't reach the list
 * view. Each getView inflates a new row and formats the money with grouping and two decimals,
 * followed by the currency.
 */
package com.solrefen.universpromo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrefen.universpromo.R;
import com.solrefen.unvierspromo.core.OrderRow;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Lines of one order: product name, quantity, unit price and line total.
 */
public class OrderAdapter extends BaseAdapter {
	LayoutInflater mLayoutInflater;
	/**
	 * Uses the default locale's separators: 1234.5 shows as "1,234.50" in an English locale.
	 */
	DecimalFormat fmt = new DecimalFormat("#,##0.00");
	List<OrderRow> mListRows;

	public OrderAdapter(Context context, List<OrderRow> rows) {
		mLayoutInflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		mListRows = new ArrayList<OrderRow>(0);
		mListRows.addAll(rows);
	}

	@Override
	public int getCount() {
		return mListRows.size();
	}

	@Override
	public Object getItem(int position) {
		return mListRows.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids change if the rows are reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call inflates a new row. The line total is quantity
		// times unit price: 3 at 12.5 shows "37.50 DHs".
		View view = mLayoutInflater.inflate(R.layout.order_row, parent, false);
		OrderRow row = mListRows.get(position);
		((TextView) view.findViewById(R.id.order_row_name)).setText(row.getProduct_name());
		((TextView) view.findViewById(R.id.order_row_quantity)).setText("" + row.getProduct_quantity());
		((TextView) view.findViewById(R.id.order_row_price)).setText(fmt.format(row.getProduct_price()) + " DHs");
		((TextView) view.findViewById(R.id.order_row_total)).setText(
				fmt.format(row.getProduct_quantity() * row.getProduct_price()) + " DHs");
		return view;
	}

}
