/*
 * Parcelable, cloneable bundle of dialog window settings (size, cancel behaviour, dim alpha,
 * animation, status bar, gravity, immersion and theme), each with a default.
 */
package os.android.dialog

import android.os.Parcelable
import android.view.Gravity
import android.view.ViewGroup
import kotlinx.parcelize.Parcelize
import os.android.R

@Parcelize
open class DialogOption(
    var width: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    var height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    var isCanCancelForBackKey: Boolean = true,
    var isCanceledOnTouchOutside: Boolean = true,
    var backgroundAlpha: Float = 0.4f,
    var dialogAnimatorResId: Int = 0,
    var statusBarDarkTheme: Boolean = true,
    var gravity: Int = Gravity.CENTER,
    var isOpenImmersive:Boolean = true, // 是否启用沉浸式状态栏
    var themeId:Int = R.style.BasicDialog,
) : Parcelable, Cloneable {

    /**
     * Shallow copy via Object.clone; every field is a primitive, so the copy changes independently
     * of the original.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
       return super.clone()
    }

    override fun describeContents(): Int {
        return 0
    }

}
