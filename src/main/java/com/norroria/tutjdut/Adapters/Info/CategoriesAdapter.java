/*
 * Shows one row per cursor row, reading cat_title and cat_id by column name at bind time. A tap
 * routes to QuestionsActivity with the row's cat_id under the "category_id" extra.
 */
package com.norroria.tutjdut.Adapters.Info;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norroria.tutjdut.Activities.QuestionsActivity;
import com.norroria.tutjdut.R;

/**
 * Lists the category rows (is_cat = 1) of the questions cache. A tap opens the category's
 * questions. The cursor stays owned by the caller and is never closed here.
 */
public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.ViewHolder> {

    /**
     * Null until setCursor is called; getItemCount then reports 0, so no row is bound.
     */
    private Cursor mCursor;
    private final Context mContext;

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView category_name;

        public ViewHolder(View itemView) {
            super(itemView);
            category_name = (TextView) itemView.findViewById(R.id.category_name);
        }
    }

    public CategoriesAdapter(Context context) {
        mContext = context;
    }

    /**
     * The previous cursor is dropped without being closed; a null cursor empties the list.
     */
    public void setCursor(Cursor cursor) {
        mCursor = cursor;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.category_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Leaves the row as it is when the cursor cannot move to this position.
        if (!mCursor.moveToPosition(position)) return;

        holder.category_name.setText(mCursor.getString(mCursor.getColumnIndex("cat_title")));
        // Copied into a final local because the listener runs later, when the shared cursor may
        // point at another row.
        final int cat_id = mCursor.getInt(mCursor.getColumnIndex("cat_id"));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The transition override below casts mContext to Activity, so this adapter needs
                // an Activity context.
                Intent i = new Intent(mContext, QuestionsActivity.class);
                i.putExtra("category_id", cat_id);
                mContext.startActivity(i);
                ((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCursor == null ? 0 : mCursor.getCount();
    }
}
