/*
 * Lets the user pick a language for a question, limited to the languages that question is
 * translated into. The superclass views and fields are reused. The full language list is fetched
 * with MyLangRequest and filtered to the ids passed in SET_LANGS. A tapped item's id goes to the
 * hosting activity through OnItemClickListener.
 */
package com.norroria.tutjdut.Fragments.Info;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.norroria.tutjdut.Adapters.Settings.SettingsLanguagesAdapter;
import com.norroria.tutjdut.Fragments.Settings.SettingsLanguageFragment;
import com.norroria.tutjdut.Models.SettingsLanguage;
import com.norroria.tutjdut.R;
import com.norroria.tutjdut.RestCore.Requests.Get.MyLangRequest;
import com.norroria.tutjdut.RestCore.ResponseObjects.LangResponse;
import com.norroria.tutjdut.RestCore.TutjdutRetrofitSpiceService;

import java.util.ArrayList;

public class QuestionLangFragment extends SettingsLanguageFragment {

    public static final String SET_LANGS = "set_langs";

    public static QuestionLangFragment getInstance(ArrayList<String> setLang) {
        QuestionLangFragment fragment = new QuestionLangFragment();

        Bundle bnd = new Bundle();
        bnd.putStringArrayList(SET_LANGS, setLang);
        fragment.setArguments(bnd);

        return fragment;
    }

    /**
     * Holds the hosting activity between onAttach and onDetach. It is cleared on detach, so
     * onClickItem does nothing while the fragment is detached.
     */
    OnItemClickListener listener;

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.profile_settings_language, parent, false);
        findWidgets(v);

        toolbarConfig();

        variantsLanguagesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click looks up the position in languages. That lines up with the adapter
                // because onRequestSuccess replaces both with the same filtered list.
                onClickItem(languages.get(position));
            }
        });

        MyLangRequest request = new MyLangRequest(getActivity());

        // A new SpiceManager is created and started each time the view is created.
        spiceManager = new SpiceManager(TutjdutRetrofitSpiceService.class);
        spiceManager.start(getActivity());
        spiceManager.execute(request, "tutjdut", DurationInMillis.ONE_SECOND, new RequestListener<LangResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                waiter.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onRequestSuccess(LangResponse langResponse) {
                waiter.setVisibility(View.INVISIBLE);

                // The filter keeps the server's order, not the order of SET_LANGS. For example, if
                // the server returns ru, en, de and SET_LANGS is [en, ru], the list shows ru then
                // en.
                languages = langResponse.getData();

                ArrayList<String> setLang = getArguments().getStringArrayList(SET_LANGS);
                ArrayList<SettingsLanguage> filteredData = new ArrayList<>();
                for (SettingsLanguage l : languages) {
                    if (setLang.contains(l.getId())) filteredData.add(l);
                }

                languages = filteredData;
                languagesAdapterVariants = new SettingsLanguagesAdapter(getActivity(), languages, -1);
                variantsLanguagesList.setAdapter(languagesAdapterVariants);
            }
        });

        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the hosting activity to implement OnItemClickListener; any other
        // activity makes onAttach throw ClassCastException.
        this.listener = ((OnItemClickListener)activity);
    }

    public void onClickItem(SettingsLanguage l) {
        // Only the language id is passed back, not the whole SettingsLanguage.
        if (listener != null) listener.onClick(l.getId());
    }

    public interface OnItemClickListener {
        void onClick(String langId);
    }
}
