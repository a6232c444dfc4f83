/*
 * Turns paged request results into recycler items and a page status, keeping one PageState that is
 * rebuilt and passed to onStateUpdate after each change. loadData drives the flow: it stores the
 * caller's state, publishes a loading step, runs the request block, then publishes the final
 * items, status, page and more-data flag. Because state is lateinit, loadData must run before
 * anything else reads it.
 */
package xml.ui.paging

import component.biz.BizResult
import os.android.mvi.ui.UiState
import xml.ui.page.EmptyPage
import xml.ui.page.FailurePage
import xml.ui.page.LoadingPage
import xml.ui.page.Status
import xml.ui.view.recycler_view.RecyclerItem
import kotlin.math.max

class PagingController<T>(
    val createContentVHs: (data: T?) -> List<RecyclerItem<*>>?,
    /**
     * 通过请求数据判断是否为空数据
     * */
    val hasEmpty: (result: BizResult<T?>) -> Boolean,
    /**
     * 通过请求数据判断是否还有更多数据
     * */
    val hasMore: (result: BizResult<T?>) -> Boolean,
    /**
     * 更新状态
     * */
    val onStateUpdate: (PageState) -> Unit,
    /**
     * 数据为空时需要显示的item
     * */
    val emptyVH: Lazy<RecyclerItem<*>> = lazy { EmptyPage() },
    /**
     * 数据错误时需要显示的item
     * */
    val failureVH: Lazy<RecyclerItem<*>> = lazy { FailurePage() },
    /**
     * 数据加载时需要显示的item
     * */
    val loadingVH: Lazy<RecyclerItem<*>> = lazy { LoadingPage() },
) {
    /**
     * 当前的状态
     * */
    lateinit var state: PageState
        private set

    /**
     * 获取当前数据对应的status和ui
     * */
    private fun getPageStatusAndList(
        isRefresh: Boolean,/*是否刷新*/
        status: Status,/*当前的state中的*/
        result: BizResult<T?>? = null,/*数据结果*/
        isLoading: Boolean = false,/*数据加载状态*/
    ): Pair<Status, List<RecyclerItem<*>>> = if (isLoading) {
        // On a load-more, or from a content or empty status, the loading item is not shown and the
        // current status and items are kept as they are.
        if (state.canShowLoading(isRefresh)) {
            Status.loading to listOf(loadingVH.value)
        } else {
            state.pageStatus to state.list
        }
    } else if (result == null || result.isSuccess.not() && state.canShowFailure(isRefresh)) {//数据错误
        Status.failure to listOf(failureVH.value)
    } else if (result.isSuccess.not()) {
        state.pageStatus to state.list
    } else {
        val isEmpty = hasEmpty(result)
        if (isEmpty && state.canShowEmpty(isRefresh)) {//数据为空
            Status.empty to listOf(emptyVH.value)
        } else if (isEmpty) {
            Status.content to state.list
        } else {
            Status.content to mutableListOf<RecyclerItem<*>>().apply {
                // A load-more with content already showing appends the new items to the old ones,
                // so the new page adds to the list. A refresh, or any other old status, shows the
                // new items on their own.
                if (!isRefresh && status == Status.content) {
                    addAll(state.list)
                }
                addAll(createContentVHs(result.data).orEmpty())
            }
        }
    }

    // Every state change goes through here, so the stored state and the listener always see the
    // same value.
    private fun updateState(function: PageState.() -> PageState) {
        val newState = state.function()
        //更新状态
        state = newState
        //通知外面去处理界面
        onStateUpdate(newState)
    }

    /**
     * 满足分页条件的请求
     *
     * @param isRefresh 是否需要刷新
     * @param state 当前的状态
     * @param block 请求数据块
     * */
    suspend fun loadData(
        isRefresh: Boolean,
        state: PageState,
        block: suspend (PageState) -> BizResult<T?>,
    ): BizResult<T?> {
        //记录当前的状态
        this.state = state
        //记录当前的status
        val oldStatus = this.state.pageStatus
        //更新下一页的页码，如果需要刷新那么就是第一页
        val nextPage = if (isRefresh) 1 else this.state.page + 1
        //更新加载中的状态
        this.getPageStatusAndList(
            isRefresh = isRefresh,
            status = oldStatus,
            result = null,
            isLoading = true,
        ).let {
            // The page number changes before block runs, so block receives the page to fetch. For
            // example, page 3 with isRefresh false sends page 4.
            updateState {
                copy(
                    page = nextPage,
                    list = it.second,
                    isRefresh = isRefresh,
                    isFinished = false,
                    pageStatus = it.first,
                )
            }
        }
        //拿到请求
        val result = block.invoke(this.state)
        //记录是否成功
        val isSuccess = result.isSuccess
        //获取状态和ui
        val statusAndList = this.getPageStatusAndList(
            isRefresh = isRefresh,
            status = oldStatus,
            isLoading = false,
            result = result,
        )
        //更新请求结果到状态
        updateState {
            // On failure the page goes back by one, so a load-more from page 3 ends on page 3 and
            // the next call asks for page 4 again. In that case hasMorePage keeps its old value.
            // isEmptyData is true for every status other than content.
            copy(
                //请求错误也稳定到请求之前，就请求正常这里返回结果才符合要求
                page = if (isSuccess.not()) page - 1 else page,
                list = statusAndList.second,
                isEmptyData = statusAndList.first != Status.content,
                //获取到了请求结果就是本次加载完毕了，那么就设置为 true
                isFinished = true,
                //请求错误也稳定到请求之前，就请求正常这里返回结果才符合要求
                hasMorePage = if (isSuccess) this@PagingController.hasMore.invoke(result) else hasMorePage,
                pageStatus = statusAndList.first,
            )
        }
        return result
    }

    /**
     * 状态
     *
     * @param page 当前的页码
     * @param limit 请求数据的数量
     * @param list 本次加载完成后需要显示的ui
     * @param isEmptyData 当前数据是否为空
     * @param isRefresh 当前是否用于刷新
     * @param isFinished 当前是否加载完毕
     * @param hasMorePage 当前是否还有更多的数据
     * @param pageStatus 当前界面的状态
     * */
    data class PageState(
        val page: Int = 1,
        val limit: Int = 20,
        val list: List<RecyclerItem<*>> = emptyList(),
        val isEmptyData: Boolean = false,
        val isRefresh: Boolean = false,
        val isFinished: Boolean = false,
        val hasMorePage: Boolean = false,
        val pageStatus: Status = Status.loading,
    ) : UiState {
        /**
         * This is the zero-based index of the page's first item. Page 2 with limit 20 gives 20,
         * and page 0 gives 0.
         */
        val offset: Int
            get() = max((page - 1) * limit, 0)

        /**
         * These are the page's item indices, with the end excluded. Page 2 with limit 20 gives 20
         * until 40.
         */
        val pageRange: IntRange
            get() = max((page - 1) * limit, 0) until (page * limit)

        fun canShowEmpty(isRefresh: Boolean): Boolean = isRefresh

        fun canShowFailure(isRefresh: Boolean): Boolean =
            isRefresh && this.pageStatus != Status.content

        /**
         * Unlike failure, loading also may not replace an empty page; an empty refresh replaces any page.
         */
        fun canShowLoading(isRefresh: Boolean): Boolean =
            isRefresh && (this.pageStatus != Status.content && this.pageStatus != Status.empty)
    }
}
