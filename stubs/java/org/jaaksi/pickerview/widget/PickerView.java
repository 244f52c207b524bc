/*
 * Stand-in for jaaksi/pickerview 3.0.x (not served by any registry): only the members this app calls.
 * A vertical wheel: it draws its items around the centre line (the centre one larger and in the
 * centre colour) and selects the item it comes to rest on after a drag or a fling.
 */
package org.jaaksi.pickerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import org.jaaksi.pickerview.dataset.PickerDataSet;

import java.util.Collections;
import java.util.List;

public class PickerView<T> extends View {
    /** Draws the frame of the centre (selected) row. */
    public interface CenterDecoration {
        void drawIndicator(PickerView<?> pickerView, Canvas canvas, int left, int top, int right, int bottom);
    }

    /** Told when the wheel comes to rest on another item. */
    public interface OnSelectedListener {
        void onSelected(PickerView<?> pickerView, int position);
    }

    private static final int VISIBLE_ITEMS = 5;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller mScroller;
    private final GestureDetector mGestureDetector;
    private List<? extends T> mItems = Collections.emptyList();
    private OnSelectedListener mListener;
    private CenterDecoration mCenterDecoration;
    private int mCenterColor = Color.BLACK;
    private int mOutColor = Color.GRAY;
    private float mMinTextSize;
    private float mMaxTextSize;
    private int mItemHeight;
    /** Scroll offset in px: item i sits on the centre line when it equals i * mItemHeight. */
    private float mOffset;
    private int mSelected;
    private boolean mTouching;

    public PickerView(Context context) {
        super(context);
        mPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(14, 18);
        mScroller = new OverScroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                mOffset = Math.max(0, Math.min(maxOffset(), mOffset + distanceY));
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mScroller.fling(0, Math.round(mOffset), 0, Math.round(-velocityY), 0, 0, 0, maxOffset());
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public void setItems(List<? extends T> items) {
        mItems = items == null ? Collections.<T>emptyList() : items;
        setSelectedPosition(0);
    }

    public List<? extends T> getItems() {
        return mItems;
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        mListener = listener;
    }

    /** Moves to the item at once, without telling the listener; out-of-range positions are clamped. */
    public void setSelectedPosition(int position) {
        mScroller.forceFinished(true);
        mSelected = clamp(position);
        mOffset = mSelected * mItemHeight;
        invalidate();
    }

    /** The selected position, or -1 when the wheel has no items. */
    public int getSelectedPosition() {
        return mItems.isEmpty() ? -1 : mSelected;
    }

    public T getSelectedItem() {
        return mItems.isEmpty() ? null : mItems.get(mSelected);
    }

    /** True while a finger is on the wheel or it is still moving. */
    public boolean isScrolling() {
        return mTouching || !mScroller.isFinished();
    }

    public void setCenterDecoration(CenterDecoration centerDecoration) {
        mCenterDecoration = centerDecoration;
        invalidate();
    }

    /** Text colours of the centre item and of the others. */
    public void setColor(int centerColor, int outColor) {
        mCenterColor = centerColor;
        mOutColor = outColor;
        invalidate();
    }

    /** Text sizes in sp: the outermost items get the min, the centre one the max. */
    public void setTextSize(int minTextSize, int maxTextSize) {
        mMinTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, minTextSize, getResources().getDisplayMetrics());
        mMaxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, maxTextSize, getResources().getDisplayMetrics());
        mItemHeight = Math.round(mMaxTextSize * 2.4f);
        mOffset = mSelected * mItemHeight;
        requestLayout();
        invalidate();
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
        if (mCenterDecoration != null) {
            mCenterDecoration.drawIndicator(this, canvas, 0, Math.round(centerY - mItemHeight / 2f),
                    getWidth(), Math.round(centerY + mItemHeight / 2f));
        }
        float reach = mItemHeight * (VISIBLE_ITEMS / 2 + 0.5f);
        int first = Math.max(0, (int) Math.floor(mOffset / mItemHeight) - VISIBLE_ITEMS / 2 - 1);
        int last = Math.min(mItems.size() - 1, first + VISIBLE_ITEMS + 2);
        for (int i = first; i <= last; i++) {
            float y = centerY + i * mItemHeight - mOffset;
            float distance = Math.abs(y - centerY);
            if (distance > reach) {
                continue;
            }
            mPaint.setTextSize(mMaxTextSize - (mMaxTextSize - mMinTextSize) * distance / reach);
            mPaint.setColor(distance < mItemHeight / 2f ? mCenterColor : mOutColor);
            CharSequence text = label(mItems.get(i));
            float baseline = y - (mPaint.descent() + mPaint.ascent()) / 2;
            canvas.drawText(text, 0, text.length(), getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mItems.isEmpty()) {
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

    /** Scrolls to the nearest item, then selects it. */
    private void settle() {
        int target = clamp(Math.round(mOffset / mItemHeight));
        int dy = target * mItemHeight - Math.round(mOffset);
        if (dy != 0) {
            mScroller.startScroll(0, Math.round(mOffset), 0, dy, 200);
            postInvalidateOnAnimation();
            return;
        }
        mOffset = target * mItemHeight;
        if (target != mSelected) {
            mSelected = target;
            if (mListener != null) {
                mListener.onSelected(this, target);
            }
        }
        invalidate();
    }

    private int maxOffset() {
        return Math.max(0, mItems.size() - 1) * mItemHeight;
    }

    private int clamp(int position) {
        return Math.max(0, Math.min(mItems.size() - 1, position));
    }

    private static CharSequence label(Object item) {
        CharSequence text = item instanceof PickerDataSet ? ((PickerDataSet) item).getCharSequence() : String.valueOf(item);
        return text == null ? "" : text;
    }
}
