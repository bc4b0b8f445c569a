/*
 * Shows vacancies from a database cursor in a RecyclerView, with an optional footer row after the
 * last vacancy. The item count is the cursor's count plus offsetCount, which setFooter sets to 1;
 * the position equal to the cursor's count is then typed as the footer and bound to one shared
 * footer view. Each vacancy row reads its cursor row by column name, and the feedback flag given
 * at construction decides how an already sent feedback is shown. Tapping a row moves the cursor to
 * the row's stored position and reports that vacancy's database id to the listener.
 */
package com.norroria.tutjdut.Adapters.Vacancy;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norroria.tutjdut.Helpers.DateTimeHelper;
import com.norroria.tutjdut.R;

public class VacanciesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private Cursor cursor;
    private VacancyAdapterListener listener;
    /**
     * True hides the button once feedback exists and shows a label plus the date; false keeps a
     * disabled button next to the date.
     */
    private boolean feedback;
    /**
     * Extra rows after the vacancies: 0 until setFooter is called, then 1; deleteFooter leaves it
     * at 1.
     */
    private int offsetCount;
    private Integer footerLayoutId;
    /**
     * A single footer view is inflated and shared by every footer holder, which is why setFooter
     * inflates only while it is still null.
     */
    private View footer;


    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder.
     */
    private class VIEW_TYPES {
        public static final int Normal = 2;
        public static final int Footer = 3;
    }

    public interface VacancyAdapterListener{
        void onFeedbackClick(int positions);
        void onClickVacancy(int vacancyId);
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private VacancyAdapterListener listener;
        private TextView title;
        private TextView company;
        private TextView update;
        private TextView salary;
        private TextView city;
        private TextView feedbackDate;
        private TextView feedbackDate2;
        private Button feedback;
        private View itemView;


        public ViewHolder(View itemView, VacancyAdapterListener listener) {
            super(itemView);
            this.listener = listener;
            this.itemView = itemView;
            itemView.setOnClickListener(this);

            title = (TextView)itemView.findViewById(R.id.vacancy_title);
            company = (TextView)itemView.findViewById(R.id.vacancy_organization);
            update = (TextView)itemView.findViewById(R.id.vacancy_update);
            salary = (TextView)itemView.findViewById(R.id.vacancy_salary);
            city = (TextView)itemView.findViewById(R.id.vacancy_city);
            feedbackDate = (TextView)itemView.findViewById(R.id.feedback_date);
            feedbackDate2 = (TextView)itemView.findViewById(R.id.feedback_date2);
            feedback = (Button)itemView.findViewById(R.id.vacancy_feedback_button);

            // The button starts disabled; onBindViewHolder enables it only for vacancies without
            // feedback.
            feedback.setEnabled(false);
            feedback.setClickable(false);
        }


        @Override
        public void onClick(View view) {
            Log.d("vacancy", "OnClick id: " + view.getTag());
            // The tag holds the adapter position stored during binding; because binding moves the
            // same cursor, it is repositioned here before the id is read.
            cursor.moveToPosition((Integer)view.getTag());
            int vacancyId = cursor.getInt(cursor.getColumnIndex("vacancy_db_id"));
            listener.onClickVacancy(vacancyId);
            Log.d("testCursor", "position: " + view.getTag() + ", vacancyId: " + vacancyId);
        }
    }


    public VacanciesAdapter(Context context, VacancyAdapterListener listener, boolean feedback) {
        // Application context, so no Activity is referenced; it is used for resources and footer
        // inflation.
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.feedback = feedback;
    }


    public void setCursor(Cursor cursor){
        this.cursor = cursor;
        Log.d("MyCursor", DatabaseUtils.dumpCursorToString(cursor));
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        if(viewType == VIEW_TYPES.Normal) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vacancy_item, parent, false);
            holder = new ViewHolder(itemView, listener);
        }
        else
        {
            // Any type other than Normal gets the shared footer view, so setFooter must have run
            // before the footer position is displayed.
            holder = new HeaderFooterViewHolder(footer);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer position equals the cursor's count, so this check also keeps the cast below
        // from reaching a HeaderFooterViewHolder.
        if(cursor == null || position >= cursor.getCount())
            return;

        ViewHolder h = (ViewHolder)holder;
        cursor.moveToPosition(position);

        String titleText = cursor.getString(cursor.getColumnIndex("title"));
        int salaryValue = cursor.getInt(cursor.getColumnIndex("salary"));
        String postfixSalary = context.getResources().getString(R.string.rpm);
        String dateValue = cursor.getString(cursor.getColumnIndex("updated_at"));
        String cityText = cursor.getString(cursor.getColumnIndex("city_name"));

        // The position stored here is what ViewHolder.onClick reads to find the row; the feedback
        // button gets the same tag.
        holder.itemView.setTag(position);
        h.title.setText(titleText);
        // The int salary is joined with the rpm string, so 50000 prints as 50000 followed by that
        // text.
        h.salary.setText(salaryValue + postfixSalary);
        // The stored timestamp is parsed with the first pattern and shown in the dd.MM.yyyy
        // pattern.
        h.update.setText(DateTimeHelper.parseToFormatedString(dateValue, "yyyy-MM-dd'T'hh:mm:ssz", "dd.MM.yyyy"));
        h.city.setText(cityText);
        h.company.setText(cursor.getString(cursor.getColumnIndex("company_title")));

        String feedbackAt = cursor.getString(cursor.getColumnIndex("feedback_at"));
        h.feedback.setTag(position);

        // A non-null feedback_at marks a vacancy already answered; the else branch resets every
        // view the two answered branches hide or change, because holders are recycled between
        // answered and unanswered rows.
        if(feedbackAt != null) {
            if(feedback) {
                h.feedback.setVisibility(View.GONE);
                h.feedbackDate.setVisibility(View.VISIBLE);
                h.feedbackDate.setText(R.string.feedback_date);
                h.feedbackDate2.setVisibility(View.VISIBLE);
                h.feedbackDate2.setText(DateTimeHelper.parseToFormatedString(feedbackAt, "yyyy-MM-dd'T'hh:mm:ssz", "dd.MM.yyyy"));
            }
            else{
                h.feedback.setEnabled(false);
                h.feedback.setText(R.string.feedback_ok);
                h.feedback.setTextColor(context.getResources().getColor(R.color.black_translucent));

                h.feedbackDate.setVisibility(View.VISIBLE);
                h.feedbackDate.setText(DateTimeHelper.parseToFormatedString(feedbackAt, "yyyy-MM-dd'T'hh:mm:ssz", "dd.MM.yyyy"));
            }
        }
        else{
            h.feedback.setEnabled(true);
            h.feedback.setText(R.string.feedback);
            h.feedback.setTextColor(context.getResources().getColor(R.color.main_white));
            h.feedback.setVisibility(View.VISIBLE);
            h.feedbackDate.setVisibility(View.GONE);
            h.feedbackDate2.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // No cursor means no rows at all, not even the footer.
        return (cursor == null)?0:(cursor.getCount() + offsetCount);
    }


    @Override
    public int getItemViewType(int position) {
        // The first position past the vacancies, equal to the cursor's count, is the footer;
        // without a footer getItemCount never reaches that position.
        return (position == cursor.getCount())?VIEW_TYPES.Footer:VIEW_TYPES.Normal;
    }


    /**
     * The layout id and parent are used only on the first call, when the footer is inflated; later
     * calls reuse that view and make its first child visible again.
     */
    public void setFooter(int footerLayoutId, ViewGroup parent){
        offsetCount = 1;
        this.footerLayoutId = footerLayoutId;

        if(footer == null) {
            footer = LayoutInflater.from(context).inflate(footerLayoutId, parent, false);
        }
        else{
            ViewGroup group = (ViewGroup)footer;
            View view = group.getChildAt(0);
            if(view != null)
                view.setVisibility(View.VISIBLE);
        }

        notifyDataSetChanged();
    }


    public void deleteFooter(){
        // The footer row stays in place; only its content is hidden
        if(footer != null) {
            // Only the first child of the footer is hidden, so a later setFooter can show it again
            // without inflating.
            View view = ((ViewGroup)footer).getChildAt(0);

            if (view != null)
                view.setVisibility(View.GONE);
        }
        notifyDataSetChanged();
    }


    public static class HeaderFooterViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout base;

        public HeaderFooterViewHolder(View itemView) {
            super(itemView);
            // The footer layout's root must be a RelativeLayout, or this cast throws
            // ClassCastException.
            this.base = (RelativeLayout)itemView;
        }
    }
}
