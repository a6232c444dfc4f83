/*
 * Observes moveIconResId for the view lifecycle and routes each resource id, wrapped in
 * CommonMapFunctionObserver, to MoveIconResIdHandler.
 */
package com.alretia.modulemap.ui.commonmap

class MoveIconResIdObserver(private val fragment: CommonMapFragment) {

    fun observe() {
        with(fragment) {
            viewModel.moveIconResId
                .observe(viewLifecycleOwner, CommonMapFunctionObserver(MoveIconResIdHandler(this)))
        }
    }
}
