/*
 * Registration step six screen: it supplies a new StepSixFragment to BaseFragmentActivity through
 * createFragment, with nothing else in the class.
 */
package com.norroria.tutjdut.Activities.Register;

import android.support.v4.app.Fragment;

import com.norroria.tutjdut.Activities.BaseFragmentActivity;
import com.norroria.tutjdut.Fragments.Register.StepSixFragment;

public class StepSixActivity extends BaseFragmentActivity{

    @Override
    protected Fragment createFragment() {
        return new StepSixFragment();
    }
}
