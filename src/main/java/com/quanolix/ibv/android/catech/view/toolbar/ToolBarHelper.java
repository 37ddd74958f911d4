/*
 * Wraps a caller's layout in a shared page frame that carries a title bar, and hands out both the
 * wrapping root and the title bar's child views. The constructor inflates the frame and the
 * caller's layout together, so every getter returns a looked-up view right after construction. The
 * setters only replace the stored references; they neither add nor remove views, so a view passed
 * to a setter is not shown unless the caller attaches it. getTitlebarRBtn and
 * getTitlebarMainSearchBtn read and write the same field.
 */
package com.quanolix.ibv.android.catech.view.toolbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanolix.ibv.android.catech.R;

public class ToolBarHelper {

    private static int[] ATTRS = {
            R.attr.windowActionBarOverlay,
            R.attr.actionBarSize
    };


    private LayoutInflater mInflater;
    private Context mContext;
    private FrameLayout mContentView;
    private View mUserView;

    private View titlebarRL; //标题栏布局
    private FrameLayout titlebarRightFL; //标题栏Right布局
    private View titlebarTv; //标题栏内容视图
    private View titlebarLBtn; //标题栏左按钮
    private View titlebarContentLL; //标题栏content
    private View titlebarMainSearchBtn;
    private View titlebarMainTitle;

    public ToolBarHelper(Context context, int layoutId) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        initContentView(layoutId);
    }

    private void initContentView(int layoutId) {
        // The root is a fresh FrameLayout sized to fill its parent; getContentView() returns this
        // root.
        mContentView = new FrameLayout(mContext);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContentView.setLayoutParams(params);

        // Because a root is passed, inflate attaches the frame layout to mContentView and returns
        // mContentView itself, so the lookups below search the whole inflated tree.
        View parentView = mInflater.inflate(R.layout.parentview, mContentView);
        FrameLayout layoutView = (FrameLayout) parentView.findViewById(R.id.contenview);
        titlebarRL = parentView.findViewById(R.id.titlebar_rl);
        titlebarContentLL = parentView.findViewById(R.id.titlebar_content_ll);
        // The right-side holder is looked up inside the title bar view, so titlebarRL must be
        // found first; if the layout lacks titlebar_rl, this line throws a NullPointerException.
        titlebarRightFL = (FrameLayout) titlebarRL.findViewById(R.id.titlebar_right_fl);
        titlebarTv = (TextView) parentView.findViewById(R.id.titlebar_tv);
        titlebarLBtn = parentView.findViewById(R.id.title_left_btn);
        titlebarMainTitle = parentView.findViewById(R.id.title_main_title);
        titlebarMainSearchBtn = parentView.findViewById(R.id.title_main_search);
        // Inflating with a null parent drops the layout_ attributes on the root of the caller's
        // XML, and addView then gives the view FrameLayout's default parameters inside the content
        // slot.
        mUserView = mInflater.inflate(layoutId, null);
        layoutView.addView(mUserView);
    }


    public FrameLayout getContentView() {
        return mContentView;
    }

    public View getTitlebarRL() {
        return titlebarRL;
    }

    public void setTitlebarRL(View titlebarRL) {
        this.titlebarRL = titlebarRL;
    }

    public View getTitlebarTv() {
        return titlebarTv;
    }

    public void setTitlebarTv(View titlebarTv) {
        this.titlebarTv = titlebarTv;
    }

    public View getTitlebarLBtn() {
        return titlebarLBtn;
    }

    public void setTitlebarLBtn(View titlebarLBtn) {
        this.titlebarLBtn = titlebarLBtn;
    }

    public View getTitlebarRBtn() {
        return titlebarMainSearchBtn;
    }

    public void setTitlebarRBtn(View titlebarRBtn) {
        this.titlebarMainSearchBtn = titlebarRBtn;
    }

    public View getTitlebarContentLL() {
        return titlebarContentLL;
    }

    public void setTitlebarContentLL(View titlebarContentLL) {
        this.titlebarContentLL = titlebarContentLL;
    }

    public View getTitlebarMainSearchBtn() {
        return titlebarMainSearchBtn;
    }

    public void setTitlebarMainSearchBtn(View titlebarMainSearchBtn) {
        this.titlebarMainSearchBtn = titlebarMainSearchBtn;
    }

    public View getTitlebarMainTitle() {
        return titlebarMainTitle;
    }

    public void setTitlebarMainTitle(View titlebarMainTitle) {
        this.titlebarMainTitle = titlebarMainTitle;
    }

    public FrameLayout getTitlebarRightFL() {
        return titlebarRightFL;
    }

    public void setTitlebarRightFL(FrameLayout titlebarRightFL) {
        this.titlebarRightFL = titlebarRightFL;
    }
}
