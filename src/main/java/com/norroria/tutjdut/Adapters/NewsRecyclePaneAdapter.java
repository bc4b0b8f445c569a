/*
 * Shows a cursor of news posts in a RecyclerView as one header row, one swipeable row per cursor
 * record and an optional footer row, so adapter position p maps to cursor row p - 1. createViews
 * builds each news row as a FrameLayout holding a left pane, a right pane and the main news pane.
 * bindData fills the main pane, and a touch listener installed in onBindViewHolder slides the
 * three views sideways and settles them on release. bindData, isAvailableSwipe and getItemId all
 * share one Cursor, so each moves it to its row before reading. Taps and swipes are reported
 * through the two listener interfaces when those are set.
 */
package com.norroria.tutjdut.Adapters;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norroria.tutjdut.Activities.UserProfileActivity;
import com.norroria.tutjdut.Helpers.SizeHelper;
import com.norroria.tutjdut.PicturesControl.PicassoTransform.Circle;
import com.norroria.tutjdut.PicturesControl.PicturesLoader;
import com.norroria.tutjdut.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NewsRecyclePaneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Width shares in twelfths of the display width, used by createViews: the right pane gets
     * WEIGHT_LEFT and the left pane WEIGHT_RIGHT. On a 1080 px display the right pane is 1080 * 3
     * / 12 = 270 px and the left pane 1080 * 0 / 12 = 0 px.
     */
    public static final int WEIGHT_LEFT = 3;
    public static final int WEIGHT_RIGHT = 0;
    public static final int SUMM_WEIGHT = 12;
    protected Context mContext;

    private int widthDisplay;
    private int heightDisplay;
    /**
     * Cursor of news rows; while it is null, getItemCount returns 0. Its current position is
     * shared state that several methods move.
     */
    private Cursor data;
    private LayoutInflater inflater;
    /**
     * Layout inflated for the footer row; only setFooter sets it.
     */
    private Integer footerLayoutId;
    /**
     * Caller-supplied view that every header row reuses.
     */
    private View header;
    /**
     * Footer view from the last onCreateViewHolder footer branch, kept so setFooter and
     * deleteFooter can toggle its first child.
     */
    private View footer;
    /**
     * 0 until setFooter is called, then 1; it adds the footer row to getItemCount.
     */
    private int offsetCount;
    /**
     * Optional callbacks; while either is null, its events are dropped.
     */
    private OnClickPanesListener listener;
    private OnSwipeListener swipeListener;

    public void setListener(OnClickPanesListener listener) {
        this.listener = listener;
    }

    public void setSwipeListener(OnSwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    /**
     * The display size is read once here; widthDisplay sizes the panes and is also the x at which
     * the right pane rests off-screen.
     */
    public NewsRecyclePaneAdapter(Context context, Cursor cursor, View header) {
        mContext = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        widthDisplay = SizeHelper.getWidthDisplay(context);
        heightDisplay = SizeHelper.getHeightDisplay(context);
        data = cursor;
        this.header = header;
    }

    public void setCursor(Cursor cursor) {
        data = cursor;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;

        // Every header holder wraps the same header view given to the constructor.
        if (viewType == VIEW_TYPES.Header) {
            View itemView = header;
            holder = new HeaderViewHolder(itemView);
        } else if (viewType == VIEW_TYPES.Normal) {
            View itemView = createViews();
            holder = new ViewHolder(itemView);
        } else {
            // Reached only for position count + 1. That position is in the count only after
            // setFooter has set offsetCount and footerLayoutId. The inflated view is remembered in
            // footer.
            View itemView = LayoutInflater.from(mContext)
                    .inflate(footerLayoutId, parent, false);
            footer = itemView;
            holder = new FooterViewHolder(itemView);
        }
        return holder;
    }

    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder.
     */
    private class VIEW_TYPES {
        public static final int Normal = 2;
        public static final int Header = 1;
        public static final int Footer = 3;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Header (position 0) and footer (count + 1 or more) rows have nothing to bind, and the
        // ViewHolder cast below holds only for news rows.
        if (position == 0 || position >= data.getCount() + 1) {
            return;
        }
        final ViewHolder h = (ViewHolder) holder;

        final View leftPane = h.left;
        final View rightPane = h.right;
        final View item = h.item;
        final NewsViewHolder holder_container = (NewsViewHolder) item.getTag();
        // The cursor row is one less than the adapter position because of the header; adapter
        // position 1 shows cursor row 0.
        bindData(holder_container, position - 1);
        // Right pane taps report the adapter position together with the db_id that getItemId reads
        // for it.
        h.right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.rightClick(position, getItemId(position));
                }
            }
        });

        // Being clickable lets the container's own touch handling claim ACTION_DOWN. MOVE and UP
        // events then keep reaching the listener below even though it returns false.
        h.container.setClickable(true);
        // The minimum height is in pixels.
        h.container.setMinimumHeight(48);
        // Deferred until after the row's layout pass. It first resets a recycled row to closed:
        // main pane at 0, left pane just off the left edge, right pane just past the display
        // width.
        h.container.post(new Runnable() {
            @Override
            public void run() {
                item.setX(0);
                leftPane.setX(-leftPane.getWidth());
                rightPane.setX(widthDisplay);

                // A fresh listener is installed on every bind, so its drag state starts over for
                // each bound position.
                h.container.setOnTouchListener(new View.OnTouchListener() {

                    // Resting x of the main pane between gestures. Each drag offsets from it, and
                    // each release sets it to where the pane settles: 0, minus the right pane
                    // width, or the left pane width.
                    float startItemPosition = item.getX();
                    // Points of the current gesture; index 0 is the ACTION_DOWN point that drag
                    // deltas are measured from.
                    ArrayList<Point> points = new ArrayList<>();
                    // Flags left by the latest drag and read on release to choose where the panes
                    // settle. They stay set until a later drag or a tap changes them.
                    boolean showRightPane, showLeftPane;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        Log.d("size", "onTouch");
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                points = new ArrayList<>();
                                points.add(new Point(event.getX(), event.getY()));

                                Log.d("size", "ACTION_DOWN x:" + event.getX() + ", y:" + event.getY());
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:

                                // Every release or cancel reports swipeEnd, whether or not a swipe
                                // started.
                                if (swipeListener != null) {
                                    swipeListener.swipeEnd();
                                }
                                // A tap needs the up point to equal the down point exactly; if a
                                // vertical drag emptied points, this stays false.
                                boolean downEqualsUp = false;
                                if (!points.isEmpty()) {
                                    Point firstPoint = points.get(0);
                                    Log.d("size", "ACTION_UP or ACTION_CANCEL x:" + event.getX() + ", y:" + event.getY());
                                    if (event.getX() == firstPoint.x && event.getY() == firstPoint.y) {
                                        downEqualsUp = true;
                                    } else {
                                        downEqualsUp = false;
                                    }
                                }
                                points = new ArrayList<>();
                                // Down-to-up times are in milliseconds, so a press held over 600
                                // ms never counts as a tap and falls through to the settle logic
                                // below.
                                if (event.getEventTime() - event.getDownTime() > 600) {
                                    Log.d("size", "won't click are you tormoz");
                                } else {
                                    if (downEqualsUp) {
                                        Log.d("size", "click !!! ");

                                        // Only taps inside the main pane's current horizontal span
                                        // count. Such a tap reports itemClick, animates all three
                                        // views back to the closed layout and clears both flags.
                                        if (item.getX() < event.getX() && item.getX() + item.getWidth() > event.getX()) {
                                            if (listener != null) {
                                                listener.itemClick(position, getItemId(position));
                                            }

                                            ObjectAnimator animMain = ObjectAnimator.ofFloat(item, "x", 0);
                                            ObjectAnimator animLeft = ObjectAnimator.ofFloat(rightPane, "x", widthDisplay);
                                            ObjectAnimator animRight = ObjectAnimator.ofFloat(leftPane, "x", -leftPane.getWidth());
                                            AnimatorSet set = new AnimatorSet();
                                            set.playTogether(animMain, animRight, animLeft);
                                            set.start();
                                            startItemPosition = 0;
                                            showLeftPane = false;
                                            showRightPane = false;
                                            return false;
                                        }
                                    }
                                }

                                // Settles after a drag. showLeftPane is set when a leftward drag
                                // had already brought the right pane fully on-screen. It shifts
                                // the main pane left by the right pane's width and reveals the
                                // right pane: with a 270 px pane on a 1080 px display, the main
                                // pane rests at -270 and the right pane at 810.
                                if (showLeftPane) {
                                    ObjectAnimator animMain = ObjectAnimator.ofFloat(item, "x", -rightPane.getWidth());
                                    ObjectAnimator animLeft = ObjectAnimator.ofFloat(leftPane, "x", -leftPane.getWidth());
                                    ObjectAnimator animRight = ObjectAnimator.ofFloat(rightPane, "x", widthDisplay - rightPane.getWidth());
                                    AnimatorSet set = new AnimatorSet();
                                    set.playTogether(animMain, animRight, animLeft);
                                    set.start();
                                    startItemPosition = -rightPane.getWidth();
                                } else if (showRightPane) {
                                    ObjectAnimator animMain = ObjectAnimator.ofFloat(item, "x", leftPane.getWidth());
                                    ObjectAnimator animRight = ObjectAnimator.ofFloat(leftPane, "x", 0);
                                    ObjectAnimator animLeft = ObjectAnimator.ofFloat(rightPane, "x", widthDisplay);
                                    AnimatorSet set = new AnimatorSet();
                                    set.playTogether(animMain, animLeft, animRight);
                                    set.start();
                                    startItemPosition = leftPane.getWidth();
                                } else {
                                    ObjectAnimator animMain = ObjectAnimator.ofFloat(item, "x", 0);
                                    ObjectAnimator animLeft = ObjectAnimator.ofFloat(rightPane, "x", widthDisplay);
                                    ObjectAnimator animRight = ObjectAnimator.ofFloat(leftPane, "x", -leftPane.getWidth());
                                    AnimatorSet set = new AnimatorSet();
                                    set.playTogether(animMain, animRight, animLeft);
                                    set.start();
                                    startItemPosition = 0;
                                }

                                break;
                            case MotionEvent.ACTION_MOVE:
                                Log.d("size", "onTouch move");
                                float xDelta, yDelta;
                                points.add(new Point(event.getX(), event.getY()));
                                Log.d("size", "points size: " + points.size());
                                // Dragging starts only after more than four points (the down point
                                // plus at least four moves). Rows whose record has post_can_delete
                                // other than 1 never move.
                                if (points.size() > 4) {
                                    if (isAvailableSwipe(position)) {
                                        // The side panes start GONE in createViews and are shown
                                        // only once a swipe is allowed.
                                        rightPane.setVisibility(View.VISIBLE);
                                        leftPane.setVisibility(View.VISIBLE);
                                        // A positive xDelta means the finger is left of the down
                                        // point; a negative one means it is to the right.
                                        xDelta = points.get(0).x - event.getX();
                                        yDelta = points.get(0).y - event.getY();
                                        // A mostly vertical drag abandons the gesture. Clearing
                                        // points needs four more moves before dragging resumes,
                                        // and it stops the later release from counting as a tap.
                                        if (Math.abs(xDelta) < Math.abs(yDelta)) {
                                            points = new ArrayList<>();
                                            if (swipeListener != null) {
                                                swipeListener.swipeEnd();
                                            }
                                            return false;
                                        } else {
                                            // swipeStart fires on every horizontal move past the
                                            // threshold, not once per gesture.
                                            if (swipeListener != null) {
                                                swipeListener.swipeStart();
                                            }
                                        }
                                        // The main pane follows the finger from its resting x;
                                        // resting at 0 with an xDelta of 100 puts it at -100.
                                        item.setX(startItemPosition - xDelta);

                                        // Moving right: the left pane tracks the main pane's left
                                        // edge until its x reaches 0, and after that showRightPane
                                        // is set instead.
                                        if (xDelta < 0) {
                                            showLeftPane = false;
                                            if (leftPane.getX() < 0) {
                                                leftPane.setX(item.getX() - leftPane.getWidth());
                                            } else {
                                                showRightPane = true;
                                            }
                                        } else {
                                            // Moving left: the right pane tracks the main pane's
                                            // right edge until it is fully on-screen at
                                            // widthDisplay minus its width, and from then on
                                            // showLeftPane is set.
                                            showRightPane = false;
                                            if (rightPane.getX() > widthDisplay - rightPane.getWidth()) {
                                                rightPane.setX(item.getX() + item.getWidth());
                                            } else {
                                                showLeftPane = true;
                                            }
                                        }
                                        Log.d("size", "xDelta: " + xDelta);
                                        Log.d("size", "item.getX(): " + item.getX());
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        return false;
                    }
                });
            }
        });
    }

    /**
     * Touch coordinate as reported to the container's touch listener.
     */
    static class Point {
        public float x, y;

        Point(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * Finds the three panes by child index, so it depends on createViews adding left, right and
     * main in that order. The main pane's NewsViewHolder is built once here and stored as its tag,
     * where onBindViewHolder reads it back.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup container;
        public View left;
        public View right;
        public TextView text;
        public View item;

        public ViewHolder(View itemView) {
            super(itemView);
            container = (ViewGroup) itemView;
            left = container.getChildAt(0);
            right = container.getChildAt(1);
            item = container.getChildAt(2);
            NewsViewHolder holder = new NewsViewHolder(item);
            item.setTag(holder);
        }

    }


    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * The footer layout's root must be a RelativeLayout for this cast.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout base;

        public FooterViewHolder(View itemView) {
            super(itemView);
            base = (RelativeLayout) itemView;
        }
    }

    /**
     * Any main pane returned by getMainPane must contain these ids with these view types, because
     * fullname and description are configured as soon as they are found.
     */
    public static class NewsViewHolder extends RecyclerView.ViewHolder {
        public TextView fullname;
        public TextView description;
        public TextView date;
        public TextView count;
        public RelativeLayout countPane;
        public ImageView avatar;
        public ImageView news_avatar;
        public LinearLayout item_container;

        public NewsViewHolder(View itemView) {
            super(itemView);
            fullname = (TextView) itemView.findViewById(R.id.user_name);
            fullname.setMaxLines(1);
            fullname.setEllipsize(TextUtils.TruncateAt.END);
            description = (TextView) itemView.findViewById(R.id.description);
            description.setMaxLines(5);
            description.setEllipsize(TextUtils.TruncateAt.END);
            date = (TextView) itemView.findViewById(R.id.date);
            count = (TextView) itemView.findViewById(R.id.count_comments);
            countPane = (RelativeLayout) itemView.findViewById(R.id.countPane);
            avatar = (ImageView) itemView.findViewById(R.id.user_avatar);
            news_avatar = (ImageView) itemView.findViewById(R.id.news_avatar);

            item_container = (LinearLayout) itemView.findViewById(R.id.item_container);
        }
    }

    /**
     * Takes a cursor row index that has already been header-adjusted. Visibility is set both ways
     * on every call because holders are recycled. A null body or created_at keeps its space
     * (INVISIBLE); a zero comment count or a null news image removes its view (GONE).
     */
    public void bindData(NewsViewHolder h, final int position) {
        Log.d("EditableNewsAdapter", "bindData called");

        if (data != null) {
            Log.d("EditableNewsAdapter", "bindData data!=null");
            data.moveToPosition(position);
            h.fullname.setText(data.getString(data.getColumnIndex("author_fullname")));
            String description = data.getString(data.getColumnIndex("body"));
            if (description == null) {
                h.description.setVisibility(View.INVISIBLE);
            } else {
                h.description.setVisibility(View.VISIBLE);
            }
            h.description.setText(description);

            String date = data.getString(data.getColumnIndex("created_at"));
            if (date == null) {
                h.date.setVisibility(View.INVISIBLE);
            } else {
                h.date.setVisibility(View.VISIBLE);
            }
            int count = data.getInt(data.getColumnIndex("count_coments"));
            if (count != 0) {
                h.countPane.setVisibility(View.VISIBLE);
                h.count.setText(count + "");
            } else
                h.countPane.setVisibility(View.GONE);

            h.date.setText(date);
            PicturesLoader.getInstance(mContext).getPicasso();
            // The author avatar is cropped to a circle, with a placeholder until the image loads.
            Picasso.with(mContext).load(data.getString(data.getColumnIndex("user_avatar")))
                    .placeholder(R.drawable.ic_avatar_placeholder)
                    .transform(new Circle())
                    .into(h.avatar);

            String avatar = data.getString(data.getColumnIndex("avatar"));
            if (avatar == null) {
                h.news_avatar.setVisibility(View.GONE);
            } else {
                h.news_avatar.setVisibility(View.VISIBLE);
                PicturesLoader.getInstance(mContext).getPicasso();
                Picasso.with(mContext).load(data.getString(data.getColumnIndex("avatar")))
                        .into(h.news_avatar);
            }

            // The author id is captured now because the cursor will have moved by the time the
            // avatar is tapped.
            final Integer author_id = data.getInt(data.getColumnIndex("author_id"));

            // Tapping the author avatar opens that user's profile with a fade transition; the cast
            // requires mContext to be an Activity.
            h.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mContext, UserProfileActivity.class);
                    i.putExtra("user_id", author_id);
                    mContext.startActivity(i);
                    ((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            });


        }
    }

    /**
     * Virtual method for child classes
     *
     * @param inflater
     * @param parent
     * @return view
     */
    public View getMainPane(LayoutInflater inflater, ViewGroup parent) {

        return inflater.inflate(R.layout.news_item, parent, false);
    }

    /**
     * Virtual method for childs
     *
     * @param inflater
     * @param parent
     * @return view
     */
    public View getRightPane(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.comment_right_pane, parent, false);
    }

    /**
     * Virtual method for childs
     *
     * @param inflater
     * @param parent
     * @return view
     */
    public View getLeftPane(LayoutInflater inflater, ViewGroup parent) {
        // The default left pane is an empty View, and createViews gives its slot a width of 0 px
        // anyway.
        return new View(mContext);
    }


    /**
     * Takes an adapter position, reads cursor row position - 1 and returns true only when
     * post_can_delete is 1. Positions past the last news row return false without moving the
     * cursor.
     */
    public boolean isAvailableSwipe(int position) {
        if (position < data.getCount() + 1) {
            data.moveToPosition(position - 1);
            int post_can_delete = data.getInt(data.getColumnIndex("post_can_delete"));
            return post_can_delete == 1;
        } else
            return false;
    }

    /**
     * Children are added left, right, then a full-display-width main pane. FrameLayout draws later
     * children on top, so the main pane covers both side panes until it is dragged. The side panes
     * start GONE and clickable.
     */
    private View createViews() {

        FrameLayout container = new FrameLayout(mContext);
        View left = getLeftPane(inflater, container);
        FrameLayout.LayoutParams leftLParams = new FrameLayout.LayoutParams(widthDisplay * WEIGHT_RIGHT / SUMM_WEIGHT, ViewGroup.LayoutParams.MATCH_PARENT);
        left.setClickable(true);
        left.setVisibility(View.GONE);
        container.addView(left, leftLParams);


        View right = getRightPane(inflater, container);
        FrameLayout.LayoutParams rightLParams = new FrameLayout.LayoutParams(widthDisplay * WEIGHT_LEFT / SUMM_WEIGHT, ViewGroup.LayoutParams.MATCH_PARENT);
        right.setClickable(true);
        right.setVisibility(View.GONE);

        container.addView(right, rightLParams);


        View content = getMainPane(inflater, container);
        FrameLayout.LayoutParams contentLParams = new FrameLayout.LayoutParams(widthDisplay, ViewGroup.LayoutParams.MATCH_PARENT);

        container.addView(content, contentLParams);

        return container;
    }

    /**
     * Position 0 is the header and count + 1 the footer. With no footer set, getItemCount stops
     * before count + 1, so that branch is not reached.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPES.Header;
        } else {
            if (position == data.getCount() + 1) {
                return VIEW_TYPES.Footer;
            } else
                return VIEW_TYPES.Normal;
        }
    }

    /**
     * Adds the footer row to the count. If a footer view already exists from onCreateViewHolder,
     * this also shows its first child again after deleteFooter hid it.
     */
    public void setFooter(int footerLayoutId) {
        offsetCount = 1;
        this.footerLayoutId = footerLayoutId;
        if (footer != null) {
            ViewGroup base = (ViewGroup) footer;
            View footerChild = base.getChildAt(0);
            if (footerChild != null)
                footerChild.setVisibility(View.VISIBLE);
        }
        notifyDataSetChanged();
    }

    /**
     * Hides the footer's first child but leaves offsetCount at 1, so the footer row stays in the
     * list as empty space.
     */
    public void deleteFooter() {
        if (footer != null) {
            ViewGroup base = (ViewGroup) footer;
            View footerChild = base.getChildAt(0);
            if (footerChild != null)
                footerChild.setVisibility(View.GONE);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One header row plus the cursor rows plus the optional footer; 10 records with a footer
        // give 12 rows.
        return data == null ? 0 : data.getCount() + 1 + offsetCount;
    }

    @Override
    public long getItemId(int i) {
        data.moveToPosition(i - 1);
        int id = data.getInt(data.getColumnIndex("db_id"));
        return id;
    }

    /**
     * Receives taps with the adapter position and the row's db_id.
     */
    public interface OnClickPanesListener {
        public void itemClick(int position, long id);

        public void leftClick(int position, long id);

        public void rightClick(int position, long id);
    }

    /**
     * Lets a host react while a row is dragged sideways; the touch listener in onBindViewHolder
     * decides when each call happens.
     */
    public interface OnSwipeListener {
        public void swipeStart();

        public void swipeEnd();
    }
}
