/*
 * Lets the user edit the body of one memo and returns it to the caller as an activity result. The
 * caller builds the start intent with createIntent, which puts position, memo and is_new extras.
 * On save, the same three keys are sent back with a new Memo that holds the edited text and the
 * original timestamp, so the caller can tell which entry to replace or add. Leaving through the Up
 * button finishes without setting a result.
 */
package com.lv.imanara.custom.okaimonomemo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.EditText
import android.widget.ImageButton

import androidx.appcompat.widget.Toolbar

import com.lv.imanara.core.base.logic.MAActivity

import jp.co.fressay.R

class OkaimonoMemoEditActivity : MAActivity() {
    override fun onCreateCalled(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_okaimono_memo_edit)
        addTabBar()
        setToolbarTitleTextColor()
        setSupportActionBar(findViewById<Toolbar>(com.dortalor.R.id.tool_bar))

        supportActionBar?.title = "お買い物メモ"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Extras are required: without them, or without a memo extra, the !! or the cast throws.
        val extras = intent.extras!!
        val isNew = extras.getBoolean("is_new")
        val position = extras.getInt("position")
        val memo = extras.getSerializable("memo") as Memo

        findViewById<EditText>(com.dortalor.R.id.etMemoBody).setText(memo.body)

        findViewById<ImageButton>(com.dortalor.R.id.ibSave).setOnClickListener {
            val intent = Intent().apply {
                putExtra("position", position)
                // The new Memo keeps the original timeStamp, but its isCheckedRemove falls back to
                // the default false.
                putExtra("memo", Memo(findViewById<EditText>(com.dortalor.R.id.etMemoBody).text.toString(), memo.timeStamp))
                putExtra("is_new", isNew)
            }
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {  // ActionBar の戻るボタンが押されたとき

                // No result is set on this path, so the caller receives RESULT_CANCELED.
                finish()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * The keys must match the ones read in onCreateCalled and written back on save.
         */
        fun createIntent(context: Context, position: Int, memo: Memo, isNew: Boolean): Intent {
           return Intent(context, OkaimonoMemoEditActivity::class.java).apply {
                putExtra("position", position)
                putExtra("memo", memo)
                putExtra("is_new", isNew)
            }
        }
    }
}
