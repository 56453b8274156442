/*
 * Shows a snapshot of a view, or a given bitmap, as a floating image sized to the given bounds.
 * moveTo places the image so that its registration point lands on the given coordinates, shifted
 * further by offsetX and offsetY. show makes the same call for the first position.
 */
package com.htc.AutoMotive.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.htc.AutoMotive.carousel.MainActivity;

/**
 * The floating picture of a dragged tile. It is added to the drag layer and follows the finger,
 * keeping the point where the tile was touched under it.
 */
public class DragView extends ImageView {
    private final int registrationX;
    private final int registrationY;
    private final Rect bounds;
    public int offsetX;
    public int offsetY;

    public DragView(MainActivity activity, Bitmap bitmap, int registrationX, int registrationY, Rect bounds) {
        super(activity);
        this.registrationX = registrationX;
        this.registrationY = registrationY;
        // The bounds are copied, so later changes to the caller's Rect do not reach this view.
        this.bounds = new Rect(bounds);
        setImageBitmap(bitmap);
        setLayoutParams(new FrameLayout.LayoutParams(bounds.width(), bounds.height()));
    }

    public DragView(MainActivity activity, View view, int registrationX, int registrationY, Rect bounds) {
        this(activity, snapshot(view), registrationX, registrationY, bounds);
    }

    private static Bitmap snapshot(View view) {
        // A view that has not been laid out yet has zero size; at least one pixel is used because
        // Bitmap.createBitmap rejects a zero width or height.
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public void show(int x, int y) {
        moveTo(x, y);
    }

    public void moveTo(int x, int y) {
        // Example: a touch at x 200 with registrationX 30 and offsetX 0 puts the image's left edge
        // at 170.
        setX(x - registrationX + offsetX);
        setY(y - registrationY + offsetY);
    }
}
