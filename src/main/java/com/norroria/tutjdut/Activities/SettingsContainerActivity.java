/*
 * Opens one profile settings page, chosen by the integer ID_FRAGMENT extra, in the frame
 * container. Values 0 to 8 select, in order, the sex, country, language, specialization, geo,
 * who-post, about-me, password and avatar pages.
 */
package com.norroria.tutjdut.Activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;

import com.norroria.tutjdut.Fragments.Settings.SettingsAboutMeFragment;
import com.norroria.tutjdut.Fragments.Settings.SettingsAvatarFragment;
import com.norroria.tutjdut.Fragments.Settings.SettingsChangePasswordFragment;
import com.norroria.tutjdut.Fragments.Settings.SettingsCountryFragment;
import com.norroria.tutjdut.Fragments.Settings.SettingsGeoFragment;
import com.norroria.tutjdut.Fragments.Settings.SettingsLanguageFragment;
import com.norroria.tutjdut.Fragments.Settings.SettingsSexFragment;
import com.norroria.tutjdut.Fragments.Settings.SettingsSpecializationFragment;
import com.norroria.tutjdut.Fragments.Settings.SettingsWhoPostFragment;
import com.norroria.tutjdut.R;

public class SettingsContainerActivity extends ActionBarActivity {
	/**
	 * Intent extra key that callers set to the page number.
	 */
	public final static String ID_FRAGMENT = "id_fragment";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_settings_container_frame);
		
		// Defaults to -1 when the extra is absent, which falls to the default branch.
		int id = getIntent().getIntExtra(ID_FRAGMENT, -1);
		Fragment f = null;
		switch (id) {
		case 0:
			f = new SettingsSexFragment();
			break;
		case 1:
			f = new SettingsCountryFragment();
			break;
		case 2:
			f = new SettingsLanguageFragment();
			break;
		case 3:
			f = new SettingsSpecializationFragment();
			break;
		case 4:
			f = new SettingsGeoFragment();
			break;
		case 5:
			f = new SettingsWhoPostFragment();
			break;
		case 6:
			f = new SettingsAboutMeFragment();
			break;
		case 7:
			f = new SettingsChangePasswordFragment();
			break;
		case 8:
			f = new SettingsAvatarFragment();
			break;
		default:
			// Unknown ids close the screen at once; returning here keeps a null fragment from
			// reaching the transaction.
			finish();
			return;
		}

		getSupportFragmentManager().beginTransaction()
				.replace(R.id.frame, f, null).commit();
	}

}
