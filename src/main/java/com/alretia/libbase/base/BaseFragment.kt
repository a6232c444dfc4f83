/*
 * Gives fragments a view binding that exists only between onCreateView and onDestroyView. It runs
 * ARouter field injection in onCreate, calls onBeforeViews right after inflation and calls
 * onAfterViews from onViewCreated; withBinding runs code on the binding only while it exists. Tip
 * loading is forwarded to a handler bound to the host activity from onAttach to onDetach, so calls
 * outside that span do nothing and report not showing.
 */
package com.alretia.libbase.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.alibaba.android.arouter.launcher.ARouter
import com.alretia.libbase.dialog.LoadingHandler
import com.alretia.libbase.util.LogUtil
import loading.TipLoadingHandler

abstract class BaseFragment<Binding: ViewBinding> : Fragment(), LoadingHandler {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the view hierarchy is not held while
     * the fragment instance outlives its view.
     */
    private var _binding: Binding? = null
    // 视图销毁后为 null
    val bindingOrNull: Binding? get() = _binding

    var localSavedInstanceState: Bundle? = null

    abstract fun inflateViewBinding(layoutInflater: LayoutInflater, container: ViewGroup?): Binding

    /**
     * Runs block on the binding and returns its result. Outside the view's lifetime there is no
     * binding: the call is logged and skipped, and null comes back.
     */
    fun <R> withBinding(block: Binding.() -> R): R? {
        val binding = _binding
        if (binding == null) {
            LogUtil.w(
                javaClass.simpleName,
                "withBinding: binding is null — Are you accessing it outside onCreateView/onDestroyView?"
            )
            return null
        }
        return binding.block()
    }
    private var tipLoadingHandler: TipLoadingHandler? = null

    open override fun onAttach(context: Context) {
        super.onAttach(context)
        // If no activity is available, the handler stays null and the tip methods do nothing.
        activity?.let { tipLoadingHandler = TipLoadingHandler(it) }
    }

    open fun onBeforeViews() {}

    open fun onAfterViews() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs inside super.onCreate for subclasses, so fields are ready for any
        // subclass code placed after the super call.
        ARouter.getInstance().inject(this)
        localSavedInstanceState = savedInstanceState
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = inflateViewBinding(inflater, container)
        // Called with the binding already inflated but before its root is returned as the
        // fragment's view.
        onBeforeViews()
        return bindingOrNull?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onAfterViews()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDetach() {
        // Dismissed before the handler is dropped so that a tip still on screen is not left
        // behind.
        dismissTipLoading()
        tipLoadingHandler = null
        super.onDetach()
    }

    override fun showTipLoading(tipWord: String, cancelable: Boolean, minDuration: Long) {
        tipLoadingHandler?.showTipLoading(tipWord, cancelable, minDuration)
    }

    override fun dismissTipLoading() {
        tipLoadingHandler?.dismissTipLoading()
    }

    override fun isTipLoadingShowing(): Boolean {
        // Reports false when no handler exists, before attach or after detach.
        return tipLoadingHandler?.isTipLoadingShowing() == true
    }

}
