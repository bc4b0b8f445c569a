/*
 * Supplies a new CreatePostFragment from createFragment, the hook this BaseFragmentActivity
 * subclass overrides.
 */
package com.norroria.tutjdut.Activities;

import android.support.v4.app.Fragment;

import com.norroria.tutjdut.Fragments.CreatePostFragment;

public class CreatePostActivity extends BaseFragmentActivity {

	@Override
	protected Fragment createFragment() {
		return new CreatePostFragment();
	}

}
