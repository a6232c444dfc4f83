/*
 * Shows each POI image with a caption numbered from its row position, and reports taps on the
 * image through onChildItemClickListener. The list is private, so setItems is the only way to
 * change it; it replaces the contents and rebinds all rows.
 */
package com.alretia.modulemap.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alretia.libbase.ext.load
import com.alretia.modulemap.databinding.PictureItemBinding
import com.alretia.modulemap.entity.PoiImage

class PoiPhotoAdapter : RecyclerView.Adapter<PoiPhotoAdapter.PhotoViewHolder>() {

    private val items: MutableList<PoiImage> = mutableListOf()

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * 子项点击事件监听
     */
    var onChildItemClickListener: ((item: PoiImage) -> Unit)? = null

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(newItems: List<PoiImage>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        val item = items[position]

        // 加载图片
        holder.binding.imageViewPicture.load(item.url)
        // The number is prefixed with no space, so position 1 with "Lobby" reads "2.Lobby"; a null
        // description leaves just "2.".
        holder.binding.textViewDescription.text = "${position + 1}." + (item.description ?: "")
        holder.binding.imageViewPicture.setAllowParentInterceptOnEdge(true)

        // 设置Item索引位置的点击事件监听
        holder.binding.imageViewPicture.setOnClickListener {
            // The listener receives only the item, not its position.
            onChildItemClickListener?.invoke(item)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PhotoViewHolder {
        val binding = PictureItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return PhotoViewHolder(binding)
    }

    inner class PhotoViewHolder(val binding: PictureItemBinding) :
        RecyclerView.ViewHolder(binding.root)
}
