package com.norroria.tutjdut.Activities;

import android.support.v4.app.Fragment;

import com.norroria.tutjdut.Fragments.Settings.SettingsProfileFragment;

/**
 * Hosts the settings menu outside the drawer, opened from the own profile's edit_profile item.
 */
public class SettingsActivity extends BaseFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new SettingsProfileFragment();
    }
}
