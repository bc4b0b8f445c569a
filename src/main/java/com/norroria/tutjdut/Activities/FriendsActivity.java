/*
 * Supplies a new FriendsFragment from createFragment, the hook this BaseFragmentActivity subclass
 * overrides.
 */
package com.norroria.tutjdut.Activities;

import android.support.v4.app.Fragment;

import com.norroria.tutjdut.Fragments.Friends.FriendsFragment;

public class FriendsActivity extends BaseFragmentActivity {

	@Override
	protected Fragment createFragment() {
		return new FriendsFragment();
	}

}
