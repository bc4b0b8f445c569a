/*
 * Chooses the app language and applies it by setting the default Locale and updating the resources
 * configuration, saving the chosen code under "locale" in the "tutjdut" preferences. initLocale
 * picks a code on start, setFakeLocale maps a requested code to the code actually applied, and
 * correctLocale reapplies the stored code after a configuration change. All three share that one
 * preference key, so the value saved by one is what the others apply.
 */
package com.norroria.tutjdut.Translate;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.Locale;

public class FakeLocalesManager {

    /**
     * Order matters: localeIsFake reads every entry but the last, "en". "fr" appears twice.
     */
    public static String fake_locales[] = { "fr", "ru", "sk", "uk", "ko",
                                            "tr", "fr", "bg", "es", "it",
                                            "ja", "en"};

    /**
     * True for the codes whose resources hold a remapped language, that is every entry of
     * fake_locales but the last, "en". A null lang returns false.
     */
    private static Boolean localeIsFake(String lang) {
        for(int i = 0; i < fake_locales.length - 1; i++) {
            if(fake_locales[i].equals(lang)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Passes a new Configuration holding only the locale to updateConfiguration. It also changes
     * the process default, so later Locale.getDefault calls return the same code.
     */
    private static void setLocale(String loc, Context context) {
        Locale locale = new Locale(loc);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    /**
     * A stored locale wins and is applied as is. Otherwise the device language is saved, or "ru",
     * applied first, if the device language counts as fake.
     */
    public static void initLocale(Context context) {
        SharedPreferences tutjdut_prefs = context.getSharedPreferences("tutjdut", Context.MODE_PRIVATE);

        if(tutjdut_prefs != null) {
            String l = tutjdut_prefs.getString("locale", null);
            if(l != null) {
                setLocale(l, context);
                return;
            }
        }

        Locale current = Locale.getDefault();
        String lang = current.getLanguage();

        // For example, a device language of "tr" is replaced by "ru", which is applied and stored.
        // "de" is stored as "de" with no setLocale call, leaving the current configuration as it
        // is.
        if (localeIsFake(lang)) {
            lang = "ru";
            setLocale(lang, context);
        }

        // Saved with commit, which writes synchronously, so the code is stored before the method
        // returns.
        SharedPreferences.Editor editor = tutjdut_prefs.edit();

        editor.putString("locale", lang);
        editor.commit();
    }

    /**
     * Maps the requested code in two steps: the first switch turns it into an index, and the
     * second applies and stores the resource code for that index. For example, "by" gives index 7,
     * so "bg" is applied and saved. A code with no case, such as "de", keeps index -1 and falls to
     * the default, which applies and saves "ru".
     */
    public static void setFakeLocale(String lang, Context context) {
        SharedPreferences tutjdut_prefs = context.getSharedPreferences("tutjdut", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = tutjdut_prefs.edit();

        // Stays -1 for unmatched codes, which only the default branch handles.
        int act = -1;
        switch (lang) {
            case "ru":
                act = 0;
                break;

            case "en":
                act = 1;
                break;

            case "uz":
                act = 2;
                break;

            case "ua":
                act = 3;
                break;

            case "tj":
                act = 4;
                break;

            case "kg":
                act = 5;
                break;

            case "am":
                act = 6;
                break;

            case "by":
                act = 7;
                break;

            case "kz":
                act = 8;
                break;

            case "md":
                act = 9;
                break;

            case "tm":
                act = 10;
                break;
        }

        // Every branch applies its code before storing it, so the stored value matches what this
        // method applied.
        switch (act) {
            case 0:
                setLocale("ru", context);
                editor.putString("locale", "ru");
                editor.commit();
                break;

            case 1:
                setLocale("en", context);
                editor.putString("locale", "en");
                editor.commit();
                break;

            case 2:
                setLocale("sk", context);
                editor.putString("locale", "sk");
                editor.commit();
                break;

            case 3:
                setLocale("uk", context);
                editor.putString("locale", "uk");
                editor.commit();
                break;

            case 4:
                setLocale("ko", context);
                editor.putString("locale", "ko");
                editor.commit();
                break;

            case 5:
                setLocale("tr", context);
                editor.putString("locale", "tr");
                editor.commit();
                break;

            case 6:
                setLocale("fr", context);
                editor.putString("locale", "fr");
                editor.commit();
                break;

            case 7:
                setLocale("bg", context);
                editor.putString("locale", "bg");
                editor.commit();
                break;

            case 8:
                setLocale("es", context);
                editor.putString("locale", "es");
                editor.commit();
                break;

            case 9:
                setLocale("it", context);
                editor.putString("locale", "it");
                editor.commit();
                break;

            case 10:
                setLocale("ja", context);
                editor.putString("locale", "ja");
                editor.commit();
                break;

            default:
                setLocale("ru", context);
                editor.putString("locale", "ru");
                editor.commit();
        }
    }

    /**
     * If the new language differs from the stored code, the stored code is applied again and
     * kept, so a code set by setFakeLocale outlives a configuration change. Only a missing stored
     * code is replaced by the new language.
     */
    public static void correctLocale(Configuration new_config, Context context) {
        // For example, a stored "sk" and a new configuration in "en" reapply "sk" and leave the
        // preference as it is. With nothing stored, "en" is saved, and when both match, the same
        // code is written again.
        SharedPreferences tutjdut_prefs = context.getSharedPreferences("tutjdut", Context.MODE_PRIVATE);
        String l = tutjdut_prefs.getString("locale", null);
        String new_l = new_config.locale.getLanguage();

        if(!new_l.equals(l)) {
            if (l != null) {
                setLocale(l, context);
                return;
            }
        }
        SharedPreferences.Editor editor = tutjdut_prefs.edit();

        editor.putString("locale", new_l);
        editor.commit();
    }
}
