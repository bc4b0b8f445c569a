/*
 * Hosts the city list for vacancies by inflating the shared vacancy layout and placing a new
 * VacancyListCitiesFragment in its frame.
 */
package com.norroria.tutjdut.Activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.norroria.tutjdut.Fragments.Vacancy.VacancyListCitiesFragment;
import com.norroria.tutjdut.R;

public class VacancyListCitiesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vacancy_activity_layout);

        Fragment f = new VacancyListCitiesFragment();
        // Runs on every onCreate, so after recreation the new fragment replaces whatever the frame
        // held.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, f, null).commit();
    }
}
