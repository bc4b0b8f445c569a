/*
 * Pages through questions, one QuestionFragment per question, with FragmentStatePagerAdapter
 * saving and destroying fragments as pages leave view. Page titles come from each question's
 * translation map.
 */
package com.norroria.tutjdut.Adapters.Info;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.norroria.tutjdut.Fragments.Info.QuestionFragment;
import com.norroria.tutjdut.Helpers.PreferenceHelper;
import com.norroria.tutjdut.Models.Question;
import com.norroria.tutjdut.Models.Translations.TransQuestion;

import java.util.List;

public class QuestionPagerAdapter extends FragmentStatePagerAdapter {

    private List<Question> mData;
    private Context mContext;


    public QuestionPagerAdapter(Context context, FragmentManager fm, List<Question> question) {
        super(fm);
        mData = question;
        mContext = context;
    }



    @Override
    public Fragment getItem(int position) {
        return QuestionFragment.getInstance(mData.get(position));
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Question q =  mData.get(position);
        // The question's own current language wins; the app's preferred language is used only when
        // that is null.
        String lang = q.getCurrentLang();
        if (lang==null)
            lang = PreferenceHelper.getLang(mContext);
        TransQuestion transQuestion = q.getLang().get(lang);
        String title;
        // Falls back to the "ru" translation, so a question must have one whenever the chosen
        // language is missing.
        if (transQuestion== null)
            title =  q.getLang().get("ru").getTitle();
        else
            title = transQuestion.getTitle();
        return title;
    }
}
