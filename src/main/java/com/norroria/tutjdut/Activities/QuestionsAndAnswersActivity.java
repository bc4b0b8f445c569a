/*
 * Supplies a new QuestionsAndAnswersFragment from createFragment, the hook this
 * BaseFragmentActivity subclass overrides.
 */
package com.norroria.tutjdut.Activities;

import android.support.v4.app.Fragment;

import com.norroria.tutjdut.Fragments.Info.QuestionsAndAnswersFragment;

public class QuestionsAndAnswersActivity extends BaseFragmentActivity {

	@Override
	protected Fragment createFragment() {
		return new QuestionsAndAnswersFragment();
	}

}
