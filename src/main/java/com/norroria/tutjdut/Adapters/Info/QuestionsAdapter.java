/*
 * Feeds a RecyclerView from a database cursor whose rows are either category headings or
 * questions, and each row shows only the text for its kind. setData swaps in a new cursor and
 * language prefix and refreshes the list. Each bind moves the cursor to the row's position and
 * reads the row by column name. Tapping a question row opens InfoQuestionActivity with that row's
 * ids and position.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norroria.tutjdut.Activities.InfoQuestionActivity;
import com.norroria.tutjdut.R;

public class QuestionsAdapter extends RecyclerView.Adapter<QuestionsAdapter.ViewHolder> {

    /**
     * Null until setData is first called; until then getItemCount reports zero rows and binding
     * does nothing.
     */
    private Cursor mCursor;
    /**
     * Prefix of the question title column: a value of "en" makes binding read the "en_title"
     * column.
     */
    private String currentLang;
    private final Context mContext;
    /**
     * Passed unchanged to the opened question screen as the "isAllQuestions" extra.
     */
    private  boolean isAllQuestions;

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView question_title;
        public TextView category_title;
        public LinearLayout question_container;

        public ViewHolder(View itemView) {

            super(itemView);

            question_title = (TextView) itemView.findViewById(R.id.question_title);
            category_title = (TextView) itemView.findViewById(R.id.category_title);
            question_container = (LinearLayout) itemView.findViewById(R.id.question_container);
        }
    }

    public QuestionsAdapter(Context context,boolean isAllQuestions) {

        mContext = context;
        this.isAllQuestions = isAllQuestions;
    }

    /**
     * The previous cursor is not closed here, and the new one is held as given.
     */
    public void setData(Cursor cursor, String currentLang) {

        this.currentLang = currentLang;
        mCursor = cursor;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(mContext).inflate(R.layout.question_item, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        if (mCursor != null) {

            mCursor.moveToPosition(position);

            // Any exception while reading the row is caught below and ignored, so the holder keeps
            // whatever it displayed before.
            try {
                // Rows with is_cat equal to 1 are headings; question_title is hidden so that a
                // recycled question row doesn't show through.
                if (mCursor.getInt(mCursor.getColumnIndex("is_cat")) == 1) {
                    holder.category_title.setVisibility(View.VISIBLE);
                    holder.question_title.setVisibility(View.GONE);
                    holder.category_title.setText(mCursor.getString(mCursor.getColumnIndex("cat_title")));
                    // A recycled holder may still carry a question row's handler.
                    holder.question_container.setOnClickListener(null);
                } else {
                    holder.category_title.setVisibility(View.GONE);
                    holder.question_title.setVisibility(View.VISIBLE);
                    // The column name is built from the language prefix, so a missing translation
                    // column or an empty value leads to the fallback below.
                    String title = mCursor.getString(mCursor.getColumnIndex(currentLang + "_title"));

                    // Fall back to the Russian title when no translation exists
                    if (title == null || title.isEmpty() || title.equals(" "))
                        title = mCursor.getString(mCursor.getColumnIndex("ru_title"));

                    holder.question_title.setText(title);

                    // The ids are read now, while the cursor sits on this row, because the shared
                    // cursor is moved by every later bind and would point elsewhere by click time.
                    final Integer question_id = mCursor.getInt(mCursor.getColumnIndex("db_id"));
                    final Integer cat_id = mCursor.getInt(mCursor.getColumnIndex("cat_id"));

                    holder.question_container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(mContext, InfoQuestionActivity.class);
                            i.putExtra("isAllQuestions",isAllQuestions);
                            i.putExtra("question_id", question_id);
                            i.putExtra("cat_id", cat_id);
                            // position is the adapter position at bind time, captured through the
                            // final parameter.
                            i.putExtra("question_position", position);

                            // The fade transition that follows casts mContext to Activity, so the
                            // adapter must be built with an Activity context.
                            mContext.startActivity(i);
                            ((Activity)mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                    });
                }


            } catch (Exception e) {

            }
        }
    }

    @Override
    public int getItemCount() {

        return mCursor == null ? 0 : mCursor.getCount();
    }

}
