/*
 * Builds the profile settings menu: nine rows, each titled from TITLES and each opening the
 * settings container with its own index. onCreateView wires the rows and the toolbar. onStart
 * starts the SpiceManager, and onStop stops it. onResume fetches the global settings every time
 * the screen returns. Only on success does it reveal the rows and fill their value texts through
 * showValues. showValues reads the EditProfile singleton, not the response object, so it depends
 * on the request having filled EditProfile before onRequestSuccess runs.
 */
package com.norroria.tutjdut.Fragments.Settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.norroria.tutjdut.Activities.MainActivity;
import com.norroria.tutjdut.Activities.SettingsContainerActivity;
import com.norroria.tutjdut.Helpers.Dialogs.ErrorDialogsHelper;
import com.norroria.tutjdut.Models.Privacy;
import com.norroria.tutjdut.Models.SettingsLanguage;
import com.norroria.tutjdut.Models.User.User;
import com.norroria.tutjdut.Models.Vacancies.Speciality;
import com.norroria.tutjdut.R;
import com.norroria.tutjdut.RestCore.Requests.Get.GlobalSettingsRequest;
import com.norroria.tutjdut.RestCore.ResponseObjects.StubResponse;
import com.norroria.tutjdut.RestCore.TutjdutRetrofitSpiceService;
import com.norroria.tutjdut.RuntimeStorages.Singletons.EditProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings menu. It loads the user's settings into EditProfile (GlobalSettingsRequest) each
 * time it is shown; each row opens SettingsContainerActivity with its id_fragment (0-8).
 */
public class SettingsProfileFragment extends Fragment {

    /**
     * ROWS and TITLES are parallel arrays. Index i describes the same row in both, and i itself is
     * the id_fragment that the row sends. Reordering them changes which sub-screen a row opens:
     * settings_row_password is index 7 and settings_row_photo is index 8.
     */
    private static final int[] ROWS = {
            R.id.settings_row_sex, R.id.settings_row_country, R.id.settings_row_language,
            R.id.settings_row_specialities, R.id.settings_row_geo, R.id.settings_row_who_post,
            R.id.settings_row_about, R.id.settings_row_password, R.id.settings_row_photo};

    /**
     * Must keep the same length and order as ROWS, because the loop reads TITLES[i] for each
     * ROWS[i].
     */
    private static final int[] TITLES = {
            R.string.settings_sex, R.string.settings_country, R.string.settings_language,
            R.string.specialization_text, R.string.settings_geo, R.string.settings_who_might_post,
            R.string.settings_about_me, R.string.settings_change_password, R.string.settings_change_photo};

    /**
     * Created together with the fragment, but it runs only between onStart and onStop.
     */
    private SpiceManager spiceManager = new SpiceManager(TutjdutRetrofitSpiceService.class);
    /**
     * The container of all rows; only onRequestSuccess makes it visible.
     */
    private View rows;
    private View waiter;
    /**
     * Kept so setValue can still find rows after onCreateView has returned.
     */
    private View root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.profile_settings_menu, container, false);
        rows = root.findViewById(R.id.settings_menu_rows);
        waiter = root.findViewById(R.id.settings_menu_waiter);
        setupToolbar((Toolbar) root.findViewById(R.id.settings_toolbar));

        for (int i = 0; i < ROWS.length; i++) {
            // A final copy of i, so each click listener captures its own row's index instead of
            // the loop variable.
            final int idFragment = i;
            View row = root.findViewById(ROWS[i]);
            ((TextView) row.findViewById(R.id.settings_row_title)).setText(TITLES[i]);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), SettingsContainerActivity.class);
                    // The row's index is the only extra the container activity gets to choose the
                    // sub-screen.
                    intent.putExtra(SettingsContainerActivity.ID_FRAGMENT, idFragment);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            });
        }
        return root;
    }

    private void setupToolbar(Toolbar toolbar) {
        toolbar.setTitle(getActivity().getResources().getString(R.string.edit_profile_text));
        // Inside MainActivity the navigation button opens the drawer. In any other host activity
        // it goes back with the reverse fade.
        if (getActivity() instanceof MainActivity) {
            toolbar.setNavigationIcon(R.drawable.ic_drawer);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) getActivity()).openDrawer();
                }
            });
        } else {
            toolbar.setNavigationIcon(R.drawable.back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                    getActivity().overridePendingTransition(R.anim.fade_in_back, R.anim.fade_out_back);
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        spiceManager.start(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The sub-screens read EditProfile, so the rows open only once it is loaded.
        waiter.setVisibility(View.VISIBLE);
        // Runs on every resume, so coming back from a sub-screen fetches the settings again and
        // redraws any values changed there.
        spiceManager.execute(new GlobalSettingsRequest(getActivity()), new RequestListener<StubResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                // The callback can arrive after the fragment has left its activity. getActivity()
                // is then null, and the resource and dialog calls below need it, so the callback
                // returns early.
                if (getActivity() == null) return;
                waiter.setVisibility(View.GONE);
                ErrorDialogsHelper.httpErrorDialog(getActivity(), R.string.server_request_error);
            }

            @Override
            public void onRequestSuccess(StubResponse stubResponse) {
                if (getActivity() == null) return;
                waiter.setVisibility(View.GONE);
                // The rows appear only on success; after a failure they stay as they were.
                rows.setVisibility(View.VISIBLE);
                showValues();
            }
        });
    }

    @Override
    public void onStop() {
        spiceManager.shouldStop();
        super.onStop();
    }

    private void showValues() {
        EditProfile profile = EditProfile.getInstance();
        User me = profile.getMe();
        String[] sexes = getResources().getStringArray(R.array.settings_sex);
        String[] privacyNames = getResources().getStringArray(R.array.settings_all_friends_nobody);

        // A null gender gives -1 without calling sexToPosition. Any negative position makes
        // setValue hide the value; otherwise the position indexes R.array.settings_sex.
        int sex = me.getGender() == null ? -1 : SettingsSexFragment.sexToPosition(me.getGender());
        setValue(R.id.settings_row_sex, sex < 0 ? null : sexes[sex]);
        setValue(R.id.settings_row_country, me.getCountry_origin().getName());

        String lang = null;
        // Takes the first language flagged as selected. If none is flagged, lang stays null and
        // the language row shows no value.
        for (SettingsLanguage l : profile.getLanguages()) {
            if (l.isSelected()) {
                lang = l.getName();
                break;
            }
        }
        setValue(R.id.settings_row_language, lang);

        List<String> names = new ArrayList<>();
        for (Speciality s : profile.getSpecialities()) {
            if (s.isSelected()) names.add(s.getName());
        }
        // The names of the ticked specialities, joined with a comma and a space: two ticked give
        // "A, B". None ticked gives an empty string, which setValue hides.
        setValue(R.id.settings_row_specialities, TextUtils.join(", ", names));

        Privacy privacy = profile.getPrivacy();
        // Both privacy fields map through the geo screen's helper to positions in the same name
        // array. A negative position hides that row's value.
        int geo = SettingsGeoFragment.privacyToPosition(privacy.getSee_location());
        int post = SettingsGeoFragment.privacyToPosition(privacy.getPost());
        setValue(R.id.settings_row_geo, geo < 0 ? null : privacyNames[geo]);
        setValue(R.id.settings_row_who_post, post < 0 ? null : privacyNames[post]);
        setValue(R.id.settings_row_about, me.getFull_name());
    }

    private void setValue(int rowId, String value) {
        TextView v = (TextView) root.findViewById(rowId).findViewById(R.id.settings_row_value);
        v.setText(value);
        // TextUtils.isEmpty counts both null and "" as empty, so a row without a value shows only
        // its title.
        v.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
    }
}
