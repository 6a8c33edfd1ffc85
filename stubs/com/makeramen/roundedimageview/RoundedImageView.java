package com.makeramen.roundedimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Stand-in for RoundedImageView: an ImageView that, when oval, clips its drawing to an oval. */
public class RoundedImageView extends ImageView {
    private boolean oval;

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOval(boolean oval) {
        this.oval = oval;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clips the canvas; the library rounds the drawable itself and also offers corner radii
        // and borders.
        if (oval) {
            Path path = new Path();
            path.addOval(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
