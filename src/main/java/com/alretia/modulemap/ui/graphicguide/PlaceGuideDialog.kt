/*
 * Shows a place in a bottom sheet that cannot be dragged, with its display name and last image,
 * and sends taps on its buttons to the full graphic guide or to a single-picture viewer. The
 * constructor inflates the binding and sets up both the dialog and the views right away, so show()
 * can be called as soon as the object exists. dismiss() and isShowing() work on that same
 * BottomSheetDialog.
 */
package com.alretia.modulemap.ui.graphicguide

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.alretia.grab.module.trip.presentation.activity.TripShowListener
import com.alretia.libbase.arouter.RouterManager
import com.alretia.libbase.ext.load
import com.alretia.modulemap.databinding.DialogPickupLocationBinding
import com.alretia.modulemap.entity.Place
import com.alretia.modulemap.entity.PoiImage
import com.alretia.modulemap.ui.favorites.PickupDialogTracker

class PlaceGuideDialog(
    private val context: Context,
    private val place: Place
) {
  private val dialog = BottomSheetDialog(context)
  private val binding = DialogPickupLocationBinding.inflate(LayoutInflater.from(context))
  
  init {
    setupDialog()
    setupViews()
  }

  private fun setupDialog() {
    dialog.apply {
      setContentView(binding.root)
      setCanceledOnTouchOutside(false)
      // The sheet container can only be looked up once the dialog is showing, so its styling is
      // set in the show listener. That styling is a transparent background, an expanded state, a
      // peek height equal to the screen height and dragging turned off. A missing container is
      // skipped.
      setOnShowListener(TripShowListener(this@PlaceGuideDialog, 3))
    }
  }

  private fun setupViews() {

    // Views are filled and click listeners are set only when the place has at least one image.
    // With null or empty images the layout keeps its defaults, and even the close button gets no
    // listener.
    place.images?.takeIf { it.isNotEmpty() }?.let { images ->
      binding.apply {
        tvPlaceSubtitle.text = place.displayName
        // The last image in the list is the one shown. If that element is null, the image view is
        // left unloaded.
        images.last()?.let { poiImage ->
          ivPlaceImage.load(poiImage.url)
        }

        // 设置点击事件
        ivDialogClose.setOnClickListener { dismiss() }
        // Sends the display name and a mutable copy of the full image list to the guide route,
        // then records the tap.
        tvViewDetail.setOnClickListener(PlaceClickListener(place, this@PlaceGuideDialog, 0))

        // Builds a one-item list for the picture viewer from the last image's url and category_key
        // plus the place's display name.
        ivPlaceImage.setOnClickListener(PlaceClickListener(place, this@PlaceGuideDialog, 1))
      }

    }
  }

  fun show() {
    dialog.show()
  }

  companion object {
    /** The sheet shown (TripShowListener's default action). */
    @JvmStatic
    fun onDialogShown(dialog: PlaceGuideDialog, dialogInterface: DialogInterface) {
      val bottomSheet = (dialogInterface as BottomSheetDialog)
        .findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)

      bottomSheet?.apply {
        setBackground(ContextCompat.getDrawable(dialog.context, android.R.color.transparent))
        BottomSheetBehavior.from(this).apply {
          state = BottomSheetBehavior.STATE_EXPANDED
          peekHeight = dialog.context.resources.displayMetrics.heightPixels
          isDraggable = false
        }
      }
    }

    @JvmStatic
    fun handleDetailClick(place: Place, dialog: PlaceGuideDialog, view: View) {
      if (place.images!!.isNotEmpty()) {
        RouterManager.navigate(
          dialog.context, "/map/graphicGuide", mapOf(
            "name" to place.displayName, "images" to place.images?.toMutableList()
          )
        )
        PickupDialogTracker().clickViewFull()
      }
    }

    @JvmStatic
    fun handlePictureClick(place: Place, dialog: PlaceGuideDialog, view: View) {
      val poiImage = PoiImage(
        place.images!!.last().url,
        place.displayName,
        place.images!!.last().category_key
      )

      RouterManager.navigate(
        dialog.context, "/map/pictureViewer", mapOf(
          "images" to arrayListOf(poiImage)
        )
      )
      PickupDialogTracker().clickPicture()
    }
  }

  /**
   * The check makes dismiss a no-op when the dialog is already hidden.
   */
  fun dismiss() {
    if (dialog.isShowing) {
      dialog.dismiss()
    }
  }

  fun isShowing(): Boolean {
    return dialog.isShowing
  }
}
