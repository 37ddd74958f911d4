/*
 * Extends ListView with two gestures, decided on the first move past the touch slop. A mostly
 * horizontal drag on a row slides that row's content left by up to rightViewWidth. A downward drag
 * while the header is visible grows the header TextView. down() records where each gesture starts
 * and which row it touches, and closes any other open row. onInterceptTouchEvent takes a
 * horizontal drag away from the children, and onTouchEvent picks the mode and moves the row or
 * header. On release the row snaps open or closed, or a refresh starts or is dropped. At most one
 * row is open, tracked in openRow, and refreshing stays true until onRefreshComplete().
 */
package cyrenor.module.M0038_CarNetMap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list whose rows slide left to show their right part (a delete button of getRightViewWidth()),
 * and which refreshes when pulled down at its top. The pull shows in its one header view, so the
 * rows' positions start at 1.
 */
public class SwipeListView extends ListView {
    /**
     * mode is NONE until the gesture is decided, then keeps one of the other values until the next
     * down. SCROLL hands the whole gesture to ListView.
     */
    private static final int NONE = 0, SWIPE = 1, PULL = 2, SCROLL = 3;
    private final int rightViewWidth;
    private final int refreshHeight;
    private final int touchSlop;
    private final TextView header;
    private OnRefreshListener refreshListener;
    private boolean refreshing;
    private float downX, downY;
    private int mode;
    private View touchedRow;
    private View openRow;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // These are 80 dp and 50 dp in pixels. At density 2, for example, the right part is 160 px
        // wide and a pull must raise the header to 100 px.
        rightViewWidth = (int) (80 * density);
        refreshHeight = (int) (50 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        // The header is added as not selectable and starts at height 0, so it stays hidden until a
        // pull. Because it takes position 0, down() treats position 0 as no row.
        addHeaderView(header, null, false);
    }

    public int getRightViewWidth() {
        return rightViewWidth;
    }

    public void setonRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    /** Ends the refresh that a pull started. */
    public void onRefreshComplete() {
        refreshing = false;
        setHeaderHeight(0);
    }

    /** Slides the row back, hiding its right part. */
    public void hiddenRight(View row) {
        // Clears openRow only when it is this row, so closing some other row leaves the open one
        // tracked.
        row.scrollTo(0, 0);
        if (row == openRow) {
            openRow = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            down(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(ev.getX() - downX);
            // Intercepts only when the horizontal travel is past the slop and larger than the
            // vertical travel. Taps and vertical drags still reach the children and ListView.
            if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Both distances are measured from the last down(), so they cover the whole gesture, not
        // just the latest step.
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // The straight-line distance decides. With a slop of 16 px, a move of dx = 12 and
                // dy = 12 gives about 17 px and so picks a mode.
                if (mode == NONE && Math.hypot(dx, dy) > touchSlop) {
                    if (Math.abs(dx) > Math.abs(dy) && touchedRow != null) {
                        mode = SWIPE;
                    } else if (dy > 0 && getFirstVisiblePosition() == 0 && !refreshing) {
                        mode = PULL;
                    } else {
                        mode = SCROLL;
                    }
                    if (mode != SCROLL) {
                        // the list itself neither scrolls nor clicks on this gesture
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (mode == SWIPE) {
                    // An open row starts from rightViewWidth, so dragging right closes it. The
                    // result is clamped to 0..rightViewWidth: with a width of 160, an open row
                    // dragged by dx = 40 goes to 120, and a closed row dragged by dx = -200 stops
                    // at 160.
                    int from = touchedRow == openRow ? rightViewWidth : 0;
                    touchedRow.scrollTo((int) Math.max(0, Math.min(rightViewWidth, from - dx)), 0);
                    return true;
                } else if (mode == PULL) {
                    // The header grows at half the finger's travel. With refreshHeight 100, for
                    // example, dy = 240 gives a 120 px header and the release text.
                    setHeaderHeight((int) dy / 2);
                    header.setText(dy / 2 >= refreshHeight ? "松开刷新" : "下拉刷新");
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mode == SWIPE) {
                    // Snaps to whichever side is nearer: with a width of 160, scrollX 90 opens the
                    // row and 70 closes it.
                    if (touchedRow.getScrollX() > rightViewWidth / 2) {
                        touchedRow.scrollTo(rightViewWidth, 0);
                        openRow = touchedRow;
                    } else {
                        hiddenRight(touchedRow);
                    }
                    return true;
                } else if (mode == PULL) {
                    // Uses the same half-travel test as the move. Without a listener a pull never
                    // refreshes. While refreshing, the header stays at refreshHeight and a new
                    // PULL cannot start.
                    if (dy / 2 >= refreshHeight && refreshListener != null) {
                        refreshing = true;
                        header.setText("正在刷新...");
                        setHeaderHeight(refreshHeight);
                        refreshListener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** Notes where a gesture starts and on which row; a row left open elsewhere slides back. */
    private void down(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        mode = NONE;
        int position = pointToPosition((int) downX, (int) downY);
        // Positions of 0 or less (the header, or -1 off the rows) leave touchedRow null, so no
        // swipe can start. getChildAt takes an index among the visible children, hence the
        // subtraction.
        touchedRow = position > 0 ? getChildAt(position - getFirstVisiblePosition()) : null;
        if (openRow != null && openRow != touchedRow) {
            hiddenRight(openRow);
        }
    }

    private void setHeaderHeight(int height) {
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) header.getLayoutParams();
        // Clamps negative heights, which come from dragging back above the starting point during a
        // pull, to 0.
        lp.height = Math.max(0, height);
        header.setLayoutParams(lp);
    }
}
