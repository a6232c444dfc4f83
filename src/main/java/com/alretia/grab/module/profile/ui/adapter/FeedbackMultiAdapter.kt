/*
 * Shows one feedback thread as a list with two kinds of row. Problem rows (type 1) show the time,
 * the number, the text and any attached images. Reply rows (type 2) show the reply text, or a
 * pending message when there is none. The init block registers both layouts, then the rule that
 * picks a layout from each item's type field. Each image is downloaded in a coroutine on the given
 * scope into the app's files directory and then shown through Glide. Tapping an image passes its
 * local file to the listener given to setMediaClickListener.
 */
package com.alretia.grab.module.profile.ui.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.alretia.grab.libcommon.utils.ShapeBuilder
import com.alretia.grab.libcommon.utils.TimeUtils
import com.alretia.grab.module.profile.data.FeedbackFile
import com.alretia.grab.module.profile.data.FeedbackInfo
import com.alretia.libbase.adapter.BaseMultiItemAdapter
import com.alretia.libbase.adapter.viewholder.ViewBindingHolder
import com.alretia.libbase.ext.dp2px
import com.alretia.libbase.ext.dp2px_f
import com.alretia.libbase.ext.margin
import com.alretia.libbase.ext.res2Color
import com.alretia.libbase.ext.res2String
import com.alretia.libbase.ext.visibleOrGone
import com.alretia.libbase.ext.widthAndHeight
import com.alretia.libbase.util.LogUtil
import com.alretia.moduleprofile.R as ProfileR
import profile.binding.FeedbackDetailProblemBinding
import profile.binding.FeedbackDetailReplyBinding
import xml.ui.view.onSingleClick
import java.io.File
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Image loads started during binding are launched in this scope rather than tied to a row, so the
 * caller's scope decides how long they may run.
 */
class FeedbackMultiAdapter(
    private val scope: CoroutineScope
) : BaseMultiItemAdapter<FeedbackInfo>() {

    //媒体文件点击回调
    private var mediaClickListener: ((File) -> Unit)? = null

    /**
     * Registers the type-1 and type-2 layouts and then the rule that maps each item to one of
     * them; no other type value has a layout registered here.
     */
    init {
        addProblemItem()
        addReplyItem()
        handleItemType()
    }


    /**
     * 反馈的问题详情
     */
    private fun addProblemItem() {
        addItemType(
            itemType = 1,
            onMultiItem = object : OnMultiItem<FeedbackInfo, ViewBindingHolder<FeedbackDetailProblemBinding>>() {
                override fun onBind(
                    holder: ViewBindingHolder<FeedbackDetailProblemBinding>,
                    position: Int,
                    item: FeedbackInfo?
                ) {
                    // A null item returns early and leaves the row showing whatever it was last
                    // bound to.
                    item ?: return
                    holder.binding.run {
                        tvFeedBackTime.text = TimeUtils.formatTimeWithRelativeDay(item.createTime)
                        tvFeedbackNumber.text = item.feedbackId
                        tvFeedbackProblem.text = item.content

                        buildImages(flImages, item)

                        buildProblemBackground(clProblem)
                    }
                }

                override fun onCreate(
                    context: Context,
                    parent: ViewGroup,
                    viewType: Int
                ): ViewBindingHolder<FeedbackDetailProblemBinding> {

                    val binding =
                        FeedbackDetailProblemBinding.inflate(LayoutInflater.from(context), parent, false)
                    return ViewBindingHolder(binding)
                }
            })
    }



    /**
     * 回复详情
     */
    private fun addReplyItem() {
        addItemType(
            itemType = 2,
            onMultiItem = object : OnMultiItem<FeedbackInfo, ViewBindingHolder<FeedbackDetailReplyBinding>>() {
                override fun onBind(
                    holder: ViewBindingHolder<FeedbackDetailReplyBinding>,
                    position: Int,
                    item: FeedbackInfo?
                ) {
                    item ?: return
                    bindSuggestion(item, holder.binding)
                }

                override fun onCreate(
                    context: Context,
                    parent: ViewGroup,
                    viewType: Int
                ): ViewBindingHolder<FeedbackDetailReplyBinding> {

                    val binding =
                        FeedbackDetailReplyBinding.inflate(LayoutInflater.from(context), parent, false)

                    return ViewBindingHolder(binding)
                }

            })
    }

    /**
     * 根据不同状态绑定回复的文案
     */
    private fun bindSuggestion(item: FeedbackInfo, binding: FeedbackDetailReplyBinding) {
        //处理中能查询的到反馈时间则展示
        binding.tvFeedBackProcessTime.visibleOrGone(!TextUtils.isEmpty(item.modifyTime))
        // The text is set even when modifyTime is empty, but in that case the view is already
        // gone.
        binding.tvFeedBackProcessTime.text =
            TimeUtils.formatTimeWithRelativeDay(item.modifyTime)
        //回复为空时展示待处理文案
        binding.tvSuggestion.text =
            item.content.ifEmpty { res2String(ProfileR.string.feedback_pending_process) }
        // The reply bubble uses dp2px_f(4f) for corner index 0 and dp2px_f(12f) for the other
        // three, while buildProblemBackground uses the small radius at index 1, so the two bubbles
        // differ in two corners.
        binding.tvSuggestion.background =
            ShapeBuilder()
                .setCornerRadius(0, dp2px_f(4f))
                .setCornerRadius(3, dp2px_f(12f))
                .setCornerRadius(2, dp2px_f(12f))
                .setCornerRadius(1, dp2px_f(12f))
                .setColor(
                    res2Color(com.pridatro.lib.common.R.color.TW_005)
                )
                .build()
    }

    /**
     * 构建图片
     */
    private fun buildImages(imagesLayout: LinearLayout, item: FeedbackInfo) {
        // When the context in scope is null, the method returns before touching the layout, so the
        // container keeps its earlier children and visibility.
        val context = context ?: return

        // Visibility depends only on whether the file list is empty, so a list whose URLs are all
        // empty leaves the container visible but with no children.
        imagesLayout.visibleOrGone(item.feedbackFile.isNotEmpty())
        //判断是否有图片
        if (item.feedbackFile.isEmpty()) {
            return
        }
        // Old children are removed first; otherwise a recycled row would show the previous item's
        // images next to the new ones.
        imagesLayout.removeAllViews()

        // 根据屏幕比例计算图片尺寸
        val (maxImageWidth, _) = calculateImageSizeByScreenRatio(context)

        imagesLayout.widthAndHeight(maxImageWidth, LinearLayout.LayoutParams.WRAP_CONTENT)

        // Files with an empty URL are skipped. Every other file gets its own ImageView, added in
        // list order, with the computed width and a top margin.
        item.feedbackFile.forEach { mediaFile ->
            if (mediaFile.fileUrl.isNotEmpty()) {
                // 创建ImageView
                val imageView = ImageView(context).apply {
                    // The height is the same dp2px(178f) that calculateImageSizeByScreenRatio uses
                    // as its base, so each box matches the screen's width-to-height ratio unless
                    // the width was clamped.
                    widthAndHeight(maxImageWidth, dp2px(178f))
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }

                // 添加到布局
                imagesLayout.addView(imageView)

                imageView.apply {
                    margin(topMargin = dp2px(10f))
                }

                // 清除之前的加载任务
                Glide.with(context).clear(imageView)

                //加载图片
                scope.launch(Dispatchers.Main + CoroutineExceptionHandler { context, throwable ->
                    LogUtil.e(
                        "FeedbackDetailAdapter",
                        "问题反馈详情图片加载失败",
                        throwable
                    )
                }) {
                    // 使用协程异步下载文件
                    val localFile = downloadMediaFile(context, mediaFile)
                    //显示图片
                    Glide.with(context)
                        .asBitmap()
                        .load(localFile)
                        .placeholder(null)
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onLoadCleared(placeholder: Drawable?) {
                                imageView.setImageDrawable(placeholder)
                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                super.onLoadFailed(errorDrawable)
                                LogUtil.e("FeedbackDetailAdapter", "图片加载失败")
                                // A failed decode leaves an empty ColorDrawable in the slot.
                                imageView.setImageDrawable(ColorDrawable())
                            }

                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {
                                imageView.setImageBitmap(resource)

                            }
                        })
                    //监听图片点击回调
                    imageView.onSingleClick {
                        // The handler is attached as soon as the download returns, right after the
                        // Glide request starts, not when it finishes. A tap before that does
                        // nothing, and a tap afterwards passes the local file even if decoding
                        // failed. If the download throws, the launch's exception handler logs it,
                        // and the view gets no image and no handler.
                        mediaClickListener?.invoke(localFile)
                    }
                }
            }
        }
    }

    /**
     * 设置问题反馈的背景样式
     */
    private fun buildProblemBackground(clProblem: ConstraintLayout) {
        clProblem.background =
            ShapeBuilder()
                .setCornerRadius(0, dp2px_f(12f))
                .setCornerRadius(3, dp2px_f(12f))
                .setCornerRadius(2, dp2px_f(12f))
                .setCornerRadius(1, dp2px_f(4f))
                .setColor(
                    res2Color(com.pridatro.lib.common.R.color.TWCS_004)
                )
                .build()
    }

    /**
     * 根据屏幕比例计算图片限制大小（单位px）
     *
     * @param context 上下文对象
     * @return Pair(maxWidth, maxHeight) 最大宽度和最大高度的像素值
     */
    private fun calculateImageSizeByScreenRatio(context: Context): Pair<Int, Int> {
        // 获取屏幕尺寸（单位px）
        val displayMetrics = context.resources.displayMetrics

        // 计算基础高度
        val baseHeight = dp2px(178f)

        // 计算屏幕宽高比（宽/高）
        val containerAspectRatio = displayMetrics.widthPixels.toFloat() / displayMetrics.heightPixels

        // 设置宽度的最小值和最大值
        val minWidth = dp2px(60f)
        // For example, if dp2px(178f) gives 534 and the other calls scale alike, the bounds are
        // 180 and 720. A 1080×2400 screen gives 534 × 0.45 = 240, which is kept; a 2400×1080
        // screen gives about 1186, which is clamped to 720.
        val maxWidth = dp2px(240f)

        // 计算根据宽高比算出来的宽度，并限制宽度范围
        val targetWidth = (baseHeight * containerAspectRatio).toInt().coerceIn(minWidth, maxWidth)

        return Pair(targetWidth, baseHeight)
    }

    // 将网络文件下载到本地的协程函数
    private suspend fun downloadMediaFile(context: Context, mediaFile: FeedbackFile): File {
        // Runs on the IO dispatcher because the Glide get() below blocks until the file arrives. A
        // failed download makes get() throw, and that exception reaches the handler in
        // buildImages.
        return withContext(Dispatchers.IO) {
            val fileName = mediaFile.generateFileName()
            // The copy is stored under generateFileName in the app's files directory. An existing
            // file with that name is returned without any network request, so later binds reuse
            // it.
            val localFile = File(context.filesDir, fileName)

            if (localFile.parentFile == null || !localFile.parentFile.exists()) {
                localFile.parentFile?.mkdirs()
            }

            // 如果文件已存在，直接返回
            if (localFile.exists()) {
                return@withContext localFile
            }

            // 使用Glide同步下载文件
            val downloadedFile =
                Glide.with(context)
                    .downloadOnly()
                    .load(mediaFile.fileUrl)
                    .submit()
                    .get()

            // 复制到目标位置
            val tempFile = File.createTempFile("dl_", ".tmp", localFile.parentFile ?: context.filesDir)
            try {
                downloadedFile.copyTo(tempFile, overwrite = true)
                tempFile.renameTo(localFile)
            } finally {
                tempFile.delete()
            }
            return@withContext localFile
        }
    }


    /**
     * The view type is read straight from the type field of the item at that position, so the data
     * must use 1 for problem rows and 2 for reply rows.
     */
    private fun handleItemType() {
        onItemViewType(object : OnItemViewTypeListener<FeedbackInfo> {
            override fun onItemViewType(
                position: Int,
                list: List<FeedbackInfo>
            ): Int {
                return list[position].type
            }
        })
    }

    /**
     * This replaces any earlier listener. The field is read at tap time, so a listener set after
     * images are bound still receives their taps.
     */
    fun setMediaClickListener(block: (File) -> Unit) {
        mediaClickListener = block
    }

}
