/*
 * A recycler item for the empty state. It carries Unit as its data and inflates its own layout. On
 * every bind it applies the constructor's icon, title and description values to the views.
 */
package xml.ui.page

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import xml.ui.R
import xml.ui.databinding.UiXmlEmptyPageStatusVhBinding
import xml.ui.view.recycler_view.RecyclerItem
import xml.ui.view.recycler_view.viewBinding
import xml.ui.view.viewVisible

/**
 * 空状态页面
 */
class EmptyPage(
    val title: CharSequence = "暂无数据",
    val desc: CharSequence = "",
    val showEmptyIc: Boolean = true,
    @DrawableRes val emptyIcRes: Int = R.drawable.ui_xml_empty_ic,
) : RecyclerItem<Unit>(Unit) {
    private val binding by viewBinding { UiXmlEmptyPageStatusVhBinding.bind(it) }

    override fun createViewFactory(inflater: LayoutInflater, parent: ViewGroup?): View {
        return UiXmlEmptyPageStatusVhBinding.inflate(inflater, parent, false).root
    }

    override fun onBindView(itemView: View) {
        super.onBindView(itemView)

        // When the binding is null, nothing is set. Each visibility comes from viewVisible of a
        // flag: showEmptyIc for the icon, and non-emptiness for each text. With the default empty
        // desc, the description therefore gets viewVisible(false).
        binding?.let { binding ->
            binding.ivEmpty.visibility = viewVisible(showEmptyIc)
            binding.ivEmpty.setImageResource(emptyIcRes)

            binding.tvTitle.visibility = viewVisible(title.isNotEmpty())
            binding.tvTitle.text = title

            binding.tvDesc.visibility = viewVisible(desc.isNotEmpty())
            binding.tvDesc.text = desc
        }
    }
}
