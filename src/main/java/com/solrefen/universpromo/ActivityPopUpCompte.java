/*
 * Runs all of AccueilActivity's setup and loading, then swaps in the account pop-up layout.
 */
package com.solrefen.universpromo;

import android.os.Bundle;

public class ActivityPopUpCompte  extends AccueilActivity{
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activyti_pop_up_compte);


    }
}
