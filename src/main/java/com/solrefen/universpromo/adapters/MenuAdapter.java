/*
 * Builds the side-menu rows from a list of ItemMenu, keeping the caller's list itself rather than
 * a copy. The row layout is chosen by position. The group header shows only where the inflated
 * layout's header view already holds text. The icon is picked by matching the item title.
 */
package com.solrefen.universpromo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrefen.universpromo.R;
import com.solrefen.unvierspromo.core.ItemMenu;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends BaseAdapter{

	List<ItemMenu> items = new ArrayList<ItemMenu>();
	Context mContext;
	LayoutInflater mLayoutInflater;
	
	public MenuAdapter(Context context,List<ItemMenu> itms) {
		mContext = context;
		mLayoutInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
		items = itms;
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Each call inflates a new row and ignores convertView.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view=null;
		// Positions 0, 4 and 7 use menu_item, and positions 1 to 3, 5, 6, 8 and 9 use item_menu2;
		// the cases cover positions 0 to 9.
		switch(position) {
		case 0 : view = mLayoutInflater.inflate(R.layout.menu_item, parent,false); break;
		case 1 : view = mLayoutInflater.inflate(R.layout.item_menu2, parent,false); break;
		case 2 : view = mLayoutInflater.inflate(R.layout.item_menu2, parent,false); break;
		case 3 : view = mLayoutInflater.inflate(R.layout.item_menu2, parent,false); break;
		case 4 : view = mLayoutInflater.inflate(R.layout.menu_item, parent,false); break;
		case 5 : view = mLayoutInflater.inflate(R.layout.item_menu2, parent,false); break;
		case 6 : view = mLayoutInflater.inflate(R.layout.item_menu2, parent,false); break;
		case 7 : view = mLayoutInflater.inflate(R.layout.menu_item, parent,false); break;
		case 8 : view = mLayoutInflater.inflate(R.layout.item_menu2, parent,false); break;
		case 9 : view = mLayoutInflater.inflate(R.layout.item_menu2, parent,false); break;
		}
		
		// The freshly inflated layout decides. If it ships with non-empty text in the group view,
		// that view is made visible and its text replaced by the item's header. If the text is
		// empty, the layout's own visibility is left as it is.
		if(!((TextView)view.findViewById(R.id.group)).getText().toString().equals("")){
			((TextView)view.findViewById(R.id.group)).setVisibility(View.VISIBLE);
			((TextView)view.findViewById(R.id.group)).setText(items.get(position).getHeader());
		}
		
		((TextView)view.findViewById(R.id.titre)).setText(items.get(position).getTitle());
		// Titles must match these capitalised strings exactly, e.g. "PANIER" gets the cart icon;
		// any title not listed falls back to picto_a_propos.
		String title=items.get(position).getTitle();
		if(title.equals("ACCUEIL")) 			((ImageView)view.findViewById(R.id.img)).setImageResource(R.drawable.picto_accueil);
		else if(title.equals("RECHERCHE")) 		((ImageView)view.findViewById(R.id.img)).setImageResource(R.drawable.picto_recherche);
		else if(title.equals("CATEGORIES")) 		((ImageView)view.findViewById(R.id.img)).setImageResource(R.drawable.picto_categories);
		else if(title.equals("MARQUES")) 			((ImageView)view.findViewById(R.id.img)).setImageResource(R.drawable.picto_marques);
		else if(title.equals("SE CONNECTER")) 			((ImageView)view.findViewById(R.id.img)).setImageResource(R.drawable.picto_se_connecter);
		else if(title.equals("HISTORIQUE DES COMMANDES")) 	((ImageView)view.findViewById(R.id.img)).setImageResource(R.drawable.picto_historique);
		else if(title.equals("PANIER")) 			((ImageView)view.findViewById(R.id.img)).setImageResource(R.drawable.picto_panier);
		else if(title.equals("CONTACTEZ-NOUS")) 		((ImageView)view.findViewById(R.id.img)).setImageResource(R.drawable.picto_contactez_nous);
		else if(title.equals("CONDITIONS DE VENTE")) 	((ImageView)view.findViewById(R.id.img)).setImageResource(R.drawable.picto_livraison);
		else 								((ImageView)view.findViewById(R.id.img)).setImageResource(R.drawable.picto_a_propos);
		return view;
	}
}
