/*
 * Lists places from a search, highlighting every case-insensitive occurrence of the current search
 * key in each display name and showing an optional tag text. setKey stores the key and rebinds all
 * rows, so the highlights follow the latest key. Tags come from one lazily created
 * PlaceTagTextStyler shared by every row. Row taps report the bound Place through
 * onChildItemClickListener.
 */
package com.alretia.modulemap.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alretia.libbase.adapter.BaseQuickAdapter
import com.alretia.libbase.ext.getColorExt
import com.alretia.modulemap.R
import com.alretia.modulemap.databinding.TerminalItemBinding
import com.alretia.modulemap.domain.PlaceTagTextStyler
import com.alretia.modulemap.entity.Place
import java.util.regex.Matcher
import java.util.regex.Pattern
import xml.ui.view.viewVisible

class PlaceSearchAdapter : BaseQuickAdapter<Place, PlaceSearchAdapter.PlaceViewHolder>() {

    /**
     * 地点列表子项点击事件监听
     */
    var onChildItemClickListener: ((item: Place) -> Unit)? = null

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): PlaceViewHolder {
        return PlaceViewHolder(parent)
    }

    override fun onBindViewHolder(holder: PlaceViewHolder, position: Int, item: Place?) {
        /**
         *  展示名称 高亮匹配文段
         */
        val displayName = bind(item?.displayName.toString(), searchKey, R.color.color_match_search_key)

        holder.binding.tvItemName.text = displayName

        val tag = showRatioTagUseCase.invoke(item)

        holder.binding.tvTag.apply {
            text = tag
            // The tag view is shown only when the styler returned non-empty text.
            visibility = viewVisible(!text.isNullOrEmpty())
        }

        // 设置Item索引位置的点击事件监听
        holder.itemView.setOnClickListener {
            // Tapping a row that is bound to a null item does nothing.
            item?.let { data ->
                onChildItemClickListener?.invoke(data)
            }
        }
    }

    class PlaceViewHolder(
        parent: ViewGroup,
        val binding: TerminalItemBinding = TerminalItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) : RecyclerView.ViewHolder(binding.root)

    /**
     * 搜索匹配文本
     */
    private var searchKey = ""

    /**
     * 显示标签的 Use Case
     */
    private val showRatioTagUseCase: PlaceTagTextStyler by lazy {
        // Created on the first bind and reused for every later row.
        PlaceTagTextStyler()
    }

    /**
     * 处理搜索关键字高亮显示相关逻辑
     */
    fun bind(text: String, keyword: String, color: Int): CharSequence {
        val spannable = SpannableString(text)
        // An empty keyword leaves the text unstyled, since an empty pattern would match at every
        // position.
        if (keyword.isNotEmpty()) {
            //所有key匹配到的文字，都修改文字颜色
            val p = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE)
            val matcher: Matcher = p.matcher(text)
            while (matcher.find()) {
                // Each match gets its own span object, because a single span instance can be
                // attached to only one range.
                spannable.setSpan(
                    ForegroundColorSpan(getColorExt(color)),
                    matcher.start(),
                    matcher.end(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }
        return spannable
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setKey(key: String) {
        // The key stays in effect until the next setKey call; setItems-style list changes do not
        // reset it.
        this.searchKey = key
        notifyDataSetChanged()
    }
}
