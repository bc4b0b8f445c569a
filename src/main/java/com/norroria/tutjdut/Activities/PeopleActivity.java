/*
 * Supplies a new PeopleFragment from createFragment, the hook this BaseFragmentActivity subclass
 * overrides.
 */
package com.norroria.tutjdut.Activities;

import android.support.v4.app.Fragment;

import com.norroria.tutjdut.Fragments.People.PeopleFragment;

public class PeopleActivity extends BaseFragmentActivity {

	@Override
	protected Fragment createFragment() {
		return new PeopleFragment();
	}

}
