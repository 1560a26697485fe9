package com.lv.imanara.module.codereader;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.android.gms.vision.barcode.Barcode;

/**
 * Draws the box of one detected barcode on the overlay.
 */
public class BarcodeGraphic extends GraphicOverlay.Graphic {
    private final Paint mRectPaint;
    private volatile Barcode mBarcode;

    public BarcodeGraphic(GraphicOverlay<BarcodeGraphic> overlay) {
        super(overlay);
        mRectPaint = new Paint();
        mRectPaint.setColor(Color.GREEN);
        mRectPaint.setStyle(Paint.Style.STROKE);
        mRectPaint.setStrokeWidth(4.0f);
    }

    /** Takes the latest detection of this barcode and redraws. */
    public void updateItem(Barcode barcode) {
        mBarcode = barcode;
        postInvalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        Barcode barcode = mBarcode;
        if (barcode == null) {
            return;
        }
        Rect box = barcode.getBoundingBox();
        RectF rect = new RectF(translateX(box.left), translateY(box.top),
                translateX(box.right), translateY(box.bottom));
        // translateX mirrors for the front camera, so left and right may swap.
        rect.sort();
        canvas.drawRect(rect, mRectPaint);
    }
}
