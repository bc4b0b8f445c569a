/*
 * Registration step seven screen. BaseFragmentActivity receives a new StepSevenFragment from each
 * createFragment call, and there is no other behaviour.
 */
package com.norroria.tutjdut.Activities.Register;

import android.support.v4.app.Fragment;

import com.norroria.tutjdut.Activities.BaseFragmentActivity;
import com.norroria.tutjdut.Fragments.Register.StepSevenFragment;

public class StepSevenActivity  extends BaseFragmentActivity{

    @Override
    protected Fragment createFragment() {
        return new StepSevenFragment();
    }
}
