/*
 * Shows a conversation as a list of Message objects, each with its body, a reformatted timestamp
 * and the author's avatar through the Circle transform. Messages flagged as mine show the avatar
 * on the right, and all others show it on the left. Tapping either avatar opens
 * UserProfileActivity for the author, casting the Context to Activity for the fade. setMessages
 * can swap the list, and a null list counts as empty.
 */
package com.norroria.tutjdut.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norroria.tutjdut.Activities.UserProfileActivity;
import com.norroria.tutjdut.Helpers.DateTimeHelper;
import com.norroria.tutjdut.Models.Message;
import com.norroria.tutjdut.PicturesControl.PicassoTransform.Circle;
import com.norroria.tutjdut.PicturesControl.PicturesLoader;
import com.norroria.tutjdut.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.CardViewHolder> {

    private ArrayList<Message> messages;
    private Context context;

    public MessagesAdapter(Context context, ArrayList<Message> messages){
        this.context = context;
        this.messages = messages;
    }

    /**
     * Only swaps the reference, so the next binds read the new list. No change notification is
     * sent from here.
     */
    public void setMessages(ArrayList<Message> messages){
        this.messages = messages;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never asked for an item.
        return  messages == null ? 0 : messages.size();
    }

    @Override
    public void onBindViewHolder(CardViewHolder vh, int i) {
        vh.itemView.setTag(new Integer(i));

        Message m = messages.get(i);
        vh.message.setText(m.getBody());

        // DateTimeHelper receives the stored value with its source pattern and the display pattern
        // of day, short month name, year, hours and minutes.
        vh.date.setText( DateTimeHelper.parseToFormatedString(m.getCreated_at(), "yyyy-MM-dd'T'HH:mm:ssz", "dd MMM yyyy HH:mm"));

        ImageView avatar;
        // Both visibilities are set on every bind because holders are recycled between my messages
        // and other people's. GONE also removes the hidden avatar from the layout.
        if(m.getMine()) {
            vh.avatar_right.setVisibility(View.VISIBLE);
            vh.avatar.setVisibility(View.GONE);
            avatar = vh.avatar_right;
        } else{
            vh.avatar_right.setVisibility(View.GONE);
            vh.avatar.setVisibility(View.VISIBLE);
            avatar = vh.avatar;
        }

        PicturesLoader pl = PicturesLoader.getInstance(context);
        Picasso pic = pl.getPicasso();

        // The image goes into whichever avatar was just made visible, with the placeholder shown
        // until it loads.
        pic.with(context)
                .load(m.getUser().getAvatar()) // thumbnail url goes here
                .placeholder(R.drawable.ic_avatar_placeholder)
                .transform(new Circle())
                .into(avatar);


        // Integer.parseInt throws NumberFormatException if the user id string is null or not
        // numeric, so the id must be a plain number.
        final Integer author_id = Integer.parseInt(m.getUser_id());
        vh.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(context, UserProfileActivity.class);
                i.putExtra("user_id",author_id);
                context.startActivity(i);
                ((Activity)context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

            }
        });

        // Both avatars get the same handler because only the visible one can be tapped.
        vh.avatar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(context, UserProfileActivity.class);
                i.putExtra("user_id",author_id);
                context.startActivity(i);
                ((Activity)context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

            }
        });


    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.message_item, viewGroup, false);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return new CardViewHolder(itemView);
    }

    /**
     * Caches the message text, both avatar slots and the date view of one row.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder {

        protected TextView message;
        protected ImageView avatar;
        protected ImageView avatar_right;
        protected TextView date;
        /**
         * Holds the same view passed to super; onBindViewHolder tags it with the position.
         */
        private View itemView;

        public CardViewHolder(View v) {
            super(v);
            this.itemView = v;
            message = (TextView) v.findViewById(R.id.message);
            avatar = (ImageView) v.findViewById(R.id.avatar);
            avatar_right = (ImageView) v.findViewById(R.id.avatar_right);
            date = (TextView) v.findViewById(R.id.date);
        }
    }
}
