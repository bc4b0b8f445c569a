/*
 * Pages through FAQ questions, one QuestionFragment-style page each, either for a single category
 * or for all of them. QuestionsLoader supplies the list, and onLoadFinished builds the pager
 * adapter, jumps to the question whose id was passed in and sets the toolbar title. The title
 * changes when a page is selected and when a language-picker result arrives under
 * LANG_REQUEST_CODE. The chosen language is stored on the Question itself, where QuestionFragment
 * and the title code read it.
 */
package com.norroria.tutjdut.Fragments.Info;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.norroria.tutjdut.Adapters.Info.QuestionPagerAdapter;
import com.norroria.tutjdut.Helpers.PreferenceHelper;
import com.norroria.tutjdut.Loaders.QuestionsLoader;
import com.norroria.tutjdut.Models.Question;
import com.norroria.tutjdut.Models.Translations.TransQuestion;
import com.norroria.tutjdut.R;

import java.util.ArrayList;
import java.util.List;

public class QuestionPagerFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<Question>> {

    public static final String QUESTION_ID = "question_id", CAT_ID = "cat_id", QUESTION_POSITION = "question_position", IS_ALL_QUESTIONS = "isAllQuestions", QUESTION_LANG = "question_lang";
    /**
     * QuestionFragment uses this same request code when it opens the language picker, so both
     * sides must agree on the value.
     */
    public static final int LANG_REQUEST_CODE = 1010;

    private Toolbar mToolbar;
    private ViewPager mPager;
    private QuestionPagerAdapter mPagerAdapter;
    private Cursor mCursor;
    private ArrayList<Question> questions;
    ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The title comes from the adapter's page title for the newly selected position.
            mToolbar.setTitle(mPager.getAdapter().getPageTitle(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public static QuestionPagerFragment getInstance(int questionId, int catId, int questionPosition, boolean isAllQuestion) {
        QuestionPagerFragment fragment = new QuestionPagerFragment();

        Bundle bnd = new Bundle();
        bnd.putInt(QUESTION_ID, questionId);
        bnd.putInt(CAT_ID, catId);
        bnd.putInt(QUESTION_POSITION, questionPosition);
        bnd.putBoolean(IS_ALL_QUESTIONS, isAllQuestion);
        fragment.setArguments(bnd);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.question_pager_fargment, container, false);

        mPager = (ViewPager) view.findViewById(R.id.view_pager);
        mPager.addOnPageChangeListener(mOnPageChangeListener);


        setupToolbar(view);

        getLoaderManager().initLoader(0, null, this);


        return view;
    }


    public void setupToolbar(View v) {
        mToolbar = (Toolbar) v.findViewById(R.id.info_toolbar);

        mToolbar.setNavigationIcon(R.drawable.back);

        mToolbar.inflateMenu(R.menu.menu_settings);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Returning true marks every menu click as handled without any further action.
                return true;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The code reads the chosen language from the QUESTION_LANG extra and stores it on the
        // question under the current page. The toolbar then shows that question's title in the new
        // language.
        if (requestCode == LANG_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            String lang = data.getStringExtra(QUESTION_LANG);
            int currentIndex = mPager.getCurrentItem();
            Question q = questions.get(currentIndex);
            q.setCurrentLang(lang);
            mToolbar.setTitle(questions.get(currentIndex).getLang().get(lang).getTitle());
            Log.d("lang select", "" + lang);
        }
    }

    @Override
    public Loader<List<Question>> onCreateLoader(int id, Bundle args) {
        Loader<List<Question>> loader;
        boolean isAllQuestion = getArguments().getBoolean(IS_ALL_QUESTIONS);
        // When all questions are requested, the loader is given -1 and the CAT_ID argument is not
        // read.
        if (isAllQuestion)
            loader = new QuestionsLoader(getActivity(), -1);
        else {
            int catId = getArguments().getInt(CAT_ID);
            loader = new QuestionsLoader(getActivity(), catId);
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<List<Question>> loader, List<Question> data) {
        // The loader's list is copied before the adapter gets it, so the adapter and
        // onActivityResult share this copy.
        questions = new ArrayList<>(data);
        mPagerAdapter = new QuestionPagerAdapter(getActivity(), getFragmentManager(), questions);
        mPager.setAdapter(mPagerAdapter);
        int questionId = getArguments().getInt(QUESTION_ID);
        int position = evaluatePosition(questions, questionId);
        mPager.setCurrentItem(position);

        String title;

        // The title is resolved the same way QuestionFragment resolves text: the question's own
        // language, then the app preference, then "ru".
        Question q = questions.get(position);
        String lang = q.getCurrentLang();
        if (lang == null) lang = PreferenceHelper.getLang(getActivity());
        TransQuestion transQuestion = q.getLang().get(lang);
        if (transQuestion == null) transQuestion = q.getLang().get("ru");
        title = transQuestion.getTitle();
        mToolbar.setTitle(title);
    }

    @Override
    public void onLoaderReset(Loader<List<Question>> loader) {

    }

    private int evaluatePosition(List<Question> questions, int questionId) {
        // Returns the page index of the first question whose id equals questionId, found through
        // indexOf. For example, ids [5, 9, 12] with questionId 9 give 1; an id that is not present
        // gives 0, the first page.
        for (Question q : questions) {
            if (q.getId().equals(questionId)) {
                return questions.indexOf(q);
            }
        }
        return 0;
    }


}
