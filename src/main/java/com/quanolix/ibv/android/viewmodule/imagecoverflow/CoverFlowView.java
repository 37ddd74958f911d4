package com.quanolix.ibv.android.viewmodule.imagecoverflow;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the adapter's bitmaps as a cover flow: the top image in the middle, the others smaller on
 * both sides, each with its reflection underneath. Dragging or flinging sideways brings another
 * image to the top, and so does a tap on a side image; a tap on the top image reports it.
 */
public class CoverFlowView<T extends CoverFlowAdapter> extends View {

    public interface CoverFlowListener<V extends CoverFlowAdapter> {
        void imageOnTop(CoverFlowView<V> coverFlowView, int position, float left, float top, float right, float bottom);

        void topImageClicked(CoverFlowView<V> coverFlowView, int position);

        void invalidationCompleted();
    }

    public interface TopImageLongClickListener {
        void onLongClick(int position);
    }

    /** The reflection's height, as a part of its image's height. */
    private static final float REFLECTION_PERCENT = 0.25f;
    /** Each step away from the top shrinks an image by this factor. */
    private static final float SIDE_SCALE = 0.8f;
    /** A fling travels as far as its speed goes in this time. */
    private static final float FLING_SECONDS = 0.2f;
    private static final long SNAP_DURATION = 200;

    private T mAdapter;
    private CoverFlowListener<T> mCoverFlowListener;
    private TopImageLongClickListener mTopImageLongClickListener;
    private int mVisibleImage = 3;
    /** The position on top; between two positions while the images move. */
    private float mOffset;
    private Bitmap[] mReflections = new Bitmap[0];
    private int mReportedTop = -1;
    private boolean mTouching;
    private ValueAnimator mAnimator;
    private final GestureDetector mGestureDetector;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix mMatrix = new Matrix();
    private final RectF mRect = new RectF();

    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            reload();
        }
    };

    public CoverFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (mAnimator != null) {
                    mAnimator.cancel();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                getParent().requestDisallowInterceptTouchEvent(true);
                mOffset = clamp(mOffset + distanceX / getSpacing());
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                animateTo(Math.round(mOffset - velocityX * FLING_SECONDS / getSpacing()));
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int top = Math.round(mOffset);
                getCoverRect(top, mRect);
                if (mRect.contains(e.getX(), e.getY())) {
                    if (mCoverFlowListener != null) {
                        mCoverFlowListener.topImageClicked(CoverFlowView.this, top);
                    }
                } else if (e.getX() < mRect.left) {
                    animateTo(top - 1);
                } else if (e.getX() > mRect.right) {
                    animateTo(top + 1);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                int top = Math.round(mOffset);
                getCoverRect(top, mRect);
                if (mRect.contains(e.getX(), e.getY()) && mTopImageLongClickListener != null) {
                    mTopImageLongClickListener.onLongClick(top);
                }
            }
        });
    }

    public void setCoverFlowListener(CoverFlowListener<T> listener) {
        mCoverFlowListener = listener;
    }

    public void setTopImageLongClickListener(TopImageLongClickListener listener) {
        mTopImageLongClickListener = listener;
    }

    /** How many images show at once: the top one and half the rest on each side. */
    public void setVisibleImage(int count) {
        mVisibleImage = count;
        invalidate();
    }

    /** The first image comes on top. */
    public void setAdapter(T adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        mOffset = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(mDataSetObserver);
        }
        reload();
    }

    private void reload() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mReflections = new Bitmap[getCount()];
        mOffset = clamp(Math.round(mOffset));
        mReportedTop = -1;
        invalidate();
    }

    private int getCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    private float clamp(float offset) {
        return Math.max(0, Math.min(offset, getCount() - 1));
    }

    private float getSpacing() {
        return getWidth() / (float) mVisibleImage;
    }

    /**
     * Puts into rect where the image of this position is drawn, and returns its scale (0 when
     * there is no image). Images stand on one base line, the reflections below it.
     */
    private float getCoverRect(int position, RectF rect) {
        Bitmap bitmap = position >= 0 && position < getCount() ? mAdapter.getImage(position) : null;
        if (bitmap == null) {
            rect.setEmpty();
            return 0;
        }
        float distance = position - mOffset;
        float maxHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (1 + REFLECTION_PERCENT);
        float scale = Math.min(maxHeight / bitmap.getHeight(), 2 * getSpacing() / bitmap.getWidth())
                * (float) Math.pow(SIDE_SCALE, Math.abs(distance));
        float centerX = getWidth() / 2f + distance * getSpacing();
        float bottom = getPaddingTop() + maxHeight;
        rect.set(centerX - bitmap.getWidth() * scale / 2, bottom - bitmap.getHeight() * scale,
                centerX + bitmap.getWidth() * scale / 2, bottom);
        return scale;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int top = Math.round(mOffset);
        // the farthest first, so that nearer images cover them
        for (int i = mVisibleImage / 2; i > 0; i--) {
            drawCover(canvas, top - i);
            drawCover(canvas, top + i);
        }
        drawCover(canvas, top);
        boolean moving = mTouching || (mAnimator != null && mAnimator.isRunning());
        if (mCoverFlowListener != null) {
            if (!moving && top != mReportedTop && getCoverRect(top, mRect) > 0) {
                mReportedTop = top;
                mCoverFlowListener.imageOnTop(this, top, mRect.left, mRect.top, mRect.right, mRect.bottom);
            }
            mCoverFlowListener.invalidationCompleted();
        }
    }

    private void drawCover(Canvas canvas, int position) {
        float scale = getCoverRect(position, mRect);
        if (scale == 0) {
            return;
        }
        Bitmap bitmap = mAdapter.getImage(position);
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate(mRect.left, mRect.top);
        canvas.drawBitmap(bitmap, mMatrix, mPaint);
        if (mReflections[position] == null) {
            mReflections[position] = BitmapUtils.createReflectedBitmap(bitmap, REFLECTION_PERCENT);
        }
        if (mReflections[position] != null) {
            mMatrix.preTranslate(0, bitmap.getHeight());
            canvas.drawBitmap(mReflections[position], mMatrix, mPaint);
        }
    }

    private void animateTo(int position) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, clamp(position));
        mAnimator.setDuration(SNAP_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCount() == 0) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mTouching = true;
        }
        mGestureDetector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mTouching = false;
            if (mAnimator == null || !mAnimator.isRunning()) {
                // settle on the nearest image
                animateTo(Math.round(mOffset));
            }
        }
        return true;
    }
}
