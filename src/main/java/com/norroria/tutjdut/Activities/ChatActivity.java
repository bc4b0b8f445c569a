/*
 * Supplies a new ChatFragment from createFragment, the hook this BaseFragmentActivity subclass
 * overrides.
 */
package com.norroria.tutjdut.Activities;

import android.support.v4.app.Fragment;

import com.norroria.tutjdut.Fragments.ChatFragment;

public class ChatActivity extends BaseFragmentActivity {

	@Override
	protected Fragment createFragment() {
		return new ChatFragment();
	}

}
