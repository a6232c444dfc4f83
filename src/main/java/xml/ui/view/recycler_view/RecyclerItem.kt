/*
 * Wraps one data value for a recycler list and ties it to a view while bound. onBind attaches the
 * view, lifecycle owner and event channel, then calls onBindView. updatePosition and updateData
 * call onBindView again when isNeedUpdateUI agrees, and onUnBind calls onUnBindView before
 * releasing everything. The view type comes from VhUnique, which gives each subclass one number
 * shared by all items of that class. sendEvent forwards events to the bound channel only while a
 * lifecycle owner is set.
 */
package xml.ui.view.recycler_view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import os.android.mvi.ui.UiEvent

/**
 * 单元条目：将数据与条目View关联，负责条目的绑定、解绑与局部更新
 * 条目类型由[VhUnique]按子类区分，跨度通过[getSpanSize]适配[androidx.recyclerview.widget.GridLayoutManager]
 */
abstract class RecyclerItem<Data>(data: Data) {
    /**
     * 方便获取View的当前生命周期
     * */
    var lifecycleOwner: LifecycleOwner? = null
        private set

    /**
     * 当前是否处于绑定状态，防止UI已经处于销毁状态还处理其它逻辑
     * */
    var isBinding: Boolean = false
        private set

    /**
     * 关联的View
     * */
    var itemView: View? = null
        private set


    /**
     * 数据在表中的位置，在[updatePosition]才会被初始化
     * */
    var position: Int = -1
        private set

    /**
     * 更新位置，位置变化后按[isNeedUpdateUI]决定是否重新绑定UI
     * */
    internal fun updatePosition(position: Int) {
        // The previous position is kept for isNeedUpdateUI; for example, an item moving from 3 to
        // 5 passes oldPosition 3 while position already reads 5.
        val old = this.position
        this.position = position
        val itemView = this.itemView
        // Rebinding happens only while bound with a view attached; the data is unchanged here, so
        // oldData is just the current data.
        if (isBinding && itemView != null && this.isNeedUpdateUI(
                isPositionChange = true,
                oldPosition = old,
                isDataChange = false,
                oldData = this.data
            )
        ) {
            this.onBindView(itemView)
        }
    }

    /**
     * 数据层和UI关联的类型描述
     */
    private var _type: Int = -1

    /**
     * 创建条目的View
     * 如果需要修改View，请在[onBindView]中处理
     */
    abstract fun createViewFactory(
        inflater: LayoutInflater, parent: ViewGroup?,
    ): View

    @CallSuper
    open fun onBindView(itemView: View) {

    }

    @CallSuper
    open fun onUnBindView() {

    }

    /**
     * 关联组件所绑定的数据
     * */
    @Suppress("MemberVisibilityCanBePrivate")
    var data: Data = data
        private set

    /**
     * Number of grid columns this item occupies; the default 1 takes a single cell, and returning
     * the manager's spanCount fills a whole row.
     */
    open fun getSpanSize(gridLayoutManager: GridLayoutManager): Int {
        return 1
    }

    /**
     * Built once per instance from the runtime subclass, so every item of the same class yields an
     * equal key and the same type.
     */
    internal val vhUnique by lazy { VhUnique(this::class.java) }

    /**
     * UI层和数据层关联的唯一判断
     */
    internal data class VhUnique(
        val clazz: Class<*>,
    ) {
        companion object {
            /**
             * Last type number handed out; types start at 1 because it is incremented before use.
             */
            private var count = 0
            /**
             * Returns the cached number for a class or assigns the next one; for example, the
             * first class gets 1, a second class gets 2, and the first class asking again still
             * gets 1.
             */
            private fun countByClass(clazz: Class<*>): Int {
                return if (this.map.containsKey(clazz)) {
                    this.map[clazz]!!
                } else {
                    count += 1
                    this.map[clazz] = count
                    count
                }
            }

            /**
             * Maps each class to its type number for the life of the process; entries are never
             * removed.
             */
            private val map: MutableMap<Class<*>, Int> by lazy {
                mutableMapOf()
            }
        }

        /**
         * 类型，用于判别VH的标识
         * */
        val type
            get() = countByClass(this.clazz)

        override fun equals(other: Any?): Boolean {
            // Keys match when they name the same class; type is derived from the class, so it then
            // agrees as well.
            return other is VhUnique && other.clazz == this.clazz && other.type == this.type
        }

        override fun hashCode(): Int {
            // Equal keys share both the simple name and the type, so they always hash alike.
            return this.clazz.simpleName.hashCode() + type.hashCode()
        }

        override fun toString(): String {
            return "VHUnique(clazz=$clazz)"
        }
    }

    /**
     * 仅与数据层和UI层的某种特定关系有关
     */
    fun getType(): Int = this.vhUnique.type

    /**
     * 绑定View、生命周期与事件通道
     * */
    internal fun onBind(
        itemView: View? = null, lifecycleOwner: LifecycleOwner?,
        uiEvent: Channel<UiEvent>?,
    ) {
        // A null view leaves the item unbound and its fields untouched.
        if (itemView == null) return
        // Fields are set before onBindView, so subclass code there can already read itemView and
        // lifecycleOwner and call sendEvent.
        synchronized(this) {
            this.isBinding = true
            this.lifecycleOwner = lifecycleOwner
            this.itemView = itemView
            this._uiEvent = uiEvent
            this.onBindView(itemView)
        }
    }

    /**
     * 解除绑定并释放View、生命周期与事件通道
     * */
    internal fun onUnBind() {
        // Returns at once when already unbound, so a repeated call does nothing.
        if (!this.isBinding) return
        synchronized(this) {
            this.isBinding = false
            // Runs while itemView and lifecycleOwner are still set, so subclasses can release what
            // they attached to them.
            this.onUnBindView()
            this.itemView = null
            this.lifecycleOwner = null
            this._uiEvent = null
        }
    }

    /**
     * 所有的事件统一发送至[_uiEvent]
     * */
    private var _uiEvent: Channel<UiEvent>? = null

    /**
     * 在lifecycleOwner的lifecycleScope中将事件发送至[_uiEvent]
     * */
    fun sendEvent(uiEvent: UiEvent) {
        // With no lifecycle owner the event is dropped; the send runs in the owner's
        // lifecycleScope and is cancelled when that lifecycle is destroyed.
        this.lifecycleOwner?.apply {
            lifecycleScope?.launch {
                _uiEvent?.send(uiEvent)
            }
        }
    }

    /**
     * 更新数据，提供如下能力：
     * 1) 当前UI组件绘制时，可通过UI组件的数据局部更新
     * */
    open fun updateData(data: Data) {
        // The old value goes to isNeedUpdateUI; new data is stored even while unbound, and the
        // next onBind shows it.
        val originData = this.data
        this.data = data
        val itemView = this.itemView
        if (isBinding && itemView != null && this.isNeedUpdateUI(
                isPositionChange = false,
                oldPosition = this.position,
                isDataChange = true,
                oldData = originData
            )
        ) {
            this.onBindView(itemView)
        }
    }

    /**
     * 数据或位置变化后，判断是否需要重新绑定UI
     * */
    open fun isNeedUpdateUI(
        isPositionChange: Boolean,
        oldPosition: Int,
        isDataChange: Boolean,
        oldData: Data,
    ): Boolean {
        // Defaults to rebinding on every change; override it to compare old and new values and
        // skip redraws.
        return true
    }

}
