/*
 * Reads question translations and their available languages from the local SQLite cache through
 * SQliteApi, closing each cursor after reading it.
 */
package com.norroria.tutjdut.Helpers;

import android.database.Cursor;

import com.norroria.tutjdut.CacheControl.SQLite.SQliteApi;
import com.norroria.tutjdut.Models.Question;

import java.util.HashSet;
import java.util.Set;

/**
 * Класс который переводит названия вопросов в соответствии с выбранным языком
 */

public class TransHelper {


    /**
     * Overwrites the title on q itself when a row exists for its id and lang; otherwise q keeps
     * its title. Returns the same object.
     */
    public static Question TranslationQuestion (Question q, String lang){

        Cursor cursor = SQliteApi.getQuestionTrans(q.getId().toString(), lang);

        if(cursor.moveToFirst()){

            q.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        }
        cursor.close();

        return q;
    }

    public static Question TranslationQuestion (int q_id, String lang){

        Cursor cursor = SQliteApi.getQuestionTrans(String.valueOf(q_id), lang);
        // Returns a new Question holding only the translated title, which stays unset when no row
        // is found.
        Question q = new Question();


        if(cursor.moveToFirst()){

            q.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        }
        cursor.close();
        return q;
    }


    public static Set<String> getSetLang (int quest_id){
        Set<String> set = new HashSet<>();
        Cursor cursor = SQliteApi.getListLang(String.valueOf(quest_id));

        // Collects the lang value of each row, and the set drops duplicates.
        while(cursor.moveToNext()){
            set.add(cursor.getString(cursor.getColumnIndex("lang")));
        }
        cursor.close();
        return set;
    }
}
