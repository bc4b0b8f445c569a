/*
 * Shows a single vacancy: the vacancy id arrives as an int Intent extra, and OneVacancyFragment
 * built from it fills the frame container.
 */
package com.norroria.tutjdut.Activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;

import com.norroria.tutjdut.Fragments.Vacancy.OneVacancyFragment;
import com.norroria.tutjdut.R;

public class VacancyActivity extends ActionBarActivity {

    /**
     * Extra key under which callers put the int vacancy id.
     */
    public static final String VACANCY_ID = "vacancy_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vacancy_activity_layout);

        // -1 stands in when the extra is absent and is passed on unchanged to getInstance.
        int id = getIntent().getIntExtra(VACANCY_ID, -1);
        Fragment f = OneVacancyFragment.getInstance(id);
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, f, null).commit();
    }
}
