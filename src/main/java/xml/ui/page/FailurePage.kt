/*
 * A recycler item for the failure state. Its data is the message text. On bind it writes that text
 * into the description and attaches one shared listener to the retry button, and that listener
 * sends the Retry event through sendEvent.
 */
package xml.ui.page

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import os.android.mvi.ui.UiEvent
import xml.ui.databinding.UiXmlFailurePageStatusVhBinding
import xml.ui.view.OnSingleClickListener
import xml.ui.view.recycler_view.RecyclerItem
import xml.ui.view.recycler_view.viewBinding

/**
 * 失败的状态页面
 */
@Suppress("unused")
class FailurePage(desc: CharSequence = "加载失败，请重试") : RecyclerItem<CharSequence>(desc) {
    /**
     * A data object, so there is a single instance, and handlers can match it by equality.
     */
    data object Retry : UiEvent

    private val binding by viewBinding { UiXmlFailurePageStatusVhBinding.bind(it) }

    /**
     * Created once per item and reused on every bind, so rebinding never creates a new listener.
     */
    private val retryClick = object : OnSingleClickListener {
        override fun onSingleClick(v: View?) {
            sendEvent(Retry)
        }
    }

    override fun createViewFactory(inflater: LayoutInflater, parent: ViewGroup?): View {
        return UiXmlFailurePageStatusVhBinding.inflate(inflater, parent, false).root
    }

    override fun onBindView(itemView: View) {
        super.onBindView(itemView)
        binding?.let { binding ->
            binding.tvDesc.text = data
            binding.btnRetry.setOnClickListener(retryClick)
        }
    }
}
