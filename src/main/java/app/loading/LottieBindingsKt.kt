/*
 * Data-binding adapters that let layout attributes make a Lottie view loop forever and pick its
 * raw animation resource.
 */
@file:JvmName("LottieBindingsKt")

package app.loading

import androidx.annotation.RawRes
import androidx.databinding.BindingAdapter

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable

/**
 * 加载Lottie动画，无限循环
 */
@BindingAdapter("lottieLoopByState")
fun setLottieLoopByState(view: LottieAnimationView, state: Boolean?) {
    view.repeatCount = LottieDrawable.INFINITE
}


@BindingAdapter("lottieRawResId")
fun setLottieRawRes(view: LottieAnimationView, @RawRes rawRes: Int?) {
    // A null resource id leaves the view's current animation unchanged.
    rawRes?.let { view.setAnimation(it) }
}
