/*
 * Hosts a SurfaceView and starts a CameraSource on its holder only when a start request is pending
 * and the surface exists. start sets the request, the surface callback sets availability, and both
 * call startIfReady, so whichever happens second starts the camera. After starting, the overlay is
 * given the preview size turned to the screen orientation and the camera facing, and is cleared.
 * stop and release act on the current camera source, and onLayout stretches every child, the
 * overlay included, over the whole view.
 */
package com.lv.imanara.module.codereader;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.android.gms.common.images.Size;
import com.google.android.gms.vision.CameraSource;

import java.io.IOException;

/**
 * Shows a CameraSource's preview in a SurfaceView. The camera starts once both start() has been
 * called and the surface exists, whichever comes last. Children (the overlay) fill the view.
 */
public class CameraSourcePreview extends ViewGroup {
    private static final String TAG = "CameraSourcePreview";

    private final SurfaceView mSurfaceView;
    private boolean mStartRequested = false;
    private boolean mSurfaceAvailable = false;
    private CameraSource mCameraSource;
    private GraphicOverlay<?> mOverlay;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(new SurfaceCallback());
        addView(mSurfaceView);
    }

    /**
     * With a null source, the previous one is stopped but not released, and the field becomes
     * null, so later stop and release calls do nothing.
     */
    public void start(CameraSource cameraSource, GraphicOverlay<?> overlay) throws IOException {
        mOverlay = overlay;
        if (cameraSource == null) {
            stop();
        }
        mCameraSource = cameraSource;
        if (mCameraSource != null) {
            mStartRequested = true;
            // If the surface does not exist yet this returns without starting, and surfaceCreated
            // completes the start later.
            startIfReady();
        }
    }

    public void stop() {
        if (mCameraSource != null) {
            mCameraSource.stop();
        }
    }

    public void release() {
        if (mCameraSource != null) {
            mCameraSource.release();
            mCameraSource = null;
        }
    }

    private void startIfReady() throws IOException {
        if (!mStartRequested || !mSurfaceAvailable) {
            return;
        }
        // An IOException from here reaches start's caller; when called from surfaceCreated it is
        // logged instead.
        mCameraSource.start(mSurfaceView.getHolder());
        if (mOverlay != null) {
            Size size = mCameraSource.getPreviewSize();
            if (size != null) {
                // Example: a 1280x720 preview on a portrait screen gives setCameraInfo(720, 1280,
                // facing), and on a landscape screen setCameraInfo(1280, 720, facing).
                int min = Math.min(size.getWidth(), size.getHeight());
                int max = Math.max(size.getWidth(), size.getHeight());
                // The camera's size is in landscape; swap it for a portrait screen.
                if (isPortraitMode()) {
                    mOverlay.setCameraInfo(min, max, mCameraSource.getCameraFacing());
                } else {
                    mOverlay.setCameraInfo(max, min, mCameraSource.getCameraFacing());
                }
            }
            // Graphics from an earlier session are dropped when the camera starts.
            mOverlay.clear();
        }
        // Reached only after a successful start; if start throws, the request stays pending and
        // the next surfaceCreated tries again.
        mStartRequested = false;
    }

    private boolean isPortraitMode() {
        return getContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            mSurfaceAvailable = true;
            try {
                startIfReady();
            } catch (IOException | SecurityException e) {
                Log.e(TAG, "Could not start camera source.", e);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The camera is not stopped here, and since a successful start cleared
            // mStartRequested, a new surface does not restart it unless start is called again.
            mSurfaceAvailable = false;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // The camera keeps the preview size it chose; the view scales the picture.
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        for (int i = 0; i < getChildCount(); ++i) {
            // Every child gets the full size of this view, so the overlay lies exactly over the
            // preview surface.
            getChildAt(i).layout(0, 0, width, height);
        }
    }
}
