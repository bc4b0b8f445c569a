/*
 * Shows the user's languages from the server and switches the app language to the one the user
 * taps. onCreateView inflates the layout, binds the widgets through findWidgets and toolbarConfig,
 * starts the SpiceManager and loads the list. The response fills languages, which both the adapter
 * and the click handler read by position. A tap goes to onClickItem, which sends the choice and,
 * only once the server accepts it, moves the adapter's mark and stores the language in
 * preferences. The manager started in onCreateView is stopped in onDestroy, so it serves both
 * requests for the fragment's whole life.
 */
package com.norroria.tutjdut.Fragments.Settings;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.norroria.tutjdut.Adapters.Settings.SettingsLanguagesAdapter;
import com.norroria.tutjdut.Helpers.Dialogs.ErrorDialogsHelper;
import com.norroria.tutjdut.Helpers.PreferenceHelper;
import com.norroria.tutjdut.Models.SettingsLanguage;
import com.norroria.tutjdut.R;
import com.norroria.tutjdut.RestCore.Requests.Get.MyLangRequest;
import com.norroria.tutjdut.RestCore.Requests.Put.PutLanguageRequest;
import com.norroria.tutjdut.RestCore.ResponseObjects.LangResponse;
import com.norroria.tutjdut.RestCore.ResponseObjects.StubResponse;
import com.norroria.tutjdut.RestCore.TutjdutRetrofitSpiceService;
import com.norroria.tutjdut.Translate.FakeLocalesManager;

import java.util.List;

/**
 * Lists the user's languages (GET /me/lang) and saves the tapped one with PutLanguageRequest; the
 * arrow marks the selected language. QuestionLangFragment reuses the widgets and the list.
 */
public class SettingsLanguageFragment extends Fragment {

    /**
     * Filled from the load response. The click handler indexes it by list position, so it must be
     * the same list the adapter was built from.
     */
    protected List<SettingsLanguage> languages;
    /**
     * These fields are protected so a subclass can override findWidgets and toolbarConfig and
     * still use them.
     */
    protected ListView variantsLanguagesList;
    protected View waiter;
    protected Toolbar toolbar;
    protected SettingsLanguagesAdapter languagesAdapterVariants;
    protected SpiceManager spiceManager;

    /**
     * Kept in a field so the save callbacks dismiss the same dialog that the tap showed; each tap
     * replaces it with a new one.
     */
    private ProgressDialog changeSaveDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.profile_settings_language, parent, false);
        // findWidgets must run first, because toolbarConfig and the listener setup below use the
        // fields it fills.
        findWidgets(v);
        toolbarConfig();

        variantsLanguagesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used as a direct index into languages; it matches the adapter's
                // rows because the adapter wraps that same list.
                onClickItem(languages.get(position));
            }
        });

        // The manager is created and started with the activity before any execute call is made on
        // it.
        spiceManager = new SpiceManager(TutjdutRetrofitSpiceService.class);
        spiceManager.start(getActivity());
        spiceManager.execute(new MyLangRequest(getActivity()), new RequestListener<LangResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                // The waiter is hidden on both outcomes, so it never stays up after the request
                // ends.
                waiter.setVisibility(View.INVISIBLE);
                ErrorDialogsHelper.httpErrorDialog(getActivity(), R.string.server_request_error);
            }

            @Override
            public void onRequestSuccess(LangResponse langResponse) {
                waiter.setVisibility(View.INVISIBLE);

                languages = langResponse.getData();
                // Stays -1 when no language is flagged as selected. The scan stops at the first
                // flagged one, so for A, B (selected), C it gives 1.
                int selected = -1;
                for (int i = 0; i < languages.size(); i++) {
                    if (languages.get(i).isSelected()) {
                        selected = i;
                        break;
                    }
                }
                languagesAdapterVariants = new SettingsLanguagesAdapter(getActivity(), languages, selected);
                variantsLanguagesList.setAdapter(languagesAdapterVariants);
            }
        });

        return v;
    }

    protected void findWidgets(View v) {
        toolbar = (Toolbar) v.findViewById(R.id.settings_toolbar);
        variantsLanguagesList = (ListView) v.findViewById(R.id.settings_language_list);
        waiter = v.findViewById(R.id.settings_language_waiter);
    }

    protected void toolbarConfig() {
        toolbar.setTitle(getActivity().getResources().getString(R.string.settings_language));
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
                getActivity().overridePendingTransition(R.anim.fade_in_back, R.anim.fade_out_back);
            }
        });
    }

    public void onClickItem(final SettingsLanguage l) {
        changeSaveDialog = new ProgressDialog(getActivity());
        changeSaveDialog.setMessage(getResources().getString(R.string.saving_change));
        changeSaveDialog.show();

        // The arrow and the stored language change only in onRequestSuccess, so a failed save
        // leaves the previous selection on screen.
        spiceManager.execute(new PutLanguageRequest(l.getId(), getActivity()), new RequestListener<StubResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                changeSaveDialog.dismiss();
                ErrorDialogsHelper.httpErrorDialog(getActivity(), R.string.server_request_error);
            }

            @Override
            public void onRequestSuccess(StubResponse response) {
                changeSaveDialog.dismiss();
                // indexOf searches the same list the tap came from, so it finds the tapped row's
                // position; for a tap on the third row that is 2.
                languagesAdapterVariants.setSelection(languages.indexOf(l));
                languagesAdapterVariants.notifyDataSetChanged();
                // The id is saved in preferences and also handed to the locale manager, so the
                // choice is kept beyond this screen.
                PreferenceHelper.setLang(getActivity(), l.getId());
                FakeLocalesManager.setFakeLocale(l.getId(), getActivity());
            }
        });
    }

    @Override
    public void onDestroy() {
        // Matches the start in onCreateView and runs before super.onDestroy.
        spiceManager.shouldStop();
        super.onDestroy();
    }
}
