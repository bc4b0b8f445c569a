/*
 * Shows a QuestionLangFragment built from the "set_langs" list extra. It returns the language key
 * the user picks to the caller under "question_lang" with RESULT_OK, then finishes.
 */
package com.norroria.tutjdut.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.norroria.tutjdut.Fragments.Info.QuestionLangFragment;
import com.norroria.tutjdut.R;

import java.util.ArrayList;

public class InfoCheckLangActivity extends AppCompatActivity implements QuestionLangFragment.OnItemClickListener {

	public final static String QUESTION_ID = "question_id";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment);

		FragmentManager fm = getSupportFragmentManager();
		ArrayList<String> setLangs = getIntent().getStringArrayListExtra("set_langs");
		QuestionLangFragment f = QuestionLangFragment.getInstance(setLangs);
		fm.beginTransaction().add(R.id.fragmentContainer, f).commit();
	}

	@Override
	public void onClick(String langKey) {
		// The fragment calls this through its OnItemClickListener with the chosen key.
		Log.d("lang select", "activty onClick: " + langKey);
		Intent intent = new Intent();
		intent.putExtra("question_lang", langKey);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Marks the result as cancelled each time the screen pauses.
		setResult(Activity.RESULT_CANCELED);
	}

}
