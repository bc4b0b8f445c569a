/*
 * Shows two buttons whose taps pass a fixed gender string to nextStep, which writes it into the
 * Register singleton and then starts StepFourActivity. The toolbar's back arrow navigates up to
 * the parent activity instead.
 */
package com.norroria.tutjdut.Fragments.Register;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.norroria.tutjdut.Activities.Register.StepFourActivity;
import com.norroria.tutjdut.R;
import com.norroria.tutjdut.RuntimeStorages.Singletons.Register;

/**
 * Registration step three: the gender, "male" or "female", kept in Register for the register body.
 */
public class StepThreeFragment extends Fragment
{
    private static final String TAG = "StepThreeFragment";

    Toolbar toolbar;
    Button male_btn, female_btn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.register_step_three_fragment, parent, false);

        toolbar = (Toolbar) v.findViewById(R.id.step_two_toolbar);
        male_btn = (Button) v.findViewById(R.id.male_btn);
        female_btn = (Button) v.findViewById(R.id.female_btn);

        toolbar.setTitle(getActivity().getResources().getString(R.string.register_text));
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Up navigation to the manifest parent rather than a plain back, so returning
                // lands on the declared parent screen with the back-fade transition.
                NavUtils.navigateUpFromSameTask(getActivity());
                getActivity().overridePendingTransition(R.anim.fade_in_back, R.anim.fade_out_back);
            }
        });

        male_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextStep("male");
            }
        });
        female_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextStep("female");
            }
        });

        return v;
    }

    /**
     * The gender is stored before the next activity starts, so later steps read it from Register;
     * a second visit overwrites the earlier choice. This screen is not finished, so back from step
     * four returns here.
     */
    private void nextStep(String gender)
    {
        Register.getInstance().setGender(gender);

        Intent i = new Intent(getActivity(), StepFourActivity.class);
        startActivity(i);
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
