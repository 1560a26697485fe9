/*
 * Camera screen that scans a Codabar barcode with the Play Services vision detector and hands the
 * digits back as the "key" extra with RESULT_OK. onCreateCalled builds the detector, a tracker
 * factory whose callback checks each read, and a back-camera source. onStart asks for camera
 * permission and then starts the preview, and onStop and onDestroy stop and release it. The
 * mIsRunning flag lets only one read be handled at a time. A manual-entry button returns the value
 * "focus" instead of a number.
 */
package com.lv.imanara.custom.barcode;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.databinding.DataBindingUtil;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.logic.MAToast;
import com.lv.imanara.core.base.logic.PermissionsCallback;
import com.lv.imanara.core.base.util.DialogUtil;
import com.lv.imanara.module.codereader.BarcodeGraphic;
import com.lv.imanara.module.codereader.BarcodeTrackerFactory;
import com.lv.imanara.module.codereader.CameraSourcePreview;
import com.lv.imanara.module.codereader.GraphicOverlay;
import com.dortalor.databinding.ActivityFressayScanBinding;

import java.io.IOException;

import jp.co.fressay.R;

public class CustomScanActivity extends MAActivity {

	private CameraSourcePreview mPreview;
	private GraphicOverlay<BarcodeGraphic> mGraphicOverlay;
	private CameraSource mCameraSource;
	ActivityFressayScanBinding mBinding;

	/**
	 * Gate for the scan callback: it is true while a read may be accepted, and the callback clears
	 * it on the first read it sees.
	 */
	private boolean mIsRunning = true;

	public static void start(Activity activity) {
		Intent intent = new Intent(activity, CustomScanActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreateCalled(Bundle savedInstanceState) {

		mBinding = DataBindingUtil.setContentView(this, R.layout.activity_fressay_scan);
		setToolbarTitleTextColor();
		addTabBar();

		mBinding.toolBar.setTitle(getString(R.string.card_scan));
		setSupportActionBar(mBinding.toolBar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		mGraphicOverlay = findViewById(R.id.graphicOverlay);

		BarcodeDetector barcodeDetector =
				new BarcodeDetector.Builder(getApplicationContext())
						.setBarcodeFormats(Barcode.CODABAR)
						.build();

		BarcodeTrackerFactory barcodeFactory = new BarcodeTrackerFactory(mGraphicOverlay,
				barcodeNumber -> {
					Log.d("BarcodeCapture", "barcodeNumber = " + barcodeNumber);
					// The callback runs off the UI thread and can fire many times for the same
					// code, so clearing the flag first drops later reads until it is reset.
					if (!mIsRunning) return;
					mIsRunning = false;

					// An empty read leaves mIsRunning false, so scanning stays paused until
					// onStart runs again.
					if (TextUtils.isEmpty(barcodeNumber)) return;

					// A read such as "12A4" fails this check and shows a failure dialog, and its
					// close button sets mIsRunning back to true so reads are accepted again.
					if (!TextUtils.isDigitsOnly(barcodeNumber)) {
						runOnUiThread(() -> DialogUtil.showAlertDialog(
								this,
								null,
								getString(R.string.scan_failure),
								"\u9589\u3058\u308b" /* 閉じる */,
								(d , w ) -> {
									mIsRunning = true;
								},
								null,
								null,
								null,
								null,
								false));
						return;
					}

					Intent data = new Intent();
					data.putExtra("key", barcodeNumber);
					setResult(android.app.Activity.RESULT_OK, data);
					finish();
				});

		barcodeDetector.setProcessor(
				new MultiProcessor.Builder<>(barcodeFactory).build());

		if (!barcodeDetector.isOperational()) {
			// The detector is not available yet; warn if storage is low.
			IntentFilter lowStorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
			// Calling registerReceiver with a null receiver only returns the current sticky
			// storage-low broadcast, or null if there is none.
			boolean hasLowStorage = registerReceiver(null, lowStorageFilter) != null;

			if (hasLowStorage) {
				MAToast.makeText(this, "Low Storage", 2).show();
			}
		}

		mCameraSource = new CameraSource.Builder(getApplicationContext(), barcodeDetector)
				.setFacing(CameraSource.CAMERA_FACING_BACK)
				.setRequestedFps(15.0f)
				.setAutoFocusEnabled(true)
				.build();

		// Returns the marker "focus" instead of card digits, so the caller can tell manual entry
		// apart from a scanned number.
		mBinding.inputManualPointCardButton.setOnClickListener(v -> {
			Intent data = new Intent();
			data.putExtra("key", "focus");
			setResult(android.app.Activity.RESULT_OK, data);
			finish();
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		mIsRunning = true;
		requestCameraPermissionWithCheck(new PermissionsCallback() {
			@Override
			public void onPermitted() {
				// The preview view is looked up only once permission is granted, which is why
				// onStop and onDestroy null-check it.
				mPreview = findViewById(R.id.preview);
				startCameraSource();
			}

			@Override
			public void onDenied() {
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mPreview != null) {
			mPreview.stop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mPreview != null) {
			mPreview.release();
		}
	}

	private void startCameraSource() throws SecurityException {
		if (mCameraSource != null) {
			try {
				mPreview.start(mCameraSource, mGraphicOverlay);
			} catch (IOException e) {
				// If the preview fails to start, the camera source is released and set to null, so
				// later onStart calls skip starting it.
				mCameraSource.release();
				mCameraSource = null;
			}
		}
	}
}
