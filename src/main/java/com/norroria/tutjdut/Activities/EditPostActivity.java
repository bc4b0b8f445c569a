/*
 * Supplies a new EditPostFragment from createFragment, the hook this BaseFragmentActivity subclass
 * overrides.
 */
package com.norroria.tutjdut.Activities;

import android.support.v4.app.Fragment;

import com.norroria.tutjdut.Fragments.EditPostFragment;

public class EditPostActivity extends BaseFragmentActivity {

	@Override
	protected Fragment createFragment() {
		return new EditPostFragment();
	}

}
