/*
 * Describes a download as a closed set of states, so when expressions over it can be exhaustive.
 */
package com.quatenex.update

sealed interface DownloadState {
    data object None : DownloadState
    // 下载失败
    data class Failure(val exception: Exception?) : DownloadState
    data object Cancel : DownloadState

    // 下载中
    data class Downloading(val progress: Int) : DownloadState

    // 下载成功
    data object Success : DownloadState

}
