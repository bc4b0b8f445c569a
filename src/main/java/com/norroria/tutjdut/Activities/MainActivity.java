/*
 * Runs the app's main screen: a navigation drawer whose list positions choose the fragment that
 * fills the container, with counters on drawer items. onCreate builds the menu and registers two
 * content observers. It then opens either the position saved as a one-time redirect or the
 * default. setupContainer builds the fragment on a worker thread, waits 350 ms and replaces the
 * container; position 8 logs out instead. The counters observer refreshes drawer badges from
 * NavCounters. The push observer fires a profile request through the SpiceManager, which is
 * started in onStart and stopped in onStop.
 */
package com.norroria.tutjdut.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.norroria.tutjdut.Adapters.LeftNavAdapter;
import com.norroria.tutjdut.CacheControl.CP.TutjdutContentProvider;
import com.norroria.tutjdut.Const;
import com.norroria.tutjdut.Fragments.Friends.FriendsFragment;
import com.norroria.tutjdut.Fragments.Info.QuestionsAndAnswersFragment;
import com.norroria.tutjdut.Fragments.MessagesFragment;
import com.norroria.tutjdut.Fragments.NewsFragment;
import com.norroria.tutjdut.Fragments.People.PeopleFragment;
import com.norroria.tutjdut.Fragments.Settings.SettingsProfileFragment;
import com.norroria.tutjdut.Fragments.UserProfileFragment;
import com.norroria.tutjdut.Fragments.VacancyContainerFragment;
import com.norroria.tutjdut.Helpers.Dialogs.InfoDialogsHelper;
import com.norroria.tutjdut.Helpers.NavDrawerHelper;
import com.norroria.tutjdut.Helpers.PreferenceHelper;
import com.norroria.tutjdut.Helpers.StaticDataGeneratorHelper;
import com.norroria.tutjdut.Models.NavMenuItem;
import com.norroria.tutjdut.R;
import com.norroria.tutjdut.RestCore.Requests.Get.MeRequest;
import com.norroria.tutjdut.RestCore.TutjdutRetrofitSpiceService;
import com.norroria.tutjdut.RuntimeStorages.Singletons.NavCounters;
import com.norroria.tutjdut.RuntimeStorages.Singletons.Settings;
import com.norroria.tutjdut.locations.LocationTrackerService;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class MainActivity extends ActionBarActivity {
	public DrawerLayout drawerLayout;
	private ListView drawer_menu_list;

	private LeftNavAdapter navAdapter;
	private ArrayList<NavMenuItem> menu_list;

	private Context context;
	/**
	 * Last position among 1, 2, 3, 5 and 6 that setupContainer opened; other positions leave it
	 * unchanged.
	 */
	private Integer current_pos;
	private CountersObserver countersObserver;
	private PushObserver pushObserver;

	/**
	 * Position most recently requested in onCreate or setupContainer; static, so it is shared by
	 * every instance.
	 */
	public static int current_item;
	/**
	 * True from onCreate until onDestroy; static, so it reflects whichever instance was created or
	 * destroyed last.
	 */
	public static Boolean running = false;

	/**
	 * Requests go through TutjdutRetrofitSpiceService and only run between spiceManager.start in
	 * onStart and shouldStop in onStop.
	 */
	private SpiceManager spiceManager = new SpiceManager(
			TutjdutRetrofitSpiceService.class);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainActivity.running = true;
		setContentView(R.layout.activity_drawer_fragment);

		findWidgets();

		menu_list = StaticDataGeneratorHelper.getMenuList(this);

		// Устанавливаем адаптер для списка
		navAdapter = new LeftNavAdapter(MainActivity.this, menu_list);
		drawer_menu_list.setAdapter(navAdapter);

		drawer_menu_list
				.setOnItemClickListener(new ListView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Обрабатываем нажатие на пунке из списка левой панели

						setupContainer(position);
						closeDrawer();
					}
				});

		context = this;

		// The Handler is created on the main thread, so onChange runs there and can update the
		// drawer adapter.
		countersObserver = new CountersObserver(new Handler());
		this.getContentResolver().registerContentObserver(
				TutjdutContentProvider.COUNTERS_CONTENT_URI, true,
				countersObserver);
		pushObserver = new PushObserver(new Handler());
		this.getContentResolver().registerContentObserver(
				TutjdutContentProvider.PUSH_CONTENT_URI, true, pushObserver);

		int container_num = Const.DEFAULT_DRAWER_ITEM;
		try {
			// The redirect is read and at once reset to the default, so it applies to this launch
			// only; if the helper throws, the default item stays.
			container_num = PreferenceHelper.getRedirectPos(this);
			PreferenceHelper.setRedirectPos(this, Const.DEFAULT_DRAWER_ITEM);
		} catch (Exception e) {
		}

		current_item = container_num;
		// A recreated activity keeps the screen its fragment manager restores.
		if (savedInstanceState == null) {
			setupContainer(container_num);
		}
	}

	/**
	 * Writes the friends counter and then the messages counter into menu_list and hands the list
	 * to the adapter; CountersObserver calls it.
	 */
	public void updateCounters(Integer messages, Integer friends) {
		menu_list = NavDrawerHelper.setFriendsCounter(menu_list, friends);
		menu_list = NavDrawerHelper.setMessagesCounter(menu_list, messages);
		navAdapter.setItems(menu_list);
	}

	public void openDrawer() {
		drawerLayout.openDrawer(Gravity.LEFT);
	}

	public void closeDrawer() {
		drawerLayout.closeDrawers();
	}

	/**
	 * Positions map to 0 profile, 1 news, 2 questions and answers, 3 messages, 4 friends, 5
	 * vacancies, 6 people, 7 settings and 8 logout. For example, pos 9 leaves f null, so
	 * NewsFragment is shown after the wait.
	 */
	private void setupContainer(final int pos) {
		current_item = pos;

		new Thread(new Runnable() {

			@Override
			public void run() {
				Fragment f = null;

				try {
					Log.e("Pos", String.valueOf(pos));

					if (pos == 0) {

						Intent i = getIntent();
						// Puts the current user's id into this activity's intent under "user_id"
						// before the fragment is created.
						i.putExtra("user_id", Settings.getInstance(MainActivity.this).getUser_id());

						f = new UserProfileFragment();
					}
					if (pos == 1) {
						f = new NewsFragment();
						current_pos = pos;

					}
					if (pos == 2) {
						current_pos = pos;
						f = new QuestionsAndAnswersFragment();
					}
					if (pos == 3) {
						f = new MessagesFragment();
						current_pos = pos;

					}
					if (pos == 4) {

						Intent i = getIntent();
						// Puts the current user's id into this activity's intent under "friend_id"
						// before the fragment is created.
						i.putExtra("friend_id", Settings.getInstance(MainActivity.this).getUser_id());
						
						f = new FriendsFragment();
					}
					if (pos == 5) {
						current_pos = pos;
						f = new VacancyContainerFragment();
					}
					if (pos == 6) {
						current_pos = pos;
						f = new PeopleFragment();
					}
					if (pos == 7) {
						f = new SettingsProfileFragment();
					}
					if (pos == 8) {
						// Clears stored settings, navigates up to the parent screen with a fade,
						// and returns without replacing the container.
						Settings.clearSettings((Activity) context);
						NavUtils.navigateUpFromSameTask((Activity) context);
						((Activity) context).overridePendingTransition(
								R.anim.fade_in_back, R.anim.fade_out_back);
						return;
					}

					if (f == null) {
						f = new NewsFragment();
					}

					// Waits 350 ms before the swap; commitAllowingStateLoss lets the commit go
					// ahead even if the activity state was already saved.
					TimeUnit.MILLISECONDS.sleep(350);
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.fragmentContainer, f)
							.commitAllowingStateLoss();
				} catch (InterruptedException e) {
					// An interrupt during the wait skips the replacement, so the previous fragment
					// stays.
					e.printStackTrace();
				}
			}
		}).start();

	}

	public void findWidgets() {
		this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		this.drawer_menu_list = (ListView) findViewById(R.id.left_drawer);

	}

	@Override
	protected void onStart() {
		spiceManager.start(this);
		super.onStart();
	}

	@Override
	protected void onStop() {
		spiceManager.shouldStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainActivity.running = false;
		this.getContentResolver().unregisterContentObserver(countersObserver);
		this.getContentResolver().unregisterContentObserver(pushObserver);
		// Resets the friends tab to 0 and the redirect to the default, so the next launch starts
		// from default state.
		PreferenceHelper.setFriendsTab(this, 0);
		PreferenceHelper.setRedirectPos(this, Const.DEFAULT_DRAWER_ITEM);
	}

	@Override
	public void onBackPressed() {
		// Back shows an exit dialog instead of finishing the activity directly.
		InfoDialogsHelper.exitDialog(this);

	}

	// Наблюдатель за базой данных
	class CountersObserver extends ContentObserver {
		CountersObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			// The change notification carries no values, so current counts are read from the
			// NavCounters singleton.
			Integer messages = NavCounters.getInstance().getMessages();
			Integer friends = NavCounters.getInstance().getFriends();
			updateCounters(messages, friends);
		}
	}

	// Наблюдатель за базой данных
	class PushObserver extends ContentObserver {
		PushObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {

			MeRequest request = new MeRequest(context);
			// Runs MeRequest with cache key "tutjdut" and a one-second cache duration, with no
			// listener attached here.
			spiceManager.execute(request, "tutjdut", DurationInMillis.ONE_SECOND, null);
		}
	}

	public SpiceManager getSpiceManager() {
		// Exposes this activity's SpiceManager so other code can run requests on it while it is
		// started.
		return spiceManager;
	}

	@Override
	protected void onResume() {
		super.onResume();
		Intent i = new Intent();

		i.setClass(this, LocationTrackerService.class);

		// Sends a start command to LocationTrackerService on every resume; if the service is
		// already running, Android delivers another start command rather than creating a second
		// instance.
		startService(i);
	}

}
