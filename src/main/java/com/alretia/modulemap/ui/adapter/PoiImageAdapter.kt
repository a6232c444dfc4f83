/*
 * Shows a numbered list of POI images, followed by one Like/Un Like footer row when showFooter is
 * true. getItemCount and getItemViewType both read showFooter, so the footer always sits at index
 * items.size, after every image. Image rows load the url and renumber the caption from the row
 * position. Footer rows animate the tapped icon and report the choice through
 * onFooterClickListener. setItems replaces the whole list and rebinds everything; items is public,
 * so editing it directly triggers no notify call.
 */
package com.alretia.modulemap.ui.adapter

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.recyclerview.widget.RecyclerView
import com.alretia.libbase.ext.load
import com.alretia.modulemap.databinding.GraphicFooterBinding
import com.alretia.modulemap.databinding.GraphicItemBinding
import com.alretia.modulemap.entity.PoiImage

class PoiImageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * 数据源
     */
    val items: MutableList<PoiImage> = mutableListOf()

    /**
     * 子项点击事件监听
     */
    var onChildItemClickListener: ((position: Int, item: PoiImage) -> Unit)? = null

    /**
     * 是否显示尾部视图(Like/Un Like)
     */
    var showFooter = true

    /**
     * Un Like / Like item点击事件监听
     * 1: Like
     * 2: Un Like
     */
    var onFooterClickListener: ((flavored: Int) -> Unit)? = null

    override fun getItemCount(): Int {
        // With 3 images and showFooter true this gives 4 rows, index 3 being the footer; an empty
        // list still yields the single footer row.
        return items.size + if (showFooter) 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        // Only the last index is the footer, and only while showFooter is true; every other index
        // maps to an image in items.
        return if (showFooter && position == items.size) VIEW_TYPE_FOOTER else VIEW_TYPE_ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is ImageViewHolder) {
            val item = items[position]
            // 加载图片
            holder.binding.ivGraphicImage.load(item.url)
            // A leading number such as "3. " or "3。" in the description is swapped for this row's
            // own number, so "3. North gate" at position 0 shows "1. North gate"; a description
            // without one gets the number prefixed instead.
            holder.binding.tvGraphicName.text = if (item.description != null && regexNumber.containsMatchIn(item.description)) {
                val regexResult = regexNumber.find(item.description.orEmpty())
                val result = regexResult?.groups?.get(0)?.value

                val tvGraphicNameStr = item.description.orEmpty().replace(result ?: "", "${position + 1}. ")
                tvGraphicNameStr
            } else {
                "${position + 1}. ${item.description ?: ""}"
            }
            // 设置Item索引位置的点击事件监听
            holder.binding.ivGraphicImage.setOnClickListener {
                // The closure captures the position value passed in at bind time.
                onChildItemClickListener?.invoke(position, item)
            }
        } else if (holder is LikeViewHolder) {
            holder.binding.layoutLike.setOnClickListener(ViewHolderClickListener(holder, this, 0))
            holder.binding.layoutUnlike.setOnClickListener(ViewHolderClickListener(holder, this, 1))
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Only the two types returned by getItemViewType occur; any other value throws
        // IllegalArgumentException.
        return when (viewType) {
            VIEW_TYPE_ITEM -> {
                val binding = GraphicItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                ImageViewHolder(binding)
            }

            VIEW_TYPE_FOOTER -> {
                val binding =
                    GraphicFooterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                LikeViewHolder(binding)
            }

            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(newItems: List<PoiImage>) {
        // Clearing first means newItems fully replaces the old list; notifyDataSetChanged then
        // rebinds every row, including the footer.
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    companion object {
        private const val VIEW_TYPE_ITEM = 0
        private const val VIEW_TYPE_FOOTER = 1
        /**
         * Matches digits at the start of a description, followed by an ASCII or full-width period
         * and any whitespace.
         */
        private val regexNumber = "^\\d+[\\.。]\\s*".toRegex()

        /** Like in the footer: marks it, animates the icon and reports 1, once per footer. */
        @JvmStatic
        fun onPrimaryViewClick(holder: RecyclerView.ViewHolder, adapter: PoiImageAdapter, view: View) {
            val likeHolder = holder as LikeViewHolder
            choose(likeHolder, likeHolder.binding.ivLike, adapter, 1)
        }

        /** Unlike in the footer: the same as like, marking ivUnlike and reporting 2. */
        @JvmStatic
        fun onSecondaryViewClick(holder: RecyclerView.ViewHolder, adapter: PoiImageAdapter, view: View) {
            val likeHolder = holder as LikeViewHolder
            choose(likeHolder, likeHolder.binding.ivUnlike, adapter, 2)
        }

        private fun choose(likeHolder: LikeViewHolder, icon: View, adapter: PoiImageAdapter, choice: Int) {
            // The guard lets only one choice through per footer view: once either icon is
            // selected, both layouts ignore further taps, and that selection is kept on the
            // views themselves rather than in the adapter.
            if (!likeHolder.binding.ivUnlike.isSelected
                && !likeHolder.binding.ivLike.isSelected
            ) {
                icon.isSelected = true
                // Scales the icon from 80% up past 130% and back to full size over 500 ms to
                // acknowledge the tap.
                val animator = ObjectAnimator.ofPropertyValuesHolder(
                    icon,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 0.8f, 1.3f, 1.0f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.8f, 1.3f, 1.0f),
                ).apply {
                    duration = 500
                    interpolator = AccelerateDecelerateInterpolator()
                }

                animator.start()

                // Reported right after the animation starts, not when it ends, since start()
                // returns at once.
                adapter.onFooterClickListener?.invoke(choice)
            }
        }
    }

    inner class ImageViewHolder(val binding: GraphicItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    inner class LikeViewHolder(val binding: GraphicFooterBinding) :
        RecyclerView.ViewHolder(binding.root)
}
