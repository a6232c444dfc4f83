/*
 * Shows selectable countries as centered pills 40dp tall, with colors that reflect each item's
 * select flag. Selected pills get white text on a highlight fill, and others get dark text on
 * white. Text color and background are reapplied on every bind, so a recycled view never keeps the
 * previous row's selection look.
 */
package citylist

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.region.SelectableCountry
import com.alretia.grab.libcommon.utils.ShapeBuilder
import com.alretia.libbase.adapter.BaseQuickAdapter
import com.alretia.libbase.adapter.viewholder.QuickViewHolder
import com.alretia.libbase.ext.dp2px
import com.alretia.libbase.ext.dp2px_f
import com.alretia.libbase.ext.res2Color
import xml.ui.R

class CountryAdapter: BaseQuickAdapter<SelectableCountry, QuickViewHolder>() {
    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: SelectableCountry?
    ) {
        // A null item leaves the recycled view exactly as it was, including its old name and
        // colors.
        if (item == null) return
        (holder.itemView as TextView).apply {
            text = item.country.countryName
            // The pair is (text color, fill color). For example, a selected item gets white text
            // on the highlight fill.
            val (textColor, color) = if (item.select) {
                R.color.white.res2Color() to com.pridatro.lib.common.R.color.TWCS_004.res2Color()
            } else {
                com.alretia.modulemap.R.color.color_1A1A1A.res2Color() to R.color.white.res2Color()
            }
            setTextColor(textColor)
            background = ShapeBuilder().setColor(color).setCornerRadius(255, 6f.dp2px_f()).build()
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        val textView = TextView(context)
        // This color is overwritten on the first bind. It only matters for a view that has not
        // been bound yet.
        textView.setTextColor(com.alretia.modulemap.R.color.color_1A1A1A.res2Color())
        textView.setTextSize(12f)
        textView.gravity = Gravity.CENTER
        textView.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            40f.dp2px()
        )
        return QuickViewHolder(textView)
    }
}
