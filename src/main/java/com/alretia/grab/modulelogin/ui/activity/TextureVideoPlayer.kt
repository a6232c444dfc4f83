/*
 * Plays a looping raw-resource video on a TextureView layered over a full-size placeholder image.
 * A MediaPlayer is built only once both the surface texture and the video URI exist, whichever
 * arrives second. It prepares asynchronously, and on preparation it hides the placeholder, sizes
 * the video height to the width and starts. The host should forward onResume, onPause and release.
 */
package com.alretia.grab.modulelogin.ui.activity

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.annotation.RawRes

import com.pridatro.lib.common.R
import com.alretia.libbase.util.LogUtil

class TextureVideoPlayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), TextureView.SurfaceTextureListener {

    private val textureView = TextureView(context)
    private val placeholder = ImageView(context)
    private var mediaPlayer: MediaPlayer? = null
    private var videoUri: Uri? = null
    /**
     * Set only by the prepared listener and cleared when a new player is built and by release, so
     * onResume starts only a player that finished preparing.
     */
    private var isPrepared = false
    private var videoSurface: Surface? = null

    /**
     * Stay zero until preparation reports the video size, and setVideoFixWidth does nothing while
     * either is zero.
     */
    private var videoWidth: Int = 0
    private var videoHeight: Int = 0

    init {
        // Full-background placeholder below video
        addView(placeholder, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        placeholder.scaleType = ImageView.ScaleType.CENTER_CROP
        placeholder.setImageResource(R.mipmap.model_login_page_bg)
        // Video view aligned to the top
        val lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply { gravity = Gravity.TOP }
        addView(textureView, lp)
        textureView.surfaceTextureListener = this
    }

    fun setPlaceholder(resId: Int) {
        placeholder.setImageResource(resId)
    }

    fun setVideoRes(@RawRes rawRes: Int) {
        videoUri = Uri.parse("android.resource://" + context.packageName + "/" + rawRes)
        prepareMediaPlayerIfReady()
    }

    fun onResume() {
        mediaPlayer?.let { if (isPrepared && !it.isPlaying) it.start() }
    }

    fun onPause() {
        mediaPlayer?.let { if (it.isPlaying) it.pause() }
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        prepareMediaPlayerIfReady()
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        // Errors from pausing in a disallowed player state are swallowed, and returning true lets
        // TextureView release the texture. A new texture later rebuilds the player through
        // onSurfaceTextureAvailable.
        mediaPlayer?.runCatching {
            pause()
            setSurface(null)
        }
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}

    private fun prepareMediaPlayerIfReady() {
        val st = textureView.surfaceTexture ?: return
        val uri = videoUri ?: return
        // Any earlier player is released so that a new resource or a new surface replaces it
        // rather than running alongside it.
        mediaPlayer?.release()
        isPrepared = false
        videoSurface?.release()
        videoSurface = null
        mediaPlayer = MediaPlayer().apply {
            try {
                setDataSource(context.applicationContext, uri)
                setSurface(Surface(st).also { videoSurface = it })
                isLooping = true
                setOnPreparedListener {
                    LogUtil.d("TextureVideoPlayer", "视频开始播放, 播放器宽度=${measuredWidth}视频宽度=${it.videoWidth}, 视频高度=${it.videoHeight}", toFile = true)

                    // The qualifier is needed because inside this apply block, the bare name would
                    // resolve to the MediaPlayer's own property.
                    this@TextureVideoPlayer.videoWidth = it.videoWidth
                    this@TextureVideoPlayer.videoHeight = it.videoHeight

                    isPrepared = true
                    placeholder.visibility = View.GONE
                    setVideoFixWidth(measuredWidth)
                    start()
                }
                setOnErrorListener { _, what, extra ->
                    LogUtil.e("TextureVideoPlayer", "视频播放失败 what=$what extra=$extra")

                    // Returning true marks the error as handled, so the MediaPlayer does not go on
                    // to call a completion listener.
                    true
                }
                prepareAsync()
            } catch (e: Exception) {

                // The player is still assigned to mediaPlayer even when setup throws.
                LogUtil.e("TextureVideoPlayer", "视频初始化失败", e)

            }
        }
    }

    fun setVideoFixWidth(containerWidth: Int) {
        if (this.videoWidth == 0 || this.videoHeight == 0) return
        // 根据宽度和视频比例计算高度

        val ratio = videoHeight * 1f / videoWidth
        // For example, a 720x1280 video in a 1080-wide container gives a ratio of 1.7778 and a
        // height of 1920.
        val playerHeight = (containerWidth * ratio).toInt()
        LogUtil.d("TextureVideoPlayer", "setVideoFixWidth: 屏幕高度=${measuredHeight}, 播放器宽度=${containerWidth}, 播放器高度=${playerHeight}, 视频宽度=${videoWidth}, 视频高度=${videoHeight}", toFile = true)

        // 更新高度
        textureView.layoutParams = textureView.layoutParams.apply {
            this.height = playerHeight
        }
    }

    fun release() {
        mediaPlayer?.apply {
            setOnPreparedListener(null)
            setOnErrorListener(null)
            setOnCompletionListener(null)
            // The listeners are cleared first, and the size and state are reset, so a later
            // setVideoRes builds a fresh player.
            release()
        }
        mediaPlayer = null
        videoSurface?.release()
        videoSurface = null
        isPrepared = false
        videoWidth = 0
        videoHeight = 0
    }
}
