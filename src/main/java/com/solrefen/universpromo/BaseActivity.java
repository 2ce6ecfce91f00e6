/*
 * Subclasses pass their title resource to the constructor. onCreate applies the title and installs
 * the menu frame as the behind view, so the sliding menu is in place once super.onCreate returns.
 */
package com.solrefen.universpromo;

import android.os.Bundle;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * Base of the screens: sets the title and puts menuList in the sliding menu behind the content.
 * Each screen opens it with getSlidingMenu().showMenu() from its menu button.
 */
public class BaseActivity extends SlidingFragmentActivity {

	private int mTitleRes;

	/**
	 * Android creates activities through a no-argument constructor, so each subclass needs one
	 * that calls this with its title.
	 */
	public BaseActivity(int titleRes) {
		mTitleRes = titleRes;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(mTitleRes);

		setBehindContentView(R.layout.menu_frame);
		// On a re-creation the fragment manager puts the saved menuList back itself.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.menu_frame, new menuList()).commit();
		}
	}
}
