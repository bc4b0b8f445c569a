/*
 * Binds a Cursor of chat rows to a RecyclerView; each row shows the partner's name, avatar, last
 * message and an unread badge. setCursor swaps the data and redraws everything, getItemCount
 * follows the cursor, and onBindViewHolder moves the one shared cursor to each position before
 * reading its columns. A row tap re-reads the cursor and opens ChatActivity for that partner,
 * while an avatar tap opens UserProfileActivity. Both handlers cast the Context to Activity for
 * the fade transition, so the adapter must be built with an Activity.
 */
package com.norroria.tutjdut.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norroria.tutjdut.Activities.ChatActivity;
import com.norroria.tutjdut.Activities.UserProfileActivity;
import com.norroria.tutjdut.PicturesControl.PicassoTransform.Circle;
import com.norroria.tutjdut.PicturesControl.PicturesLoader;
import com.norroria.tutjdut.R;
import com.squareup.picasso.Picasso;

public class ChatsAdapter extends  RecyclerView.Adapter<ChatsAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * May be null until setCursor is called; getItemCount, binding and the row click all check it
     * and treat the list as empty.
     */
    private Cursor mCursor;

    public ChatsAdapter(Context context){
        mContext = context;
    }

    /**
     * Redraws every row after the swap, and passing null empties the list; the old cursor is not
     * closed here.
     */
    public void setCursor(Cursor cursor) {
        mCursor = cursor;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.chat_item,parent,false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position is kept on the row so the click handler can read it later. The handler
        // cannot rely on the cursor's current row, because binding other rows moves it.
        holder.itemView.setTag(new Integer(position));
        if (mCursor != null) {
            // One cursor serves all rows, so it must sit at this position before any column is
            // read.
            mCursor.moveToPosition(position);

            holder.fullname.setText(mCursor.getString(mCursor.getColumnIndex("user_fullname")));

            Picasso pic = PicturesLoader.getInstance(mContext).getPicasso();
            // Loads the URL from the user_avatar column through the Circle transform, showing the
            // placeholder until the image arrives.
            pic.with(mContext)
                    .load(mCursor.getString(mCursor.getColumnIndex("user_avatar"))) // thumbnail url goes here
                    .placeholder(R.drawable.ic_avatar_placeholder)
                    .transform(new Circle())
                    .into(holder.avatar);


            // A dash is prefixed, so a body "Hi" is shown as "- Hi".
            holder.message.setText("- " + mCursor.getString(mCursor.getColumnIndex("last_message_body")));

            int unread = mCursor.getInt(mCursor.getColumnIndex("unread"))    ;
            // INVISIBLE keeps the badge's space in the layout, unlike GONE. For unread 3 the badge
            // shows "3", and for 0 it is hidden.
            if(unread == 0) {
                holder.count.setVisibility(View.INVISIBLE);
            } else{
                holder.count.setVisibility(View.VISIBLE);
            }

            // Text is set even when hidden, so a recycled holder never keeps another row's number.
            holder.count.setText(String.valueOf(unread));

            // A new listener is attached on every bind, replacing the one from the holder's
            // previous row.
            holder.item_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Integer position = (Integer) v.getTag();  // retrieve the stored position of the ViewHolder
                    Log.e("Position","test");
                    // Local copy of the field; the null check covers a cursor cleared by
                    // setCursor(null) after this row was bound.
                    Cursor c = mCursor;
                    if(c != null) {
                        // onBindViewHolder always repositions the cursor before reading, so moving
                        // it here does not disturb binding.
                        c.moveToPosition(position);

                        Intent i = new Intent(mContext, ChatActivity.class);
                        // The three extras carry the partner id, display name and channel from the
                        // tapped row.
                        i.putExtra("user_id",c.getInt(c.getColumnIndex("user_id")));
                        i.putExtra("user_name",c.getString(c.getColumnIndex("user_fullname")));
                        i.putExtra("socket_chat_channel", c.getString(c.getColumnIndex("channel")));
                        mContext.startActivity(i);
                        ((Activity)mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                }
            });

            // Read at bind time and captured by the listener, unlike the row click, which reads
            // the cursor again on tap.
            final Integer author_id = mCursor.getInt(mCursor.getColumnIndex("user_id"));
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                        Intent i = new Intent(mContext, UserProfileActivity.class);
                        i.putExtra("user_id",author_id);
                        mContext.startActivity(i);
                        ((Activity)mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Zero rows while no cursor is set.
        return (mCursor == null) ? 0 : mCursor.getCount();
    }

    /**
     * Caches the row's child views, which are looked up once per inflated layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView fullname;
        public TextView message;
        public ImageView avatar;
        public TextView count;
        public LinearLayout item_container;
        /**
         * Holds the same view passed to super.
         */
        private View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            fullname = (TextView) itemView.findViewById(R.id.fullname);
            // Name and last message stay on one line, cut with an ellipsis at the end.
            fullname.setMaxLines(1);
            fullname.setEllipsize(TextUtils.TruncateAt.END);
            item_container = (LinearLayout) itemView.findViewById(R.id.item_container);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            message = (TextView) itemView.findViewById(R.id.message);
            message.setMaxLines(1);
            message.setEllipsize(TextUtils.TruncateAt.END);
            count = (TextView) itemView.findViewById(R.id.count);
        }
    }

}
