/*
 * Shows one discount text inside an inflated tag layout and hides the whole tag whenever that text
 * is null or empty.
 */
package grab.activity.ui.alipay.discount

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.AlipayDiscountTagBinding
import xml.ui.view.viewVisible

class AlipayDiscountTagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: AlipayDiscountTagBinding =
        AlipayDiscountTagBinding.inflate(LayoutInflater.from(context), this)

    fun updateContent(content: CharSequence?){
        // A null value becomes an empty string, so text left from an earlier call is cleared.
        binding.tvContent.text = content ?: ""
        visibility = viewVisible((!content.isNullOrEmpty()))
    }
}
