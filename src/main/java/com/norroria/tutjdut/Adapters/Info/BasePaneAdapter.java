/*
 * Builds list rows whose main pane slides sideways to uncover an action pane on either side.
 * Subclasses supply the three pane views, the per-row data binding and whether a row may swipe.
 * getView calls createView, which stacks the panes in a FrameLayout and, once layout has run,
 * attaches a touch listener that holds the swipe state for that row. The listener moves the main
 * pane with the finger and decides where everything settles at release. It reports a short tap
 * inside the main pane through OnClickPanesListener and swipe start and end through
 * OnSwipeListener, while taps on the side panes go through click listeners set in getView.
 */
package com.norroria.tutjdut.Adapters.Info;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norroria.tutjdut.Helpers.SizeHelper;

import java.util.ArrayList;

/**
 * Адаптер
 * Шаблон для списков с одним main_view с двумя дополнительными лейаутами
 * по сторонам, swipe для вызова, touch хендлинг, размеры для панелей
 */

abstract public class BasePaneAdapter extends BaseAdapter {
    /**
     * Pane widths are fractions of the display width out of SUMM_WEIGHT, with WEIGHT_LEFT sizing
     * the right pane and WEIGHT_RIGHT the left pane. On a 1080 px display the right pane is
     * 1080*3/12 = 270 px and the left pane 1080*0/12 = 0 px.
     */
    public static final int WEIGHT_LEFT = 3;
    public static final int WEIGHT_RIGHT = 0;
    public static final int SUMM_WEIGHT = 12;
    private LayoutInflater inflater;
    /**
     * Read once in the constructor. It sets the main pane width and the x at which the right pane
     * is parked off-screen.
     */
    private int widthDisplay;
    private int heightDisplay;
    /**
     * Both listeners are optional; every call site checks for null.
     */
    private OnClickPanesListener listener;
    private OnSwipeListener swipeListener;
    protected Context mContext;

    public BasePaneAdapter(Context context) {
        mContext = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        widthDisplay = SizeHelper.getWidthDisplay(context);
        heightDisplay = SizeHelper.getHeightDisplay(context);
    }


    public void setListener(OnClickPanesListener listener) {
        this.listener = listener;
    }

    public void setSwipeListener(OnSwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    /**
     * Checked on each move event, not on down, so a row that returns false never moves but still
     * reports taps.
     */
    public abstract boolean isAvailableSwipe(int position);

    /**
     * The returned view must carry a ViewHolder, or a subclass of it, as its tag, because getView
     * reads that tag and hands it to bindData.
     */
    public abstract View getMainPane(LayoutInflater inflater, int position, ViewGroup container);

    public abstract View getRightPane(LayoutInflater inflater, int position, ViewGroup container);

    public abstract View getLeftPane(LayoutInflater inflater, int position, ViewGroup container);

    /**
     * Receives the main pane's own tag, not the container's holder.
     */
    public abstract void bindData(ViewHolder holder, int position);

    public interface OnClickPanesListener {
        void leftClick(int position, long itemId);

        void rightClick(int position, long itemId);

        void itemClick(int position, long itemId);
    }

    public interface OnSwipeListener {
        void swipeStart();

        void swipeEnd();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       // A new container is built on every call and convertView is not reused, so each row gets
       // its own panes and its own touch state.
       View view = createView(position);

        ViewHolder h = (ViewHolder) view.getTag();
        // The container's tag holds the panes, and the main pane's tag is the subclass holder that
        // getMainPane set.
        ViewHolder mainItemHolder = (ViewHolder) h.item.getTag();

        bindData(mainItemHolder, position);

        // Pane taps report the row index and getItemId, which subclasses may map to a model id.
        h.left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.leftClick(position, getItemId(position));
                }
            }
        });

        h.right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.rightClick(position, getItemId(position));
                }
            }
        });

        return view;
    }

    /**
     * Adds the left pane, then the right pane, then the main pane. The FrameLayout draws later
     * children on top, so the main pane covers both side panes.
     */
    private View createView(final int position) {

        Log.d("EditableNewsAdapter ", "BasePaneAdater createView position: " + position);
        final FrameLayout container = new FrameLayout(mContext);

        final ViewHolder h = new ViewHolder();

        // Starts GONE and becomes visible on the first horizontal move.
        final View leftPane = getLeftPane(inflater, position, container);
        h.left = leftPane;
        FrameLayout.LayoutParams lparamsLeft = new FrameLayout.LayoutParams(widthDisplay * WEIGHT_RIGHT / SUMM_WEIGHT, FrameLayout.LayoutParams.MATCH_PARENT);
        leftPane.setClickable(true);
        leftPane.setVisibility(View.GONE);
        container.addView(leftPane, lparamsLeft);

        final View rightPane = getRightPane(inflater, position, container);
        h.right = rightPane;
        FrameLayout.LayoutParams lparamsRight = new FrameLayout.LayoutParams(widthDisplay * WEIGHT_LEFT / SUMM_WEIGHT, FrameLayout.LayoutParams.MATCH_PARENT);
        rightPane.setClickable(true);
        rightPane.setVisibility(View.GONE);
        container.addView(rightPane, lparamsRight);

        final View item = getMainPane(inflater, position, container);
        h.item = item;
        FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(widthDisplay, FrameLayout.LayoutParams.MATCH_PARENT);
        container.addView(item, lParams);

        container.setTag(h);
        // Being clickable makes the container's own onTouchEvent consume ACTION_DOWN even though
        // the touch listener returns false, so later move and up events of the gesture still reach
        // the listener.
        container.setClickable(true);
        // The value is in pixels.
        container.setMinimumHeight(48);

        // Posted so it runs after layout, when getWidth returns real sizes; before that the widths
        // would read 0 and the panes could not be parked just outside the row.
        container.post(new Runnable() {
            @Override
            public void run() {
                leftPane.setX(-leftPane.getWidth());
                rightPane.setX(widthDisplay);

                container.setOnTouchListener(new View.OnTouchListener() {
                    // Set during moves and read at release. showLeftPane settles the item left
                    // with the right pane shown, and showRightPane settles it right with the left
                    // pane shown.
                    boolean showRightPane;
                    boolean showLeftPane;
                    // Item x at gesture start. It is updated at release to wherever the item
                    // settles (0, minus the right pane width, or the left pane width), so the next
                    // drag continues from there.
                    float startItemPosition = item.getX();
                    ArrayList<Point> points = new ArrayList<Point>();

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        Log.d("size", "onTouch");
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN: {
                                // Each gesture starts a fresh list, so the anchor is this down
                                // point.
                                points = new ArrayList<Point>();
                                points.add(new Point(event.getX(), event.getY()));
                                break;
                            }
                            case MotionEvent.ACTION_MOVE: {
                                if (!isAvailableSwipe(position)) {
                                    break;
                                }
                                Log.d("size", "onTouch move");

                                // The down point is the anchor. A delta needs at least one
                                // recorded move after it.
                                points.add(new Point(event.getX(), event.getY()));
                                Log.d("size", "points size: " + points.size());
                                if (points.size() > 1) {
                                    rightPane.setVisibility(View.VISIBLE);
                                    leftPane.setVisibility(View.VISIBLE);
                                    // A positive xDelta means the finger moved left. Example:
                                    // width 1080, right pane 270, item at 0, drag 300 px left.
                                    // xDelta is 300 and item x becomes -300. The first such move
                                    // puts the right pane at -300+1080 = 780. On the next move 780
                                    // is not above 1080-270 = 810, so showLeftPane turns true.
                                    float xDelta = points.get(0).x - event.getX();
                                    float yDelta = points.get(0).y - event.getY();
                                    // Only moves more horizontal than vertical shift anything.
                                    // swipeStart fires on each such move, not once per gesture.
                                    if (Math.abs(xDelta) > Math.abs(yDelta)) {
                                        if (swipeListener != null) {
                                            swipeListener.swipeStart();
                                        }
                                        item.setX(startItemPosition - xDelta);
                                        // When the finger moves right, the left pane tracks the
                                        // item's left edge while still partly off-screen, and once
                                        // its x reaches 0 showRightPane is set. Each direction
                                        // clears the other direction's flag, so the last
                                        // horizontal move decides. With a zero-width left pane, x
                                        // is already 0, so the flag is set at once and release
                                        // settles the item at 0.
                                        if (xDelta < 0) {
                                            showLeftPane = false;
                                            if (leftPane.getX() < 0) {
                                                leftPane.setX(item.getX() - leftPane.getWidth());
                                            } else {
                                                showRightPane = true;
                                            }
                                        } else {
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
                            }
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL: {
                                // Fires on every up or cancel, even when no swipe started.
                                if (swipeListener != null) {
                                    swipeListener.swipeEnd();
                                }
                                // A click needs the lift point to equal the down point, within
                                // 250 ms.
                                boolean checkPosition = false;
                                // The list is empty when no down was recorded for this gesture,
                                // which counts as not a tap.
                                if (!points.isEmpty()) {
                                    Point p = points.get(0);
                                    // Exact float equality, so any movement at all between down
                                    // and up rules out a tap.
                                    if (event.getX() != p.x || event.getY() != p.y) {
                                        checkPosition = false;
                                    } else {
                                        checkPosition = true;
                                    }
                                }
                                points = new ArrayList<Point>();
                                if (event.getEventTime() - event.getDownTime() <= 250 && checkPosition) { //250 ms

                                    Log.d("size", "click !!! ");

                                    // Event x is in container coordinates and is compared with the
                                    // item's span. A tap on the item reports itemClick and
                                    // animates every pane closed. A tap outside falls through to
                                    // the settle step below.
                                    if (item.getX() < event.getX() && item.getX() + item.getWidth() > event.getX()) {
                                        if (listener != null) {
                                            listener.itemClick(position, getItemId(position));
                                        }
                                        ObjectAnimator moveRight = ObjectAnimator.ofFloat(item,
                                                "x", 0);
                                        ObjectAnimator leftAway = ObjectAnimator.ofFloat(rightPane,
                                                "x", widthDisplay);
                                        ObjectAnimator rightAway = ObjectAnimator.ofFloat(leftPane,
                                                "x", -leftPane.getWidth());
                                        AnimatorSet animSet = new AnimatorSet();
                                        animSet.playTogether(moveRight, rightAway, leftAway);
                                        animSet.start();
                                        startItemPosition = 0;
                                        showLeftPane = false;
                                        showRightPane = false;
                                        break;
                                    }
                                }
                                // showLeftPane is checked first. With a 270 px right pane the item
                                // goes to -270 and the right pane to 1080-270 = 810.
                                if (showLeftPane) {
                                    ObjectAnimator moveLeft = ObjectAnimator.ofFloat(item, "x", -rightPane.getWidth());
                                    ObjectAnimator rightAway = ObjectAnimator.ofFloat(leftPane, "x", -leftPane.getWidth());
                                    ObjectAnimator rightPaneIn = ObjectAnimator.ofFloat(rightPane, "x", widthDisplay - rightPane.getWidth());
                                    AnimatorSet animatorSet = new AnimatorSet();
                                    animatorSet.playTogether(moveLeft, rightPaneIn, rightAway);
                                    animatorSet.start();
                                    // The next drag measures from the open position.
                                    startItemPosition = -rightPane.getWidth();
                                } else if (showRightPane) {
                                    ObjectAnimator moveRight = ObjectAnimator.ofFloat(item, "x", leftPane.getWidth());
                                    ObjectAnimator leftPaneIn = ObjectAnimator.ofFloat(leftPane, "x", 0);
                                    ObjectAnimator leftAway = ObjectAnimator.ofFloat(rightPane, "x", widthDisplay);
                                    AnimatorSet animatorSet = new AnimatorSet();
                                    animatorSet.playTogether(moveRight, leftAway, leftPaneIn);
                                    animatorSet.start();
                                    startItemPosition = leftPane.getWidth();
                                } else {
                                    ObjectAnimator moveRight = ObjectAnimator.ofFloat(item,
                                            "x", 0);
                                    ObjectAnimator leftPaneAway = ObjectAnimator.ofFloat(rightPane,
                                            "x", widthDisplay);
                                    ObjectAnimator rightPaneAway = ObjectAnimator.ofFloat(leftPane,
                                            "x", -leftPane.getWidth());
                                    AnimatorSet animSet = new AnimatorSet();
                                    animSet.playTogether(moveRight, rightPaneAway, leftPaneAway);
                                    animSet.start();
                                    startItemPosition = 0;
                                }
                                break;
                            }
                        }
                        // Returning false leaves each event to the container's own onTouchEvent as
                        // well.
                        return false;
                    }
                });

            }
        });

        return container;
    }

    /**
     * Tag of the container, holding the three panes. Subclasses extend it to serve as the main
     * pane's tag with their own views.
     */
    static class ViewHolder {
        public View item;
        public View right;
        public View left;
        public TextView text;
    }

    /**
     * One recorded touch position, in container coordinates.
     */
    static class Point {
        public float y;
        public float x;

        Point(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }
}
