package com.alretia.hw.auth

import android.content.Intent

/**
 * Result object for a non-interactive sign-in operation.
 */
sealed interface HwSilentSignInResult {
    /**
     * Indicates that the non-interactive sign-in succeeded and produced authorization data.
     */
    data class Success(val authInfo: HwAuthAccount) : HwSilentSignInResult

    /**
     * Indicates that the sign-in needs to be escalated to a user-interactive flow.
     *
     * @param intent Intent that can be launched to start the interactive sign-in UI.
     */
    data class NeedInteractiveLogin(val intent: Intent) : HwSilentSignInResult

    /**
     * Indicates that the non-interactive sign-in failed with an error.
     *
     * @param throwable Underlying error describing the failure reason.
     */
    data class Failure(val throwable: Throwable) : HwSilentSignInResult
}
