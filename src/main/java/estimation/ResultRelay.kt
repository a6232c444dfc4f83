/*
 * Forwards fragment results to the logout dialog helper and offers static helpers for Long
 * arithmetic, writing two ints to a Parcel, and null-checking string parameters.
 */
package estimation

import android.os.Bundle
import android.os.Parcel
import androidx.fragment.app.FragmentResultListener
import app.logout.LogoutDialogHelper
import kotlin.jvm.internal.Intrinsics

class ResultRelay:FragmentResultListener {
    override fun onFragmentResult(requestKey:String, result:Bundle) {
        LogoutDialogHelper.onLogoutResult(
            requestKey,
            result
        )

    }

    companion object {
        /**
         * For example, factor 3, multiplier 4, addend 5 and offset 1 give 18; an overflowing
         * product wraps silently.
         */
        @JvmStatic
        fun multiplyAndAdd(
            factor:Long,
            multiplier:Long,
            addend:Long,
            offset:Long
        ) = (factor*multiplier)+addend+offset

        @JvmStatic
        fun writeIntPair(
            parcel: Parcel,
            first:Int,
            second:Int?
        ) {
            parcel.writeInt(first)
            // A null second throws NullPointerException here, after first has already been
            // written.
            parcel.writeInt(second!!)
        }

        // Each value is checked against the parameter name that follows it
        @JvmStatic
        fun checkNotNullPairs(
            first:String?,
            firstName:String?,
            second:String?,
            secondName:String?,
            third:String?,
            thirdName:String?
        ) {
            // checkNotNullParameter throws NullPointerException when its first argument is null,
            // naming it with the second.
            Intrinsics.checkNotNullParameter(first, firstName)
            Intrinsics.checkNotNullParameter(second, secondName)
            Intrinsics.checkNotNullParameter(third, thirdName)
        }
    }
}
