package com.cydanex.aroundme.utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * A NetworkImageView drawn inside a circle, for place icons and reviewers' photos. The layout's
 * android:src is its default image, shown while it has no URL.
 */
public class CircularNetworkImageView extends NetworkImageView {
    private final Path circle = new Path();

    public CircularNetworkImageView(Context context) {
        super(context);
    }

    public CircularNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the XML constructor sets a default image. Views built in code have none.
        setDefaultImageDrawable(getDrawable());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on every draw so it follows the current size. The radius is half the shorter
        // side, e.g. 100×80 gives 40.
        circle.reset();
        circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // The clip must come before super.onDraw so the image is drawn inside the circle.
        canvas.clipPath(circle);
        super.onDraw(canvas);
    }
}
