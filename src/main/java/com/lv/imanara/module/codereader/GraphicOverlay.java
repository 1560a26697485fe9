/*
 * Keeps a set of graphics under one lock and draws them over the camera preview. setCameraInfo
 * records the preview size and camera facing, onDraw turns them into scale factors against the
 * view size, and each Graphic maps preview coordinates into view coordinates through scaleX,
 * scaleY, translateX and translateY. add, remove, clear and setCameraInfo change state under the
 * lock and then ask for a redraw with postInvalidate, so they may be called off the UI thread.
 */
package com.lv.imanara.module.codereader;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.vision.CameraSource;

import java.util.HashSet;
import java.util.Set;

/**
 * A view drawn over the camera preview. It holds graphics, each drawn in preview coordinates and
 * scaled to this view's size.
 */
public class GraphicOverlay<T extends GraphicOverlay.Graphic> extends View {
    private final Object mLock = new Object();
    /**
     * A HashSet gives no drawing order, and adding the same graphic twice keeps one entry.
     */
    private final Set<T> mGraphics = new HashSet<>();
    private int mPreviewWidth;
    private int mPreviewHeight;
    /**
     * The factors start at 1.0, so before the first onDraw with a known preview size graphics are
     * drawn unscaled.
     */
    private float mWidthScaleFactor = 1.0f;
    private float mHeightScaleFactor = 1.0f;
    private int mFacing = CameraSource.CAMERA_FACING_BACK;

    /**
     * Something drawn on the overlay; its coordinates are those of the camera preview.
     */
    public abstract static class Graphic {
        private final GraphicOverlay<?> mOverlay;

        public Graphic(GraphicOverlay<?> overlay) {
            mOverlay = overlay;
        }

        public abstract void draw(Canvas canvas);

        public float scaleX(float horizontal) {
            // The factor is read without the lock; it holds the value computed by the last onDraw.
            return horizontal * mOverlay.mWidthScaleFactor;
        }

        public float scaleY(float vertical) {
            return vertical * mOverlay.mHeightScaleFactor;
        }

        /** The front camera's image is mirrored. */
        public float translateX(float x) {
            if (mOverlay.mFacing == CameraSource.CAMERA_FACING_FRONT) {
                // The front camera's picture is mirrored, so x is measured from the right edge:
                // view width 1080, scale 1.5 and x 100 give 1080 - 150 = 930.
                return mOverlay.getWidth() - scaleX(x);
            }
            return scaleX(x);
        }

        public float translateY(float y) {
            return scaleY(y);
        }

        public void postInvalidate() {
            mOverlay.postInvalidate();
        }
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clear() {
        synchronized (mLock) {
            mGraphics.clear();
        }
        postInvalidate();
    }

    public void add(T graphic) {
        synchronized (mLock) {
            mGraphics.add(graphic);
        }
        postInvalidate();
    }

    public void remove(T graphic) {
        synchronized (mLock) {
            mGraphics.remove(graphic);
        }
        postInvalidate();
    }

    /** Size of the camera preview and the camera used, for scaling the graphics. */
    public void setCameraInfo(int previewWidth, int previewHeight, int facing) {
        synchronized (mLock) {
            mPreviewWidth = previewWidth;
            mPreviewHeight = previewHeight;
            mFacing = facing;
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (mLock) {
            // A zero preview size, as before setCameraInfo, keeps the old factors and avoids
            // dividing by zero.
            if (mPreviewWidth != 0 && mPreviewHeight != 0) {
                // Example: a 1080-pixel-wide view over a 720-wide preview gives a factor of 1.5.
                mWidthScaleFactor = (float) getWidth() / mPreviewWidth;
                mHeightScaleFactor = (float) getHeight() / mPreviewHeight;
            }
            // Graphics are drawn while the lock is held, so add and remove from the detector
            // thread wait until drawing ends.
            for (T graphic : mGraphics) {
                graphic.draw(canvas);
            }
        }
    }
}
