/*
 * Registration step five screen: it gives BaseFragmentActivity a new StepFiveFragment whenever
 * createFragment is called, with no other logic.
 */
package com.norroria.tutjdut.Activities.Register;

import android.support.v4.app.Fragment;

import com.norroria.tutjdut.Activities.BaseFragmentActivity;
import com.norroria.tutjdut.Fragments.Register.StepFiveFragment;

public class StepFiveActivity  extends BaseFragmentActivity{

    @Override
    protected Fragment createFragment() {
        return new StepFiveFragment();
    }
}
