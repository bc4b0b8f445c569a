/*
 * Hides the soft keyboard shown for the window that holds the given view, passing no extra flags.
 */
package com.norroria.tutjdut.Helpers;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardHelper {

    public static void hideKeyboard(View view, Context context){
        InputMethodManager inputMethodManager = (InputMethodManager)  context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                view.getWindowToken(), 0);
    }
}
