/*
 * Checks that the current Asia/Shanghai time lies between the survey's optional start and end
 * times, which are parsed from text in the formatter's pattern. A missing bound leaves that side
 * open, and the rejection log names the bound that failed.
 */
package grab.survey.strategy

import com.alretia.libbase.data.SurveyInfo
import grab.survey.data.store.SurveyStore
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

internal class TimeWindowStrategy : SurveyStrategy {
    private val zoneId: ZoneId = ZoneId.of("Asia/Shanghai")
    private val formatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

    /**
     * Both bounds are inclusive, and a null bound always satisfies its side.
     */
    private fun ZonedDateTime.isBetween(start: ZonedDateTime?, end: ZonedDateTime?): Boolean {
        val afterStart = start?.let { !this.isBefore(it) } ?: true
        val beforeEnd = end?.let { !this.isAfter(it) } ?: true
        return afterStart && beforeEnd
    }

    /**
     * Null, blank or malformed text yields null, so a bad bound counts as absent and nothing is
     * thrown.
     */
    private fun String?.parseToZonedDateTime(): ZonedDateTime? = runCatching {
        if (this.isNullOrBlank()) null
        else LocalDateTime.parse(this, formatter).atZone(zoneId)
    }.getOrNull()

    override suspend fun canRender(info: SurveyInfo, store: SurveyStore): Boolean {
        val now = ZonedDateTime.now(zoneId)
        val start = info.startTime.parseToZonedDateTime()
        val end = info.endTime.parseToZonedDateTime()

        val result = now.isBetween(start, end)
        if (!result) {
            val nowText = now.format(formatter)
            val startText = start?.format(formatter) ?: "无"
            val endText = end?.format(formatter) ?: "无"
            // With one bound missing, only the other can have failed; with both present the whole
            // interval is shown.
            val reason = when {
                start == null && end != null -> "当前时间($nowText) 已超过结束时间($endText)"
                start != null && end == null -> "当前时间($nowText) 早于开始时间($startText)"
                else -> "当前时间($nowText) 不在有效区间 [$startText - $endText] 内"
            }
            log(info, "问卷未通过：$reason")
        }
        return result
    }
}
