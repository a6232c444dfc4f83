/*
 * Holds one survey reply as a parcelable value: the selected options, a problem-state code and a
 * free-text reason. Selections change in place, while state and reason updates return new copies.
 */
package grab.survey.data.model

import android.os.Parcelable
import com.alretia.libbase.data.QuestionOptions
import kotlinx.parcelize.Parcelize

/**
 * 提交（上报）用户选择的数据
 *
 *  @param inquiryId   问卷ID
 * @param userOptions   (多选)选中的选择项
 * @param isSubmit 是否提交(0, 初始值，(1-有问题提交), (2-没有问题))
 */

@Parcelize
data class Answer(
    val inquiryId: Long = 0L,
    val userOptions: MutableList<QuestionOptions> = mutableListOf(),
    val isSubmit: Int = ProblemState.NONE.state,
    val otherTitle: String = ""
) : Parcelable {
    /**
     * Clears the selection, then adds a copy of each option whose select flag is set. A null list
     * leaves the selection empty.
     */
    fun addProblemOptions(problemOptions: List<QuestionOptions>?) {
        userOptions.clear()
        problemOptions?.forEach {
            if (it.select) {
                userOptions.add(it.copy(id = it.id))
            }
        }
    }

    fun updateForProblemState(newProblemState: ProblemState): Answer {
        // Choosing NO_PROBLEM also blanks otherTitle, so an earlier reason is not kept.
        return if (newProblemState == ProblemState.NO_PROBLEM) {
            this.copy(isSubmit = newProblemState.state, otherTitle = "")
        } else {
            this.copy(isSubmit = newProblemState.state)
        }
    }

    fun updateOtherReason(reason: String): Answer {
        return this.copy(otherTitle = reason)
    }

    override fun toString(): String {
        return "Answer(inquiryId=$inquiryId, userOptions=$userOptions, isSubmit=$isSubmit, otherTitle='$otherTitle')"
    }
}
