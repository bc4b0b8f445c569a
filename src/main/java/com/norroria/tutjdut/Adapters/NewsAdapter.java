/*
 * Binds news rows from a database cursor into a RecyclerView list, with an optional footer row
 * after the last item. setCursor supplies the rows, and getItemCount adds offsetCount, which
 * setFooter sets to 1, so the position equal to the cursor count becomes the footer type.
 * onBindViewHolder fills each row's text, comment count and two Picasso images, and wires taps to
 * open the news detail or author profile screens. setFooter and deleteFooter share one inflated
 * footer view and only toggle its first child's visibility.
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

import com.norroria.tutjdut.Activities.NewsDetailActivity;
import com.norroria.tutjdut.Activities.UserProfileActivity;
import com.norroria.tutjdut.PicturesControl.PicassoTransform.Circle;
import com.norroria.tutjdut.PicturesControl.PicturesLoader;
import com.norroria.tutjdut.R;
import com.squareup.picasso.Picasso;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private Cursor mCursor;
    private View footer;
    /**
     * Last layout id passed to setFooter; it is read only when the footer is first inflated.
     */
    private Integer footerLayoutId;
    /**
     * Zero until setFooter sets it to 1; with 10 cursor rows and a footer, getItemCount returns
     * 11.
     */
    private int offsetCount;

    public NewsAdapter(Context context){
        mContext = context;
    }

    public void setCursor(Cursor cursor) {
        mCursor = cursor;
        notifyDataSetChanged();
    }

    /**
     * View type ids returned by getItemViewType and checked in onCreateViewHolder.
     */
    private class VIEW_TYPES {
        public static final int Normal = 2;
        public static final int Footer = 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_TYPES.Normal) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.news_item, parent, false);
            holder = new ViewHolder(v);
        } else {
            // Every footer holder wraps the same footer View instance, which holds up only while
            // the list has a single footer position.
            holder = new HeaderFooterViewHolder(footer);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The bound check skips the footer position, so the cast to ViewHolder below runs only for
        // cursor rows.
        if (mCursor != null && position < mCursor.getCount()) {
            final ViewHolder h = (ViewHolder)holder;
            mCursor.moveToPosition(position);
            h.fullname.setText(mCursor.getString(mCursor.getColumnIndex("author_fullname")));

            String description = mCursor.getString(mCursor.getColumnIndex("body"));
            if (description == null){
                // INVISIBLE keeps the text's space in the layout so rows without a body keep their
                // height, unlike GONE.
                h.description.setVisibility(View.INVISIBLE);
            }
            else h.description.setVisibility(View.VISIBLE);
            h.description.setText(description);

            int count = mCursor.getInt(mCursor.getColumnIndex("count_coments"));
            // A zero count hides the whole pane with GONE rather than showing "0".
            if (count != 0){
                h.countPane.setVisibility(View.VISIBLE);
                h.count.setText(count + "");
            }
            else{
                h.countPane.setVisibility(View.GONE);
            }

            String date = mCursor.getString(mCursor.getColumnIndex("created_at"));
            if (date == null){
                h.date.setVisibility(View.INVISIBLE);
            }
            else h.date.setVisibility(View.VISIBLE);
            h.date.setText(date);

            PicturesLoader.getInstance(mContext).getPicasso();
            Picasso.with(mContext)
                    .load(mCursor.getString(mCursor.getColumnIndex("user_avatar")))
                    .placeholder(R.drawable.ic_avatar_placeholder)
                    .transform(new Circle())
                    .into(h.avatar);

            String avatar = mCursor.getString(mCursor.getColumnIndex("avatar"));
            // Both null and empty avatar paths hide the news image.
            if (avatar == null || avatar.isEmpty()){
                h.news_avatar.setVisibility(View.GONE);
            }
            else h.news_avatar.setVisibility(View.VISIBLE);
            PicturesLoader.getInstance(mContext).getPicasso();
            Picasso.with(mContext)
                    .load(TextUtils.isEmpty(avatar) ? null : avatar)
                    .into(h.news_avatar);


            // Ids are read now and captured, since the shared cursor will have moved to other rows
            // by the time a click arrives.
            final Integer news_id = mCursor.getInt(mCursor.getColumnIndex("db_id"));

            h.item_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap handlers cast mContext to Activity for the transition, so the
                    // adapter must be built with an Activity context.
                    Intent i = new Intent(mContext, NewsDetailActivity.class);
                    i.putExtra("news_id", news_id);
                    mContext.startActivity(i);
                    ((Activity)mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            });

            final Integer author_id = mCursor.getInt(mCursor.getColumnIndex("author_id"));
            h.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mContext, UserProfileActivity.class);
                    i.putExtra("user_id", author_id);
                    mContext.startActivity(i);
                    ((Activity)mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null cursor yields zero items even when a footer is set, so getItemViewType is never
        // asked about positions.
        return mCursor == null ? 0: mCursor.getCount() + offsetCount;
    }

    @Override
    public int getItemViewType(int position) {
        // The position just past the last cursor row is the footer; for a cursor of 10 rows,
        // position 10.
        if (position == mCursor.getCount())
            return VIEW_TYPES.Footer;
        else return VIEW_TYPES.Normal;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView fullname;
        public TextView description;
        public TextView date;
        public TextView count;
        public ImageView avatar;
        public ImageView news_avatar;
        public LinearLayout item_container;
        public RelativeLayout countPane;

        public ViewHolder(View itemView) {
            super(itemView);
            fullname = (TextView) itemView.findViewById(R.id.user_name);
            // The author name is kept to one line, and the body below to five, each cut with an
            // ellipsis at the end.
            fullname.setMaxLines(1);
            fullname.setEllipsize(TextUtils.TruncateAt.END);
            description = (TextView) itemView.findViewById(R.id.description);
            description.setMaxLines(5);
            description.setEllipsize(TextUtils.TruncateAt.END);
            date = (TextView) itemView.findViewById(R.id.date);
            count = (TextView) itemView.findViewById(R.id.count_comments);
            avatar = (ImageView) itemView.findViewById(R.id.user_avatar);
            news_avatar = (ImageView) itemView.findViewById(R.id.news_avatar);
            item_container = (LinearLayout) itemView.findViewById(R.id.item_container);
            countPane = (RelativeLayout) itemView.findViewById(R.id.countPane);
        }
    }
    public static class HeaderFooterViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout base;

        public HeaderFooterViewHolder(View itemView) {
            super(itemView);
            // The footer layout's root must be a RelativeLayout or this cast throws
            // ClassCastException.
            this.base = (RelativeLayout)itemView;
        }
    }

    public void setFooter(int layoutResID, ViewGroup parent) {
        offsetCount = 1;
        footerLayoutId = layoutResID;
        // The footer is inflated only on the first call; later calls reuse it, ignore a new layout
        // id and just show its first child again.
        if (footer == null)
            footer = LayoutInflater.from(mContext).inflate(footerLayoutId, parent, false);
        else{
            ViewGroup group  = (ViewGroup) footer;
            View view = group.getChildAt(0);
            if (view != null)
                view.setVisibility(View.VISIBLE);
        }
        // A full refresh makes the list pick up the extra footer position counted through
        // offsetCount.
        notifyDataSetChanged();
    }

    // Hides the footer's content; the footer row itself stays in the list
    public void deleteFooter() {
        if (footer != null){
            ViewGroup group  = (ViewGroup) footer;
            // Only the first child is hidden; no refresh is requested and offsetCount stays 1.
            View view = group.getChildAt(0);
            if (view != null)
                view.setVisibility(View.GONE);
        }
    }
}
