/*
 * Registration step two screen: createFragment hands BaseFragmentActivity a newly built
 * StepTwoFragment each time, with no further logic.
 */
package com.norroria.tutjdut.Activities.Register;

import android.support.v4.app.Fragment;

import com.norroria.tutjdut.Activities.BaseFragmentActivity;
import com.norroria.tutjdut.Fragments.Register.StepTwoFragment;

public class StepTwoActivity extends BaseFragmentActivity{

    @Override
    protected Fragment createFragment() {
        return new StepTwoFragment();
    }
}
