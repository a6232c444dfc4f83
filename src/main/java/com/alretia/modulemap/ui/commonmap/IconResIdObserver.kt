/*
 * Observes the iconResId LiveData for the view lifecycle, passing each id, wrapped in
 * CommonMapFunctionObserver, to IconResIdHandler.
 */
package com.alretia.modulemap.ui.commonmap

class IconResIdObserver(private val fragment: CommonMapFragment) {

    fun observe() {
        with(fragment) {
            viewModel.iconResId.observe(viewLifecycleOwner, CommonMapFunctionObserver(IconResIdHandler(this))
            )
        }

    }
}
