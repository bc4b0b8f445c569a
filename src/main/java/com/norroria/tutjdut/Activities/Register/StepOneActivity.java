/*
 * Registration step one screen: createFragment returns a fresh StepOneFragment to
 * BaseFragmentActivity on every call, and no other code lives here.
 */
package com.norroria.tutjdut.Activities.Register;

import android.support.v4.app.Fragment;

import com.norroria.tutjdut.Activities.BaseFragmentActivity;
import com.norroria.tutjdut.Fragments.Register.StepOneFragment;

public class StepOneActivity  extends BaseFragmentActivity{

    @Override
    protected Fragment createFragment() {
        return new StepOneFragment();
    }
}
