/*
 * Supplies a new MessagesFragment from createFragment, the hook this BaseFragmentActivity subclass
 * overrides.
 */
package com.norroria.tutjdut.Activities;

import android.support.v4.app.Fragment;

import com.norroria.tutjdut.Fragments.MessagesFragment;

public class MessagesActivity extends BaseFragmentActivity {

	@Override
	protected Fragment createFragment() {
		return new MessagesFragment();
	}

}
