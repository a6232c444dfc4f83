/*
 * Adapts a mutable list of RecyclerItem models to a RecyclerView, and each model supplies its own
 * view type, view, span size and bind and unbind behaviour. Editing methods change the backing
 * list, renumber every model's position through restPosition and optionally send a RecyclerView
 * notification. getItemViewType records the position last seen for each type, and
 * onCreateViewHolder reads that record to pick the model that builds the view, so a type must be
 * requested before its holder is created, which RecyclerView does. Positions are reduced modulo
 * the list size, so with isUnlimitedCount the list repeats endlessly. Binding hands each model the
 * current lifecycle owner and the shared event channel, and the end of the lifecycle or the parent
 * leaving the window unbinds the bound models.
 */
package xml.ui.view.recycler_view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.consumeAsFlow
import os.android.lifecycle.AutoUnBindLifecycleObserver
import os.android.mvi.ui.UiEvent

class VHMAdapter<Model : RecyclerItem<*>>(
    lifecycleOwner: LifecycleOwner,
    modelList: Iterable<Model>? = null
) : RecyclerView.Adapter<VHMAdapter.BindingViewHolder<Model>>(), View.OnAttachStateChangeListener {
    companion object {
        const val TAG = "VHMAdapter"
    }

    /**
     * When true, getItemCount reports Int.MAX_VALUE for a non-empty list, so positions keep
     * running and wrap through getPositionReal.
     */
    var isUnlimitedCount : Boolean = false

    private var layoutInflater: LayoutInflater? = null

    private var spanSizeLookup: GridLayoutManager.SpanSizeLookup? = null

    /**
     * Rendezvous channel handed to every model on bind; uiEvent exposes it through consumeAsFlow,
     * which allows only a single collector.
     */
    private val _uiEvent: Channel<UiEvent> = Channel()
    val uiEvent: Flow<UiEvent> = _uiEvent.consumeAsFlow()

    private val models: MutableList<Model>

    /**
     * List size when isUpdated last saw a change, compared with the current size to detect inserts
     * or removals.
     */
    private var oldItemCount: Int

    /**
     * Maps a view type to the real position of the model that last reported that type;
     * onCreateViewHolder reads it.
     */
    private val typePositionCache: LinkedHashMap<Int, Int>
    /**
     * Maps a real position to the VhUnique its model reported, so isUpdated can spot a different
     * model at a known position.
     */
    private val positionAndVHUniqueCache: LinkedHashMap<Int, RecyclerItem.VhUnique>

    var curLifecycleOwner: LifecycleOwner? = null
        private set

    /**
     * Removes the observer from whatever owner is stored, then stores the new owner and observes
     * it, so one owner at a time can trigger the unbind.
     */
    private fun bindLifecycleOwner(curLifecycleOwner: LifecycleOwner) {
        this.curLifecycleOwner?.lifecycle?.removeObserver(observerLifecycle)

        this.curLifecycleOwner = curLifecycleOwner
        curLifecycleOwner.lifecycle.addObserver(observerLifecycle)
    }

    /**
     * Built on first use; on unbind the owner is dropped first, so later binds receive null, and
     * then every bound model is unbound.
     */
    private val observerLifecycle : AutoUnBindLifecycleObserver by lazy {
        object : AutoUnBindLifecycleObserver() {
            override fun onUnBind(lifecycle: Lifecycle) {
                curLifecycleOwner = null
                onDestroy(false,true)
                super.onUnBind(lifecycle)
            }
        }
    }

    init {
        // The given models are renumbered before they are copied in, so each one knows its index
        // from the start.
        val modelList = ArrayList<Model>().also { list ->
            modelList?.let {
                restPosition(it)
                list.addAll(it)
            }
        }
        models = modelList
        oldItemCount = models.size

        typePositionCache = LinkedHashMap()
        positionAndVHUniqueCache = LinkedHashMap()
        this.curLifecycleOwner = lifecycleOwner
        this.curLifecycleOwner?.let { bindLifecycleOwner(it) }
    }

    // True when the item count or the view holder identity at this position changed
    private fun isUpdated(
        position: Int,
        vhUnique: RecyclerItem.VhUnique,
    ): Boolean {
        // Example: with 3 models, adapter position 7 reduces to 1, so looped positions share one
        // cache entry.
        val positionReal = getPositionReal(position)

        val oldVhUnique = positionAndVHUniqueCache[positionReal]
        if (oldItemCount == models.size && oldVhUnique == vhUnique) {
            return false
        }

        // Records the new size so the next call compares against it; the caller clears both caches
        // when this returns true.
        oldItemCount = models.size
        return true
    }

    fun add(
        model: Model,
        notifyUpdate: Boolean = true
    ) {
        insertToLast(model,notifyUpdate)
    }
    fun addAll(
        models: Iterable<Model>,
        notifyUpdate: Boolean = true
    ) {
        // -1 tells insertAll to append at the end.
        insertAll(models,-1,notifyUpdate)
    }

    // 移除所有
    fun removeAll(
        notifyUpdate: Boolean = true
    ) {
        models.clear()
        restPosition()
        if (notifyUpdate) notifyDataSetChanged()
    }
    // 移除多个
    fun removeRange(
        startPosition: Int,
        endPosition: Int,
        notifyUpdate: Boolean = true
    ) : Boolean {
        // The range is half-open: start is inclusive and end is exclusive.
        if ((startPosition < 0) or (endPosition > models.size) or (startPosition > endPosition)) return false

        val foreachSize = (endPosition - startPosition)

        var i = 0
        // Removes from the end backwards so the indices still to be removed do not shift. Example:
        // start 2 and end 5 remove indices 4, 3 and 2.
        var itPosition = endPosition-1
        while (i < foreachSize) {
            models.removeAt(itPosition)
            ++i
            --itPosition
        }

        restPosition()
        if (notifyUpdate) notifyItemRangeRemoved(startPosition,foreachSize)
        return true
    }
    // 添加到最后面
    fun insertToLast(
        model: Model,
        notifyUpdate: Boolean = true
    ) = insert(model,models.size,notifyUpdate)
    // 添加到最前面
    fun insertToFirst(
        model: Model,
        notifyUpdate: Boolean = true
    ) = insert(model,0,notifyUpdate)
    // 替换指定区域
    fun replaceRange(
        models: Iterable<Model>,
        startPosition: Int,
        notifyUpdate: Boolean = true
    ) : Boolean {
        // The start must point at an existing item, and an empty replacement is rejected.
        if ((startPosition < 0) or (startPosition > (this.models.size - 1))) return false
        if (!models.iterator().hasNext()) return false

        val oldSize = this.models.size
        var count = 0
        for ((index, model) in models.withIndex()) {
            val position = index + startPosition
            // Each new model overwrites the old one at the same index, and past the end it is
            // appended, so the list can grow. Example: size 4, start 3 and two models replace
            // index 3 and append index 4.
            if (position < this.models.size) this.models.removeAt(position)

            this.models.add(position,model)

            ++count
        }

        restPosition()
        if (notifyUpdate) {
            // Models past the old end were appended, so they are reported as inserted.
            val changed = minOf(count, oldSize - startPosition)
            notifyItemRangeChanged(startPosition,changed)
            if (count > changed) notifyItemRangeInserted(oldSize,count - changed)
        }
        return true
    }
    // 替换全部
    fun replaceAll(
        models: Iterable<Model>,
        notifyUpdate: Boolean = true
    ) {
        this.models.clear().also {
            this.models.addAll(models)
        }
        restPosition()
        if (notifyUpdate) notifyDataSetChanged()
    }

    // 添加多个
    fun insertAll(
        models: Iterable<Model>,
        startPosition: Int = -1,
        notifyUpdate: Boolean = true
    ) : Boolean {
        // -1 selects the end of the list.
        val startPosition = if (startPosition == -1) this.models.size else startPosition
        if ((startPosition < 0) or (startPosition > this.models.size)) return false
        if (!models.iterator().hasNext()) return false
        // Each model goes at start plus its own index, so the given order is kept.
        models.forEachIndexed { idx: Int, model: Model ->
            this.models.add(idx + startPosition, model)
        }

        restPosition()
        if (notifyUpdate) notifyDataSetChanged()
        return true
    }
    // 添加单个
    fun insert(
        model: Model,
        position: Int,
        notifyUpdate: Boolean = true
    ) : Boolean {
        if ((position < 0) or (position > models.size)) return false

        models.add(position,model)

        restPosition()
        if (notifyUpdate) notifyDataSetChanged()
        return true
    }

    fun remove(
        vh: RecyclerItem<*>
    ) {
        // Finds the model by equality, then removes it with the default notification.
        val index = models.indexOf(vh)
        if (index == -1) return
        remove(index)
    }
    fun remove(
        position: Int,
        notifyUpdate: Boolean = true
    ) : Boolean {
        if ((position < 0) or (position >= models.size)) return false

        models.removeAt(position)

        restPosition()
        if (notifyUpdate) notifyItemRemoved(position)
        return true
    }

    // 移除最后一个
    fun removeLast(notifyUpdate: Boolean = true) = remove(models.size-1,notifyUpdate)
    // 移除第一个
    fun removeFirst(notifyUpdate: Boolean = true) = remove(0,notifyUpdate)
    fun removeFirst(
        filter: (Model) -> Boolean
    ) {
        models.firstOrNull(filter)?.let { remove(it) }
    }

    // 更新某一个单个
    fun update(position: Int, model: Model) {
        // Positions outside the list are ignored.
        if (position >= models.size || position < 0) return
        models[position] = model
        notifyItemChanged(position)
    }

    // find
    fun find(model: Model) = models.find { model == it }
    /**
     * Inline and reified, so it reads the public all rather than the private list; returns the
     * first model whose runtime type is T, or null.
     */
    inline fun <reified T : Model> find() = all.firstOrNull { it is T } as? T
    fun find(position: Int) = models.getOrNull(position)
    // all
    val all : List<Model> get() = models
    // itemSize
    val itemSize get() = models.size

    /**
     * Example: with 5 models, position 12 gives 2. The list must not be empty, because Int modulo
     * zero throws.
     */
    fun getPositionReal(position: Int) = position % models.size

    /**
     * An empty list reports 0; otherwise Int.MAX_VALUE when isUnlimitedCount is set, else the real
     * size.
     */
    @Deprecated("因支持无限大小，不再准确")
    override fun getItemCount() = 0.takeIf { models.size == 0 }
        ?: Int.MAX_VALUE.takeIf { isUnlimitedCount } // support loop positions
        ?: models.size

    /**
     * Updates only the models whose stored position differs from their index; with no argument it
     * works on the adapter's own list.
     */
    private fun restPosition(models: Iterable<Model>? = null) {
        (models ?: this.models).forEachIndexed { idx, it ->  if (idx != it.position) it.updatePosition(idx) }
    }

    override fun getItemViewType(position: Int): Int {
        val positionReal = getPositionReal(position)

        models[positionReal].let { holder ->
            val vhUnique = holder.vhUnique

            // After a change in count or identity both caches are cleared, so stale
            // type-to-position entries cannot pick the wrong model to build a view.
            if (isUpdated(position, vhUnique)) {
                typePositionCache.clear()
                positionAndVHUniqueCache.clear()
            }

            val type = holder.getType()
            // A later position for the same type replaces the earlier one; onCreateViewHolder
            // needs only some model of that type.
            typePositionCache[type] = positionReal
            positionAndVHUniqueCache[positionReal] = vhUnique

            return type
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        bindGridSpanSize(recyclerView)
    }

    /**
     * Acts only on a RecyclerView with a GridLayoutManager; the lookup is created once, captures
     * the layout manager seen then, and lets each model decide its span.
     */
    fun bindGridSpanSize(parent: ViewGroup) {
        if (parent is RecyclerView && parent.layoutManager is GridLayoutManager) {
            val layoutManager = parent.layoutManager as GridLayoutManager

            if (spanSizeLookup == null) {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        val fixPosition = getPositionReal(position)
                        return models[fixPosition].getSpanSize(layoutManager)
                    }
                }
            }
            layoutManager.spanSizeLookup = spanSizeLookup!!
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<Model> {
        // Created once from the first parent's context, then reused.
        layoutInflater = layoutInflater ?: LayoutInflater.from(parent.context)
        parent.apply {
            // Removing before adding keeps the adapter registered only once, even though this runs
            // for every new holder.
            removeOnAttachStateChangeListener(this@VHMAdapter)
            addOnAttachStateChangeListener(this@VHMAdapter)
        }

        // Relies on getItemViewType having cached this type; the !! throws if it has not.
        val positionReal = getPositionReal(typePositionCache[viewType]!!)

        models[positionReal].let { holder ->
            return BindingViewHolder(
                parent as? RecyclerView,
                holder.createViewFactory(layoutInflater!!, parent)
            )
        }
    }

    override fun onViewAttachedToWindow(v: View) {
        // Rebinds everything when a RecyclerView is attached again.
        if (v is RecyclerView) this.notifyDataSetChanged()
    }

    fun onDestroy(
            removeOnAttachStateChangeListener: Boolean,
            withScobe: Boolean
    ) {
        // Clears the span lookup so the next bindGridSpanSize builds a new one, then unbinds each
        // model that reports isBinding.
        synchronized(this) {
            spanSizeLookup = null
        list@ for (idx in 0..1) {
                val holders = when (idx) {
                    0 -> models.filter { it.isBinding }
                    else -> all.filter { it.isBinding }
                }
                for (it in holders) it.onUnBind()
            }
        }
    }

    override fun onViewDetachedFromWindow(v: View) {
        onDestroy( removeOnAttachStateChangeListener = true,
            withScobe = false)
    }

    /**
     * A recycled holder releases its model before the holder is reused.
     */
    override fun onViewRecycled(holder: BindingViewHolder<Model>) {
        super.onViewRecycled(holder)
        holder.onUnBind()
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<Model>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        super.onBindViewHolder(holder, position, payloads)

        val positionReal = getPositionReal(position)

        holder.apply {
            // Passes the real model, the current owner (null once the lifecycle has unbound) and
            // the shared event channel.
            onBind(
                models[positionReal],
                curLifecycleOwner,
                _uiEvent
            )
        }
    }
    /**
     * Left empty because binding happens in the payload overload above, which RecyclerView calls
     * for every bind.
     */
    override fun onBindViewHolder(holder: BindingViewHolder<Model>, position: Int) {}

    /**
     * Holds the model bound to its view and refuses a second bind until it is unbound.
     */
    class BindingViewHolder<Model : RecyclerItem<*>>(
        private var recyclerView: RecyclerView?,
        view: View
    ) : RecyclerView.ViewHolder(view) {
        private var model: Model? = null
        private var isBinding: Boolean = false

        fun onBind(newModel: Model, owner: LifecycleOwner?, channel: Channel<UiEvent>?) {
            // Until onUnBind clears the flag, further binds are ignored and the current model
            // stays.
            if (this.isBinding) return
            this.model?.onUnBind()
            newModel.onBind(itemView, owner, channel)

            this.model = newModel
            this.isBinding = true
        }

        /**
         * Unbinds the model, drops it and the RecyclerView reference, and allows the next onBind.
         */
        fun onUnBind() {
            model?.onUnBind()
            this.model = null
            isBinding = false
            recyclerView = null
        }
    }
}
