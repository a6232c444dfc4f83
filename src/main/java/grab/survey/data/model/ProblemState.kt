/*
 * Names the numeric isSubmit codes. realValuesOf maps any unknown code, such as 5, to NONE.
 */
package grab.survey.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
enum class ProblemState(val state: Int) : Parcelable {
    NONE(0),
    HAS_PROBLEM(1),
    NO_PROBLEM(2);

    companion object {
        fun realValuesOf(state: Int): ProblemState {
            return entries.find { it.state == state } ?: NONE
        }
    }
}
