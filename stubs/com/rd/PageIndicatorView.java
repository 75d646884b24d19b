// Stand-in for PageIndicatorView (com.rd), which is not served: a small view that draws one dot per
// page, the selected one filled, and keeps its selection across a saved state.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.rd.draw.data.PositionSavedState;

/**
 * Draws count dots centred and four radii apart, with the selected one blue; setSelection clamps
 * to 0 through count - 1, and saved state keeps both count and selection.
 */
public class PageIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count = 3;
    private int selection;

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    public int getSelection() {
        return selection;
    }

    public void setSelection(int selection) {
        this.selection = Math.max(0, Math.min(selection, count - 1));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 4f, step = radius * 4;
        float start = (getWidth() - step * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selection ? Color.rgb(0x1E, 0x88, 0xE5) : Color.rgb(0xBD, 0xBD, 0xBD));
            canvas.drawCircle(start + i * step, getHeight() / 2f, radius, paint);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        PositionSavedState state = new PositionSavedState(super.onSaveInstanceState());
        state.n = selection;
        state.p = count;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof PositionSavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        PositionSavedState saved = (PositionSavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        count = saved.p;
        selection = saved.n;
    }
}
