/*
 * Fetches the post with OneNewsRequest on every onResume and renders it through showNews into a
 * header view placed above the comments ListView. The fragment keeps one comments list that the
 * CommentsAdapter reads, and every network result edits that list in place and then notifies the
 * adapter. All requests run on the hosting NewsDetailActivity's SpiceManager. Each callback first
 * checks getActivity(), so a result that arrives after the fragment is detached does nothing.
 */
package com.norroria.tutjdut.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.norroria.tutjdut.Activities.EditPostActivity;
import com.norroria.tutjdut.Activities.NewsDetailActivity;
import com.norroria.tutjdut.Adapters.Info.BasePaneAdapter;
import com.norroria.tutjdut.Adapters.Info.CommentsAdapter;
import com.norroria.tutjdut.Const;
import com.norroria.tutjdut.Helpers.DateTimeHelper;
import com.norroria.tutjdut.Helpers.Dialogs.ErrorDialogsHelper;
import com.norroria.tutjdut.Helpers.KeyboardHelper;
import com.norroria.tutjdut.Models.News.Attachments;
import com.norroria.tutjdut.Models.News.Comment;
import com.norroria.tutjdut.Models.News.News;
import com.norroria.tutjdut.PicturesControl.PicassoTransform.Circle;
import com.norroria.tutjdut.PicturesControl.PicturesLoader;
import com.norroria.tutjdut.R;
import com.norroria.tutjdut.RestCore.Requests.Delete.RemoveCommentRequest;
import com.norroria.tutjdut.RestCore.Requests.Get.OneNewsRequest;
import com.norroria.tutjdut.RestCore.Requests.Post.PostCommentRequest;
import com.norroria.tutjdut.RestCore.ResponseObjects.CommentResponse;
import com.norroria.tutjdut.RestCore.ResponseObjects.OneNewsResponse;
import com.norroria.tutjdut.RestCore.ResponseObjects.StubResponse;
import com.norroria.tutjdut.RuntimeStorages.Singletons.Settings;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * One post (the "news_id" of the starting intent) with its comments. The post is the list's
 * header; comments are sent from the bottom field and one's own are deleted by swiping the row
 * and tapping its right pane. The author gets an edit button that opens EditPostActivity.
 */
public class NewsDetailFragment extends Fragment {

    /**
     * Read from the hosting activity's intent, not from the fragment arguments; it is 0 when the
     * extra is missing. Every request here uses it.
     */
    private int news_id;
    /**
     * From the arguments under Const.TITLE; -1 when absent, which the toolbar treats as news.
     */
    private int kindTitle;

    Toolbar toolbar;
    ListView comments_list;
    ProgressBar waiter;
    EditText comment_field;
    Button send_btn;

    View header;
    ImageView avatar;
    TextView author;
    TextView date;
    TextView body;
    TextView link;
    ImageView image;
    Button edit_btn;

    /**
     * Handed to CommentsAdapter at construction. The code below clears, fills, appends to and
     * removes from this same object and then calls notifyDataSetChanged; it never assigns a new
     * list.
     */
    private List<Comment> comments = new ArrayList<>();
    private CommentsAdapter commentsAdapter;

    /**
     * Only the title kind travels in the arguments; the post id must be in the activity's intent
     * as Const.NEWS_ID.
     */
    public static Fragment getInstance(int kindTitle) {
        NewsDetailFragment fragment = new NewsDetailFragment();
        Bundle args = new Bundle();
        args.putInt(Const.TITLE, kindTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity is available in onCreate, so the intent extra can be read here.
        news_id = getActivity().getIntent().getIntExtra(Const.NEWS_ID, 0);
        kindTitle = getArguments().getInt(Const.TITLE, -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.news_detail_fragment, parent, false);
        toolbar = (Toolbar) v.findViewById(R.id.news_detail_toolbar);
        comments_list = (ListView) v.findViewById(R.id.news_detail_comments);
        waiter = (ProgressBar) v.findViewById(R.id.news_detail_waiter);
        comment_field = (EditText) v.findViewById(R.id.comment_field);
        send_btn = (Button) v.findViewById(R.id.send_comment_btn);

        // Inflated against comments_list for its layout params but not attached, because
        // addHeaderView attaches it. It stays invisible until the first showNews fills it, so an
        // empty header is never seen.
        header = inflater.inflate(R.layout.news_detail_header, comments_list, false);
        avatar = (ImageView) header.findViewById(R.id.news_detail_avatar);
        author = (TextView) header.findViewById(R.id.news_detail_author);
        date = (TextView) header.findViewById(R.id.news_detail_date);
        body = (TextView) header.findViewById(R.id.news_detail_body);
        link = (TextView) header.findViewById(R.id.news_detail_link);
        image = (ImageView) header.findViewById(R.id.news_detail_image);
        edit_btn = (Button) header.findViewById(R.id.edit_post_btn);
        header.setVisibility(View.INVISIBLE);

        // TITLE_WALL comes from a wall row; anything else (TITLE_NEWS, or -1 from the feed) is news.
        toolbar.setTitle(kindTitle == NewsDetailActivity.TITLE_WALL ? R.string.wall_text : R.string.news_text);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
                getActivity().overridePendingTransition(R.anim.fade_in_back, R.anim.fade_out_back);
            }
        });

        // Added before setAdapter, which older ListView versions require. The false flag makes the
        // header unselectable, so list clicks only reach comment rows.
        comments_list.addHeaderView(header, null, false);
        commentsAdapter = new CommentsAdapter(getActivity(), comments);
        commentsAdapter.setListener(panesListener);
        comments_list.setAdapter(commentsAdapter);

        edit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), EditPostActivity.class);
                i.putExtra(Const.NEWS_ID, news_id);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardHelper.hideKeyboard(view, getActivity());
                // Disabled until a PostCommentRequestListener callback turns it back on. This
                // keeps a second tap from sending the same text twice while the first request is
                // pending.
                send_btn.setEnabled(false);
                PostCommentRequest request = new PostCommentRequest(getActivity(), news_id,
                        comment_field.getText().toString());
                // Uses the same cache key and one-second cache expiry as the other requests in
                // this fragment. The text is sent as typed, including an empty string.
                getSpiceManager().execute(request, "tutjdut", DurationInMillis.ONE_SECOND,
                        new PostCommentRequestListener());
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every return, so an edit made in EditPostActivity shows at once.
        OneNewsRequest request = new OneNewsRequest(news_id,
                Settings.getInstance(getActivity()).getAccess_token(), getActivity());
        // The first resume does the initial load as well; every load goes through
        // OneNewsRequestListener and then showNews.
        getSpiceManager().execute(request, "tutjdut", DurationInMillis.ONE_SECOND,
                new OneNewsRequestListener());
    }

    /**
     * Casts the host, so this fragment only works inside NewsDetailActivity; any other host throws
     * ClassCastException.
     */
    private SpiceManager getSpiceManager() {
        return ((NewsDetailActivity) getActivity()).getSpiceManager();
    }

    private void showNews(final News news) {
        // Each call rewrites every header field and toggles link, image and edit button both ways,
        // so a reload after an edit leaves no stale values.
        header.setVisibility(View.VISIBLE);
        author.setText(news.getAuthor().getFull_name());
        // Converts the server timestamp pattern with its zone suffix into day.month.year
        // hours:minutes for display.
        date.setText(DateTimeHelper.parseToFormatedString(news.getCreated_at(),
                "yyyy-MM-dd'T'HH:mm:ssz", "dd.MM.yyyy HH:mm"));
        body.setText(news.getBody());
        PicturesLoader.getInstance(getActivity()).getPicasso();
        Picasso.with(getActivity()).load(news.getAuthor().getAvatar())
                .placeholder(R.drawable.ic_avatar_placeholder)
                .transform(new Circle())
                .into(avatar);

        // Only the first link is shown; an empty list or a null first link hides the view. The
        // list itself must not be null.
        List<Attachments.Links> links = news.getAttachments().getLinks();
        if (!links.isEmpty() && links.get(0).getLink() != null) {
            link.setVisibility(View.VISIBLE);
            link.setText(links.get(0).getLink());
        } else {
            link.setVisibility(View.GONE);
        }
        // A null image URL hides the image view; any other value is handed to Picasso.
        String url = news.getImageUrl();
        if (url != null) {
            image.setVisibility(View.VISIBLE);
            Picasso.with(getActivity()).load(url).into(image);
        } else {
            image.setVisibility(View.GONE);
        }

        // The edit button shows only when a stored user id exists and equals the post's author id;
        // a missing user id hides it.
        Integer me = Settings.getInstance(getActivity()).getUser_id();
        boolean own = me != null && me.equals(news.getAuthor_id());
        edit_btn.setVisibility(own ? View.VISIBLE : View.GONE);

        // Replaces the whole list with the server's copy, dropping any comments added locally
        // since the last load.
        comments.clear();
        comments.addAll(news.getComments());
        commentsAdapter.notifyDataSetChanged();
    }

    BasePaneAdapter.OnClickPanesListener panesListener = new BasePaneAdapter.OnClickPanesListener() {
        @Override
        public void leftClick(int position, long itemId) {
        }

        @Override
        public void rightClick(int position, final long itemId) {
            // Deletion goes by the item id, not by the position argument; the id is narrowed to
            // int for the request.
            RemoveCommentRequest request = new RemoveCommentRequest(news_id, (int) itemId, getActivity());
            getSpiceManager().execute(request, "tutjdut", DurationInMillis.ONE_SECOND,
                    new RequestListener<StubResponse>() {
                        @Override
                        public void onRequestFailure(SpiceException spiceException) {
                            if (getActivity() != null) {
                                ErrorDialogsHelper.httpErrorDialog(getActivity(), R.string.server_request_error);
                            }
                        }

                        @Override
                        public void onRequestSuccess(StubResponse stubResponse) {
                            if (getActivity() == null) {
                                return;
                            }
                            // Removes only the first comment with this id. If a reload already
                            // dropped it, the list is left as it is but still redrawn.
                            for (int i = 0; i < comments.size(); i++) {
                                if (comments.get(i).getId() == itemId) {
                                    comments.remove(i);
                                    break;
                                }
                            }
                            commentsAdapter.notifyDataSetChanged();
                        }
                    });
        }

        @Override
        public void itemClick(int position, long itemId) {
        }
    };

    /**
     * Both outcomes hide the waiter, but only success calls showNews. On failure the header stays
     * as the last load left it, which is invisible if no load has succeeded.
     */
    public final class OneNewsRequestListener implements RequestListener<OneNewsResponse> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            if (getActivity() != null) {
                waiter.setVisibility(View.GONE);
                ErrorDialogsHelper.httpErrorDialog(getActivity(), R.string.server_request_error);
            }
        }

        @Override
        public void onRequestSuccess(OneNewsResponse result) {
            if (getActivity() != null) {
                waiter.setVisibility(View.GONE);
                showNews(result.getData());
            }
        }
    }

    /**
     * Both outcomes turn the send button back on; failure keeps the typed text so it can be sent
     * again.
     */
    public final class PostCommentRequestListener implements RequestListener<CommentResponse> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            if (getActivity() != null) {
                send_btn.setEnabled(true);
                ErrorDialogsHelper.httpErrorDialog(getActivity(), R.string.server_request_error);
            }
        }

        @Override
        public void onRequestSuccess(CommentResponse result) {
            if (getActivity() != null) {
                send_btn.setEnabled(true);
                comment_field.setText("");
                // The returned comment is appended at the end without a reload. The field is
                // cleared only here, after the server has accepted the comment.
                comments.add(result.getData());
                commentsAdapter.notifyDataSetChanged();
            }
        }
    }
}
