/*
 * Supplies the contents of a Google Maps marker's info window, filled from a Vacancy decoded from
 * the marker's snippet by GoogleMapsHelper. One vacancy_item view is inflated at construction and
 * refilled on every request, so each marker shown reuses and overwrites it. Returning null from
 * getInfoWindow makes the map keep its default window frame and ask getInfoContents for the
 * inside.
 */
package com.norroria.tutjdut.Adapters.Vacancy;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.norroria.tutjdut.Helpers.DateTimeHelper;
import com.norroria.tutjdut.Helpers.GoogleMapsHelper;
import com.norroria.tutjdut.Models.Vacancies.Vacancy;
import com.norroria.tutjdut.R;

public class VacancyInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    public interface FeedbackListener {
        void onFeedbackClick(int positions);
    }

    private final View v;
    private Activity activity;

    public VacancyInfoWindowAdapter(Activity activity)
    {
        // Inflated without a parent because the map, not a view hierarchy, hosts this view.
        v = activity.getLayoutInflater().inflate(R.layout.vacancy_item, null);
        this.activity = activity;
    }

    @Override
    public View getInfoWindow(Marker marker)
    {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker)
    {
        // The snippet must hold vacancy data that GoogleMapsHelper can decode, with a company and
        // a location holding a city, since all three are read below.
        Vacancy vacancy = GoogleMapsHelper.getVacancyFromJSONSnippet(marker);
        TextView title = (TextView)v.findViewById(R.id.vacancy_title);
        TextView company = (TextView)v.findViewById(R.id.vacancy_organization);
        TextView update = (TextView)v.findViewById(R.id.vacancy_update);
        TextView salary = (TextView)v.findViewById(R.id.vacancy_salary);
        TextView city = (TextView)v.findViewById(R.id.vacancy_city);
        TextView feedbackDate = (TextView)v.findViewById(R.id.feedback_date);
        TextView feedbackDate2 = (TextView)v.findViewById(R.id.feedback_date2);
        Button feedback = (Button)v.findViewById(R.id.vacancy_feedback_button);

        title.setText(vacancy.getTitle());
        company.setText(vacancy.getCompany().getTitle());
        // The stored timestamp is parsed with the first pattern and shown in the dd.MM.yyyy
        // pattern.
        update.setText(DateTimeHelper.parseToFormatedString(vacancy.getUpdated_at(), "yyyy-MM-dd'T'hh:mm:ssz", "dd.MM.yyyy"));
        // The salary number is joined with the rpm string, as in the vacancy list.
        salary.setText(vacancy.getSalary() + activity.getResources().getString(R.string.rpm));
        city.setText(vacancy.getLocation().getCity().getName());

        String feedbackAt = vacancy.getFeedback_at();

        // Because the same view serves every marker, each branch sets the visibility of every part
        // it uses: an answered vacancy hides the button and shows a label with the date, otherwise
        // the button is shown and both date lines are hidden.
        if(feedbackAt != null) {
            feedback.setVisibility(View.GONE);
            feedbackDate.setVisibility(View.VISIBLE);
            feedbackDate.setText(R.string.feedback_date);
            feedbackDate2.setVisibility(View.VISIBLE);
            feedbackDate2.setText(DateTimeHelper.parseToFormatedString(feedbackAt, "yyyy-MM-dd'T'hh:mm:ssz", "dd.MM.yyyy"));
        }
        else{
            feedbackDate2.setVisibility(View.GONE);
            feedback.setVisibility(View.VISIBLE);
            feedback.setEnabled(true);
            feedback.setText(R.string.feedback);
            feedback.setTextColor(activity.getResources().getColor(R.color.main_white));
            feedbackDate.setVisibility(View.GONE);
        }

        // The same instance is returned every time, already overwritten with this marker's
        // vacancy.
        return v;
    }
}
