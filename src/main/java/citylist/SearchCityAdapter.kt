/*
 * Lists city search results, each with its country name and the city's display name, and colors
 * the first part of the name that matches keyword. keyword is read only at bind time, so after it
 * changes, rows must be rebound before the highlight updates.
 */
package citylist

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup
import com.alretia.libbase.adapter.BaseQuickAdapter
import com.alretia.libbase.adapter.viewholder.ViewBindingHolder
import com.alretia.libbase.ext.res2Color
import com.alretia.libbase.ext.visibleOrGone
import com.alretia.modulemap.R
import com.alretia.modulemap.data.user.choice.city.SearchCityResult
import com.alretia.modulemap.databinding.ItemSearchCityResultBinding

class SearchCityAdapter: BaseQuickAdapter<SearchCityResult, ViewBindingHolder<ItemSearchCityResultBinding>>() {

    var keyword: String = ""

    override fun onBindViewHolder(
        holder: ViewBindingHolder<ItemSearchCityResultBinding>,
        position: Int,
        item: SearchCityResult?
    ) {
        // The item may be null. Then the country text is set to null and the city name falls into
        // the empty branch.
        val baseCityName = item?.cityAreas?.getDisplayCityName()
        holder.binding.tvCountryName.text = item?.country?.countryName
        if (baseCityName.isNullOrEmpty()){
            holder.binding.tvCityName.text = ""
        } else {
            val spannable = SpannableString(baseCityName)
            if (keyword.isNotEmpty()){
                // highlight the first case-insensitive match of the keyword
                val start = baseCityName.indexOf(keyword, ignoreCase = true)
                if (start >= 0){
                    val end = start + keyword.length
                    val color = R.color.color_1495E6.res2Color()
                    spannable.setSpan(ForegroundColorSpan(color), start , end , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            holder.binding.tvCityName.text = spannable
        }
        // Hides the divider on the last row. With 5 items, positions 0 to 3 show it and position 4
        // does not.
        holder.binding.divider.visibleOrGone(position < itemCount - 1)
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): ViewBindingHolder<ItemSearchCityResultBinding>
        = ViewBindingHolder.create(parent, ItemSearchCityResultBinding::inflate)
}
