/*
 * Shows a cursor of people in a RecyclerView, one row per cursor record with no header, plus a
 * footer row at position count once setFooter has run. onBindViewHolder fills a people_item row
 * from the cursor row at the same position and makes it open that person's profile. Rows marked as
 * delimiters show only a caption. The footer is a single view inflated by setFooter and wrapped by
 * onCreateViewHolder; setFooter and deleteFooter toggle its first child.
 */
package com.norroria.tutjdut.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norroria.tutjdut.Activities.UserProfileActivity;
import com.norroria.tutjdut.PicturesControl.PicassoTransform.Circle;
import com.norroria.tutjdut.PicturesControl.PicturesLoader;
import com.norroria.tutjdut.R;
import com.squareup.picasso.Picasso;

public class PeopleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until setCursor is called, and getItemCount returns 0 meanwhile.
     */
    private Cursor mCursor;
    private final Context mContext;
    private Integer footerLayoutId;
    private View footer;
    /**
     * When true, the distance line is always hidden.
     */
    private boolean isFriends;

    /**
     * 0, or 1 once setFooter has added the footer row.
     */
    private int offsetCount;

    public PeopleAdapter(Context context, boolean isFriends) {
        mContext = context;
        this.isFriends = isFriends;
    }

    public void setCursor(Cursor cursor) {
        this.mCursor = cursor;
        notifyDataSetChanged();
    }

    private class VIEW_TYPES {
        public static final int Normal = 2;
        public static final int Footer = 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_TYPES.Normal) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.people_item, parent, false);
            vh = new ViewHolder(v);
        } else {
            // Footer holders wrap the one view inflated in setFooter. This branch is reached only
            // after setFooter, the only place that makes offsetCount 1.
            vh = new HeaderFooterViewHolder(footer);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        try {
            // Positions at or past the cursor count, that is the footer, are not bound.
            if (mCursor != null && position < mCursor.getCount()) {
                final ViewHolder holder = (ViewHolder) h;
                mCursor.moveToPosition(position);
                // The requests list has a delimiter row (is_delimiter=1) before the declined
                // requests: it shows only the "declined" caption and opens nothing.
                int delimiterIndex = mCursor.getColumnIndex("is_delimiter");
                boolean delimiter = delimiterIndex != -1 && mCursor.getInt(delimiterIndex) == 1;
                // Visibility is set both ways on every bind, so a recycled holder switches cleanly
                // between delimiter and person rows. The delimiter branch also drops any click
                // listener left from an earlier bind.
                holder.declined_friends_text.setVisibility(delimiter ? View.VISIBLE : View.GONE);
                holder.avatar.setVisibility(delimiter ? View.GONE : View.VISIBLE);
                holder.fullname.setVisibility(delimiter ? View.GONE : View.VISIBLE);
                if (delimiter) {
                    holder.about.setVisibility(View.GONE);
                    holder.location.setVisibility(View.GONE);
                    holder.item_container.setOnClickListener(null);
                    return;
                }
                holder.fullname.setText(mCursor.getString(mCursor.getColumnIndex("fullname")));
                String about = mCursor.getString(mCursor.getColumnIndex("about"));
                // A null about or distance keeps its space (INVISIBLE) instead of collapsing; its
                // text is still set, with the fixed prefix or suffix.
                if (about == null) {
                    holder.about.setVisibility(View.INVISIBLE);
                } else {
                    holder.about.setVisibility(View.VISIBLE);
                }
                holder.about.setText("О себе: " + about);

                String location_str = mCursor.getString(mCursor.getColumnIndex("distance"));
                if (location_str == null) {
                    holder.location.setVisibility(View.INVISIBLE);
                } else {
                    holder.location.setVisibility(View.VISIBLE);
                }
                // Friends lists never show distance, which overrides the check above.
                if (isFriends) {
                    holder.location.setVisibility(View.GONE);
                }
                holder.location.setText(location_str + " км от вас");

                PicturesLoader.getInstance(mContext).getPicasso();
                // Picasso throws on an empty path; null shows the placeholder.
                String avatar = mCursor.getString(mCursor.getColumnIndex("avatar"));
                Picasso.with(mContext)
                        .load(TextUtils.isEmpty(avatar) ? null : avatar)
                        .placeholder(R.drawable.ic_avatar_placeholder)
                        .transform(new Circle())
                        .into(holder.avatar);

                // The id is captured now because later binds move the cursor before the row is
                // tapped. The click handler's cast requires mContext to be an Activity.
                final Integer user_id = mCursor.getInt(mCursor.getColumnIndex("db_id"));

                holder.item_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent people_intent = new Intent(mContext, UserProfileActivity.class);
                        people_intent.putExtra("user_id", user_id);
                        mContext.startActivity(people_intent);
                        ((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);


                    }
                });
            }
        } catch (Exception e) {
        }


    }

    @Override
    public int getItemCount() {
        // 20 people with a footer give 21 rows, with the footer at position 20.
        return mCursor == null ? 0 : mCursor.getCount() + offsetCount;
    }

    @Override
    public int getItemViewType(int position) {
        // The position equal to the cursor count is the footer; getItemCount includes it only when
        // offsetCount is 1.
        if (position == mCursor.getCount()) {
            return VIEW_TYPES.Footer;
        } else
            return VIEW_TYPES.Normal;
    }

    /**
     * Inflates the footer once, using parent only for its layout params. Later calls reuse that
     * view and only show its first child again.
     */
    public void setFooter(int footerLayoutId, ViewGroup parent) {
        offsetCount = 1;
        this.footerLayoutId = footerLayoutId;
        if (footer == null) {
            footer = LayoutInflater.from(mContext).inflate(footerLayoutId, parent, false);
        } else {
            ViewGroup base = (ViewGroup) footer;
            View footerChild = base.getChildAt(0);
            if (footerChild != null) {
                footerChild.setVisibility(View.VISIBLE);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Hides the footer's first child without changing offsetCount or notifying, so the footer row
     * remains as empty space.
     */
    public void deleteFooter() {
        if (footer != null) {
            ViewGroup base = (ViewGroup) footer;
            View footerChild = base.getChildAt(0);
            if (footerChild != null)
                footerChild.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the people_item views by id; fullname is held to one ellipsized line and about to two.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView fullname;
        public TextView about;
        public TextView location;
        public ImageView avatar;
        public LinearLayout item_container;
        public LinearLayout content_container;
        public TextView declined_friends_text;

        public ViewHolder(View itemView) {
            super(itemView);
            fullname = (TextView) itemView.findViewById(R.id.fullname);
            fullname.setMaxLines(1);
            fullname.setEllipsize(TextUtils.TruncateAt.END);
            about = (TextView) itemView.findViewById(R.id.about);
            about.setMaxLines(2);
            about.setEllipsize(TextUtils.TruncateAt.END);
            location = (TextView) itemView.findViewById(R.id.location);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            item_container = (LinearLayout) itemView.findViewById(R.id.item_container);
            content_container = (LinearLayout) itemView.findViewById(R.id.content_container);
            declined_friends_text = (TextView) itemView.findViewById(R.id.declined_friends_text);
        }
    }


    /**
     * The footer root must be a RelativeLayout for this cast.
     */
    public static class HeaderFooterViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout base;

        public HeaderFooterViewHolder(View itemView) {
            super(itemView);
            base = (RelativeLayout) itemView;
        }
    }
}
