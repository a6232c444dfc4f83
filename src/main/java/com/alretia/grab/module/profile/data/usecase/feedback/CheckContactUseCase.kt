/*
 * Decides whether a contact is a usable phone number or email. It cleans the input with
 * PhoneNumberUtils, then accepts it if any country regex in the newest stored config fully matches
 * it, or if Android's email pattern matches the same cleaned string.
 */
package com.alretia.grab.module.profile.data.usecase.feedback

import android.util.Patterns
import appcontext.AppContextHolder
import com.alretia.grab.libcommon.utils.PhoneNumberUtils
import com.alretia.libbase.db.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import os.android.mvi.domain.UseCase

class CheckContactUseCase : UseCase {

    val db = AppDatabase.getDatabase(AppContextHolder.getApplicationContext())

    suspend operator fun invoke(contact: String): Boolean = withContext(Dispatchers.IO) {
        val cleanContact = PhoneNumberUtils.cleanPhoneNumber(contact)
        // A null config or a missing regex list makes the phone check false, so only the email
        // pattern can then pass.
        val latestConfig = db.commonConfigDao().getLatestConfig()
        // 手机号格式校验
        val isPhoneValid = latestConfig?.country_phone_regex?.any { item ->
            Regex(item.phoneCode).matches(cleanContact)
        } ?: false
        // 邮箱格式校验
        val isEmailValid = Patterns.EMAIL_ADDRESS.matcher(cleanContact).matches()

        return@withContext isPhoneValid || isEmailValid
    }
}
