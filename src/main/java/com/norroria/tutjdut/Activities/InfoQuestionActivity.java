package com.norroria.tutjdut.Activities;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.norroria.tutjdut.Fragments.Info.QuestionPagerFragment;
import com.norroria.tutjdut.R;

/**
 * Hosts the QuestionPagerFragment of the tapped question. QuestionFragment starts the language
 * picker from this activity, so its result (request 1010) is handed on to the pager here.
 */
public class InfoQuestionActivity extends BaseFragmentActivity {

    @Override
    protected Fragment createFragment() {
        Intent i = getIntent();
        return QuestionPagerFragment.getInstance(
                i.getIntExtra(QuestionPagerFragment.QUESTION_ID, 0),
                i.getIntExtra(QuestionPagerFragment.CAT_ID, 0),
                i.getIntExtra(QuestionPagerFragment.QUESTION_POSITION, 0),
                i.getBooleanExtra(QuestionPagerFragment.IS_ALL_QUESTIONS, false));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == QuestionPagerFragment.LANG_REQUEST_CODE) {
            Fragment f = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
            if (f != null) f.onActivityResult(requestCode, resultCode, data);
        }
    }
}
