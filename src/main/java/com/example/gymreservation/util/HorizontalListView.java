/*
 * A horizontally scrolling AdapterView that makes one child per adapter item, lays the children
 * out left to right and scrolls by finger drags. setAdapter and the adapter's change observer set
 * dataChanged, and onLayout rebuilds every child only then or when the bounds change. onTouchEvent
 * tells a drag from a tap by touchSlop. A drag scrolls within the laid-out width. A tap with no
 * drag hit-tests the children and hands the index to setSelection, which records it and informs
 * the OnItemSelectedListener.
 */
package com.example.gymreservation.util;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向可滑动的列表：点击的项成为选中项，并交给OnItemSelectedListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    private int selectedPosition = INVALID_POSITION;
    /**
     * Sum of the children's measured widths, set in onLayout; it bounds how far onTouchEvent may
     * scroll.
     */
    private int contentWidth;
    /**
     * downX is where the gesture began and is used for the slop test; lastX is the previous
     * event's x and is used for each scroll step.
     */
    private float downX, lastX;
    private boolean dragging;
    private boolean dataChanged;
    private final int touchSlop;
    /**
     * Any change in the adapter's data forces a full rebuild on the next layout.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // The new adapter must be non-null here. Selection and scroll are reset because the old
        // indexes and widths no longer apply.
        adapter.registerDataSetObserver(observer);
        selectedPosition = INVALID_POSITION;
        scrollTo(0, 0);
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        // The child index equals the adapter position because every item becomes a child; with no
        // selection, getChildAt(-1) gives null.
        return getChildAt(selectedPosition);
    }

    @Override
    public void setSelection(int position) {
        // Only stores the index and notifies the listener; nothing is redrawn here.
        selectedPosition = position;
        OnItemSelectedListener listener = getOnItemSelectedListener();
        if (listener != null) {
            listener.onItemSelected(this, getChildAt(position), position, adapter.getItemId(position));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 只在数据或大小变化时重建子项
        if (adapter == null || !(changed || dataChanged)) {
            return;
        }
        dataChanged = false;
        // Children are built fresh from getView with no recycled view, so every adapter item
        // exists as a view at once.
        removeAllViewsInLayout();
        int height = bottom - top;
        contentWidth = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, this);
            addViewInLayout(child, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
            // Width is unconstrained, so each item takes its natural width, while height is forced
            // to the view's own height.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            // Items sit end to end: widths 80, 120 and 100 give left edges 0, 80 and 200 and a
            // contentWidth of 300.
            child.layout(contentWidth, 0, contentWidth + child.getMeasuredWidth(), height);
            contentWidth += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the finger has moved more than touchSlop from the down point, the gesture
                // stays a drag even if the finger comes back.
                dragging = dragging || Math.abs(x - downX) > touchSlop;
                if (dragging) {
                    int max = Math.max(0, contentWidth - getWidth());
                    // Moving the finger 20 px left raises the scroll by 20. The scroll is clamped
                    // to 0..contentWidth-width, so content 300 wide in a 240 view scrolls at most
                    // 60, and narrower content never scrolls.
                    scrollTo((int) Math.max(0, Math.min(max, getScrollX() + lastX - x)), 0);
                }
                lastX = x;
                break;
            case MotionEvent.ACTION_UP:
                // 没有滑动就是点击：点中的项成为选中项
                for (int i = 0; !dragging && i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Adding scrollX converts the touch to content coordinates. The right edge is
                    // exclusive, so a touch on a shared border picks the right-hand item.
                    if (x + getScrollX() >= child.getLeft() && x + getScrollX() < child.getRight()) {
                        setSelection(i);
                    }
                }
                break;
        }
        // Returning true for every event, DOWN included, keeps the rest of the gesture coming to
        // this view.
        return true;
    }
}
