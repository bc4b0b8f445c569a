/*
 * Fills the shared fragment slot with a new LoginFragment when none has been restored.
 */
package com.norroria.tutjdut.Activities;

import android.support.v4.app.Fragment;

import com.norroria.tutjdut.Fragments.LoginFragment;

/**
 * Launcher: the login screen.
 */
public class LoginActivity extends BaseFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new LoginFragment();
    }
}
