/*
 * Binds each QuestionOptions entry to a row whose root view is used as a TextView showing the
 * option title. Selection only changes the text colour. Every row gets the same rounded black_05
 * background, rebuilt on each bind.
 */
package app.quiz.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.pridatro.lib.common.R
import com.alretia.grab.libcommon.utils.ShapeBuilder
import com.alretia.libbase.adapter.BaseQuickAdapter
import com.alretia.libbase.adapter.viewholder.ViewBindingHolder
import com.alretia.libbase.data.QuestionOptions
import com.alretia.libbase.ext.dp2px_f
import com.alretia.libbase.ext.res2Color
import voc.binding.ItemQuestionBinding

class QuestionOptionsAdapter : BaseQuickAdapter<QuestionOptions, ViewBindingHolder<ItemQuestionBinding>>() {
    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): ViewBindingHolder<ItemQuestionBinding> {
        // Inflating with attachToParent false leaves attaching the row to the list.
        return ViewBindingHolder(
            ItemQuestionBinding.inflate(LayoutInflater.from(context), parent, false)
        )
    }

    override fun onBindViewHolder(
        holder: ViewBindingHolder<ItemQuestionBinding>,
        position: Int,
        item: QuestionOptions?
    ) {
        // A null item leaves the recycled row showing whatever it last bound.
        if (item == null) return
        // The cast requires the layout's root to be a TextView, or binding throws.
        with(holder.itemView as TextView){
            text = item.optionTitle
            // Selected options use TWCS_004 and the rest use TW_001, resolved to colour ints on
            // every bind.
            setTextColor(if (item.select) R.color.TWCS_004.res2Color() else R.color.TW_001.res2Color())
            background = ShapeBuilder()
                .setCornerRadius(255,8f.dp2px_f()).setColor(R.color.black_05.res2Color()).build()
        }
    }

}
