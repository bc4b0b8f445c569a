package com.norroria.tutjdut.Adapters.Decorations;

import android.content.Context;

/**
 * The recyclerview library's divider under the app's name; orientation 1 is vertical.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
