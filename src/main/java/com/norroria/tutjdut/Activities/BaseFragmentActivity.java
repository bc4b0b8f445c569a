/*
 * Gives each subclass screen the same frame: the activity_fragment layout with one fragment slot
 * filled by createFragment, plus a RoboSpice SpiceManager tied to the activity's visible lifetime.
 * Hosted fragments reach that manager through getSpiceManager.
 */
package com.norroria.tutjdut.Activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.octo.android.robospice.SpiceManager;
import com.norroria.tutjdut.R;
import com.norroria.tutjdut.RestCore.TutjdutRetrofitSpiceService;

/**
 * Host of one fragment in fragmentContainer. The fragment is created once; after a re-creation
 * the fragment manager restores it. Its SpiceManager runs from onStart to onStop.
 */
public abstract class BaseFragmentActivity extends AppCompatActivity {

    /**
     * Built together with the activity, so it already exists before any fragment can call
     * getSpiceManager.
     */
    private SpiceManager spiceManager = new SpiceManager(TutjdutRetrofitSpiceService.class);

    protected abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragmentContainer);
        if (fragment == null) {
            fragment = createFragment();
            fm.beginTransaction().add(R.id.fragmentContainer, fragment).commit();
        }
    }

    @Override
    protected void onStart() {
        // Started before super.onStart so it is already running when the hosted fragments get
        // their own onStart and, after that, onResume.
        spiceManager.start(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Asked to stop before super.onStop hands the stop on to the hosted fragments.
        spiceManager.shouldStop();
        super.onStop();
    }

    public SpiceManager getSpiceManager() {
        return spiceManager;
    }
}
