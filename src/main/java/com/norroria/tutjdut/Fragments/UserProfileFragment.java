/*
 * Shows one user's profile as a header row above that user's wall feed, and runs the friend,
 * message and post actions from it. onCreate takes the user id from saved state or the launching
 * intent, and onCreateView wires the widgets, the news adapter and a content observer. Each
 * onResume reloads the profile through the host activity's SpiceManager. A successful profile load
 * fills the header, sets the friend buttons from the friend status, and only then requests the
 * feed, keeping its paging cursors in fields. Feed rows reach the list through the content
 * provider: FeedObserver re-queries the user's feed URI on change, and the scroll listener asks
 * for older pages with the before cursor.
 */
package com.norroria.tutjdut.Fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.norroria.tutjdut.Activities.ChatActivity;
import com.norroria.tutjdut.Activities.CreatePostActivity;
import com.norroria.tutjdut.Activities.FriendsActivity;
import com.norroria.tutjdut.Activities.MainActivity;
import com.norroria.tutjdut.Activities.NewsDetailActivity;
import com.norroria.tutjdut.Activities.SettingsActivity;
import com.norroria.tutjdut.Activities.UserProfileActivity;
import com.norroria.tutjdut.Adapters.Decorations.DividerItemDecoration;
import com.norroria.tutjdut.Adapters.NewsRecyclePaneAdapter;
import com.norroria.tutjdut.CacheControl.CP.TutjdutContentProvider;
import com.norroria.tutjdut.Helpers.Dialogs.ErrorDialogsHelper;
import com.norroria.tutjdut.Helpers.SizeHelper;
import com.norroria.tutjdut.Helpers.UriHelper;
import com.norroria.tutjdut.Models.User.User;
import com.norroria.tutjdut.PicturesControl.PicassoTransform.Circle;
import com.norroria.tutjdut.PicturesControl.PicturesLoader;
import com.norroria.tutjdut.R;
import com.norroria.tutjdut.RestCore.Requests.Delete.RemoveFromFriendsRequest;
import com.norroria.tutjdut.RestCore.Requests.Delete.RemovePostRequest;
import com.norroria.tutjdut.RestCore.Requests.Get.FeedsRequest;
import com.norroria.tutjdut.RestCore.Requests.Get.OnePeopleRequest;
import com.norroria.tutjdut.RestCore.Requests.Get.PrevFeedByCursorRequest;
import com.norroria.tutjdut.RestCore.Requests.Post.AddToFriendsRequest;
import com.norroria.tutjdut.RestCore.ResponseObjects.FriendAddedResponse;
import com.norroria.tutjdut.RestCore.ResponseObjects.NewsResponse;
import com.norroria.tutjdut.RestCore.ResponseObjects.OnePeopleResponse;
import com.norroria.tutjdut.RestCore.ResponseObjects.SimpleResponse;
import com.norroria.tutjdut.RuntimeStorages.Singletons.Settings;
import com.squareup.picasso.Picasso;

/**
 * The host must be UserProfileActivity or MainActivity. onCreateView casts to one of the two to
 * get the SpiceManager, so any other host throws ClassCastException when the view is created.
 */
public class UserProfileFragment extends Fragment {
    private static final String TAG = "UserProfileFragment";
    Toolbar toolbar;
    RecyclerView feed_list;
    Button add_post_btn;
    ImageButton scroll_top_btn;
    /**
     * Running total of vertical scroll deltas from onScrolled. Zero means the list is back at its
     * first pixel and hides the scroll-to-top arrow; the arrow's click handler also resets it to
     * zero.
     */
    private int overallYScroll = 0;
    LinearLayoutManager llm;
    /**
     * Paging gate: true lets the scroll listener start an older-page request. It is set false when
     * a request is sent and set true again by the feed listeners, so scroll events do not stack
     * requests.
     */
    private boolean loading = true;
    /**
     * These three counts are cached by onScrolled and read again in PreviousFeedRequestListener to
     * decide whether to chain one more page without waiting for a scroll.
     */
    private int lastVisiblesItems;
    private int visibleItemCount;
    private int totalItemCount;

    /**
     * Taken from meta.paging.cursors.after of a first-page feed response, and only when that value
     * is non-null.
     */
    private Integer after;
    /**
     * Cursor for the next older page. Null means no older page is known: the footer is removed and
     * the scroll listener sends no PrevFeedByCursorRequest.
     */
    private Integer before;
    ProgressDialog remove_dialog;


    LinearLayout buttonsPane;
    Button message_btn, add_friend_btn, unfollow_user_btn;
    LinearLayout friends;
    TextView friends_count;
    TextView fullname, sex, place, about;
    ImageView avatar;
    MenuItem edit_item, add_item, unfollowItem;
    Menu menu;
    LinearLayout main_container;

    SpiceManager spiceManager;
    NewsRecyclePaneAdapter newsAdapter;
    OnePeopleRequest onePeopleRequest;
    SwipeRefreshLayout swipeRefreshLayout;
    Button tryAgainBtn;
    LinearLayout tryAgainContainer;

    User user;
    /**
     * Set in onCreate and written back in onSaveInstanceState. It is unboxed for the Intent extras
     * and the request constructors, so it must be non-null before any of those run.
     */
    Integer user_id;
    /**
     * A new dialog is built on every onResume. The try-again button and OnePeopleRequestListener
     * use whichever instance that last onResume created.
     */
    ProgressDialog user_waiter;
    private View footerView;

    FeedObserver feedObserver;
    /**
     * Cursor currently handed to the adapter. FeedObserver closes it before querying a
     * replacement.
     */
    Cursor data;
    ContentResolver contentResolver;
    FeedsRequest feedsRequest;
    AddToFriendsRequest addToFriendsRequest;
    RemoveFromFriendsRequest removeFromFriendsRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Log.d("token", "user_id: " + Settings.getInstance(getActivity()).getUser_id());
        View v = inflater.inflate(R.layout.user_profile_fragment, container, false);
        // Must run before the listener setup below, because it assigns the toolbar, list, buttons
        // and swipe layout fields that setup dereferences.
        findWidgets(v);


        // Kept in a field because the scroll listener reads child, item and last-visible counts
        // from it and the arrow button scrolls through it.
        llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        feed_list.setLayoutManager(llm);
        feed_list.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        //get header
        View header = inflater.inflate(R.layout.user_profile_header, feed_list, false);
        // Header widgets have to be bound before the message, friend and friends-block click
        // listeners below are set on them.
        findHeadersWidgets(header);

        //start creating toolbar
        toolbarConfig();

        scroll_top_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps without animation, then zeroes the running total and hides the arrow
                // directly so the arrow matches the jump.
                llm.scrollToPosition(0);
                overallYScroll = 0;
                scroll_top_btn.setVisibility(View.GONE);
            }
        });


        // The SpiceManager belongs to the host activity, so every request here lives with that
        // activity rather than with the fragment.
        if (getActivity() instanceof UserProfileActivity)
            spiceManager = ((UserProfileActivity) getActivity()).getSpiceManager();
        else spiceManager = ((MainActivity) getActivity()).getSpiceManager();

        //определяем кнопку для написания сообщения пользователю
        //по нажатию на нее переходим в активити чата
        message_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // user is assigned only in OnePeopleRequestListener.onRequestSuccess, so this
                // reads the name of the last successfully loaded profile.
                Intent i = new Intent(getActivity(), ChatActivity.class);
                i.putExtra("user_id", user_id);
                i.putExtra("user_name", user.getFull_name());
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        //определяем кнопку добавления в друзья
        add_friend_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the add or accept request for this profile with the stored access token.
                // As with every request here, it uses cache key "tutjdut" with a one-second
                // expiry. On success AddFriendRequestListener reloads the profile, which redraws
                // the buttons for the new status.
                addToFriendsRequest = new AddToFriendsRequest(user_id.toString(), Settings.getInstance(getActivity()).getAccess_token());
                spiceManager.execute(addToFriendsRequest, "tutjdut", DurationInMillis.ONE_SECOND, new AddFriendRequestListener());
            }
        });

        //определяем кнопку для добавления поста в профиль
        //по нажатию на нее переходим в активити создания новости
        // и передаем id пользователя в бандле
        add_post_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), CreatePostActivity.class);
                i.putExtra("user_id", user_id);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        //определяем кнопку удаления друга
        unfollow_user_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same request serves two labels. In friend status 2 this button reads as
                // declining the incoming request; in status 3 the button is hidden and removal
                // goes through the toolbar menu instead.
                removeFromFriendsRequest = new RemoveFromFriendsRequest(user_id.toString(), Settings.getInstance(getActivity()).getAccess_token());
                spiceManager.execute(removeFromFriendsRequest, "tutjdut", DurationInMillis.ONE_SECOND, new RemoveFriendRequestListener());
            }
        });

        //определяем блок кнопок для перехода к друзьям
        friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FriendsActivity receives the profile's id under the key "friend_id", not
                // "user_id".
                Intent friends_intent = new Intent(getActivity(), FriendsActivity.class);
                friends_intent.putExtra("friend_id", user_id);
                getActivity().startActivity(friends_intent);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        //настраиваем адаптер новостей
        newsAdapter = new NewsRecyclePaneAdapter(getActivity(), null, header);
        newsAdapter.setListener(basePaneListener);
        feed_list.setAdapter(newsAdapter);
        feed_list.setOnScrollListener(new ScrollListenerImpl());
        //начинаем наблюдать за курсором
        feedObserver = new FeedObserver(new Handler());
        // Registered with notifyForDescendants true, so a change to FEEDS_CONTENT_URI or any URI
        // below it fires onChange. The matching unregister is in onDestroyView.
        getActivity().getContentResolver().registerContentObserver(TutjdutContentProvider.FEEDS_CONTENT_URI, true, feedObserver);

        //определяем свайп рефреш лайаут
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color, R.color.main_color_dark);
        // Pull-to-refresh reloads the profile, not the feed directly. The profile success handler
        // clears the spinner and then requests the first feed page.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //заново получаем данные профиля
                onePeopleRequest = new OnePeopleRequest(user_id, Settings.getInstance(getActivity()).getAccess_token(), getActivity());
                spiceManager.execute(onePeopleRequest, "tutjdut", DurationInMillis.ONE_SECOND, new OnePeopleRequestListener());
            }
        });


        //определяем диалог удаления
        remove_dialog = new ProgressDialog(getActivity());
        // Set so a tap outside the dialog does not dismiss it.
        remove_dialog.setCanceledOnTouchOutside(false);

        //определяем кнопку ПОВТОРИТЬ, которая будет показываться, если не удастся загрузить профиль
        tryAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //показываем диалоговое окно и повторно отправляем запрос
                user_waiter.show();
                tryAgainContainer.setVisibility(View.GONE);
                // Retries the same profile request. On success the header appears and the feed is
                // requested, exactly as on a normal resume.
                onePeopleRequest = new OnePeopleRequest(user_id, Settings.getInstance(getActivity()).getAccess_token(), getActivity());
                spiceManager.execute(onePeopleRequest, "tutjdut", DurationInMillis.ONE_SECOND, new OnePeopleRequestListener());
            }
        });

        return v;
    }

    public void findWidgets(View view)
    {
        // Looks these ids up in the fragment's own layout. The header widgets live in a separate
        // layout and are bound in findHeadersWidgets.
        toolbar = (Toolbar)view.findViewById(R.id.user_toolbar);
        feed_list = (RecyclerView)view.findViewById(R.id.user_feed);
        add_post_btn = (Button)view.findViewById(R.id.add_post_btn);
        scroll_top_btn = (ImageButton)view.findViewById(R.id.scroll_top_btn);
        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipe_container);
        tryAgainBtn = (Button)view.findViewById(R.id.try_again_btn);
        tryAgainContainer = (LinearLayout)view.findViewById(R.id.try_again_container);
    }

    public void findHeadersWidgets(View header) {
        // Called with the inflated header view, not the fragment root, because these ids belong to
        // user_profile_header.
        message_btn = (Button)header.findViewById(R.id.message_btn);
        fullname = (TextView)header.findViewById(R.id.fullname);
        sex = (TextView)header.findViewById(R.id.sex);
        place = (TextView)header.findViewById(R.id.place);
        about = (TextView)header.findViewById(R.id.about);
        avatar = (ImageView)header.findViewById(R.id.avatar);
        main_container = (LinearLayout)header.findViewById(R.id.main_container);
        add_friend_btn = (Button)header.findViewById(R.id.add_friend_btn);
        unfollow_user_btn = (Button)header.findViewById(R.id.unfollow_friend_btn);
        friends = (LinearLayout)header.findViewById(R.id.friends);
        friends_count = (TextView)header.findViewById(R.id.friends_count);
        buttonsPane = (LinearLayout)header.findViewById(R.id.user_collaboration_buttons);
    }

    
    /**
     * Sets up the toolbar title, navigation icon and menu once per view. It runs after findWidgets
     * because it needs the toolbar field.
     */
    public void toolbarConfig(){
        toolbar.setTitle(getActivity().getResources().getString(R.string.profile_text));
        // Inside UserProfileActivity the navigation icon goes back with a reverse fade. In any
        // other host it casts the activity to MainActivity on click and opens the drawer.
        if (getActivity() instanceof UserProfileActivity)
        {
            toolbar.setNavigationIcon(R.drawable.ic_action_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().onBackPressed();
                    getActivity().overridePendingTransition(R.anim.fade_in_back, R.anim.fade_out_back);
                }
            });
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_drawer);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity main = (MainActivity)getActivity();
                    main.openDrawer();
                }
            });
        }



        // The menu is inflated straight into the toolbar rather than through the fragment options
        // menu, so its items are looked up from toolbar.getMenu() further down.
        toolbar.inflateMenu(R.menu.menu_user_profile);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Ids not matched by any case do nothing, yet the method still returns true and
                // reports the click as handled.
                switch (menuItem.getItemId())
                {
                    case R.id.edit_profile: {
                        Intent profile_intent = new Intent(getActivity(), SettingsActivity.class);
                        startActivity(profile_intent);
                        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        break;
                    }
                    case R.id.menu_add_post: {
                        Intent i = new Intent(getActivity(), CreatePostActivity.class);
                        // Mirrors add_post_btn: CreatePostActivity receives the profile's id so
                        // the post goes to this user's wall.
                        i.putExtra("user_id", user_id);
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        break;
                    }
                    case R.id.friends_item: {
                        Intent friends_intent = new Intent(getActivity(), FriendsActivity.class);
                        friends_intent.putExtra("friend_id", user_id);
                        getActivity().startActivity(friends_intent);
                        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        break;
                    }
                    case R.id.unfollow_friend_item: {
                        // Removal from the menu asks for confirmation first, unlike the header
                        // button, which sends the request at once.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(getActivity().getResources().getString(R.string.confirm_delete_friend_text));
                        builder.setCancelable(false);
                        builder.setPositiveButton("\u041e\u041a",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Closes the confirmation dialog before sending, so only
                                        // the request's error dialog can follow.
                                        dialog.cancel();
                                        dialog.dismiss();
                                        removeFromFriendsRequest = new RemoveFromFriendsRequest(user_id.toString(), Settings.getInstance(getActivity()).getAccess_token());
                                        // On success RemoveFriendRequestListener reloads the
                                        // profile, which puts the buttons back into friend status
                                        // 0.
                                        spiceManager.execute(removeFromFriendsRequest, "tutjdut", DurationInMillis.ONE_SECOND, new RemoveFriendRequestListener());
                                    }
                                });
                        builder.setNegativeButton("\u041e\u0442\u043c\u0435\u043d\u0430",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                        dialog.dismiss();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                        break;
                    }
                }
                return true;
            }
        });
        // Item references are kept so OnePeopleRequestListener can toggle them. The add-post and
        // unfollow items stay hidden until a loaded profile allows them (can_post true or friend
        // status 3).
        menu = toolbar.getMenu();
        edit_item = menu.findItem(R.id.edit_profile);
        add_item = menu.findItem(R.id.menu_add_post);
        add_item.setVisible(false);

        unfollowItem = menu.findItem(R.id.unfollow_friend_item);
        unfollowItem.setVisible(false);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached for FeedObserver, which queries through this resolver on each change.
        contentResolver = getActivity().getContentResolver();

        // On first creation the id comes from the host activity's intent extras. getExtras()
        // returns null when the intent has none, which would throw here, and a missing key yields
        // 0. After recreation the saved value is used.
        if (savedInstanceState == null)
        {
            user_id = getActivity().getIntent().getExtras().getInt("user_id");
        } else {
            user_id = savedInstanceState.getInt("user_id");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        //посты запрашиваются только после загрузки профиля
        user_waiter = new ProgressDialog(getActivity());
        user_waiter.setCanceledOnTouchOutside(false);
        user_waiter.setMessage(getActivity().getResources().getString(R.string.load_profile_dialog_text));
        user_waiter.show();

        onePeopleRequest = new OnePeopleRequest(user_id, Settings.getInstance(getActivity()).getAccess_token(), getActivity());
        // Only the profile is requested here; the feed request starts from
        // OnePeopleRequestListener after the profile has arrived.
        spiceManager.execute(onePeopleRequest, "tutjdut", DurationInMillis.ONE_SECOND, new OnePeopleRequestListener());

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in onCreateView. Without it the observer would keep firing
        // into widgets of a destroyed view.
        getActivity().getContentResolver().unregisterContentObserver(feedObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the id before super so that onCreate can restore it instead of reading the intent
        // again.
        outState.putInt("user_id", user_id);
        super.onSaveInstanceState(outState);
    }


    /**
     * Drives two things from scroll events: the scroll-to-top arrow and loading older pages when
     * the end of the list comes into view.
     */
    private class ScrollListenerImpl extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            //скрытие/показ стрелки прокрутки
            overallYScroll = overallYScroll + dy;
            if (overallYScroll == 0)
            {
                scroll_top_btn.setVisibility(View.GONE);
            } else {
                scroll_top_btn.setVisibility(View.VISIBLE);
            }
            //получаем кол-во видимых айтемов
            visibleItemCount = llm.getChildCount();
            totalItemCount = llm.getItemCount();
            lastVisiblesItems = llm.findLastVisibleItemPosition();
            //если достигли конца списка, начинаем грузить
            if (loading) {
                // Adds the visible count to the last visible position, so paging starts before the
                // true end. Example: 5 visible, last position 18, total 22 gives 23 >= 22 and
                // triggers a load.
                if ((visibleItemCount + lastVisiblesItems) >= totalItemCount) {
                    // Closes the gate so scroll events that arrive before the response do not send
                    // the same page request again.
                    loading = false;
                    //проверяем на то, был ли установлен before
                    if (before != null) {
                        // The response only updates the cursor and footer; the older rows
                        // themselves reach the list through the provider and FeedObserver.
                        PrevFeedByCursorRequest prevFeedRequest = new PrevFeedByCursorRequest(user_id, getActivity(), before);
                        spiceManager.execute(prevFeedRequest, "tutjdut", DurationInMillis.ONE_SECOND, new PreviousFeedRequestListener());
                    } else {
                        // With no older cursor, the loading footer is removed and loading stays
                        // false, so scrolling sends nothing more until a feed listener reopens the
                        // gate.
                        newsAdapter.deleteFooter();
                    }
                }
            }
        }
    }

    /**
     * Handles an older-page response. It advances the before cursor, and may fetch the next page
     * at once if the list still looked fully scrolled.
     */
    public final class PreviousFeedRequestListener implements RequestListener<NewsResponse>
    {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // Responses can arrive after the fragment is detached; without an activity nothing
            // here is touched.
            if (getActivity() != null)
            {
                // Reopens the gate so the next scroll that reaches the end retries the same
                // cursor.
                loading = true;
            }
        }

        @Override
        public void onRequestSuccess(NewsResponse result) {
            if (getActivity() != null)
            {
                loading = true;
                try {
                    // Chained getters assume paging and cursors are present. Any exception here or
                    // in the adapter calls is absorbed by the empty catch below, leaving the state
                    // as set up to that point.
                    if (result.getMeta() != null && result.getMeta().getPaging().getCursors().getBefore() != null)
                    {
                        newsAdapter.setFooter(R.layout.footer_layout);
                        before = result.getMeta().getPaging().getCursors().getBefore();
                        // Reuses the counts from the last scroll event without recomputing them.
                        // If they still met the end condition, the next page is requested
                        // immediately so a short page does not leave the list stuck.
                        if ((visibleItemCount + lastVisiblesItems) >= totalItemCount) {
                            loading = false;
                            //проверяем на то, был ли установлен before
                            if (before != null) {
                                PrevFeedByCursorRequest prevFeedRequest = new PrevFeedByCursorRequest(user_id, getActivity(), before);
                                spiceManager.execute(prevFeedRequest, "tutjdut", DurationInMillis.ONE_SECOND, new PreviousFeedRequestListener());
                            } else {
                                newsAdapter.deleteFooter();
                            }
                            // Reopens the gate right after sending, unlike the scroll path, which
                            // keeps it closed until a response arrives.
                            loading = true;
                        }
                    } else {
                        // A response without a before cursor marks the end of the history: the
                        // cursor is cleared and the footer removed.
                        before = null;
                        newsAdapter.deleteFooter();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Handles the first feed page, requested after a profile load or after a post deletion.
     */
    public final class FeedRequestListener implements RequestListener<NewsResponse>
    {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            if (getActivity() != null)
            {
                loading = true;
            }
        }

        @Override
        public void onRequestSuccess(NewsResponse result) {
            if (getActivity() != null)
            {

                // Updated only when present, so an absent after cursor keeps the previous value.
                if (result.getMeta() != null && result.getMeta().getPaging().getCursors().getAfter() != null)
                {
                    after = result.getMeta().getPaging().getCursors().getAfter();
                }
                //если before не был указан ранее, начинаем проверку вновь
                if (before == null) {
                    if (result.getMeta() != null && result.getMeta().getPaging().getCursors().getBefore() != null)
                    {
                        before = result.getMeta().getPaging().getCursors().getBefore();
                        // The footer shows that more pages exist, and loading is reopened so the
                        // scroll listener can request them.
                        newsAdapter.setFooter(R.layout.footer_layout);
                        loading = true;
                    } else {
                       // A single-page feed gets no footer.
                       newsAdapter.deleteFooter();
                    }
                }
            }
        }
    }

    /**
     * Handles the profile load. It fills the header, sets button and menu visibility, and then
     * starts the feed request.
     */
    public final class OnePeopleRequestListener implements RequestListener<OnePeopleResponse>
    {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            if (getActivity() != null)
            {
                // On failure the progress dialog is closed and the try-again container appears;
                // the profile container is not shown.
                user_waiter.hide();
                user_waiter.dismiss();
                tryAgainContainer.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onRequestSuccess(OnePeopleResponse result) {
            if (getActivity() != null)
            {
                swipeRefreshLayout.setRefreshing(false);
                user_waiter.hide();
                user_waiter.dismiss();
                // The header content container is made visible only here, after the first
                // successful load.
                main_container.setVisibility(View.VISIBLE);
                user = result.getData();

                // Viewing one's own profile hides the whole message and friend button row; the
                // friend-status switch below is skipped.
                if (result.getData().getId().equals(Settings.getInstance(getActivity()).getUser_id()))
                {
                    //в случае, если просматривается свой профиль
                    buttonsPane.setVisibility(View.GONE);
                } else {
                    //в случае, если чужой профиль
                    //friend_status:
                    // 0 – пользователь не у нас в друзьях;
                    // 1 – отправили запрос на добавление в друзья;
                    // 2 – пользователь предлагает добавить нас в друзья;
                    // 3 – пользователь у нас в друзьях;
                    // friend_requested - предлагает ли нам пользователь добавить его в друзья

                    switch (user.getFriend_status())
                    {
                        //0 – пользователь не у нас в друзьях;
                        case 0: {
                            unfollowItem.setVisible(false);
                            // Weight 0.5 on both buttons splits the row evenly. One LayoutParams
                            // instance is shared by both buttons, with a right margin from
                            // SizeHelper.getSizeByPx(…, 5).
                            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    0.5f
                            );
                            buttonParams.rightMargin = SizeHelper.getSizeByPx(getActivity(), 5);
                            message_btn.setLayoutParams(buttonParams);
                            add_friend_btn.setLayoutParams(buttonParams);

                            // Shown again here: state 3 (friends) hides it, and an unfollow
                            // reloads into this state.
                            add_friend_btn.setVisibility(View.VISIBLE);
                            add_friend_btn.setEnabled(true);
                            add_friend_btn.setAlpha(1f);
                            add_friend_btn.setText(getActivity().getResources().getString(R.string.add_to_friend_button_text));
                            unfollow_user_btn.setVisibility(View.GONE);
                            break;
                        }
                        // 1 – отправили запрос на добавление в друзья;
                        case 1: {
                            unfollowItem.setVisible(false);
                            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    0.5f
                            );
                            buttonParams.rightMargin = SizeHelper.getSizeByPx(getActivity(), 5);
                            message_btn.setLayoutParams(buttonParams);
                            add_friend_btn.setLayoutParams(buttonParams);

                            add_friend_btn.setVisibility(View.VISIBLE);
                            // Request already sent: the button stays visible but is disabled and
                            // faded to 0.8 alpha so it cannot be sent again.
                            add_friend_btn.setAlpha(0.8f);
                            add_friend_btn.setEnabled(false);
                            add_friend_btn.setText(getActivity().getResources().getString(R.string.request_sended_button_text));
                            unfollow_user_btn.setVisibility(View.GONE);
                            break;
                        }
                        // 2 – пользователь предлагает добавить нас в друзья;
                        case 2: {
                            unfollowItem.setVisible(false);
                            // A null friend_requested counts as false and falls into the plain
                            // add-friend layout.
                            if (user.getFriend_requested() != null && user.getFriend_requested())
                            {
                                LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        0.5f
                                );
                                buttonParams.rightMargin = SizeHelper.getSizeByPx(getActivity(), 5);
                                message_btn.setLayoutParams(buttonParams);
                                add_friend_btn.setLayoutParams(buttonParams);

                                add_friend_btn.setVisibility(View.VISIBLE);
                                add_friend_btn.setEnabled(true);
                                add_friend_btn.setAlpha(1f);
                                add_friend_btn.setText(getActivity().getResources().getString(R.string.accept_friend_request_button_text));
                                // Declining uses the unfollow button and so sends
                                // RemoveFromFriendsRequest.
                                unfollow_user_btn.setVisibility(View.VISIBLE);
                                unfollow_user_btn.setText(getActivity().getResources().getString(R.string.decline_friend_request_button_text));
                            } else {
                                LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        0.5f
                                );
                                buttonParams.rightMargin = SizeHelper.getSizeByPx(getActivity(), 5);
                                message_btn.setLayoutParams(buttonParams);
                                add_friend_btn.setLayoutParams(buttonParams);

                                add_friend_btn.setVisibility(View.VISIBLE);
                                add_friend_btn.setEnabled(true);
                                add_friend_btn.setAlpha(1f);
                                add_friend_btn.setText(getActivity().getResources().getString(R.string.add_to_friend_button_text));
                                unfollow_user_btn.setVisibility(View.GONE);
                            }
                            break;
                        }
                        //3 – пользователь у нас в друзьях;
                        case 3: {
                            // For friends, the add button is hidden and the message button takes
                            // the full row with weight 1. Removal is offered through the toolbar
                            // item, which asks for confirmation.
                            add_friend_btn.setVisibility(View.GONE);
                            unfollowItem.setVisible(true);
                            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    1f
                            );
                            message_btn.setLayoutParams(buttonParams);
                            unfollow_user_btn.setVisibility(View.GONE);
                            // The label is set while the button stays hidden; status 2 is the only
                            // case shown here that makes this button visible.
                            unfollow_user_btn.setText(getActivity().getResources().getString(R.string.del_friend_from_button_text));
                            break;
                        }
                    }

                }

                Picasso picasso = PicturesLoader.getInstance(getActivity()).getPicasso();
                // Loads the avatar with a placeholder and the Circle transform into the header
                // image.
                picasso.with(getActivity()).load(user.getAvatar()).placeholder(R.drawable.ic_avatar_placeholder).transform(new Circle()).into(avatar);
                fullname.setText(user.getFull_name());
                String gender;
                // getGender() is compared as a String, and any value other than "male", such as
                // "female" or an empty string, is shown with the female label.
                if (user.getGender().equals("male")) gender = getString(R.string.male_sex);
                else gender = getString(R.string.female_sex);
                sex.setText(R.string.settings_sex);
                sex.append(": " + gender);
                place.setText(R.string.place_of_birth);
                // The country and the friends counter are dereferenced without null checks, so the
                // response must carry both.
                place.append(": "+ user.getCountry_origin().getName());
                friends_count.setText(user.getCounters().getFriends().toString());
                if (user.getAbout() != null && !user.getAbout().isEmpty())
                {
                    about.setVisibility(View.VISIBLE);
                    about.setText(user.getAbout());
                } else {
                    about.setVisibility(View.GONE);
                }
                //если можно постить в этом профиле на стене указываем это, т.е. можно выкладывать посты
                if (user.getCan_post())
                {
                    // The header button and the toolbar item are switched together from can_post,
                    // so both ways of posting agree.
                    add_post_btn.setVisibility(View.VISIBLE);
                    add_item.setVisible(true);
                } else {
                    add_post_btn.setVisibility(View.GONE);
                    add_item.setVisible(false);
                }

                ///получаем фиды
                feedsRequest = new FeedsRequest(user_id, Settings.getInstance(getActivity()).getAccess_token(), getActivity());
                // FeedRequestListener handles the paging cursors; the rows reach the list through
                // FeedObserver.
                spiceManager.execute(feedsRequest, "tutjdut", DurationInMillis.ONE_SECOND, new FeedRequestListener());
            }
        }
    }

    public final class AddFriendRequestListener implements RequestListener<FriendAddedResponse>
    {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            if (getActivity() != null)
            {
               // A failed add request only shows an error dialog; the buttons keep their current
               // state.
               ErrorDialogsHelper.httpErrorDialog(getActivity(), R.string.server_request_error);
            }
        }

        @Override
        public void onRequestSuccess(FriendAddedResponse result) {
            if (getActivity() != null)
            {
                // Calling onResume directly shows a new waiter dialog and reloads the profile,
                // which redraws the buttons for the new friend status.
                onResume();
            }
        }
    }

    //используется для запроса на удаление из друзей
    //и для отклонения заявки в друзья
    public final class RemoveFriendRequestListener implements RequestListener<SimpleResponse>
    {
        /**
         * Handles both removing a friend and declining a request, since both send
         * RemoveFromFriendsRequest.
         */
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            if (getActivity() != null)
            {
                //показываем, что не удалось удалить из друзей
                ErrorDialogsHelper.httpErrorDialog(getActivity(), R.string.server_request_error);
            }
        }

        @Override
        public void onRequestSuccess(SimpleResponse result) {
            if (getActivity() != null)
            {
                // onResume already sends a profile request, and the lines below send another. Each
                // success closes the waiter, redraws the header and requests the feed.
                onResume();
                onePeopleRequest = new OnePeopleRequest(user_id, Settings.getInstance(getActivity()).getAccess_token(), getActivity());
                spiceManager.execute(onePeopleRequest, "tutjdut", DurationInMillis.ONE_SECOND, new OnePeopleRequestListener());
            }
        }
    }

    /**
     * Receives row actions from the news adapter: the right action deletes a post after
     * confirmation, a tap opens the post, and the left action does nothing.
     */
    NewsRecyclePaneAdapter.OnClickPanesListener basePaneListener  = new NewsRecyclePaneAdapter.OnClickPanesListener() {
        @Override
        public void leftClick(final int position, final long id) {

        }

        @Override
        public void rightClick(final int position, final long postId) {
            // Declared final so the request listener inside the dialog callbacks can hide it once
            // the delete finishes.
            final ProgressDialog deleteDialog = new ProgressDialog(getActivity());

            //alert dialog

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getActivity().getResources().getString(R.string.confirm_delete_post_text));
            builder.setCancelable(false);
            builder.setPositiveButton("\u041e\u041a",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // The confirmation is closed before the progress dialog appears, so
                            // only one dialog shows during the request.
                            dialog.dismiss();
                            deleteDialog.setCanceledOnTouchOutside(false);
                            deleteDialog.setMessage(getActivity().getResources().getString(R.string.deleting_post));
                            deleteDialog.show();

                            // The post id is sent as its decimal string form together with the
                            // access token.
                            RemovePostRequest request = new RemovePostRequest(String.valueOf(postId), Settings.getInstance(getActivity()).getAccess_token());
                            spiceManager.execute(request, "tutjdut", DurationInMillis.ONE_SECOND, new RequestListener<SimpleResponse>() {
                                @Override
                                public void onRequestFailure(SpiceException spiceException) {
                                    // On failure the progress dialog is hidden with no message,
                                    // and the post stays in the list.
                                    deleteDialog.hide();
                                }

                                @Override
                                public void onRequestSuccess(SimpleResponse stubResponse) {
                                    // After a delete the first feed page is requested again;
                                    // changed rows then reach the list through FeedObserver.
                                    feedsRequest = new FeedsRequest(user_id, Settings.getInstance(getActivity()).getAccess_token(), getActivity());
                                    spiceManager.execute(feedsRequest, "tutjdut", DurationInMillis.ONE_SECOND, new FeedRequestListener());
                                    deleteDialog.hide();
                                }
                            });
                        }
                    });
            builder.setNegativeButton("\u041e\u0442\u043c\u0435\u043d\u0430",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            dialog.dismiss();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
            //end alert dialog
        }


        @Override
        public void itemClick(int position, long id) {
            Intent i = new Intent(getActivity(), NewsDetailActivity.class);
            // The row id is narrowed to int for NewsDetailActivity, so ids above Integer.MAX_VALUE
            // would wrap.
            i.putExtra("news_id", (int)id);
            i.putExtra("title", NewsDetailActivity.TITLE_WALL);
            getActivity().startActivity(i);
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    };

    NewsRecyclePaneAdapter.OnSwipeListener swipeListener = new NewsRecyclePaneAdapter.OnSwipeListener() {
        @Override
        public void swipeStart() {
        }

        @Override
        public void swipeEnd() {
        }
    };

    /**
     * Reacts to provider changes under FEEDS_CONTENT_URI by re-querying this user's feed and
     * swapping the adapter's cursor.
     */
    class FeedObserver extends ContentObserver
    {
        FeedObserver(Handler handler) {
            // The Handler is created in onCreateView on the main thread, so onChange runs on the
            // main thread and can touch views.
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            // user_id is set in onCreate, before this observer is registered, so this check only
            // guards a null id.
            if (user_id != null) {
                Log.e("INFO", "Feeds data is ready");
                try {
                    // Feed data arriving means the feed loaded, so any earlier try-again prompt is
                    // hidden.
                    tryAgainContainer.setVisibility(View.GONE);
                    // The old cursor is closed before being replaced so each change does not leave
                    // a cursor open.
                    if (data != null)
                        data.close();
                    // Queries the per-user feed URI with no projection, selection or sort, taking
                    // every column in the provider's default order; any exception from the query
                    // or the adapter is absorbed by the catch below.
                    data = contentResolver.query(UriHelper.getFeedUri(user_id.toString()), null, null, null, null);
                    newsAdapter.setCursor(data);
                } catch (Exception e) {
                }
            }
        }
    }

}
