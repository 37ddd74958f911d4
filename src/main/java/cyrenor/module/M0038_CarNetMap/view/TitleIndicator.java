package cyrenor.module.M0038_CarNetMap.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The tab titles over a ViewPager: one title a page, the current one in blue with a line under it
 * that follows the pager's scrolling. A tap on a title turns the pager to its page.
 */
public class TitleIndicator extends LinearLayout {
    private static final int SELECTED_COLOR = 0xFF09AAEC;
    private static final int NORMAL_COLOR = 0xFF999999;
    private final Paint linePaint = new Paint();
    private Drawable indicator;
    private ViewPager pager;
    private int scrollPx;

    public static class TabInfo {
        String label;

        public TabInfo(String label) {
            this.label = label;
        }
    }

    public TitleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        linePaint.setColor(SELECTED_COLOR);
    }

    /**
     * @param indicator the line under the current title; null draws a plain blue line
     */
    public void init(Drawable indicator, int startPos, List<TabInfo> tabs, final ViewPager pager) {
        this.indicator = indicator;
        this.pager = pager;
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            TextView title = new TextView(getContext());
            title.setText(tabs.get(i).label);
            title.setGravity(Gravity.CENTER);
            final int page = i;
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(page);
                }
            });
            addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        onSwitched(startPos);
    }

    public void onSwitched(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
        }
        scrollPx = position * (pager.getWidth() + pager.getPageMargin());
        invalidate();
    }

    /** @param px how far the pager has scrolled, from the start of its first page */
    public void onScrolled(int px) {
        scrollPx = px;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (getChildCount() == 0) {
            return;
        }
        int tabWidth = getWidth() / getChildCount();
        int pageWidth = pager.getWidth() + pager.getPageMargin();
        int left = pageWidth > 0 ? (int) ((long) scrollPx * tabWidth / pageWidth) : 0;
        int top = getHeight() - (int) (3 * getResources().getDisplayMetrics().density);
        if (indicator != null) {
            indicator.setBounds(left, top, left + tabWidth, getHeight());
            indicator.draw(canvas);
        } else {
            canvas.drawRect(left, top, left + tabWidth, getHeight(), linePaint);
        }
    }
}
