/*
 * Request body for reporting the push token; Keep preserves its field names.
 */
package grab.push.data.source

import androidx.annotation.Keep

@Keep
data class ReportTokenBody(
    val ifAgreementNotice: Boolean,
    val token: String,
    val userId: String?,
)
