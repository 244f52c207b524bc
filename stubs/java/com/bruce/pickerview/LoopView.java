/*
 * Stand-in for the "bruce" pickerview (com.bruce.pickerview, a local fork of brucetoo/PickView; not
 * served by any registry): only the members this app calls.
 * A vertical wheel of strings. It selects the item it comes to rest on after a drag or a fling and
 * tells the LoopScrollListener; when it can loop, the first item follows the last and back.
 * It reads no XML attributes: the app sets it up in code.
 */
package com.bruce.pickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

public class LoopView extends View {
    private static final int VISIBLE_ITEMS = 5;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller mScroller;
    private final GestureDetector mGestureDetector;
    private final int mItemHeight;
    private List<String> mDataList = new ArrayList<>();
    private LoopScrollListener mLoopListener;
    private boolean mCanLoop;
    /** Scroll offset in px: item k sits on the centre line when it equals k * mItemHeight. */
    private float mOffset;
    private int mSelected;
    private boolean mTouching;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
        mTextPaint.setTextSize(textSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(Color.LTGRAY);
        mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        mItemHeight = Math.round(textSize * 2.2f);
        mScroller = new OverScroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                mOffset = mCanLoop ? mOffset + distanceY : Math.max(0, Math.min(maxOffset(), mOffset + distanceY));
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                int min = mCanLoop ? Integer.MIN_VALUE / 2 : 0;
                int max = mCanLoop ? Integer.MAX_VALUE / 2 : maxOffset();
                mScroller.fling(0, Math.round(mOffset), 0, Math.round(-velocityY), 0, 0, min, max);
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public void setCanLoop(boolean canLoop) {
        mCanLoop = canLoop;
        invalidate();
    }

    public void setLoopListener(LoopScrollListener loopListener) {
        mLoopListener = loopListener;
    }

    /** The items; the selected position stays, within the new list. */
    public void setDataList(List<String> dataList) {
        mDataList = dataList == null ? new ArrayList<String>() : dataList;
        setInitPosition(mSelected);
    }

    /** Moves to the position at once, without telling the listener. */
    public void setInitPosition(int position) {
        mScroller.forceFinished(true);
        mSelected = mDataList.isEmpty() ? position : Math.max(0, Math.min(mDataList.size() - 1, position));
        mOffset = mSelected * mItemHeight;
        invalidate();
    }

    public int getSelectedItem() {
        return mSelected;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = mItemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawLine(0, centerY - mItemHeight / 2f, getWidth(), centerY - mItemHeight / 2f, mLinePaint);
        canvas.drawLine(0, centerY + mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mLinePaint);
        int size = mDataList.size();
        if (size == 0) {
            return;
        }
        float reach = mItemHeight * (VISIBLE_ITEMS / 2 + 0.5f);
        int middle = Math.round(mOffset / mItemHeight);
        for (int k = middle - VISIBLE_ITEMS / 2 - 1; k <= middle + VISIBLE_ITEMS / 2 + 1; k++) {
            int index = mCanLoop ? Math.floorMod(k, size) : k;
            float y = centerY + k * mItemHeight - mOffset;
            float distance = Math.abs(y - centerY);
            if (index < 0 || index >= size || distance > reach) {
                continue;
            }
            mTextPaint.setColor(distance < mItemHeight / 2f ? Color.BLACK : Color.GRAY);
            mTextPaint.setAlpha(Math.round(255 * (1 - 0.6f * distance / reach)));
            float baseline = y - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
            canvas.drawText(mDataList.get(index), getWidth() / 2f, baseline, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDataList.isEmpty()) {
            return false;
        }
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mTouching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mTouching = false;
            if (mScroller.isFinished()) {
                settle();
            }
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            mOffset = mScroller.getCurrY();
            postInvalidateOnAnimation();
            if (mScroller.isFinished() && !mTouching) {
                settle();
            }
        }
    }

    /** Scrolls to the nearest item, then selects it and tells the listener. */
    private void settle() {
        int k = Math.round(mOffset / mItemHeight);
        if (!mCanLoop) {
            k = Math.max(0, Math.min(mDataList.size() - 1, k));
        }
        int dy = k * mItemHeight - Math.round(mOffset);
        if (dy != 0) {
            mScroller.startScroll(0, Math.round(mOffset), 0, dy, 200);
            postInvalidateOnAnimation();
            return;
        }
        // a looping wheel keeps its offset small: the same item one turn away is the same place
        mSelected = Math.floorMod(k, mDataList.size());
        mOffset = mSelected * mItemHeight;
        if (mLoopListener != null) {
            mLoopListener.onItemSelect(mSelected);
        }
        invalidate();
    }

    private int maxOffset() {
        return Math.max(0, mDataList.size() - 1) * mItemHeight;
    }
}
