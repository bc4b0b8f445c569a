/*
 * Builds fixed in-memory reference data for the app: countries, languages, the language choices
 * for one country, navigation menu entries and job specialities. Display names come from string
 * resources through the given Context, while native names, codes, icons and ids are hard-coded.
 * Languages point to countries through country_id, which reuses the ids set in getCountriesList.
 * getVariantsLangList and getOtherLangList take such a language list plus a country id and derive
 * subsets from it. No fields are kept: each builder method returns newly created objects, while
 * getOtherLangList edits the list it is given.
 */
package com.norroria.tutjdut.Helpers;

import android.content.Context;
import android.content.res.Resources;

import com.norroria.tutjdut.Models.Country;
import com.norroria.tutjdut.Models.Language;
import com.norroria.tutjdut.Models.NavMenuItem;
import com.norroria.tutjdut.Models.Vacancies.Speciality;
import com.norroria.tutjdut.R;

import java.util.ArrayList;
import java.util.HashMap;

public class StaticDataGeneratorHelper {

    /**
     * Генерирует статичные данные стран
     * @return ArrayList<Country> - массив с данными стран
     */
    public static ArrayList<Country> getCountriesList(Context context){

        Resources res = context.getResources();

        ArrayList<Country> countries = new ArrayList<>();

        // Countries are added in a fixed display order that does not follow their ids (1, 4, 5, 3,
        // then the 53xx ids), so a list position is not an id; for example, index 1 holds id 4.
        Country country = new Country();
        country.setId(1);
        // The name is the resource string for the current locale, while native_name is a literal
        // that stays the same in every locale.
        country.setName(res.getString(R.string.country_ru));
        country.setNative_name("Россия");
        country.setRes_icon(R.drawable.ru);
        countries.add(country);

        country = new Country();
        country.setId(4);
        country.setName(res.getString(R.string.country_uz));
        country.setNative_name("Ўзбекистон");
        country.setRes_icon(R.drawable.uz);
        countries.add(country);

        country = new Country();
        country.setId(5);
        country.setName(res.getString(R.string.country_ua));
        country.setNative_name("Україна");
        country.setRes_icon(R.drawable.ua);
        countries.add(country);

        country = new Country();
        country.setId(3);
        country.setName(res.getString(R.string.country_tj));
        country.setNative_name("Тоҷикистон");
        country.setRes_icon(R.drawable.tj);
        countries.add(country);

        country = new Country();
        country.setId(5334);
        country.setName(res.getString(R.string.country_kg));
        country.setNative_name("Кыргызстан");
        country.setRes_icon(R.drawable.kg);
        countries.add(country);

        country = new Country();
        country.setId(5331);
        country.setName(res.getString(R.string.country_am));
        country.setNative_name("Հայաստան");
        country.setRes_icon(R.drawable.am);
        countries.add(country);

        country = new Country();
        country.setId(5332);
        country.setName(res.getString(R.string.country_by));
        country.setNative_name("Белоруссия");
        country.setRes_icon(R.drawable.by);
        countries.add(country);

        country = new Country();
        country.setId(5333);
        country.setName(res.getString(R.string.country_kz));
        country.setNative_name("Қазақстан");
        country.setRes_icon(R.drawable.kz);
        countries.add(country);

        country = new Country();
        country.setId(5335);
        country.setName(res.getString(R.string.country_md));
        country.setNative_name("Moldova");
        country.setRes_icon(R.drawable.md);
        countries.add(country);

        country = new Country();
        country.setId(5328);
        country.setName(res.getString(R.string.country_tm));
        country.setNative_name("Türkmen");
        country.setRes_icon(R.drawable.tm);
        countries.add(country);

        return countries;
    }

    /**
     * Генерирует статичные данные языков
     * @return ArrayList<Language> - массив с данными языков
     */
    public static ArrayList<Language> getLanguagesList(Context context){

        Resources res = context.getResources();

        ArrayList<Language> languages = new ArrayList<>();

        Language lang = new Language();
        lang.setId(1);
        lang.setName(res.getString(R.string.lang_ru));
        lang.setNative_name("Русский");
        lang.setCode("ru");
        lang.setRes_icon(R.drawable.ru);
        // country_id links this language to the Country with the same id from getCountriesList; 1
        // here is the Russian entry, and each later language uses its own country's id in the same
        // way.
        lang.setCountry_id(1);
        languages.add(lang);

        lang = new Language();
        lang.setName(res.getString(R.string.lang_uz));
        lang.setNative_name("Ўзбек тили");
        lang.setCode("uz");
        lang.setRes_icon(R.drawable.uz);
        lang.setCountry_id(4);
        languages.add(lang);

        lang = new Language();
        lang.setName(res.getString(R.string.lang_ua));
        lang.setNative_name("Українська мова");
        lang.setCode("ua");
        lang.setRes_icon(R.drawable.ua);
        lang.setCountry_id(5);
        languages.add(lang);

        lang = new Language();
        lang.setName(res.getString(R.string.lang_tj));
        lang.setNative_name("Таджикский");
        lang.setCode("tj");
        lang.setRes_icon(R.drawable.tj);
        lang.setCountry_id(3);
        languages.add(lang);

        lang = new Language();
        lang.setName(res.getString(R.string.lang_kg));
        lang.setNative_name("Кыргы́з тили́");
        lang.setCode("kg");
        lang.setRes_icon(R.drawable.kg);
        lang.setCountry_id(5334);
        languages.add(lang);

        lang = new Language();
        lang.setName(res.getString(R.string.lang_am));
        lang.setNative_name("հայերեն");
        lang.setCode("am");
        lang.setRes_icon(R.drawable.am);
        lang.setCountry_id(5331);
        languages.add(lang);

        lang = new Language();
        lang.setName(res.getString(R.string.lang_by));
        lang.setNative_name("Беларусский");
        lang.setCode("by");
        lang.setRes_icon(R.drawable.by);
        lang.setCountry_id(5332);
        languages.add(lang);

        lang = new Language();
        lang.setName(res.getString(R.string.lang_kz));
        lang.setNative_name("Казахский");
        lang.setCode("kz");
        lang.setRes_icon(R.drawable.kz);
        lang.setCountry_id(5333);
        languages.add(lang);

        lang = new Language();
        lang.setName(res.getString(R.string.lang_md));
        lang.setNative_name("Молдавский");
        lang.setCode("md");
        lang.setRes_icon(R.drawable.md);
        lang.setCountry_id(5335);
        languages.add(lang);

        lang = new Language();
        lang.setName(res.getString(R.string.lang_tm));
        lang.setNative_name("Туркменский");
        lang.setCode("tm");
        lang.setRes_icon(R.drawable.tm);
        lang.setCountry_id(5328);
        languages.add(lang);

        return languages;
    }

    /**
     * Builds the short list of languages offered for one country. Russian comes first, then at
     * most one language from langs whose country_id equals country_id, then English. The loop
     * stops at the first match, and a match for country id 1 adds nothing because Russian is
     * already in front. With the list from getLanguagesList, country_id 4 gives ru, uz, en, while
     * country_id 1 or an id with no match gives ru, en. langs itself is not changed.
     */
    public static ArrayList<Language> getVariantsLangList(ArrayList<Language> langs, Integer country_id, Context context){

        ArrayList<Language> languages = new ArrayList<>();
        Language lang = new Language();
        Resources res = context.getResources();

        // The leading Russian entry is a fresh object with id 1, not the instance taken from
        // langs.
        lang.setId(1);
        lang.setName(res.getString(R.string.lang_ru));
        lang.setNative_name("Русский");
        lang.setCode("ru");
        lang.setRes_icon(R.drawable.ru);
        lang.setCountry_id(1);
        languages.add(lang);


            for(int i = 0; i < langs.size(); i++){
                if(langs.get(i).getCountry_id().equals(country_id)){
                    // Country 1 would match Russian, which is already in the list, so skipping it
                    // keeps Russian from appearing twice.
                    if(!country_id.equals(1)){
                        languages.add(langs.get(i));
                    }
                    break;
                }

            }

            // English with id 2 is appended for every country, whether or not a match was found.
            lang = new Language();
            lang.setId(2);
            lang.setName(res.getString(R.string.lang_en));
            lang.setNative_name("English");
            lang.setCode("en");
            lang.setRes_icon(R.drawable.en);
            languages.add(lang);

        return languages;

    }

    //метод который возвращает list с другими языками кроме выбранного и русского
    public static ArrayList<Language> getOtherLangList(ArrayList<Language> all, Integer country_id){

        Integer russia_id = 1;

        // Removes entries from all in place and returns that same list, so the caller's list loses
        // them too. With the ten languages from getLanguagesList and country_id 4, Russian
        // (country 1) and Uzbek (country 4) are removed and eight remain. With country_id 1, only
        // Russian is removed.
        for(int i = 0; i < all.size(); i++){

            if(all.get(i).getCountry_id().equals(country_id) || all.get(i).getCountry_id().equals(russia_id)){
                all.remove(all.get(i));
                // после удаления следующий элемент сдвинулся на текущий индекс
                i--;
            }
        }
        return all;
    }

    /**
     * Получает массив элементов меню
     * @return ArrayList<NavMenuItem> - массив пунктов меню
     */
    public static ArrayList<NavMenuItem> getMenuList(Context context){

        // Item ids are not positions. They run 0, 1, then 3 through 9, so the item at index 2 has
        // id 3 and no item has id 2.
        ArrayList<NavMenuItem> items = new ArrayList<>();
        NavMenuItem item = new NavMenuItem();

        item.setTitle(context.getResources().getString(R.string.my_profile_text));
        items.add(item);
        // Setting the id after add still takes effect because the list holds the same object
        // reference.
        item.setId(0);

        item = new NavMenuItem();
        item.setTitle(context.getResources().getString(R.string.news_text));
        items.add(item);
        item.setId(1);

        item = new NavMenuItem();
        item.setTitle(context.getResources().getString(R.string.info_text));
        items.add(item);
        item.setId(3);

        item = new NavMenuItem();
        item.setTitle(context.getResources().getString(R.string.messages_text));
        items.add(item);
        item.setId(4);

        item = new NavMenuItem();
        item.setTitle(context.getResources().getString(R.string.friends_text));
        items.add(item);
        item.setId(5);

        item = new NavMenuItem();
        item.setTitle(context.getResources().getString(R.string.vacancies_text));
        items.add(item);
        item.setId(6);

        item = new NavMenuItem();
        item.setTitle(context.getResources().getString(R.string.people_text));
        items.add(item);
        item.setId(7);

        item = new NavMenuItem();
        item.setTitle(context.getResources().getString(R.string.edit_profile_text));
        items.add(item);
        item.setId(8);

        item = new NavMenuItem();
        item.setTitle(context.getResources().getString(R.string.logout_text));
        item.setId(9);
        items.add(item);

        return items;
    }


    /**
     * Returns a new map of 26 specialities, each keyed by the same number that is passed to its
     * Speciality, so get(id) returns the entry whose id matches. Titles are fixed Russian strings
     * rather than string resources, so they do not change with the locale.
     */
    public static HashMap<Integer,Speciality> getSpecializations(){

        HashMap<Integer, Speciality> specialities = new HashMap<>();

        specialities.put(9050, new Speciality("Менеджер", 9050));
        specialities.put(9051, new Speciality("Уборщица", 9051));
        specialities.put(9295, new Speciality("Строитель", 9295));
        specialities.put(9296, new Speciality("Прораб", 9296));
        specialities.put(9297, new Speciality("Бригадир", 9297));
        specialities.put(9298, new Speciality("Маляр", 9298));
        specialities.put(9299, new Speciality("Сторож", 9299));
        specialities.put(9300, new Speciality("Столяр", 9300));
        specialities.put(9301, new Speciality("Слесарь", 9301));
        specialities.put(9302, new Speciality("Водитель", 9302));
        specialities.put(9303, new Speciality("Мойщик автомашин", 9303));
        specialities.put(9304, new Speciality("Автомеханик", 9304));
        specialities.put(9305, new Speciality("Работник склада", 9305));
        specialities.put(9306, new Speciality("Грузчик", 9306));
        specialities.put(9307, new Speciality("Мойщик посуды", 9307));
        specialities.put(9308, new Speciality("Мойщик (ца)", 9308));
        specialities.put(9309, new Speciality("Помощник", 9309));
        specialities.put(9310, new Speciality("Няня", 9310));
        specialities.put(9311, new Speciality("Домработница", 9311));
        specialities.put(9312, new Speciality("Горничная", 9312));
        specialities.put(9313, new Speciality("Курьер", 9313));
        specialities.put(9314, new Speciality("Расклейщик объявлений", 9314));
        specialities.put(9315, new Speciality("Флаерщик", 9315));
        specialities.put(13222, new Speciality("Другое", 13222));
        specialities.put(20271, new Speciality("Продавец", 20271));
        specialities.put(20272, new Speciality("Официант", 20272));


        return specialities;
    }

}
