/*
 * Runs as a Robolectric test so the launcher screen can be shown without a device. It prints the
 * addresses of the shop and Twitter stand servers and starts HomeActivity through its full
 * lifecycle. It then waits for the background loads and prints each product in the grid with its
 * price, followed by the cart badge. Last, it lays out the window at a fixed 480x800, draws it
 * into a bitmap and writes it as a PNG.
 */
package com.solrefen.universpromo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.solrefen.unvierspromo.core.Produit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): opens the launcher screen the way the host does, against the
 * stand-in shop and Twitter servers, prints what it shows and writes a screenshot. Not a test:
 * the test command does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		System.out.println("Shop: " + Stands.SHOP.url() + "  Twitter: " + Stands.TWITTER_URL);
		// setup() runs create, start and resume, as a launch from the host would.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Waits for the shop loads so that the grid and the badge hold their data before they are
		// read.
		Stands.settle();

		GridView grid = (GridView) home.findViewById(R.id.grid_view);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			Produit p = (Produit) grid.getAdapter().getItem(i);
			// Prints the first name entry of each product, so a product with no names would throw
			// here.
			System.out.println(p.getNames().get(0).getNameTxt() + " - " + p.getPrice());
		}
		System.out.println("Panier: " + ((TextView) home.findViewById(R.id.nbr_pan)).getText());

		View root = home.getWindow().getDecorView();
		// Exact measure specs force the 480x800 size whatever the decor view asks for.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The screenshot.dir system property chooses the folder, with target as the default.
		File file = new File(System.getProperty("screenshot.dir", "target"), "home.png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}
}
