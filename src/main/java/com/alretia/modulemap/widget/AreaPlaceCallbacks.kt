/*
 * Holds four optional AreaPlace handlers that callers register through the named setter functions.
 * Each setter overwrites any earlier handler, and a slot never registered stays null. The fields
 * are internal, so only this module reads them.
 */
package com.alretia.modulemap.widget

import com.alretia.modulemap.entity.AreaPlace

class AreaPlaceCallbacks {
    internal var itemSelect: ((AreaPlace) -> Unit)? = null
    internal var chooseOther: ((AreaPlace) -> Unit)? = null
    internal var onNext: ((AreaPlace) -> Unit)? = null
    internal var onClose: ((AreaPlace) -> Unit)? = null

    fun chooseOtherClick(listener: (AreaPlace) -> Unit) {
        this.chooseOther = listener
    }

    fun itemSelect(listener: (AreaPlace) -> Unit) {
        this.itemSelect = listener
    }

    fun onCloseClick(listener: (AreaPlace) -> Unit) {
        this.onClose = listener
    }

    fun onNextClick(listener: (AreaPlace) -> Unit) {
        this.onNext = listener
    }
}
