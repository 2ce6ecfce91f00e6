/*
 * Lists past orders, one row each with id, state, creation date and amount paid, from a private
 * copy of the list given to the constructor.
 */
package com.solrefen.universpromo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrefen.universpromo.R;
import com.solrefen.unvierspromo.core.Order;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoriqueAdapter  extends BaseAdapter{
	LayoutInflater mLayoutInflater;
	/**
	 * Amount format with grouping and two decimals: 1234.5 becomes "1,234.50" in an English
	 * locale, and the rows append " DHs".
	 */
	DecimalFormat fmt = new DecimalFormat("#,##0.00");
	int nbreTotProduits=0;
	List<Order> mListOrders = new ArrayList<Order>(0);
	Context mContext;
	public HistoriqueAdapter(Context context,List<Order> orders) {
		this.mContext = context;
		mLayoutInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
		mListOrders = new ArrayList<Order>(0);
		mListOrders.addAll(orders);

	}

	@Override
	public int getCount() {
		return mListOrders.size();
	}

	@Override
	public Object getItem(int position) {
		return mListOrders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			 // Each call inflates a new row and ignores convertView.
			 View view=mLayoutInflater.inflate(R.layout.historique_item, parent,false);	
			 ((TextView)view.findViewById(R.id.idtxt)).setText(""+mListOrders.get(position).getId());
			 ((TextView)view.findViewById(R.id.statetxt)).setText(mListOrders.get(position).getCurrent_state());
			 // The date arrives as "yyyy-MM-dd HH:mm:ss" and is shown again as "dd/MM/yyyy à
			 // HH:mm". If parsing fails, the exception is swallowed and the raw string is
			 // displayed unchanged.
			 String addDate=mListOrders.get(position).getDate_add();
			 SimpleDateFormat sdf;
			 try {
				 sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date addDateObj=sdf.parse(addDate);
				SimpleDateFormat sdf1=new SimpleDateFormat("dd/MM/yyyy à HH:mm");
				addDate=sdf1.format(addDateObj);
			 } 
			 catch (ParseException e) {}
			 ((TextView)view.findViewById(R.id.datetxt)).setText(addDate);
			 ((TextView)view.findViewById(R.id.montantxtitem)).setText(fmt.format(mListOrders.get(position).getTotal_paid())+" DHs");
			 
			return view;
	}


}
