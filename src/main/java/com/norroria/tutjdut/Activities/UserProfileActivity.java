/*
 * Profile screen whose only code returns a new UserProfileFragment each time BaseFragmentActivity
 * calls createFragment.
 */
package com.norroria.tutjdut.Activities;

import android.support.v4.app.Fragment;

import com.norroria.tutjdut.Fragments.UserProfileFragment;

public class UserProfileActivity extends BaseFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new UserProfileFragment();
    }
}
