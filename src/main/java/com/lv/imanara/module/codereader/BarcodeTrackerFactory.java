package com.lv.imanara.module.codereader;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Makes a tracker for each barcode the detector finds. The tracker shows the barcode on the
 * overlay while it is seen and hands its value to the listener when it first appears.
 */
public class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {

    /** Gets the raw value of each newly detected barcode, on the detector's thread. */
    public interface OnBarcodeDetectedListener {
        void onBarcodeDetected(String barcodeNumber);
    }

    private final GraphicOverlay<BarcodeGraphic> mGraphicOverlay;
    private final OnBarcodeDetectedListener mListener;

    public BarcodeTrackerFactory(GraphicOverlay<BarcodeGraphic> graphicOverlay,
                                 OnBarcodeDetectedListener listener) {
        mGraphicOverlay = graphicOverlay;
        mListener = listener;
    }

    @Override
    public Tracker<Barcode> create(Barcode barcode) {
        return new BarcodeTracker(new BarcodeGraphic(mGraphicOverlay));
    }

    private class BarcodeTracker extends Tracker<Barcode> {
        private final BarcodeGraphic mGraphic;

        BarcodeTracker(BarcodeGraphic graphic) {
            mGraphic = graphic;
        }

        @Override
        public void onNewItem(int id, Barcode item) {
            mGraphic.updateItem(item);
            if (mListener != null) {
                mListener.onBarcodeDetected(item.rawValue);
            }
        }

        @Override
        public void onUpdate(Detector.Detections<Barcode> detections, Barcode item) {
            mGraphicOverlay.add(mGraphic);
            mGraphic.updateItem(item);
        }

        @Override
        public void onMissing(Detector.Detections<Barcode> detections) {
            mGraphicOverlay.remove(mGraphic);
        }

        @Override
        public void onDone() {
            mGraphicOverlay.remove(mGraphic);
        }
    }
}
