/*
 * Passes the banner id, action number and title extras into a new ShowInMapFragment; missing ints
 * arrive as -1 and a missing title as null.
 */
package com.norroria.tutjdut.Activities;

import android.support.v4.app.Fragment;

import com.norroria.tutjdut.Fragments.ShowInMapFragment;

public class ShowInMapActivity extends BaseFragmentActivity{

	@Override
	protected Fragment createFragment() {
		int bannerId = getIntent().getIntExtra("bannerId", -1);
		int actionNumber = getIntent().getIntExtra("actionNumber", -1);
		String title = getIntent().getStringExtra("title");
		
		return ShowInMapFragment.getInstance(bannerId, actionNumber, title);
	}

}
