package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;

/**
 * Stand-in for PickerView's WheelView (PickerView is not served): a view that shows the items of
 * its adapter in rows, the current item in the middle in the centre colour and its neighbours in
 * the outer colour; dragging up or down moves the current item row by row (wrapping round when
 * cyclic, else stopping at the ends).
 */
public class WheelView extends View {
    private static final int VISIBLE = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float textSize;
    private WheelAdapter<?> adapter;
    private int currentItem;
    private boolean cyclic = true;
    private int textColorCenter = 0xFF2A2A2A;
    private int textColorOut = 0xFFA8A8A8;
    private float downY;
    private float dragY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        setCurrentItem(0);
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = clamp(currentItem);
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    /**
     * The flag is ignored here, while PickerView's WheelView stores it.
     */
    public void setIsOptions(boolean options) {
    }

    public void setTextColorCenter(int color) {
        textColorCenter = color;
        invalidate();
    }

    public void setTextColorOut(int color) {
        textColorOut = color;
        invalidate();
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int clamp(int index) {
        int n = count();
        if (n == 0) {
            return 0;
        }
        return cyclic ? ((index % n) + n) % n : Math.max(0, Math.min(index, n - 1));
    }

    private float rowHeight() {
        return textSize * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (rowHeight() * VISIBLE) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        if (n == 0) {
            return;
        }
        float row = rowHeight();
        float centerY = getHeight() / 2f + dragY;
        for (int offset = -VISIBLE / 2 - 1; offset <= VISIBLE / 2 + 1; offset++) {
            int index = currentItem + offset;
            if (!cyclic && (index < 0 || index >= n)) {
                continue;
            }
            Object item = adapter.getItem(clamp(index));
            boolean center = offset == 0;
            paint.setColor(center ? textColorCenter : textColorOut);
            paint.setTextSize(center ? textSize * 1.1f : textSize);
            float y = centerY + offset * row - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(String.valueOf(item), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragY = event.getY() - downY;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release jumps straight to the nearest row, with no fling or settling
                // animation, and no item-selected listener hears of it, unlike PickerView's
                // WheelView.
                int rows = Math.round((event.getY() - downY) / rowHeight());
                dragY = 0;
                setCurrentItem(currentItem - rows);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
