/*
 * Shows comments as swipeable rows on top of BasePaneAdapter. The main pane is the comment layout
 * with its views cached in a CommentViewHolder tag, the right pane is a separate layout, and the
 * left pane is an empty view. Swiping is allowed only for comments the model marks as deletable.
 * Item ids are comment ids, so pane and item callbacks receive the comment's id.
 */
package com.norroria.tutjdut.Adapters.Info;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norroria.tutjdut.Activities.UserProfileActivity;
import com.norroria.tutjdut.Helpers.DateTimeHelper;
import com.norroria.tutjdut.Models.News.Comment;
import com.norroria.tutjdut.PicturesControl.PicassoTransform.Circle;
import com.norroria.tutjdut.PicturesControl.PicturesLoader;
import com.norroria.tutjdut.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CommentsAdapter extends BasePaneAdapter {
    private List<Comment> data;

    public CommentsAdapter(Context context, List<Comment> data) {
        super(context);
        // Kept by reference, not copied, so changes to the caller's list show up here.
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Comment getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    public View getMainPane(LayoutInflater inflater, final int position, ViewGroup parent) {
        final View view = inflater.inflate(R.layout.comment_layout, parent, false);

        CommentViewHolder h = new CommentViewHolder();
        h.avatar = (ImageView) view.findViewById(R.id.comment_avatar);
        // The comment is looked up when the avatar is tapped, and its author id goes out as
        // "user_id". The cast below requires mContext to be an Activity.
        h.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, UserProfileActivity.class);
                i.putExtra("user_id", getItem(position).getAuthor_id());
                mContext.startActivity(i);
                ((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        h.country = (ImageView) view.findViewById(R.id.comment_country);
        h.body = (TextView) view.findViewById(R.id.comment_body);
        h.fullName = (TextView) view.findViewById(R.id.comment_full_name);
        h.createdAt = (TextView) view.findViewById(R.id.comment_created_at);

        // BasePaneAdapter.getView reads this tag back and passes it to bindData, which casts it to
        // CommentViewHolder.
        view.setTag(h);

        return view;
    }

    @Override
    public View getRightPane(LayoutInflater inflater, int position, ViewGroup parent) {
        final View view = inflater.inflate(R.layout.comment_right_pane, parent, false);

        return view;
    }

    @Override
    public View getLeftPane(LayoutInflater inflater, int position, ViewGroup parent) {
        // A plain view; with the base class's zero weight for the left pane it takes no width.
        return new View(mContext);
    }

    @Override
    public boolean isAvailableSwipe(int position) {
        // Only deletable comments can be dragged open.
        return getItem(position).isCan_delete();
    }

    @Override
    public void bindData(BasePaneAdapter.ViewHolder holder, int position) {
        CommentViewHolder h = (CommentViewHolder) holder;
        Comment c = getItem(position);

        String name = c.getAuthor().getFull_name();
        String avatar = c.getAuthor().getAvatar();
        String body = c.getBody();
        String created_at = c.getCreated_at();
        // The chained calls assume the author and the author's country are non-null.
        String iso = c.getAuthor().getCountry_origin().getIso();
        Picasso picasso = PicturesLoader.getInstance(mContext).getPicasso();
        // Loads the avatar cropped to a circle, with a placeholder shown until it arrives.
        picasso.with(mContext).load(avatar)
                .placeholder(R.drawable.ic_avatar_placeholder)
                .transform(new Circle())
                .into(h.avatar);

        h.fullName.setText(name);
        // Reformats the server timestamp into day.month.year hour:minute. The trailing z in the
        // input pattern expects a time zone suffix.
        h.createdAt.setText(DateTimeHelper.parseToFormatedString(created_at,
                "yyyy-MM-dd'T'HH:mm:ssz",
                "dd.MM.yyyy HH:mm"));
        h.body.setText(body);
        try {
            // flag drawables are named after the country ISO code
            int res_id = R.drawable.class.getField(iso).getInt(null);
            h.country.setImageResource(res_id);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

    }

    class CommentViewHolder extends ViewHolder {
        ImageView avatar;
        TextView fullName;
        TextView createdAt;
        ImageView country;
        TextView body;

    }
}
