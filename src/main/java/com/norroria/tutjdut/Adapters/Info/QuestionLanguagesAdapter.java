/*
 * Narrows the settings language list to the languages a question has. The parent is built with the
 * full list, then the constructor swaps in a filtered copy.
 */
package com.norroria.tutjdut.Adapters.Info;

import android.content.Context;

import com.norroria.tutjdut.Adapters.Settings.SettingsLanguagesAdapter;
import com.norroria.tutjdut.Helpers.TransHelper;
import com.norroria.tutjdut.Models.SettingsLanguage;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class QuestionLanguagesAdapter extends SettingsLanguagesAdapter {


    public QuestionLanguagesAdapter(Context context, List<SettingsLanguage> languages, int questionId) {
        super(context, languages, -1);
        Set<String> set = TransHelper.getSetLang(questionId);
        ArrayList<SettingsLanguage> filteredData = new ArrayList<SettingsLanguage>();
        // keep only the languages the question already has
        for(SettingsLanguage l : languages) {
            // Set.add returns false when the id is already present, so only languages whose id is
            // in the question's set are kept, in their original order. Ids not in the set are
            // added to it as a side effect.
            if (!set.add(l.getId()))
                filteredData.add(l);
        }
        this.languages = filteredData;
    }
}
