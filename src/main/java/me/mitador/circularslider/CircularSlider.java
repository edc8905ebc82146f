/*
 * Draws a ring with a thumb on it and turns touches into a position between 0 and 1. The
 * constructor reads all styling once from XML attributes. After that only mAngle changes, either
 * through setPosition from code or through onTouchEvent from the user, and both redraw the view.
 * onDraw places the thumb at mAngle on the ring. Only touches report a position to the listener;
 * setPosition does not.
 */
package me.mitador.circularslider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ring with a thumb that the user drags around it. The position runs from 0 to 1, clockwise from
 * start_angle (radians, counter-clockwise from 3 o'clock).
 */
public class CircularSlider extends View {
    private final double mStartAngle;
    /**
     * Thumb angle in radians, counter-clockwise from 3 o'clock with y pointing up. It is not
     * normalised, so it can lie outside 0 to 2π.
     */
    private double mAngle;
    private final int mThumbSize, mThumbColor, mBorderColor, mBorderThickness;
    private final Drawable mThumbImage;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSliderMovedListener mListener;

    public interface OnSliderMovedListener {
        void onSliderMoved(double pos);
    }

    public CircularSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularSlider, 0, 0);
        // The default of π/2 puts position 0 at 12 o'clock.
        mStartAngle = a.getFloat(R.styleable.CircularSlider_start_angle, (float) (Math.PI / 2));
        mAngle = a.getFloat(R.styleable.CircularSlider_angle, (float) mStartAngle);
        mBorderThickness = a.getDimensionPixelSize(R.styleable.CircularSlider_border_thickness, 20);
        mBorderColor = a.getColor(R.styleable.CircularSlider_border_color, Color.RED);
        mThumbSize = a.getDimensionPixelSize(R.styleable.CircularSlider_thumb_size, 50);
        mThumbImage = a.getDrawable(R.styleable.CircularSlider_thumb_image);
        mThumbColor = a.getColor(R.styleable.CircularSlider_thumb_color, Color.GRAY);
        a.recycle();
    }

    public void setOnSliderMovedListener(OnSliderMovedListener listener) {
        mListener = listener;
    }

    public void setPosition(double position) {
        // Position grows clockwise, so it is subtracted from the start angle. With the default
        // start π/2, position 0.25 gives angle 0, the 3 o'clock point.
        mAngle = mStartAngle - position * 2 * Math.PI;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Insets the ring by half the larger of thumb and border, so neither is clipped at the
        // view's edge. A 400 px wide, 500 px high view with a 50 px thumb and 20 px border gets
        // radius (400 - 50) / 2 = 175.
        float radius = (Math.min(getWidth(), getHeight()) - Math.max(mThumbSize, mBorderThickness)) / 2f;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mBorderThickness);
        mPaint.setColor(mBorderColor);
        canvas.drawCircle(cx, cy, radius, mPaint);
        int thumbX = (int) (cx + radius * Math.cos(mAngle));
        // Subtracted because screen y grows downwards, while the angle counts counter-clockwise
        // with y up.
        int thumbY = (int) (cy - radius * Math.sin(mAngle));
        if (mThumbImage != null) {
            mThumbImage.setBounds(thumbX - mThumbSize / 2, thumbY - mThumbSize / 2, thumbX + mThumbSize / 2, thumbY + mThumbSize / 2);
            mThumbImage.draw(canvas);
        } else {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mThumbColor);
            canvas.drawCircle(thumbX, thumbY, mThumbSize / 2f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Stops a parent, such as a scrolling container, from taking over the drag after it
            // has started here.
            getParent().requestDisallowInterceptTouchEvent(true);
            // Flipping y gives atan2 the same convention as onDraw; the result lies in -π..π.
            mAngle = Math.atan2(getHeight() / 2f - event.getY(), event.getX() - getWidth() / 2f);
            double pos = (mStartAngle - mAngle) / (2 * Math.PI);
            // Wraps into [0, 1). With start π/2 and a touch at 9 o'clock (angle π), (π/2 - π) / 2π
            // = -0.25, which becomes 0.75.
            pos -= Math.floor(pos);
            if (mListener != null) {
                mListener.onSliderMoved(pos);
            }
            invalidate();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
