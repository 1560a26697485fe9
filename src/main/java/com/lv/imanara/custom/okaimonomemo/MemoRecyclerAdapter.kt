/*
 * Shows a list of memos followed by one extra row that holds a removal button, using two view
 * types. Each memo row shows its body and a checkbox whose state is stored in the memo's
 * isCheckedRemove flag, and a checked memo is drawn grey and struck through. Toggling a checkbox
 * rebinds that memo's row and the button row. The button row is enabled only while some memo is
 * checked. Taps on either kind of row go to the Listener with an adapter position, looked up
 * through the RecyclerView held between attach and detach.
 */
package com.lv.imanara.custom.okaimonomemo

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import jp.co.fressay.R

class MemoRecyclerAdapter(
        private val context: Context,
        private val itemList: MutableList<Memo>,
        private val listener: Listener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set only while attached. Click handlers use it to turn a tapped view into its adapter
     * position, and they do nothing when it is null.
     */
    private var recyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    companion object {
        const val TYPE_MEMO = 1
        const val TYPE_REMOVE_BUTTON = 2
    }

    /**
     * クリックを受け取るViewHolder
     */
    inner class MemoViewHolder(
            itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        val viewRoot = itemView
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        val cbRemove: CheckBox = itemView.findViewById(R.id.cbRemove)
    }

    inner class RemoveButtonViewHolder(
            itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        val viewRoot: View = itemView
        val tvRemove: TextView = itemView.findViewById(R.id.tvRemove)
    }

    /**
     * The button row is added only when there are memos: three memos give four rows, and an empty
     * list gives zero rows.
     */
    override fun getItemCount(): Int {
        if (itemList.size == 0) {
            return itemList.size
        } else {
            return itemList.size + 1
        }
    }
    /**
     * The row just past the last memo is the button row, for example position 3 when there are
     * three memos.
     */
    override fun getItemViewType(position: Int): Int {
        return if(position == itemList.size) TYPE_REMOVE_BUTTON else TYPE_MEMO
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_MEMO -> {
                val itemView = LayoutInflater.from(context).inflate(R.layout.list_memo_item, parent, false)
                MemoViewHolder(itemView)
            }
            else -> {
                val itemView = LayoutInflater.from(context).inflate(R.layout.list_memo_remove_button, parent, false)
                RemoveButtonViewHolder(itemView)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_MEMO -> {
                val memoViewHolder = holder as MemoViewHolder
                memoViewHolder.tvTitle.text = itemList[position].body
                memoViewHolder.cbRemove.isChecked = itemList[position].isCheckedRemove

                // Both branches set the colour and paint flags explicitly, because a recycled
                // holder may still carry the other state.
                if(memoViewHolder.cbRemove.isChecked) {
                    memoViewHolder.tvTitle.setTextColor(Color.LTGRAY)
                    memoViewHolder.tvTitle.paint.apply {
                        // OR adds the strike-through bit and keeps the other paint flags. The else
                        // branch masks off only that bit.
                        flags = memoViewHolder.tvTitle.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        isAntiAlias = true
                    }
                } else {
                    memoViewHolder.tvTitle.setTextColor(ContextCompat.getColor(context, android.R.color.tab_indicator_text))
                    memoViewHolder.tvTitle.paint.apply {
                        flags = memoViewHolder.tvTitle.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                        isAntiAlias = true
                    }
                }

                memoViewHolder.cbRemove.setOnClickListener(object: View.OnClickListener {
                    override fun onClick(view: View) {
                        // The flag is saved on the memo so that it survives rebinding. The memo's
                        // row is refreshed for its strike-through, and the button row at index
                        // itemList.size is refreshed for its enabled state.
                        itemList[position].apply {
                            isCheckedRemove = view.findViewById<CheckBox>(com.dortalor.R.id.cbRemove).isChecked
                            notifyItemChanged(position)
                            notifyItemChanged(itemList.size)
                        }
                    }
                })
                memoViewHolder.viewRoot.setOnClickListener { view ->
                    recyclerView?.let {
                        //タップの座標にあるポジションを取得して返す
                        val position = it.getChildAdapterPosition(view)
                        listener.onItemClick(view, position)
                    }
                }
            }
            TYPE_REMOVE_BUTTON -> {
                val removeButtonHolder = holder as RemoveButtonViewHolder
                // Start from the disabled look so a recycled holder does not keep an earlier
                // enabled state. Any checked memo in the loop below then turns it on.
                removeButtonHolder.viewRoot.isEnabled = false
                removeButtonHolder.tvRemove.typeface = Typeface.DEFAULT
                removeButtonHolder.tvRemove.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark))

                itemList.forEach {
                    if(it.isCheckedRemove) {
                        // ボタンを有効化
                        removeButtonHolder.viewRoot.isEnabled = true
                        removeButtonHolder.tvRemove.typeface = Typeface.DEFAULT_BOLD
                        removeButtonHolder.tvRemove.setTextColor(Color.parseColor("#ED3237"))
                    }
                }

                // A disabled root view does not respond to taps, so this fires only while at least
                // one memo is checked.
                removeButtonHolder.viewRoot.setOnClickListener { view ->
                    recyclerView?.let {
                        //タップの座標にあるポジションを取得して返す
                        val position = it.getChildAdapterPosition(view)
                        listener.onRemoveClick(view, position)
                    }
                }
            }
            else -> {
                throw Exception("invalid viewType=${getItemViewType(position)}")
            }
        }
    }

    /**
     * クリックを受け取るリスナー
     */
    interface Listener {
        /**
         * Positions are resolved when the tap happens. onRemoveClick receives the button row's
         * position, which equals the memo count.
         */
        fun onItemClick(view: View, position: Int)
        fun onRemoveClick(view: View, position: Int)
    }

}
