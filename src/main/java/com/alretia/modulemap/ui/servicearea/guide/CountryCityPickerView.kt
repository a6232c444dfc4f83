/*
 * The area guide's picker (layout_country_city_picker_view): on the COUNTRY step a chip per
 * country, on the CITY step the chosen country with a chip per city, a back arrow and "more
 * cities". Taps go out as AreaGuideIntents; render draws an AreaGuideState. A half-opened fold
 * shows the expanded header art.
 */
package com.alretia.modulemap.ui.servicearea.guide

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.window.layout.FoldingFeature
import com.alretia.modulemap.R
import com.alretia.modulemap.databinding.LayoutCountryCityPickerViewBinding

/**
 * Each render rebuilds the picker from the given AreaGuideState, so the view keeps no selection of
 * its own. The only state it holds is the intent callback, which the back arrow and every chip
 * read when tapped, not when created, so replacing it also redirects chips already shown.
 */
class CountryCityPickerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val binding = LayoutCountryCityPickerViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * A no-op until setOnIntent is called, so taps before that are dropped.
     */
    private var onIntent: (AreaGuideIntent) -> Unit = {}

    init {
        // Always asks for the COUNTRY step, whichever step is shown.
        binding.ivBackStep.setOnClickListener { onIntent(AreaGuideIntent.PreviousStep(AreaGuideStep.COUNTRY)) }
    }

    fun setOnIntent(listener: (AreaGuideIntent) -> Unit) {
        onIntent = listener
    }

    /**
     * Does not go through onIntent; each call replaces the previous listener.
     */
    fun setOnClickMoreCity(listener: () -> Unit) {
        binding.btnMoreCity.setOnClickListener { listener() }
    }

    fun render(state: AreaGuideState) {
        val isCity = state.step == AreaGuideStep.CITY
        val expand = state.foldState == FoldingFeature.State.HALF_OPENED
        // Picked from the two flags: CITY with HALF_OPENED gives city_guide_expand_bg, COUNTRY
        // with a flat or null fold gives country_guide_bg.
        binding.topGuide.setImageResource(
            when {
                isCity && expand -> R.mipmap.city_guide_expand_bg
                isCity -> R.mipmap.city_guide_bg
                expand -> R.mipmap.country_guide_expand_bg
                else -> R.mipmap.country_guide_bg
            }
        )
        binding.clCountry.isVisible = !isCity
        binding.clCity.isVisible = isCity
        binding.tvTitle.setText(if (isCity) R.string.area_guide_city_title else R.string.area_guide_country_title)
        // Both rows are cleared on every render so chips do not pile up over repeated renders; the
        // hidden row stays empty.
        binding.flCountry.removeAllViews()
        binding.flCity.removeAllViews()
        if (isCity) {
            binding.tvCountry.text = state.selectedCountry?.countryName
            // A null country or city list adds no chips.
            state.selectedCountry?.cityAreasList.orEmpty().forEach { city ->
                binding.flCity.addView(chip(city.cityName) { onIntent(AreaGuideIntent.SelectCity(city)) })
            }
        } else {
            state.countries.forEach { country ->
                binding.flCountry.addView(chip(country.countryName) { onIntent(AreaGuideIntent.SelectCountry(country)) })
            }
        }
    }

    private fun chip(text: String, onClick: () -> Unit) = TextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
        textSize = 15f
        setTextColor(context.getColor(R.color.color_1A1A1A))
        setBackgroundResource(R.drawable.bg_corners_8_transparent_border_25000000)
        val h = resources.getDimensionPixelSize(R.dimen.area_guide_chip_padding)
        // Horizontal padding is twice the vertical; with h = 8 px that is 16, 8, 16, 8.
        setPadding(h * 2, h, h * 2, h)
        setOnClickListener { onClick() }
    }
}
