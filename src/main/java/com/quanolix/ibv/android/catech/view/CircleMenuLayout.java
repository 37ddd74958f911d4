package com.quanolix.ibv.android.catech.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanolix.ibv.android.catech.R;

/**
 * 圆形菜单: the items stand on a circle, the first at the top, then clockwise. A tap on an item
 * reports its index; a tap on the menu's middle (anywhere off the items) is the centre click.
 */
public class CircleMenuLayout extends ViewGroup {

    public interface OnMenuItemClickListener {
        void itemClick(View view, int pos);

        void itemCenterClick(View view);
    }

    /** An item's width and height, as a part of the circle's diameter. */
    private static final float ITEM_PART = 1 / 5f;

    private OnMenuItemClickListener mOnMenuItemClickListener;

    public CircleMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMenuItemClickListener != null) {
                    mOnMenuItemClickListener.itemCenterClick(v);
                }
            }
        });
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    /**
     * One item per icon; the text of the same index is its label, when there is one.
     */
    public void setMenuItemIconsAndTexts(int[] iconResIds, String[] texts) {
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < iconResIds.length; i++) {
            final int pos = i;
            View item = inflater.inflate(R.layout.circle_menu_item, this, false);
            ((ImageView) item.findViewById(R.id.circle_menu_item_image)).setImageResource(iconResIds[i]);
            if (i < texts.length) {
                ((TextView) item.findViewById(R.id.circle_menu_item_text)).setText(texts[i]);
            }
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnMenuItemClickListener != null) {
                        mOnMenuItemClickListener.itemClick(v, pos);
                    }
                }
            });
            addView(item);
        }
    }

    /** The menu is a square as wide as the smaller of the sizes it is given. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int diameter = Math.min(width, height) > 0 ? Math.min(width, height) : Math.max(width, height);
        setMeasuredDimension(diameter, diameter);
        int itemSpec = MeasureSpec.makeMeasureSpec((int) (diameter * ITEM_PART), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(itemSpec, itemSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int diameter = getMeasuredWidth();
        int itemSize = (int) (diameter * ITEM_PART);
        // the items' centres lie on a circle half an item inside the edge
        float radius = (diameter - itemSize) / 2f;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            double angle = Math.toRadians(-90 + 360.0 * i / count);
            int left = (int) (diameter / 2f + radius * Math.cos(angle) - itemSize / 2f);
            int top = (int) (diameter / 2f + radius * Math.sin(angle) - itemSize / 2f);
            getChildAt(i).layout(left, top, left + itemSize, top + itemSize);
        }
    }
}
