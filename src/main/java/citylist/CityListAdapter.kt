/*
 * Renders a mixed list of AreaItem rows. Country rows are full-span header text, and city rows are
 * rounded, centered cells 40dp tall. The view type of each row comes from the item's own viewType,
 * so items must report 1 for countries and 2 for cities to match the types registered in init.
 * Binding casts the item to the expected subtype and sets the text only when the cast succeeds and
 * the payload is present.
 */
package citylist

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.region.AreaItem
import com.alretia.grab.libcommon.utils.ShapeBuilder
import com.alretia.libbase.adapter.BaseMultiItemAdapter
import com.alretia.libbase.adapter.viewholder.QuickViewHolder
import com.alretia.libbase.ext.dp2px
import com.alretia.libbase.ext.dp2px_f
import com.alretia.libbase.ext.res2Color
import com.alretia.modulemap.R

class CityListAdapter: BaseMultiItemAdapter<AreaItem>() {
    init {
        addCountryItem()
        addCityItem()
        handleItemType()
    }

    private fun addCityItem() {
        addItemType(2, object : OnMultiItem<AreaItem, QuickViewHolder>(){
            // Views are recycled between rows. If the item is not a CityItem or has no city, the
            // previous row's name stays visible.
            override fun onBind(holder: QuickViewHolder, position: Int, item: AreaItem?) {
                (item as? AreaItem.CityItem)?.city?.let {
                    (holder.itemView as TextView).text = it.cityName
                }
            }

            override fun onCreate(
                context: Context,
                parent: ViewGroup,
                viewType: Int
            ): QuickViewHolder {
                // The TextView itself is the item view. onBind depends on this when it casts
                // holder.itemView to TextView.
                val textView = TextView(context)
                textView.setTextColor(R.color.color_1A1A1A.res2Color())
                // The fill is a light black tint with 6dp rounded corners, so each city looks like
                // a pill.
                textView.background = ShapeBuilder()
                    .setColor(com.pridatro.lib.common.R.color.black_05.res2Color())
                    .setCornerRadius(255, 6f.dp2px_f())
                    .build()
                textView.textSize = 12f
                textView.gravity = Gravity.CENTER
                textView.layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    40f.dp2px()
                )
                return QuickViewHolder(textView)
            }
        })
    }

    private fun addCountryItem(){
        addItemType(1, object : OnMultiItem<AreaItem, QuickViewHolder>(){
            // Country rows take the whole row width. In a grid layout this puts each country on
            // its own line, while city cells share lines.
            override fun isFullSpanItem(position: Int) = true

            override fun onBind(holder: QuickViewHolder, position: Int, item: AreaItem?) {
                (item as? AreaItem.CountryItem)?.country?.let {
                    (holder.itemView as TextView).text = it.countryName
                }
            }

            override fun onCreate(
                context: Context,
                parent: ViewGroup,
                viewType: Int
            ): QuickViewHolder {
                val textView = TextView(context)
                textView.includeFontPadding = false
                textView.setTextColor(com.pridatro.lib.common.R.color.TW_004.res2Color())
                textView.setTextSize(14f)
                return QuickViewHolder(textView)
            }
        })
    }
    private fun handleItemType() {
        onItemViewType(object : OnItemViewTypeListener<AreaItem> {
            override fun onItemViewType(position: Int, list: List<AreaItem>): Int {
                // Returns the item's own type code directly. A code other than 1 or 2 has no
                // handler registered in this adapter.
                return list[position].viewType
            }
        })
    }
}
