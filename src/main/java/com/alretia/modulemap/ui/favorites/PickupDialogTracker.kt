/*
 * Reports pickup-dialog user actions to EventLogger, with one fixed event id per method. The first
 * three methods send only a page name, and clickFeedback also sets succeed. The tracker holds no
 * state.
 */
package com.alretia.modulemap.ui.favorites

import com.alretia.lib_network.eventtracker.EventLogger

/**
 * 取点弹窗相关 X3014/ X3015 / X3016 / X3017
 */
class PickupDialogTracker {

    /**
     * 点击进入需求入口
     */
    fun clickEntrance() {
        EventLogger.track(ID_ENTRANCE_CLICK, "PickupLocationDialog")
    }

    /**
     * 点击查看全部（全屏地图）
     */
    fun clickViewFull() {
        EventLogger.track(ID_DIALOG_VIEW_FULL_CLICK, "PickupLocationDialog")
    }

    /**
     * 点击查看图例
     */
    fun clickPicture() {
        EventLogger.track(ID_DIALOG_PICTURE_CLICK, "PickupLocationDialog")
    }

    /**
     * GraphicGuideActivity 图例点击弹窗点赞点踩
     * @props succeed
     * 点赞：result = 1
     * 点踩：result = 0
     */
    fun clickFeedback(result: Int) {
        // result is passed through unchecked, so any Int, not just 1 or 0, is recorded as succeed.
        EventLogger.track(ID_FEEDBACK_CLICK, "GraphicGuideActivity") {
            succeed = result
        }
    }

    @Suppress("IdentifierName")
    companion object {

        /**
         * 需求图标点击
         */
        const val ID_ENTRANCE_CLICK = "X3014"

        /**
         * 查看全部地图跳转
         */
        const val ID_DIALOG_VIEW_FULL_CLICK = "X3015"

        /**
         * 点击查看图例
         */
        const val ID_DIALOG_PICTURE_CLICK = "X3016"

        /**
         *  图例弹窗点赞点踩点击
         */
        const val ID_FEEDBACK_CLICK = "X3017"
    }
}
