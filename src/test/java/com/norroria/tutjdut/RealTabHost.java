package com.norroria.tutjdut;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the real TabHost (and TabSpec) code run. Robolectric's own ShadowTabHost answers
 * getTabWidget() only for a TabHost already attached to an activity, so the app's fragments
 * (which set up their tabs in onCreateView) get null. Registered in robolectric.properties.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
