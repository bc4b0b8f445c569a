/*
 * Shows the full details of one vacancy read from a local content provider and lets the user send
 * a feedback response for it. The vacancy id passed to getInstance is read back by onCreateLoader,
 * and each cursor the loader delivers goes to setCursor, which fills the views and sets vacancyId.
 * The feedback button stays disabled until a row has arrived, because the request it sends uses
 * that vacancyId. A tap sends a request through a lazily started SpiceManager; on success the
 * screen shows today's date and two list requests refresh the cached vacancies and feedback.
 */
package com.norroria.tutjdut.Fragments.Vacancy;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.norroria.tutjdut.CacheControl.CP.TutjdutContentProvider;
import com.norroria.tutjdut.Helpers.DateTimeHelper;
import com.norroria.tutjdut.Loaders.VacancyCursorLoader;
import com.norroria.tutjdut.R;
import com.norroria.tutjdut.RestCore.Requests.Get.FeedbackRequest;
import com.norroria.tutjdut.RestCore.Requests.Post.VacanciesRequest;
import com.norroria.tutjdut.RestCore.Requests.Put.PutFeedbackRequest;
import com.norroria.tutjdut.RestCore.ResponseObjects.StubResponse;
import com.norroria.tutjdut.RestCore.TutjdutRetrofitSpiceService;

import java.util.Date;

public class OneVacancyFragment extends Fragment implements android.support.v4.app.LoaderManager.LoaderCallbacks<Cursor> {

    public static final int LOADER_ID = 1;
    public static final String ID_KEY = "id_key";

    private ProgressDialog vacancySendDialog;

    private SpiceManager spiceManager;

    private Toolbar toolbar;
    private TextView title;
    private TextView organization;
    private TextView salary;
    private TextView city;
    private TextView update;
    private TextView requirement;
    private TextView education;
    private TextView typeEmployment;
    private TextView experience;
    private TextView address;
    private TextView conditions;
    private TextView feedbackDate;
    private Button feedback;

    private int vacancyId;
    private int organizationId;

    /**
     * Puts the id into the fragment arguments rather than a field, so onCreateLoader can still
     * read it when the system recreates the fragment from its saved arguments.
     */
    public static OneVacancyFragment getInstance(int id) {

        Log.d("vacancy", "OneVacancyFragment get instance id: " + id);
        OneVacancyFragment fragment = new OneVacancyFragment();
        Bundle bnd = new Bundle();
        bnd.putInt(ID_KEY, id);
        Log.e("TARGET_ID", String.valueOf(id));
        fragment.setArguments(bnd);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with no parent, so the root's layout params from XML are not applied against
        // the container.
        View view = inflater.inflate(R.layout.vacancy_one, null);

        toolbar = (Toolbar) view.findViewById(R.id.full_vacancy_toolbar);
        toolbarConfig();

        title = (TextView) view.findViewById(R.id.full_vacancy_title);
        organization = (TextView) view.findViewById(R.id.full_vacancy_organization);
        salary = (TextView) view.findViewById(R.id.full_vacancy_salary);
        city = (TextView) view.findViewById(R.id.full_vacancy_city);
        update = (TextView) view.findViewById(R.id.full_vacancy_update);
        requirement = (TextView) view.findViewById(R.id.full_vacancy_requirement);
        // Each optional section starts hidden, and setCursor shows it only when its column has
        // non-empty text.
        requirement.setVisibility(View.GONE);
        education = (TextView) view.findViewById(R.id.full_vacancy_education);
        education.setVisibility(View.GONE);
        typeEmployment = (TextView) view.findViewById(R.id.full_vacancy_type_employment);
        typeEmployment.setVisibility(View.GONE);
        experience = (TextView) view.findViewById(R.id.full_vacancy_experience);
        experience.setVisibility(View.GONE);
        address = (TextView) view.findViewById(R.id.full_vacancy_address);
        address.setVisibility(View.GONE);
        conditions = (TextView) view.findViewById(R.id.full_vacancy_conditions);
        conditions.setVisibility(View.GONE);

        feedbackDate = (TextView) view.findViewById(R.id.date_feedback);
        feedback = (Button) view.findViewById(R.id.full_vacancy_feedback);
        feedback.setTextColor(getResources().getColor(R.color.black_translucent));
        // Disabled until setCursor has read a row; before that vacancyId is still 0 and a tap
        // would send a request for no real vacancy.
        feedback.setEnabled(false);
        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                vacancySendDialog = new ProgressDialog(getActivity());
                vacancySendDialog.setMessage(getResources().getString(R.string.send_message));
                vacancySendDialog.show();
                // The button is disabled while the request runs, which blocks a second tap from
                // sending a duplicate. Both callbacks enable it again.
                feedback.setEnabled(false);
                feedback.setTextColor(getResources().getColor(R.color.black_translucent));

                // Uses the vacancyId taken from the cursor, which is the "vacancy_db_id" column,
                // not the id passed to getInstance.
                PutFeedbackRequest request = new PutFeedbackRequest(getActivity(), vacancyId);

                // One manager serves every tap; onDestroy stops it.
                if (spiceManager == null) {
                    spiceManager = new SpiceManager(TutjdutRetrofitSpiceService.class);
                    spiceManager.start(getActivity());
                }
                // The request is cached under the key "tutjdut" with a one-second expiry, so only
                // a result younger than a second would be reused.
                spiceManager.execute(request, "tutjdut", DurationInMillis.ONE_SECOND, new RequestListener<StubResponse>() {
                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        Log.d("feedback", spiceException.getMessage());
                        // On failure the button goes back to its enabled look so the user can
                        // retry, and no feedback date is shown.
                        feedback.setEnabled(true);
                        feedback.setTextColor(getResources().getColor(R.color.main_white));
                        vacancySendDialog.dismiss();
                    }

                    @Override
                    public void onRequestSuccess(StubResponse stubResponse) {

                        // Tells the content provider the vacancy data changed, so observing
                        // loaders, this fragment's included, can reload and pick up the new state.
                        TutjdutContentProvider.notifyVacancyUpdate();

                        feedbackDate.setText(R.string.feedback_date);
                        // Shows the local date of the success as dd.MM.yyyy rather than waiting
                        // for the server's stored value.
                        feedbackDate.append(DateTimeHelper.getFormattedDate("dd.MM.yyyy",
                                new Date().getTime()));
                        feedbackDate.setVisibility(View.VISIBLE);
                        feedback.setEnabled(true);
                        feedback.setText(R.string.feedback_again);
                        feedback.setTextColor(getResources().getColor(R.color.main_white));
                        vacancySendDialog.dismiss();

                        VacanciesRequest vacanciesRequest = new VacanciesRequest(getActivity());

                        // Refreshes the vacancy list and then the feedback list in the background.
                        // Neither has a listener, so their results and failures only reach the
                        // cache.
                        spiceManager.execute(vacanciesRequest, "tutjdut", DurationInMillis.ONE_SECOND, null);

                        FeedbackRequest feedbackRequest = new FeedbackRequest(getActivity());

                        spiceManager.execute(feedbackRequest, null, DurationInMillis.ONE_SECOND, null);

                        Toast.makeText(getActivity(), R.string.feedback_send, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        // A stopped manager delivers no more callbacks, so the dialog is closed here.
        if (spiceManager != null) {
            spiceManager.shouldStop();
        }
        if (vacancySendDialog != null) {
            vacancySendDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The id comes from the fragment arguments set by getInstance, so the loader is tied to
        // the vacancy the fragment was created for.
        return new VacancyCursorLoader(getActivity(), getArguments().getInt(ID_KEY));
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        setCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Passing null takes the empty branch of setCursor, which clears the views and disables
        // the button while no cursor is held.
        setCursor(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume. initLoader reuses an existing loader with the same id and
        // redelivers its last cursor, so resuming does not start a new query.
        getLoaderManager().initLoader(LOADER_ID, null, this);
    }

    private void setCursor(Cursor cursor) {
        // Only the first row is read; a null or empty cursor clears the screen instead.
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();

            vacancyId = cursor.getInt(cursor.getColumnIndex("vacancy_db_id"));

            String feedbackDateString = cursor.getString(cursor.
                    getColumnIndex("feedback_at"));

            // A null feedback_at means no feedback has been sent yet, so the button is enabled
            // with its default text. Otherwise the stored date is shown and the button offers to
            // send again.
            if (feedbackDateString == null){
                feedback.setEnabled(true);
                feedback.setTextColor(getResources().getColor(R.color.main_white));
            } else {
                feedbackDate.setText(R.string.feedback_date);
                // Converts the stored timestamp from the pattern yyyy-MM-dd'T'hh:mm:ssz to the
                // day-level pattern dd.MM.yyyy for display.
                feedbackDate.append(DateTimeHelper.parseToFormatedString(feedbackDateString,
                        "yyyy-MM-dd'T'hh:mm:ssz", "dd.MM.yyyy"));
                feedbackDate.setVisibility(View.VISIBLE);
                feedback.setEnabled(true);
                feedback.setText(R.string.feedback_again);
                feedback.setTextColor(getResources().getColor(R.color.main_white));
            }

            String titleText = cursor.getString(cursor.getColumnIndex("title"));
            // Salary is read as an int, so a null column gives 0 and "0" is displayed.
            int salaryText = cursor.getInt(cursor.getColumnIndex("salary"));
            String updateText = cursor.getString(cursor.getColumnIndex("updated_at"));
            String cityText = cursor.getString(cursor.getColumnIndex("city_name"));
            String requirementText = cursor.getString(cursor.getColumnIndex("responsibilities"));
            String conditionsText = cursor.getString(cursor.getColumnIndex("condition"));
            String addressText = cursor.getString(cursor.getColumnIndex("address"));
            String experienceText = cursor.getString(cursor.getColumnIndex("experience"));
            String educationText = cursor.getString(cursor.getColumnIndex("education"));
            String employmentText = cursor.getString(cursor.getColumnIndex("employment"));

            title.setText(titleText);
            organization.setText(cursor.getString(cursor.getColumnIndex("company_title")));
            // Concatenating with "" turns the number into a String. TextView.setText(int) would
            // treat the int as a string resource id and fail for a plain salary.
            salary.setText("" + salaryText);
            update.setText(DateTimeHelper.parseToFormatedString(updateText, "yyyy-MM-dd'T'hh:mm:ssz", "dd.MM.yyyy"));
            city.setText(cityText);

            // Each optional section is made visible and filled only when its text is non-null and
            // non-empty. In this branch an empty value does not hide a section shown by an earlier
            // cursor.
            if (requirementText != null && !requirementText.isEmpty()) {
                requirement.setVisibility(View.VISIBLE);
                String requirementTitle = getString(R.string.requirement);
                requirement.setText(getSpannableString(requirementTitle, requirementText));
            }

            if (conditionsText != null && !conditionsText.isEmpty()) {
                conditions.setVisibility(View.VISIBLE);
                String conditionsTitle = getString(R.string.conditions);
                conditions.setText(getSpannableString(conditionsTitle, conditionsText));
            }

            if (addressText != null && !addressText.isEmpty()) {
                address.setVisibility(View.VISIBLE);
                String addressTitle = getString(R.string.address_vacancy);
                // The address line is prefixed with the city, so a city "X" and address "Y"
                // display as "X, Y" after the bold label.
                address.setText(getSpannableString(addressTitle, cityText + ", " + addressText));
            }

            if (experienceText != null && !experienceText.isEmpty()) {
                experience.setVisibility(View.VISIBLE);
                String experienceTitle = getString(R.string.experience);
                experience.setText(getSpannableString(experienceTitle, experienceText));
            }

            if (educationText != null && !educationText.isEmpty()) {
                education.setVisibility(View.VISIBLE);
                String educationTitle = getString(R.string.education);
                education.setText(getSpannableString(educationTitle, educationText));
            }

            if (employmentText != null && !employmentText.isEmpty()) {
                typeEmployment.setVisibility(View.VISIBLE);
                String typeEmploymentTitle = getString(R.string.type_employment);
                typeEmployment.setText(getSpannableString(typeEmploymentTitle, employmentText));
            }

        } else {
            // Clears the text fields and hides every optional section, returning the screen to its
            // state before any data arrived.
            title.setText("");
            organization.setText("");
            salary.setText("");
            city.setText("");
            update.setText("");
            requirement.setVisibility(View.GONE);
            education.setVisibility(View.GONE);
            typeEmployment.setVisibility(View.GONE);
            experience.setVisibility(View.GONE);
            address.setVisibility(View.GONE);
            conditions.setVisibility(View.GONE);
            feedback.setTextColor(getResources().getColor(R.color.black_translucent));
            feedback.setEnabled(false);
        }
    }

    public void toolbarConfig() {
        // The toolbar title is always the job_text string, not the vacancy title.
        toolbar.setTitle(getActivity().getResources().getString(R.string.job_text));
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation icon acts like the system back button, so it returns to whatever
                // the activity's back handling pops to.
                getActivity().onBackPressed();
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Returning true marks every menu item click as handled, so it does not propagate
                // anywhere else.
                return true;
            }
        });
    }

    /**
     * Builds "name: value" with the label and its colon in bold black and the value in black. Null
     * arguments become empty strings, so the span offsets stay within the text.
     */
    public SpannableStringBuilder getSpannableString(String name, String value) {

        if (name == null) {
            name = "";
        }

        if (value == null) {
            value = "";
        }

        SpannableStringBuilder text = new SpannableStringBuilder(name + ": " + value);
        ForegroundColorSpan style = new ForegroundColorSpan(getResources().getColor(R.color.black));
        ForegroundColorSpan value_style = new ForegroundColorSpan(getResources().getColor(R.color.black));
        // The end offset name.length() + 1 is exclusive, so the span covers the name and its colon
        // but not the space. For name "Education" (9 chars) and value "Higher" (6), the text is
        // "Education: Higher": the bold span covers 0 to 10, which is "Education:".
        text.setSpan(style, 0, name.length() + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        text.setSpan(new StyleSpan(Typeface.BOLD), 0, name.length() + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // The value starts after the colon and the space, at name.length() + 2, and ends at the
        // text's length. In the example this covers 11 to 17, which is "Higher".
        text.setSpan(value_style, name.length() + 2, name.length() + value.length() + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return text;
    }
}
