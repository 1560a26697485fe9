/*
 * Startup screen that runs the app's launch chain and then routes to the first real screen. A
 * version check runs first, and its result starts the second stage (FCM registration, member info,
 * floating ad and benefit fetches) and, when told to, a common-resource update. Each of these
 * callbacks sets a volatile completion flag. A background wait thread polls those flags every 500
 * ms and, once they allow it, calls transNextActivity, which picks the introduction, terms, member
 * card, member attribute editor or first tab. onPause cancels the fetchers and stops the wait
 * thread, onResume restarts the work unless routing has already begun, and the flags are saved
 * across recreation.
 */
package com.lv.imanara.module.basic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lv.imanara.core.base.logic.CommonResourceUpdater;
import com.lv.imanara.core.base.logic.FloatingAdvertisementFetcher;
import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.logic.MAToast;
import com.lv.imanara.core.base.logic.MemberInfoMultiListUpdater;
import com.lv.imanara.core.base.logic.TabBarController;
import com.lv.imanara.core.base.logic.VersionChecker;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.base.manager.ShopSearchConditionUtil;
import com.lv.imanara.core.base.manager.WorkerManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.DialogUtil;
import com.lv.imanara.core.base.util.FCMUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.model.view.component.LVProgressDialog;
import com.lv.imanara.core.module.data.LVLocation;
import com.lv.imanara.core.module.data.ModuleSettingData;
import com.lv.imanara.core.module.data.ShopSearchCondition;
import com.lv.imanara.custom.member.MemberCardActivity;
import com.lv.imanara.module.benefits.BenefitRepositoryImpl;

import java.util.HashMap;

import jp.co.fressay.R;

/**
 * 起動画面
 */
public class OpeningActivity extends MAActivity {

	private static final String SCREEN_NAME = "起動画面";

	/**
	 * Completion flags written from fetch callbacks, dialog buttons and key events and read by the
	 * wait thread, hence volatile.
	 */
	private volatile boolean mBenefitFetchFinished = false;
	private volatile boolean mConnectFinished = false;
	private volatile boolean mCMConnectFinished = false;
	private volatile boolean mMemberInfoMultiConnectFinished = false;
	/**
	 * True while no dialog blocks progress: each dialog sets it false when shown and true when a
	 * button is pressed, so the wait loop holds while a dialog is open.
	 */
	private volatile boolean mDialogShown = true;
	private volatile boolean mThreadStopped = false;
	/**
	 * Set just before the first transNextActivity call; onResume then skips restarting the chain,
	 * and onActivityResult only acts once it is true.
	 */
	private volatile boolean allProcessFinished = false;
	/**
	 * Set by onKeyDown; when the wait loop ends it finishes the activity instead of routing.
	 */
	private volatile boolean backKeyPressed = false;
	/** The newest wait thread; an older one that wakes after a quick pause and resume exits. */
	private volatile Thread mWaitingThread;

	/**
	 * Bundle keys under which each flag above is saved and restored.
	 */
	private static final String STATE_BENEFIT_FETCH_FINISHED = "STATE_BENEFIT_FETCH_FINISHED";
	private static final String STATE_CONNECT_FINISHED = "STATE_CONNECT_FINISHED";
	private static final String STATE_CM_CONNECT_FINISHED = "STATE_CM_CONNECT_FINISHED";
	private static final String STATE_MEMBER_INFO_MULTI_CONNECT_FINISHED = "STATE_MEMBER_INFO_MULTI_CONNECT_FINISHED";
	private static final String STATE_DIALOG_SHOWN = "STATE_DIALOG_SHOWN";
	private static final String STATE_THREAD_STOPPED = "STATE_THREAD_STOPPED";
	private static final String STATE_ALL_PROCESS_FINISHED = "STATE_ALL_PROCESS_FINISHED";
	private static final String STATE_BACK_KEY_PRESSED = "STATE_BACK_KEY_PRESSED";

	private LVProgressDialog mLVProgressDialog;
	private CommonResourceUpdater mCommonResourceUpdater;
	private VersionChecker mVersionChecker;
	private FloatingAdvertisementFetcher mFloatingAdvertisementFetcher;
	private MemberInfoMultiListUpdater mMemberInfoMultiFetcher;

	/**
	 * The extras bundle, which may be null, is nested under one extra. NEW_TASK is what Android
	 * needs when the caller is not an activity, and MULTIPLE_TASK with it opens a further task
	 * instead of reusing an existing one.
	 */
	@NonNull
	public static Intent createNewTaskIntent(@NonNull Context context, @Nullable Bundle extras) {
		Intent intent = new Intent(context, OpeningActivity.class);
		intent.putExtra("this_is_FCM_key", extras);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_opening);
	}

	@Override
	public void onCreateCalled(Bundle savedInstanceState) {
		LogUtil.d("OpeningActivity onCreateCalled");
		enableToolbarUpButton(false);
		hideTabBar();
		// Restores the flags on recreation so that a rotation after routing keeps
		// allProcessFinished true; onRestoreInstanceState below writes the same values again.
		if (savedInstanceState != null) {
			LogUtil.d("OpeningActivity onCreateCalled savedInstanceState not null");
			mBenefitFetchFinished = savedInstanceState.getBoolean(STATE_BENEFIT_FETCH_FINISHED);
			mConnectFinished = savedInstanceState.getBoolean(STATE_CONNECT_FINISHED);
			mCMConnectFinished = savedInstanceState.getBoolean(STATE_CM_CONNECT_FINISHED);
			mMemberInfoMultiConnectFinished = savedInstanceState.getBoolean(STATE_MEMBER_INFO_MULTI_CONNECT_FINISHED);
			mDialogShown = savedInstanceState.getBoolean(STATE_DIALOG_SHOWN);
			mThreadStopped = savedInstanceState.getBoolean(STATE_THREAD_STOPPED);
			allProcessFinished = savedInstanceState.getBoolean(STATE_ALL_PROCESS_FINISHED);
			backKeyPressed = savedInstanceState.getBoolean(STATE_BACK_KEY_PRESSED);
		}
	}

	@Override
	protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		LogUtil.d("OpeningActivity onRestoreInstanceState");
		mBenefitFetchFinished = savedInstanceState.getBoolean(STATE_BENEFIT_FETCH_FINISHED);
		mConnectFinished = savedInstanceState.getBoolean(STATE_CONNECT_FINISHED);
		mCMConnectFinished = savedInstanceState.getBoolean(STATE_CM_CONNECT_FINISHED);
		mMemberInfoMultiConnectFinished = savedInstanceState.getBoolean(STATE_MEMBER_INFO_MULTI_CONNECT_FINISHED);
		mDialogShown = savedInstanceState.getBoolean(STATE_DIALOG_SHOWN);
		mThreadStopped = savedInstanceState.getBoolean(STATE_THREAD_STOPPED);
		allProcessFinished = savedInstanceState.getBoolean(STATE_ALL_PROCESS_FINISHED);
		backKeyPressed = savedInstanceState.getBoolean(STATE_BACK_KEY_PRESSED);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves every flag, including allProcessFinished, so a recreated instance knows whether
		// routing already started.
		super.onSaveInstanceState(outState);
		LogUtil.d("OpeningActivity onSaveInstanceState");
		outState.putBoolean(STATE_BENEFIT_FETCH_FINISHED, mBenefitFetchFinished);
		outState.putBoolean(STATE_CONNECT_FINISHED, mConnectFinished);
		outState.putBoolean(STATE_CM_CONNECT_FINISHED, mCMConnectFinished);
		outState.putBoolean(STATE_MEMBER_INFO_MULTI_CONNECT_FINISHED, mMemberInfoMultiConnectFinished);
		outState.putBoolean(STATE_DIALOG_SHOWN, mDialogShown);
		outState.putBoolean(STATE_THREAD_STOPPED, mThreadStopped);
		outState.putBoolean(STATE_ALL_PROCESS_FINISHED, allProcessFinished);
		outState.putBoolean(STATE_BACK_KEY_PRESSED, backKeyPressed);
	}

	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 画面回転の場合は後続完了後処理は行わない
		if (!allProcessFinished) {
			mBenefitFetchFinished = false;
			mConnectFinished = false;
			mCMConnectFinished = false;
			mMemberInfoMultiConnectFinished = false;
			mDialogShown = true;
			mThreadStopped = false;
			backKeyPressed = false;
			startFirstStageProcesses();
		}
		// Starts in every case; after routing, allProcessFinished stops it from calling
		// transNextActivity a second time.
		startWaitingProcesses();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cancels every fetch the two stages may have started and hides the progress dialog;
		// mThreadStopped makes the wait thread return at its next 500 ms check, and onResume
		// restarts both.
		BenefitRepositoryImpl.getInstance(this).cancel();

		if (mVersionChecker != null) {
			mVersionChecker.cancel();
		}

		if (mCommonResourceUpdater != null) {
			mCommonResourceUpdater.cancel();
		}

		if (mFloatingAdvertisementFetcher != null) {
			mFloatingAdvertisementFetcher.cancel();
		}

		if (mMemberInfoMultiFetcher != null) {
			mMemberInfoMultiFetcher.cancel();
		}

		if (mLVProgressDialog != null) {
			mLVProgressDialog.hide();
		}

		mThreadStopped = true;
	}

	private void startFirstStageProcesses() {
		LogUtil.d("OpeningActivity startFirstStageProcesses");
		// The version check's callbacks decide whether the second stage and the resource update
		// run, so everything after it in this method is plain local reset of shop search state.
		getVersionUp();

		// 店舗検索マップの中心位置を初期化
		User.getInstance().saveCenterPositionOfShopSearchMap(new LVLocation());

		// 仮の検索条件を初期化
		ShopSearchCondition shopSearchCondition = new ShopSearchCondition();
		ShopSearchConditionUtil.setTemporaryShopSearchCondition(shopSearchCondition);
		// 仮の検索条件から現在の検索条件を上書き
		ShopSearchConditionUtil.overwriteCurrentShopSearchConditionByTemporaryShopSearchCondition();

		// 店舗検索画面の保存状態を初期化しておく
		User.getInstance().setSavedCurrentStateOfShopSearchConditionView(false);
		User.getInstance().setSavedCurrentStateOfShopSearchResultView(false);
	}

	private void getVersionUp() {
		LogUtil.d("OpeningActivity getVersionUp");
		// Cancels any earlier checker before replacing it, so a restarted run does not get two
		// sets of callbacks.
		if (mVersionChecker != null) {
			mVersionChecker.cancel();
		}
		mVersionChecker = new VersionChecker(this, new VersionChecker.VersionCheckListener() {
			@Override
			public void onChecked(boolean shouldCommonResourceUpdate) {
				LogUtil.d("OpeningActivity VersionChecker onChecked shouldCommonResourceUpdate: " + shouldCommonResourceUpdate);
				// Normal case: the second stage starts right away, and mConnectFinished waits for
				// the resource update only when one is needed.
				startSecondStageProcesses();
				if (shouldCommonResourceUpdate) {
					getCommonResource();
				} else {
					mConnectFinished = true;
				}
			}

			@Override
			public void onNewerVersionAvailable(boolean shouldCommonResourceUpdate) {
				LogUtil.d("OpeningActivity VersionChecker onNewerVersionAvailable shouldCommonResourceUpdate: " + shouldCommonResourceUpdate);
				// An optional update starts the second stage only after the user picks the
				// dialog's continue button; the resource update or the connect flag goes ahead
				// meanwhile.
				showNormalVersionUpDialog();
				if (shouldCommonResourceUpdate) {
					getCommonResource();
				} else {
					mConnectFinished = true;
				}
			}

			@Override
			public void onMustVersionUp(boolean shouldCommonResourceUpdate) {
				LogUtil.d("OpeningActivity VersionChecker onMustVersionUp shouldCommonResourceUpdate: " + shouldCommonResourceUpdate);
				// mConnectFinished stays false and both dialog buttons send the task to the
				// background, so the wait loop never routes in this run.
				showForceVersionUpDialog();
			}

			@Override
			public void onCheckFailed() {
				LogUtil.d("OpeningActivity VersionChecker onCheckFailed");
				// A failed check is not fatal: it counts as connected and the launch goes on.
				mConnectFinished = true;
				startSecondStageProcesses();
			}

			@Override
			public void onUnderMaintenance(String url) {
				LogUtil.d("OpeningActivity VersionChecker onUnderMaintenance");
				// Routing is held during maintenance; the dialog button reruns the whole chain
				// from the version check.
				mConnectFinished = false;
				DialogUtil.showUnderMaintenance(OpeningActivity.this, url, (dialog, which) -> {
					mDialogShown = true;
					dialog.dismiss();
					startFirstStageProcesses();
				});
			}
		});
		mVersionChecker.check();
	}

	private void getCommonResource() {
		LogUtil.d("OpeningActivity getCommonResource");

		// Replaced on each update, so the listener below always drives the dialog created here.
		mLVProgressDialog = new LVProgressDialog(this, getStr("lbl_update_progress"), null, 100, 50);
		mLVProgressDialog.show();

		if (mCommonResourceUpdater != null) {
			mCommonResourceUpdater.cancel();
		}
		mCommonResourceUpdater = new CommonResourceUpdater(this, new CommonResourceUpdater.CommonResourceFetchedListener() {
			@Override
			public void onProceed() {
				LogUtil.d("OpeningActivity CommonResourceUpdater onProceed");
				mLVProgressDialog.proceed();
			}

			@Override
			public void onSucceeded() {
				LogUtil.d("OpeningActivity CommonResourceUpdater onSucceeded");
				mLVProgressDialog.hide();
				// Both success and failure set mConnectFinished, so a failed update shows a toast
				// but never blocks startup.
				mConnectFinished = true;
			}

			@Override
			public void onFailed(Throwable error) {
				LogUtil.d("OpeningActivity CommonResourceUpdater onFailed" + error);
				mLVProgressDialog.hide();
				MAToast.makeText(OpeningActivity.this, getStr("dlg_update_data_false") + (error != null ? error.toString() : ""), Toast.LENGTH_LONG).show();
				// Goes on with the resource already stored.
				mConnectFinished = true;
			}
		});
		mCommonResourceUpdater.execute();
	}

	private void startSecondStageProcesses() {
		LogUtil.d("OpeningActivity startSecondStageProcesses");
		// FCM登録処理
		registerFCM();

		getMemberInfoMulti();

		getFloatingAdvertisement();

		showLogEnabledToast();

		// mBenefitFetchFinished only matters to the wait loop while the repository reports a
		// registered all-fetch listener.
		BenefitRepositoryImpl.getInstance(this).fetchAll(fetched -> {
			LogUtil.d("OpeningActivity BenefitFetch finished:" + fetched);
			mBenefitFetchFinished = true;
		}, this);
	}

	private void registerFCM() {
		LogUtil.d("OpeningActivity registerFCM");
		// The FCM registration worker is queued only when Google Play services are present;
		// nothing waits on it.
		if (FCMUtil.isGooglePlayServicesAvailable(this)) {
			WorkerManager.enqueueMAFCMRegistrationWorker(this);
		}
	}

	private void getMemberInfoMulti() {
		LogUtil.d("OpeningActivity getMemberInfoMulti");
		if (mMemberInfoMultiFetcher != null) {
			mMemberInfoMultiFetcher.cancel();
		}

		mMemberInfoMultiFetcher = new MemberInfoMultiListUpdater(this, new MemberInfoMultiListUpdater.MemberInfoMultiListUpdateListener() {
			@Override
			public void onSucceeded() {
				LogUtil.d("OpeningActivity getMemberInfoMulti MemberInfoMultiListUpdater onSucceeded");
				mMemberInfoMultiConnectFinished = true;
			}

			@Override
			public void onFailed() {
				LogUtil.d("OpeningActivity getMemberInfoMulti MemberInfoMultiListUpdater onFailed");
				// On failure the flag stays false and the dialog sends the task to the background,
				// so startup never routes in this run.
				showAppFinishDialog();
			}
		});
		mMemberInfoMultiFetcher.start();
	}

	private void getFloatingAdvertisement() {
		LogUtil.d("OpeningActivity getMemberInfoMulti getFloatingAdvertisement");
		// Cleared before each new fetch so the wait thread cannot route on an earlier fetch's
		// result.
		mCMConnectFinished = false;
		if (mFloatingAdvertisementFetcher != null) {
			mFloatingAdvertisementFetcher.cancel();
		}
		// CM情報を取得
		mFloatingAdvertisementFetcher = new FloatingAdvertisementFetcher(this, () -> {
			LogUtil.d("OpeningActivity FloatingAdvertisementFetcher onFetchFinished");
			mCMConnectFinished = true;
		});
		mFloatingAdvertisementFetcher.fetch();
	}

	private void showAppFinishDialog() {
		// Holds the wait loop while open; OK backgrounds the task without finishing the activity.
		mDialogShown = false;
		DialogUtil.showAlertDialog(this, null, getStr("app_initialize_ng"), "OK", (dialog, which) -> {
			mDialogShown = true;
			dialog.dismiss();
			moveTaskToBack(true);
		}, null, null, null, null, false);
	}

	private void showNormalVersionUpDialog() {
		mDialogShown = false;
		// First button opens the store and backgrounds the task; the second closes the dialog and
		// starts the second stage.
		DialogUtil.showNormalVersionUpDialog(this, (dialog, which) -> {
			CoreUtil.startGooglePlay(OpeningActivity.this);
			moveTaskToBack(true);
		}, (dialog, which) -> {
			mDialogShown = true;
			dialog.dismiss();
			startSecondStageProcesses();
		});
	}

	private void showForceVersionUpDialog() {
		mDialogShown = false;
		// Both buttons end in the background: one via the store, one directly.
		DialogUtil.showForceVersionUpDialog(this, (dialog, which) -> {
			CoreUtil.startGooglePlay(OpeningActivity.this);
			moveTaskToBack(true);
		}, (dialog, which) -> {
			mDialogShown = true;
			dialog.dismiss();
			moveTaskToBack(true);
		});
	}

	private void showLogEnabledToast() {
	}

	/*
	 * 次の画面へ遷移できる状態か確認するための処理
	 */
	private void startWaitingProcesses() {
		// Loop until every completion flag is set and no dialog is open. The benefit flag counts
		// only while the repository has an all-fetch listener. For example, with connect, CM and
		// dialog true but member info false, it sleeps in 500 ms steps until that callback
		// arrives.
		Runnable runnable = () -> {
			LogUtil.e("待ち処理:" + mConnectFinished + ":" + mDialogShown + ":" + mCMConnectFinished + ":" + mMemberInfoMultiConnectFinished + ":" + mBenefitFetchFinished);
			// 各通信とダイアログ操作の完了まで待つ
			while (!mConnectFinished || !mCMConnectFinished || !mDialogShown || !mMemberInfoMultiConnectFinished
					|| (BenefitRepositoryImpl.getInstance(this).hasOnAllFetchFinishListener() && !mBenefitFetchFinished)) {
				LogUtil.e("次の画面遷移処理:" + mConnectFinished + ":" + mDialogShown + ":" + mCMConnectFinished + ":" + mMemberInfoMultiConnectFinished + ":" + mBenefitFetchFinished);
				try {
					Thread.sleep(500);
					// Exits after a pause, or when a quick pause and resume has started a newer
					// thread. An interrupt is only logged, and the loop goes on.
					if (mThreadStopped || mWaitingThread != Thread.currentThread()) {
						return;
					}
				} catch (InterruptedException e) {
					if (!TextUtils.isEmpty(e.getMessage())) {
						LogUtil.e("OpeningActivity: " + e.getMessage());
					}
				}
			}

			// A back press during startup finishes the screen instead of routing.
			if (backKeyPressed) {
				finish();
			} else {
				if (!allProcessFinished) {
					// Set before routing so a recreated instance or a later onResume does not
					// start the chain or route again.
					allProcessFinished = true;

					transNextActivity();
				}
			}
		};
		mWaitingThread = new Thread(runnable);
		mWaitingThread.start();
	}

	/***
	 * 画面遷移処理
	 */
	private void transNextActivity() {
		// Checked in order: first-time introduction (native or common resource), terms if
		// configured and not yet agreed, card registration, member attribute editor once, then the
		// first tab. Each started screen returns through onActivityResult, which calls back here
		// on OK, so the next unmet step is chosen.
		boolean isAlreadyDisplayed = PreferencesManager.getIsIntroductionAlreadyDisplayed();
		boolean nativeIntroduction = "native".equals(getIntroductionType());
		boolean commonIntroduction = "commonResource".equals(getIntroductionType());
		if (nativeIntroduction && !isAlreadyDisplayed) {
			NativeIntroductionUtil.startNativeIntroduction(this);
		} else if (commonIntroduction && !isAlreadyDisplayed) {
			startActivityForResult(new Intent(this, IntroductionActivity.class), 1000);
		} else if (shouldShowSettingTerms() && !PreferencesManager.isAgreedToTerms()) {
			Intent intent = new Intent(this, TermsOfUseActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, 2000);
		} else if (!PreferencesManager.isCardRegister()) {
			Intent intent = new Intent(this, MemberCardActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("KEY", "OPENING");
			startActivityForResult(intent, MemberCardActivity.REQUEST_CODE);
		} else if (shouldShowRegisterMember() && !PreferencesManager.getIsRegisterMemberAlreadyDisplayed()) {
			// Only this branch hops to the UI thread before starting the editor and finishing,
			// since the first call comes from the wait thread.
			runOnUiThread(() -> {
				HashMap<String, String> temporaryDataMap = new HashMap<>();
				temporaryDataMap.put("KEY_CALL_FROM_OPENING", "true");
				new Logic(this).transMemberAttributeEditor(temporaryDataMap);
				finish();
			});
		} else {
			// The first item of the tab bar list is opened, and this screen finishes.
			TabBarController.onTappedBottomNavigationItem(ModuleSettingManager.getInstance().getTabBarItemDataList().get(0), this);
			finish();
		}
	}

	private String getIntroductionType() {
		ModuleSettingData openingSettingData = ModuleSettingManager.getInstance().getOpening();
		// "none" without opening settings matches neither "native" nor "commonResource", so no
		// introduction is shown; a null from getString is handled the same way by equals.
		if (openingSettingData == null) {
			return "none";
		} else {
			return openingSettingData.getString("showIntroduction");
		}
	}

	private boolean shouldShowSettingTerms() {
		ModuleSettingData openingSettingData = ModuleSettingManager.getInstance().getOpening();
		// False when there are no opening settings.
		return openingSettingData != null && openingSettingData.getBoolean("show_terms");
	}

	private boolean shouldShowRegisterMember() {
		ModuleSettingData openingSettingData = ModuleSettingManager.getInstance().getOpening();
		// False when there are no opening settings.
		return openingSettingData != null && openingSettingData.getBoolean("regist_member_attribute");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only records the press; the key still goes to the default handling below.
			backKeyPressed = true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d("OpeningActivity onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);

		// 画面回転の場合は後続完了後処理は行わない
		if (!allProcessFinished) {
			return;
		}

		if (requestCode == 1000) {
			// The introduction counts as shown whatever the result; any non-OK result finishes the
			// screen instead of moving on.
			PreferencesManager.setIsIntroductionAlreadyDisplayed(true);
			if (resultCode == Activity.RESULT_OK) {
				LogUtil.d("Tutorial finished");
				transNextActivity();
			} else {
				finish();
			}
		} else if (requestCode == 2000) {
			if (resultCode == Activity.RESULT_OK) {
				LogUtil.d("TermOfUse finished");
				transNextActivity();
			} else {
				finish();
			}
		} else if (requestCode == MemberCardActivity.REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				LogUtil.d("MemberCard finished");
				transNextActivity();
			} else {
				finish();
			}
		}
	}
}
