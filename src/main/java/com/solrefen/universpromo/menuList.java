/*
 * Builds the sliding side menu as a fixed list of ten entries and maps a tap on each position to
 * the screen it starts. Every tap first closes the sliding menu of the hosting BaseActivity. The
 * cart entry opens only when Config.produitsCmd is non-empty, and it is also the only entry whose
 * intent carries an extra.
 */
package com.solrefen.universpromo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListFragment;
import com.solrefen.universpromo.adapters.MenuAdapter;
import com.solrefen.unvierspromo.core.ItemMenu;
import com.solrefen.utils.Config;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "ResourceAsColor", "NewApi" })
public class menuList extends SherlockListFragment 
{
    		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// The inflated view is kept in the static Config.view as well as returned, so other code
		// can reach the menu layout through Config.
		Config.view= inflater.inflate(R.layout.list, container, false);
		
		return Config.view;
    }
    	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		// The order of these additions fixes the positions the click switch below relies on.
		// Inserting or moving an entry means renumbering the cases.
		List<ItemMenu> items =new ArrayList<ItemMenu>();  
		
		ItemMenu e =null;
		
		
		// The third argument is non-empty only on positions 0, 4 and 7, the first entry of each
		// group; every other entry passes "".
		e=new ItemMenu(null, "ACCUEIL", "NAVIGATION");items.add(e);
	
		e=new ItemMenu(null, "RECHERCHE", "");items.add(e);
		
		e=new ItemMenu(null, "CATEGORIES", "");items.add(e);

		e=new ItemMenu(null, "MARQUES", "");items.add(e);
		
					
		e=new ItemMenu(null, "SE CONNECTER", "MON COMPTE");items.add(e);
		
		e=new ItemMenu(null, "HISTORIQUE DES COMMANDES", "");items.add(e);
		
		e=new ItemMenu(null, "PANIER", "");items.add(e);
		
		e=new ItemMenu(null, "CONTACTEZ-NOUS", "OUTILS");items.add(e);
		
		e=new ItemMenu(null, "CONDITIONS DE VENTE", "");items.add(e);
		
		e=new ItemMenu(null, "À PROPOS", "");items.add(e);
			
		MenuAdapter adapter=new MenuAdapter(getActivity().getApplicationContext(), items);
		setListAdapter(adapter);
		
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				
				((BaseActivity) getActivity()).getSlidingMenu().toggle();
				
				// The positions are 0 to 9, matching the ten entries added above. A position
				// outside that range falls through the switch and starts nothing.
				switch (position) {
				case 0:
					DemarrerActivity(HomeActivity.class, position);
					break;
				case 1:
					DemarrerActivity(RechercherActivity.class, position);
					break;
				case 2:
					DemarrerActivity(CategoriesActivity.class, position);
					break;
				case 3:
					DemarrerActivity(MarquesActivity.class, position);
					break;
				case 4:
					DemarrerActivity(CompteActivity.class, position);
					break;
				case 5:
					DemarrerActivity(HistoriqueActivity.class, position);
					break;
				case 6:
					// An empty cart gives a toast instead of opening the order screen.
					if (Config.produitsCmd.size() != 0){
						DemarrerActivity(CommandeActivity.class, position);
					}
					else
						Toast.makeText(getActivity(), "Votre panier est vide !", Toast.LENGTH_LONG).show();
					break;
				case 7:
					DemarrerActivity(ContactezNousActivity.class, position);
					break;
				case 8:
					DemarrerActivity(ModaliteActivity.class, position);
					break;
				case 9:
					DemarrerActivity(AproposActivity.class, position);
					break;

				}
			}

		});
		
		// Runs each time the host activity is created, after the list and its click handler are in
		// place.
		Config.SignOut(getActivity());
    }
	
	
	// Starts the given activity class. Only position 6, the cart, adds the extra "from" with the
	// value "connexion"; every other position starts a plain intent.
	public  void DemarrerActivity(Class<?> activityClass, int cas) {

		switch (cas) {
		case 6:

			// The application context only sets the target component here; the fragment's own
			// startActivity does the launch.
			Intent i = new Intent(getActivity().getApplicationContext(), activityClass);
			i.putExtra("from", "connexion");
			startActivity(i);

			return;
		}

		Intent i = new Intent(getActivity().getApplicationContext(), activityClass);
		startActivity(i);

		return;
	}
	
	public void onStop() {
		super.onStop();
	}
}
