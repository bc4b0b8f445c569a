/*
 * Registration step four screen. Each createFragment call hands BaseFragmentActivity a new
 * StepFourFragment, and the class holds nothing else.
 */
package com.norroria.tutjdut.Activities.Register;

import android.support.v4.app.Fragment;

import com.norroria.tutjdut.Activities.BaseFragmentActivity;
import com.norroria.tutjdut.Fragments.Register.StepFourFragment;

public class StepFourActivity  extends BaseFragmentActivity{

    @Override
    protected Fragment createFragment() {
        return new StepFourFragment();
    }
}
