/*
 * Hosts a NewsDetailFragment created for the title kind in the TITLE extra, which is -1 when
 * absent; TITLE_WALL and TITLE_NEWS name the kinds.
 */
package com.norroria.tutjdut.Activities;

import android.support.v4.app.Fragment;

import com.norroria.tutjdut.Const;
import com.norroria.tutjdut.Fragments.NewsDetailFragment;

public class NewsDetailActivity extends BaseFragmentActivity {

	public final static int TITLE_WALL = 1;
	public final static int TITLE_NEWS = 2;
	
	
	@Override
	protected Fragment createFragment() {
		int kindTitle = getIntent().getIntExtra(Const.TITLE, -1);

		return NewsDetailFragment.getInstance(kindTitle);
	}
}
