package com.solrefen.universpromo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.TextView;

import com.solrefen.unvierspromo.core.Produit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	static { Stands.SHOP.url(); }

	@Test
	public void homeLoadsFirstPageFromTheShop() {
		ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
		Stands.settle();
		HomeActivity home = c.get();
		GridView grid = (GridView) home.findViewById(R.id.grid_view);
		assertTrue(grid.getAdapter().getCount() > 0);
		Produit first = (Produit) grid.getAdapter().getItem(0);
		System.out.println(first.getNames().get(0).getNameTxt() + " " + ((TextView) home.findViewById(R.id.nbr_pan)).getText());
		assertEquals("00", ((TextView) home.findViewById(R.id.nbr_pan)).getText().toString());
	}
}
