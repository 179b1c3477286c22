/*
 * An image view that clips its drawing to a rectangle with rounded corners 12 pixels in size.
 * onLayout caches the current width and height, and onDraw uses them to build the clip path before
 * the image is drawn.
 */
package com.jaltarex.xinqi.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

public class RoundImageView extends AppCompatImageView {

    float width, height;


    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Below API 18, clipPath is not supported with hardware acceleration, so the view falls
        // back to a software layer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Cached here because onDraw needs the size on every draw to build the path.
        this.width = getWidth();
        this.height = getHeight();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // If either side is 12 pixels or less, the corners would overlap, so the image is drawn
        // without clipping.
        if (width > 12 && height > 12) {
            Path path = new Path();
            // The path starts 12 pixels in from the top-left corner and runs clockwise. Each
            // corner is a quadratic curve whose control point is the corner itself, so a 100 by 50
            // view is cut from (12,0) to (88,0) and then curves to (100,12).
            path.moveTo(12, 0);
            path.lineTo(width - 12, 0);
            path.quadTo(width, 0, width, 12);


            path.lineTo(width, height - 12);
            path.quadTo(width, height, width - 12, height);


            path.lineTo(12, height);
            path.quadTo(0, height, 0, height - 12);


            path.lineTo(0, 12);
            path.quadTo(0, 0, 12, 0);

            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
