/*
 * Red-dot keys are paths: a module's root key, then the groups and items under it, separated by
 * "/". A key lies under another when it equals it or starts with it followed by "/", so
 * feedBackUnRead("42") = "profile/feedback/unread/42" lies under feedbackUnReadPrefix and root.
 */
package com.alretia.libbase.reddot.core

object RedDotKeys {

    fun isUnder(key: String, parent: String): Boolean = key == parent || key.startsWith("$parent/")

    @Suppress("ClassName")
    object profile {
        const val root = "profile"
        const val feedbackUnReadPrefix = "$root/feedback/unread"

        /** One feedback entry with a reply the user has not read. */
        fun feedBackUnRead(feedbackId: String) = "$feedbackUnReadPrefix/$feedbackId"
    }
}
