/*
 * Keeps the shown-survey history as one string set in MMKV, using the default instance when the
 * named one cannot be opened. Each check or save reloads the whole set and tests or adds the
 * survey's storage key.
 */
package grab.survey.data.store

import com.tencent.mmkv.MMKV
import com.alretia.libbase.data.SurveyInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MmkvSurveyStore : SurveyStore {
    private val kv = MMKV.mmkvWithID("survey_store") ?: MMKV.defaultMMKV()
    private val keyHistory = "survey_history"

    override suspend fun isShowed(surveyInfo: SurveyInfo): Boolean {
        return withContext(Dispatchers.IO) {
            val set = loadHistorySet()
            val key = surveyInfo.storageKey()
            set.contains(key)
        }
    }

    override suspend fun loadHistorySet(): MutableSet<String> {
        // A missing entry gives a fresh empty mutable set that callers can add to.
        return kv.decodeStringSet(keyHistory, emptySet())?.toMutableSet() ?: mutableSetOf()
    }

    override suspend fun saveHistory(history: SurveyInfo): Boolean {
        return withContext(Dispatchers.IO) {
            val set = loadHistorySet()
            // Re-saving the same survey leaves the set unchanged. The full set is rewritten every
            // time.
            set.add(history.storageKey())
            kv.encode(keyHistory, set)
        }
    }
}
