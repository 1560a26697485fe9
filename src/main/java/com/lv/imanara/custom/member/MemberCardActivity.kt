/*
 * A screen where a member types or scans a 14-digit card number and registers it. Typing toggles
 * the register button. The camera button opens a scan screen whose result either fills the field
 * or focuses it for typing. Registering first validates the check digit, then updates points and
 * saves the number through CustomInfo on a background coroutine. Skipping, or answering the
 * completion dialog, goes through screenBranch, which reports success only when the screen was
 * opened with the OPENING key.
 */
package com.lv.imanara.custom.member

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.lv.imanara.core.base.logic.Logic
import com.lv.imanara.core.base.logic.MAActivity
import com.lv.imanara.core.base.manager.PreferencesManager
import com.lv.imanara.core.base.util.DialogUtil
import com.lv.imanara.custom.barcode.CustomScanActivity
import com.lv.imanara.custom.core.showProgress
import com.lv.imanara.custom.core.showRegistrationCompleteDialog
import com.lv.imanara.custom.info.CustomInfo
import com.lv.imanara.custom.point.PointManager
import jp.co.fressay.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MemberCardActivity : MAActivity() {

    public override fun onCreateCalled(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_member_card)
        addTabBar()
        setToolbarTitleTextColor()
        setSupportActionBar(findViewById<Toolbar>(com.dortalor.R.id.tool_bar))
        val actionBar = supportActionBar
        actionBar?.title = getString(R.string.card_registration)

        findViewById<EditText>(com.dortalor.R.id.point_card_edit_text)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                // Any non-empty text enables the button. Length and digits are checked only on
                // click, by checkDigit.
                override fun afterTextChanged(input: Editable?) {
                    if (input.toString().length == 0) {
                        enableRegisterButton(false)
                    } else {
                        enableRegisterButton(true)
                    }
                }
            })

        findViewById<TextView>(com.dortalor.R.id.camera_button).setOnClickListener {
            val intent = Intent(application, CustomScanActivity::class.java)
            // Request code 0 is what onActivityResult checks before moving the cursor to the end
            // of the text.
            startActivityForResult(intent, 0) }

        findViewById<TextView>(com.dortalor.R.id.registration_button).setOnClickListener {
            val editText: EditText? = findViewById(com.dortalor.R.id.point_card_edit_text)
            val cardNumber = editText!!.text.toString()
            // checkDigit shows its own dialog on failure, so this returns before the progress
            // indicator appears.
            if (!checkDigit(cardNumber)) return@setOnClickListener
            showProgress()
            // The points update, the save and the completion dialog run in that order on a
            // background dispatcher. Answering the dialog leaves the screen via screenBranch.
            CoroutineScope(Dispatchers.Default).launch {
                PointManager.getInstance().update(this@MemberCardActivity, cardNumber)
                CustomInfo.getInstance().save(this@MemberCardActivity, cardNumber)
                showRegistrationCompleteDialog { _, _ ->
                    screenBranch()
                }
            }
        }

        findViewById<TextView>(com.dortalor.R.id.skip_button).setOnClickListener { screenBranch() }
        findViewById<TextView>(com.dortalor.R.id.about_point_card_button)
            .setOnClickListener {
                Logic(this).transFressayAboutPointCard()
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (resultCode == RESULT_OK && intent != null) {
            // The scan screen returns either the marker focus, meaning the user chose to type, or
            // the scanned number itself.
            val cardNumber = intent.getStringExtra("key")
            if ("focus" == cardNumber) {
                val editText:EditText? = findViewById(com.dortalor.R.id.point_card_edit_text)
                editText!!.requestFocus()
                if (requestCode == 0) {
                    editText.setSelection(findViewById<EditText>(com.dortalor.R.id.point_card_edit_text).length())
                }
                // The keyboard is forced open so the user can type straight away.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            } else {
                val message = getString(R.string.scan_success)
                messageDialog(message)
                findViewById<EditText>(com.dortalor.R.id.point_card_edit_text).setText(cardNumber)
                // If nothing has focus, a detached View is created just to give requestFocus a
                // target.
                val view = currentFocus ?: View(this)
                view.requestFocus()
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            }
        }
    }

    /**
     * Background and clickability change together, so a grey button cannot be tapped.
     */
    private fun enableRegisterButton(flag: Boolean) {
        if (flag) {
            findViewById<TextView>(com.dortalor.R.id.registration_button).setBackgroundResource(R.drawable.btn_green)
            findViewById<TextView>(com.dortalor.R.id.registration_button).isClickable = true
        } else {
            findViewById<TextView>(com.dortalor.R.id.registration_button).setBackgroundResource(R.drawable.btn_gray)
            findViewById<TextView>(com.dortalor.R.id.registration_button).isClickable = false
        }
    }

    /**
     * Returns true only for a 14-character number whose rightmost digit matches a checksum with
     * weights of 3 and 1. Each failure shows its own dialog before returning false.
     */
    internal fun checkDigit(numberStr: String): Boolean {
        val numberStrSize = numberStr.length
        if (numberStrSize != 14) {
            val message = getString(R.string.less_than_digits)
            messageDialog(message)
            return false
        }
        var sum = 0
        var givenCheckDigit = 0

        // Digits are read from the right; the rightmost one is the check digit
        var i = 0
        while (i < numberStrSize) {
            // Even positions from the right, other than 0, have weight 1, and odd positions have
            // weight 3. Each character is parsed with toInt(10), so a non-digit throws
            // NumberFormatException.
            if (i % 2 == 0) {
                if (i == 0) {
                    givenCheckDigit = Character.toString(numberStr[numberStrSize - (i + 1)]).toInt(10)
                } else {
                    sum += Character.toString(numberStr[numberStrSize - (i + 1)]).toInt(10)
                }
            } else {
                sum += Character.toString(numberStr[numberStrSize - (i + 1)]).toInt(10) * 3
            }
            i++
        }

        val convStr = sum.toString()
        // Only the last digit of the sum matters. For 00000000000017, position 1 holds 1 and adds
        // 3, so sum is 3 and the expected digit is 10 - 3 = 7, matching the given 7. A sum ending
        // in 0 gives 10, which the next line turns into 0.
        var expectedCheckDigit = 10 - convStr.substring(convStr.length - 1).toInt(10) % 10
        if (expectedCheckDigit == 10) expectedCheckDigit = 0
        if (expectedCheckDigit != givenCheckDigit) {
            val message = getString(R.string.fraud_card_number)
            messageDialog(message)
            return false
        }
        return true
    }

    /**
     * Re-evaluates the register button because the text watcher fires only on edits, not when the
     * screen is shown.
     */
    override fun onResume() {
        super.onResume()
        enableToolbarUpButton(false)
        val editText = findViewById<EditText>(com.dortalor.R.id.point_card_edit_text)
        if (editText.text.toString().isEmpty()) {
            enableRegisterButton(false)
        } else {
            enableRegisterButton(true)
        }
        // Outside the OPENING flow the skip button only closes the screen, so it is relabelled as
        // back.
        if ("OPENING" != intent.getStringExtra("KEY")) findViewById<TextView>(com.dortalor.R.id.skip_button).text = getString(
            R.string.back)
    }

    /**
     * Only in the OPENING flow does leaving mark the card as registered and return RESULT_OK.
     * Otherwise the screen just finishes with no result set.
     */
    internal fun screenBranch() {
        if ("OPENING" == intent.getStringExtra("KEY")) {
            PreferencesManager.setCardRegister(true)
            setResult(Activity.RESULT_OK)
        }
        finish()
    }

    private fun messageDialog(mes: String) {
        // Formats with no arguments, so text without format specifiers passes through unchanged.
        val message = String.format(mes)
        DialogUtil.showAlertDialog(this, null, message, "閉じる", null, null, null, null, null, false)
    }

    companion object {
        @JvmField
        var REQUEST_CODE = 3000
    }
}
