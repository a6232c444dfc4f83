/*
 * A recycler item for the loading state that carries Unit as its data. It only supplies its
 * inflated layout and leaves onBindView to the base class.
 */
package xml.ui.page

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import xml.ui.databinding.UiXmlLoadingPageStatusVhBinding
import xml.ui.view.recycler_view.RecyclerItem
import xml.ui.view.recycler_view.viewBinding

/**
 * 加载状态页面
 */
class LoadingPage() : RecyclerItem<Unit>(Unit) {
    private val binding by viewBinding { UiXmlLoadingPageStatusVhBinding.bind(it) }

    override fun createViewFactory(inflater: LayoutInflater, parent: ViewGroup?): View {
        return UiXmlLoadingPageStatusVhBinding.inflate(inflater, parent, false).root
    }
}
