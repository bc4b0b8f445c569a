package com.norroria.tutjdut.Libs;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps the text of a field in the form of a mask: '#' takes one digit, any other mask character
 * is put in as it is. Input beyond the mask is dropped.
 */
public class MaskedWatcher implements TextWatcher {
    private final EditText field;
    private final String mask;
    private boolean editing = false;

    public MaskedWatcher(EditText field, String mask) {
        this.field = field;
        this.mask = mask;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (editing) {
            return;
        }
        editing = true;

        String digits = s.toString().replaceAll("[^0-9]", "");
        StringBuilder masked = new StringBuilder();
        int d = 0;
        for (int i = 0; i < mask.length() && d < digits.length(); i++) {
            char m = mask.charAt(i);
            if (m == '#') {
                masked.append(digits.charAt(d++));
            } else {
                masked.append(m);
            }
        }

        if (!masked.toString().equals(s.toString())) {
            s.replace(0, s.length(), masked);
            field.setSelection(s.length());
        }

        editing = false;
    }
}
