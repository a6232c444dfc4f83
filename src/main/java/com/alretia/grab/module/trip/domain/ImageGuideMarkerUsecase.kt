/*
 * Builds the picture shown in a trip's guide marker. It takes the place id of the first itinerary
 * stop and fetches that place's details from the map repository. It then loads the place's last
 * image as a bitmap through Glide and wraps it in a rounded drawable config. The fetched place
 * stays in a field between calls, so the repository is asked again only when the first stop's
 * place id changes. Every failure path returns null.
 */
package com.alretia.grab.module.trip.domain

import android.content.Context
import android.graphics.Bitmap

import com.bumptech.glide.Glide

import com.alretia.grab.module.trip.data.model.TripOrderDetailInfo
import com.alretia.grab.module.trip.presentation.visual.BubbleMarkerDrawable.ImageConfig
import com.alretia.grab.module.trip.presentation.visual.RoundedBitmapDrawable
import com.alretia.modulemap.data.repository.GrabMapRepository
import com.alretia.modulemap.entity.Place

import app.util.dimen.dip2px

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import os.android.LogTrace
import os.android.mvi.domain.UseCase

class ImageGuideMarkerUsecase(
    private val grabRepo: GrabMapRepository = GrabMapRepository.instance
): UseCase {

    companion object {
        const val TAG = "ImageGuideUpdateDrawableMarkerUsecase"
    }

    /**
     * The last fetched place, readable from outside but written only by invoke.
     */
    var poi: Place? = null
        private set

    /**
     * Held across calls until destroy clears it.
     */
    private var bitmap: Bitmap? = null

    private var imgUrl: String? = null

    fun destroy() {
        bitmap = null
    }

    suspend operator fun invoke(
        context: Context, info: TripOrderDetailInfo?
    ): ImageConfig? {
        info ?: return null
        try {
            val placeId = info.itinerary?.getOrNull(0)?.place_id
            // With no itinerary the id is null. On a first call poi is also null, so null equals
            // null and no fetch happens. poi then stays null and the method returns null below.
            if (poi?.poi_id != placeId) {
                //更新poi
                poi = grabRepo.getPoiDetail(placeId.orEmpty())
            }
            LogTrace.d(TAG, "poi:{id:${poi?.poi_id},name:${poi?.name},images:${poi?.images}}")

            val imgUrl = poi?.images?.lastOrNull()?.url ?: return null
            if (this.imgUrl == imgUrl && this.bitmap != null) {
                //do nothing
            } else {
                // Glide's submit().get() blocks the thread, so it runs on the IO dispatcher. A
                // load error stores null here, which makes the method return null.
                this.bitmap = withContext(Dispatchers.IO) {
                    try {
                        Glide.with(context)
                            .asBitmap()
                            .load(imgUrl)
                            .submit()
                            .get()
                    } catch (e: Exception) {
                        LogTrace.d(TAG, e.stackTraceToString())
                        e.printStackTrace() // print the whole stack trace to logcat
                        null
                    }
                }
            }
            val bitmap = this.bitmap ?: return null
            // These sizes are in dp and are converted to pixels for the context's screen density.
            val imageSize = 50.dip2px(context)
            val cornerRadius = 32.dip2px(context)
            return ImageConfig(
                drawable = RoundedBitmapDrawable(
                    bitmap = bitmap,
                    cornerRadius = 4.dip2px(context).toFloat(),
                    width = imageSize,
                    height = imageSize
                ),
                paddingEnd = 6.dip2px(context),
                corner = cornerRadius,
            )
        } catch (e: Exception) {
            // Errors from the repository or from building the drawable are logged here, and the
            // method then returns null.
            LogTrace.e(TAG, e.stackTraceToString())
        }
        return null
    }
}
