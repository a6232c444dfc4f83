/*
 * Runs as a suspend step. Non-empty contact text is checked by the view model. The tip is then
 * shown only when the text is invalid, the edit background follows validity, and the field text is
 * synced to contact.
 */
package com.alretia.grab.module.profile.ui.activity

import com.alretia.libbase.ext.syncText
import com.alretia.libbase.ext.visibleOrGone

/**
 * Validates the contact text and updates the tip and the input background accordingly.
 * An empty contact counts as valid.
 */
class ContactTipUpdate(private val contact: String, val activity: FeedbackActivity) {
    suspend operator fun invoke() {
        val contactValid = if (contact.isEmpty()) {
            true
        } else {
            activity.viewModel.checkEmailOrPhoneValid(contact)
        }
        activity.binding.tvContactTip.visibleOrGone(!contactValid)
        activity.binding.editContact.background = activity.buildEditBgDrawable(contactValid)
        activity.binding.editContact.syncText(contact)
    }

}
