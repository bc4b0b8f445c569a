/*
 * Registration step three screen. Every createFragment call builds a fresh StepThreeFragment for
 * BaseFragmentActivity, and the class does nothing more.
 */
package com.norroria.tutjdut.Activities.Register;

import android.support.v4.app.Fragment;

import com.norroria.tutjdut.Activities.BaseFragmentActivity;
import com.norroria.tutjdut.Fragments.Register.StepThreeFragment;

public class StepThreeActivity extends BaseFragmentActivity{

    @Override
    protected Fragment createFragment() {
        return new StepThreeFragment();
    }
}
