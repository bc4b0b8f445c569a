/*
 * Shows one FAQ question and its answer in a chosen language, together with its banners. The
 * Question comes from the fragment arguments. onResume picks a language (the question's own, then
 * the app preference), and applyNewLang fills the text views, falling back to "ru". Banner actions
 * go through bannerListener; feedback is posted with a RoboSpice request on a SpiceManager that is
 * created on first use and stopped in onDestroy. The language row opens InfoCheckLangActivity with
 * the languages this question has.
 */
package com.norroria.tutjdut.Fragments.Info;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.norroria.tutjdut.Activities.InfoCheckLangActivity;
import com.norroria.tutjdut.DynamicViews.BannerView;
import com.norroria.tutjdut.Helpers.PreferenceHelper;
import com.norroria.tutjdut.Models.Banner;
import com.norroria.tutjdut.Models.Question;
import com.norroria.tutjdut.Models.Translations.TransQuestion;
import com.norroria.tutjdut.R;
import com.norroria.tutjdut.RestCore.Requests.Post.PostFeedbackRequest;
import com.norroria.tutjdut.RestCore.ResponseObjects.StubResponse;
import com.norroria.tutjdut.RestCore.TutjdutRetrofitSpiceService;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class QuestionFragment extends Fragment {

    public static final String QUESTION = "question_id";

    private String currentLanguage;
    private Question mQuestion;
    private TextView question;
    private TextView answer;
    private SpiceManager spiceManager;
    private LinearLayout bannersContainer;
    private ProgressDialog feedbackSendDialog;
    private LinearLayout langCheck;
    /**
     * Every banner built in addBanners gets this same listener. Calls, web pages and maps are
     * plain activity starts; only feedback does network work.
     */
    private BannerView.BannerListener bannerListener = new BannerView.BannerListener() {

        @Override
        public void callToNumber(Intent intent) {
            startActivity(intent);
        }

        @Override
        public void showWebPage(Intent intent) {
            startActivity(intent);
        }

        @Override
        public void feedback(int bannerId) {
            // The progress dialog is kept in a field so that both request callbacks can dismiss
            // it.
            feedbackSendDialog = new ProgressDialog(getActivity());
            feedbackSendDialog.setMessage(getResources().getString(R.string.send_message));
            feedbackSendDialog.show();

            PostFeedbackRequest request = new PostFeedbackRequest(getActivity(), bannerId);
            // The SpiceManager is created and started only on the first feedback tap and is then
            // reused for later taps. onDestroy stops it only if it was created.
            if (spiceManager == null) {
                spiceManager = new SpiceManager(TutjdutRetrofitSpiceService.class);
                spiceManager.start(getActivity());
            }
            // The request runs under cache key "tutjdut" with a one-second cache expiry. Failure
            // only logs and dismisses the dialog; success also shows the "sent" toast.
            spiceManager.execute(request, "tutjdut", DurationInMillis.ONE_SECOND, new RequestListener<StubResponse>() {
                @Override
                public void onRequestFailure(SpiceException spiceException) {
                    Log.d("feedback", spiceException.getMessage());
                    feedbackSendDialog.dismiss();
                }

                @Override
                public void onRequestSuccess(StubResponse feedbackResponse) {
                    Toast.makeText(getActivity(), R.string.feedback_send, Toast.LENGTH_SHORT).show();
                    feedbackSendDialog.dismiss();
                }
            });
        }

        @Override
        public void showMap(Intent intent) {
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    };

    public static QuestionFragment getInstance(Question question) {
        QuestionFragment fragment = new QuestionFragment();

        Bundle bnd = new Bundle();
        bnd.putParcelable(QUESTION, question);
        fragment.setArguments(bnd);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mQuestion is set here from the parcelable argument. onCreateView and onResume run after
        // onCreate and depend on it being non-null.
        mQuestion = getArguments().getParcelable(QUESTION);
    }

    /**
     * getTitle reads currentLanguage, but onResume overwrites it each time, so a value set here
     * only holds until the next resume.
     */
    public void setCurrentLanguage(String currentLanguage) {
        this.currentLanguage = currentLanguage;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.info_faq_full, container, false);

        findWidgets(view);

        // The keys of the question's translation map are the languages offered in the picker. With
        // no keys the picker row is hidden.
        final Set<String> set = mQuestion.getLang().keySet();
        Log.d("question", "mQuestion.getId(): " + mQuestion.getId());
        Log.d("question", "langs: " + set);
        if (set.isEmpty()) langCheck.setVisibility(View.GONE);

        langCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is started through the activity with
                // QuestionPagerFragment.LANG_REQUEST_CODE, so the result is delivered to the
                // activity's onActivityResult, not to this fragment's.
                Intent intent = new Intent(getActivity(), InfoCheckLangActivity.class);
                intent.putExtra(QuestionLangFragment.SET_LANGS, new ArrayList<>(set));
                getActivity().startActivityForResult(intent, QuestionPagerFragment.LANG_REQUEST_CODE);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });


        addBanners(bannersContainer, mQuestion.getAds());

        return view;
    }

    private void findWidgets(View v) {
        bannersContainer = (LinearLayout) v.findViewById(R.id.banners_container);
        question = (TextView) v.findViewById(R.id.faq_question_body);
        answer = (TextView) v.findViewById(R.id.faq_answer_body);
        langCheck = (LinearLayout) v.findViewById(R.id.question_language);
    }

    private void addBanners(ViewGroup parent, List<Banner> banners) {
        // Clearing the container first keeps banners from piling up when the view is rebuilt.
        // setImageIfExist is called only after each banner view has been added to the parent.
        parent.removeAllViews();
        for (Banner b : banners) {
            BannerView bannerView = new BannerView(getActivity(), parent, b, bannerListener);
            parent.addView(bannerView.getView());
            bannerView.setImageIfExist();
        }
    }

    public void applyNewLang(String lang) {
        // The translation is looked up by language code, with "ru" as the fallback. For example,
        // if the map holds only "ru" and "en" and lang is "de", the Russian body and answer are
        // shown.
        TransQuestion transQuestion = mQuestion.getLang().get(lang);
        if (transQuestion == null)
            transQuestion = mQuestion.getLang().get("ru");
        question.setText(transQuestion.getBody());
        answer.setText(transQuestion.getAnswer());
    }

    public String getTitle() {
        String title = "";
        // Returns an empty title while no question is set; falls back to "ru" as applyNewLang does.
        if(mQuestion != null) {
        TransQuestion transQuestion = mQuestion.getLang().get(currentLanguage);
        if (transQuestion == null)
            transQuestion = mQuestion.getLang().get("ru");
        title = transQuestion.getTitle();
        }

        return title;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A language stored on the Question wins over the app-wide preference. The text is
        // re-applied on every resume, which picks up a language set on the question while this
        // fragment was paused.
        currentLanguage = mQuestion.getCurrentLang();
        if (currentLanguage == null) currentLanguage = PreferenceHelper.getLang(getActivity());

        Log.d("lang select", "onResume hash: " + hashCode());
        Log.d("lang select", "onResume: " + currentLanguage);
        applyNewLang(currentLanguage);
    }

    @Override
    public void onDestroy() {
        // shouldStop is called before super.onDestroy, and only when a feedback request ever
        // created the manager.
        if (spiceManager != null) spiceManager.shouldStop();
        super.onDestroy();
    }
}
