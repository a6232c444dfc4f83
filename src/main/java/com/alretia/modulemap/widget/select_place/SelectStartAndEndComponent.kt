/*
 * A ConstraintLayout that displays the chosen pickup and drop-off places, keeps the AreaPlace for
 * each, and sends taps on the start row, the end row and the favorites icon to optional callbacks.
 * Callers pass places in through setStartPoint and setEndPoint, which stamp each place's selection
 * mode, store it and update the labels; getPlace reads the stored place back. After the view is
 * attached to a window, it caps the width of the start name and then redraws the stored pickup
 * place.
 */
package com.alretia.modulemap.widget.select_place

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import app.util.dimen.dip2px
import com.alretia.libbase.ext.awaitLayoutCompleted
import com.alretia.libbase.ext.gone
import com.alretia.libbase.ext.setMultiColorText
import com.alretia.libbase.ext.visible
import com.alretia.libbase.util.LogUtil
import com.alretia.modulemap.R
import com.alretia.modulemap.databinding.SelectStartAndEndBinding
import com.alretia.modulemap.entity.AreaPlace
import com.alretia.modulemap.manager.TripPointManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import xml.ui.view.OnSingleClickListener
import xml.ui.view.onSingleClick

class SelectStartAndEndComponent @JvmOverloads constructor(
    context: Context ,
    attrs: AttributeSet? = null ,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context , attrs , defStyleAttr) {
    /**
     * Inflated with attachToRoot set to true, so the layout becomes this view's children and every
     * view reference below comes from this binding.
     */
    private val binding: SelectStartAndEndBinding = DataBindingUtil.inflate(
        LayoutInflater.from(context) , R.layout.layout_select_start_and_end , this , true
    )

    /**
     * A tap does nothing while its callback is null.
     */
    var onStartPointClick : (() -> Unit) ? = null
    var onEndPointClick : (() -> Unit) ? = null
    var onClickFavorites : (() -> Unit) ? = null

    private var pickupPlace : AreaPlace? = null
    private var dropOffPlace : AreaPlace? = null

    private var attachJob : Job? = null

    init {
        setupViews()
    }


    private fun setupViews() {
        binding.startPointContainer.onSingleClick(object : OnSingleClickListener {
            override fun onSingleClick(view: View?) {
                onStartPointClick?.invoke()
            }
        })
        binding.endPointContainer.onSingleClick(object : OnSingleClickListener {
            override fun onSingleClick(view: View?) {
                onEndPointClick?.invoke()
            }
        })
        binding.ivFavorites.onSingleClick(object : OnSingleClickListener {
            override fun onSingleClick(view: View?) {
                onClickFavorites?.invoke()
            }
        })

    }

    fun getPlace(isStart : Boolean) : AreaPlace? {
        return if (isStart) pickupPlace else dropOffPlace
    }

    /**
     * This waits for layout because measuredWidth is zero until the first measure pass. For
     * example, a 300px row, two 40px labels, a 16px arrow and 4dp at density 2 (8px) leave 196px
     * for the start name. The final setStartPoint call redraws the stored place under that cap,
     * and the whole block runs on every attach.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        attachJob?.cancel()
        attachJob = CoroutineScope(Dispatchers.Main).launch {
            binding.llStartPoi.awaitLayoutCompleted()

            val llPoiWidth = binding.llStartPoi.measuredWidth
            val tvPoiDescStartWidth = binding.tvPoiDescStart.measuredWidth
            val tvPoiDescEndWidth = binding.tvPoiDescEnd.measuredWidth
            val ivArrowStartWidth = binding.ivArrowStart.measuredWidth

            // 为文本设置最大宽度：container宽度 - 起点标签宽度 - 终点标签宽度 - 箭头宽度 - 4dp
            binding.startPointName.maxWidth =
                llPoiWidth - tvPoiDescStartWidth - tvPoiDescEndWidth  - ivArrowStartWidth - 4.dip2px(
                    context
                )
            setStartPoint(pickupPlace)
        }
    }

    override fun onDetachedFromWindow() {
        attachJob?.cancel()
        attachJob = null
        super.onDetachedFromWindow()
    }


    /**
     * This sets searchType on the passed object itself, so the caller sees the change, and then
     * stores it; a null place shows the select-end placeholder.
     */
    fun setEndPoint(place : AreaPlace?) {
        LogUtil.d(
            msg = "setEndPoint place?.name ${place?.name} place?.poi_id${place?.poi_id}",
            writeToFile = true
        )
        place?.searchType = TripPointManager.SelectionMode.DROP_OFF
        dropOffPlace = place
        binding.endPointName.text = place?.name ?: context.getString(R.string.select_end_place)
    }



    fun setOnEndPointClickListener(listener : () -> Unit) {
        onEndPointClick = listener
    }

    fun setOnStartPointClickListener(listener : () -> Unit) {
        onStartPointClick = listener
    }


    /**
     * A null or empty name shows the placeholder and hides both description labels; any other name
     * shows the labels and draws the name in a single color.
     */
    fun setStartPoint(place : AreaPlace?) {

        place?.searchType = TripPointManager.SelectionMode.PICK_UP
        pickupPlace = place

        val startPointName = place?.name
        if (startPointName.isNullOrEmpty()) {
            binding.startPointName.text = context.getString(R.string.select_start_place)
            binding.tvPoiDescStart.gone()
            binding.tvPoiDescEnd.gone()
        } else {

            binding.tvPoiDescStart.visible()
            binding.tvPoiDescEnd.visible()

            binding.startPointName.setMultiColorText(
                listOf(
                    startPointName to context.getColor(R.color.text_color_00B14F)
                )
            )
        }

        // The address line is shown only for a non-null place whose formattedAddress is not
        // "Beijing City", and it then holds the fixed confirm tip rather than the address; in
        // every other case it is hidden.
        binding.startPointAddress.visibility =
            place?.takeIf { it.formattedAddress != "Beijing City" }?.let {
                binding.startPointAddress.text =
                    context.getString(R.string.confirm_start_place_tip)
                View.VISIBLE
            } ?: View.GONE
    }

}
