/*
 * Keeps the member's card number and access token behind a process-wide singleton. The card number
 * sits in shared preferences under one key, so barcodeNo and loginStatus re-read storage on every
 * access. save stores the number and its related image, attribute and flag, then sends member
 * attributes. delete clears the number, image, agreement flag and token.
 */
package com.lv.imanara.custom.info

import android.content.Context
import com.lv.imanara.core.base.logic.MAActivity
import com.lv.imanara.core.base.logic.MemberAttributeSender
import com.lv.imanara.core.base.manager.MemberAttributeManager
import com.lv.imanara.core.base.manager.PreferencesManager
import com.lv.imanara.core.base.util.CoreUtil
import com.lv.imanara.core.base.util.SharedPreferencesUtil
import com.lv.imanara.custom.barcode.BarcodeUtil
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class CustomInfo private constructor() {

    /**
     * Builds a Bearer-scheme value from whatever accessToken currently holds.
     */
    val bearer: String
        get() = "Bearer $accessToken"
    /**
     * Kept in memory only, and delete resets it to null.
     */
    var accessToken: String? = null

    val barcodeNo: String
        get() = SharedPreferencesUtil.getString(KEY_CARD_NO) ?: ""

    /**
     * Any non-empty stored number counts as logged in, so after delete writes an empty string this
     * reports no_login.
     */
    val loginStatus: String
        get() = if (barcodeNo.length > 0) LoginStatus.Login.value else LoginStatus.NoLogin.value

    enum class LoginStatus private constructor(val value: String) {
        Login("login"),
        NoLogin("no_login")
    }

    fun save(activity: MAActivity, barcodeNo: String) {
        SharedPreferencesUtil.setString(KEY_CARD_NO, barcodeNo)
        CoreUtil.saveBarcodeImage(barcodeNo, activity)
        MemberAttributeManager.setValue("attribute_manage_code", barcodeNo)
        PreferencesManager.setRegisterAttribute(true)
        // Launched on a new main-dispatcher scope, so save returns without waiting for the sender
        // to finish.
        MainScope().launch { MemberAttributeSender(activity).start() }
    }

    fun delete(context: Context) {
        BarcodeUtil.deleteBarcodeImage(context)
        SharedPreferencesUtil.setString(KEY_CARD_NO, "")
        PreferencesManager.setAgreeToCard(false)
        accessToken = null
    }

    companion object {
        private const val KEY_CARD_NO = "CARD_NUMBER"
        private var instance: CustomInfo? = null
        @JvmStatic
        fun getInstance(): CustomInfo {
            // The fast path skips the lock once created. Inside the lock the null check is
            // repeated, so threads racing here end up sharing one instance.
            instance?.let { return it }
            synchronized(this) {
                return instance ?: CustomInfo().also { instance = it }
            }
        }
    }
}
