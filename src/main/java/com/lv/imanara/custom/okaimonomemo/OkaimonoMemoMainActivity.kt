/*
 * Shows a shopping memo list that is saved as JSON in SharedPreferences and lets the user open an
 * edit screen for an existing or new memo. onCreateCalled loads the list and binds it to a
 * RecyclerView adapter. Item taps and the add button start the edit activity for a result.
 * onActivityResult then adds, replaces or removes the memo. Every change is followed by a save, an
 * adapter refresh and an update of the empty-list label, all working on the single memoList
 * instance that the adapter also holds.
 */
package com.lv.imanara.custom.okaimonomemo

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.lv.imanara.core.base.logic.MAActivity
import jp.co.fressay.R
import kotlinx.android.synthetic.main.activity_okaimono_memo_main.*
import java.lang.reflect.Type

class OkaimonoMemoMainActivity : MAActivity() {

    companion object {
        const val REQUEST_CODE = 1
    }

    /**
     * The same instance is handed to the adapter, so changes must mutate it in place; assigning a
     * new list would leave the adapter showing the old one.
     */
    private lateinit var memoList: MutableList<Memo>

    override fun onCreateCalled(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_okaimono_memo_main)

        addTabBar()
        setToolbarTitleTextColor()
        setSupportActionBar(tool_bar)

        supportActionBar?.title = "お買い物メモ"

        // Must run before the adapter is built and before checkItemNull, since the lateinit field
        // is read there.
        memoList = loadAllData()

        checkItemNull(memoList)

        val adapter = MemoRecyclerAdapter(this, memoList, object : MemoRecyclerAdapter.Listener {
            override fun onItemClick(view: View, position: Int) {
                // The tapped index is sent along so that onActivityResult can write the edited
                // memo back at the same position.
                startActivityForResult(
                    OkaimonoMemoEditActivity.createIntent(
                        this@OkaimonoMemoMainActivity,
                        position,
                        memoList[position],
                        false
                    ),
                    REQUEST_CODE
                )
            }

            override fun onRemoveClick(view: View, position: Int) {
                DialogHelper.show(view.context,
                    "チェック済みのメモを削除しますか？", "はい",
                    DialogInterface.OnClickListener { di, i ->
                        // 対象のメモを削除
                        memoList.toList().forEach { memo ->
                            Log.d("LOG", "check=" + memo.isCheckedRemove)
                            if (memo.isCheckedRemove)
                                memoList.remove(memo)
                        }
                        // 結果保存
                        saveAllData(memoList)
                        memoRecyclerView.adapter!!.notifyDataSetChanged()
                        checkItemNull(memoList)
                    },
                    "キャンセル", DialogInterface.OnClickListener { dialog, which -> }
                )
            }
        })

        memoRecyclerView?.apply {
            layoutManager = LinearLayoutManager(this@OkaimonoMemoMainActivity)
            this.adapter = adapter
            addItemDecoration(DividerItemDecoration(this@OkaimonoMemoMainActivity, DividerItemDecoration.VERTICAL))
        }
        adapter.notifyDataSetChanged()
        add_button.setOnClickListener {
            // A new memo gets the current list size as its position, an empty body and the current
            // time; on the is_new path the position is not used.
            startActivityForResult(
                OkaimonoMemoEditActivity.createIntent(
                    this,
                    memoList.size,
                    Memo("", System.currentTimeMillis()),
                    true
                ), REQUEST_CODE
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // A cancelled edit leaves the list and storage untouched.
        if (resultCode != Activity.RESULT_OK)
            return
        // 編集中
        if (requestCode == REQUEST_CODE && intent != null) {
            val position = intent.extras!!.getInt("position")
            val resultMemo = intent.extras!!.getSerializable("memo") as Memo
            // 新規作成
            if (intent.extras!!.getBoolean("is_new")) {
                // 新規作成で文字が空の場合は保存しない
                if (resultMemo.body.isNotEmpty())
                    // A new memo is only appended if it has text, so backing out of an empty draft
                    // adds nothing.
                    memoList.add(Memo(resultMemo.body, resultMemo.timeStamp, false))
            }
            else {
                // Clearing an existing memo deletes it; for example, emptying position 2 removes
                // that item and shifts the later ones up by one.
                if (resultMemo.body.isEmpty())
                    memoList.removeAt(position)
                else
                    memoList[position] = resultMemo
            }
            // 結果保存
            saveAllData(memoList)
            memoRecyclerView.adapter!!.notifyDataSetChanged()
            checkItemNull(memoList)
        }
    }

    fun saveAllData(memo: List<Memo>) {
        val sharedPreferences = getSharedPreferences("DataStore", Context.MODE_PRIVATE)
        // Only fields marked @Expose are written, while loadAllData reads with a plain Gson, so
        // any unmarked field comes back with its default.
        val gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
        val editor = sharedPreferences.edit()
        val listString = gson.toJson(memo)
        editor.putString("key", listString)
        // apply() commits the edit to memory at once and writes it to disk in the background.
        editor.apply()
    }

    private fun loadAllData(): MutableList<Memo> {
        val sharedPreferences = getSharedPreferences("DataStore", Context.MODE_PRIVATE)
        val gson = Gson()
        val text = sharedPreferences.getString("key", "")
        val listType: Type = object : TypeToken<MutableList<Memo>>() {}.type
        // When nothing has been stored yet, Gson returns null, so the list starts empty and
        // mutable.
        return gson.fromJson(text, listType) ?: mutableListOf()
    }

    fun checkItemNull(memoList: List<Memo>) {
        if (memoList.isEmpty()) {
            tvItemNull.visibility = View.VISIBLE
        } else {
            tvItemNull.visibility = View.GONE
        }
    }
}
