/*
 * Supplies a new QuestionsFragment from createFragment, the hook this BaseFragmentActivity
 * subclass overrides.
 */
package com.norroria.tutjdut.Activities;

import android.support.v4.app.Fragment;

import com.norroria.tutjdut.Fragments.Info.QuestionsFragment;

public class QuestionsActivity extends BaseFragmentActivity {

	@Override
	protected Fragment createFragment() {
		return new QuestionsFragment();
	}

}
