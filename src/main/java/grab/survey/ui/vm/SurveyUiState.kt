/*
 * Holds the survey screen's immutable state: the current answer, the survey (null until set) and
 * loading status.
 */
package grab.survey.ui.vm

import com.alretia.libbase.data.SurveyInfo

import grab.survey.data.model.Answer

import os.android.mvi.ui.UiState

import xml.ui.loading.LoadingState

data class SurveyUiState(
    val answer: Answer = Answer(),
    val survey: SurveyInfo? = null,
    val loadingState: LoadingState = LoadingState.create(),
) : UiState
