/*
 * Shows a bottom dialog listing phone country codes, passes the tapped entry to a callback set by
 * the caller, then closes. The list comes from the newest stored common config's
 * country_phone_regex field, which is read in a coroutine tied to the fragment lifecycle. If there
 * is no config, the field is null or the read throws, a built-in list of nine entries is shown
 * instead. onViewCreated wires the adapter and the item listener before it starts the load, so the
 * submitted list always has a RecyclerView and a click handler in place.
 */
package com.alretia.grab.module.profile.ui.dialogfragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.dialog.ConfigDialogFragment
import com.alretia.grab.libcommon.utils.ShapeBuilder
import com.alretia.grab.module.profile.ui.adapter.CountryCodeAdapter
import com.alretia.libbase.data.CommonConfigBean
import com.alretia.libbase.data.CountryCode
import com.alretia.libbase.db.AppDatabase
import com.alretia.libbase.ext.dp2px_f
import com.alretia.libbase.ext.res2Color
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import os.android.dialog.DialogOption
import profile.binding.PhoneCountryCodeDialogBinding
import ui.dialog.bottom
import xml.ui.view.OnSingleClickListener
import xml.ui.view.onSingleClick

class CountryCodeDialog : ConfigDialogFragment<DialogOption>() {

    companion object {
        fun create(): CountryCodeDialog {
            // The only settings attached are a fresh DialogOption, which onOptionCreated turns
            // into bottom placement.
            return CountryCodeDialog().applyConfigArgument(DialogOption())
        }

    }

    /**
     * This is set in onCreateView, and every later use goes through a safe call, so view setup
     * does nothing if inflation has not happened.
     */
    private var viewBinding: PhoneCountryCodeDialogBinding? = null
    /**
     * The adapter is created once per fragment instance rather than per view, so it keeps whatever
     * list was last submitted.
     */
    private val rvCountryCodeAdapter = CountryCodeAdapter()
    /**
     * This stays null until setChoiceCountryCodeListener is called; a tap then still dismisses the
     * dialog but reports nothing.
     */
    private var choiceCountryCodeBlock: ((CountryCode) -> Unit)? = null

    // 默认国家代码列表（支持的国家）
    private fun getDefaultCountryCodeList(): List<CountryCode> {
        // This builds a new list on every call, and the rows appear in exactly this order.
        return listOf(
            CountryCode(
                countryName = "中国",
                countryCode = "+86"
            ),
            CountryCode(
                countryName = "新加坡",
                countryCode = "+65"
            ),
            CountryCode(
                countryName = "泰国",
                countryCode = "+66"
            ),
            CountryCode(
                countryName = "菲律宾",
                countryCode = "+63"
            ),
            CountryCode(
                countryName = "越南",
                countryCode = "+84"
            ),
            CountryCode(
                countryName = "缅甸",
                countryCode = "+95"
            ),
            CountryCode(
                countryName = "柬埔寨",
                countryCode = "+855"
            ),
            CountryCode(
                countryName = "马来西亚",
                countryCode = "+60"
            ),
            CountryCode(
                countryName = "印度尼西亚",
                countryCode = "+62"
            )
        )
    }

    /**
     * 加载国家代码列表
     */
    private fun loadCountryCodeList() {
        // With no attached context the load is skipped and the list stays empty.
        val ctx = context ?: return

        // lifecycleScope cancels this job when the fragment is destroyed, so a late result is
        // never submitted to a dead dialog.
        lifecycleScope.launch {
            try {
                val db = AppDatabase.getDatabase(ctx)
                val commonConfigDao = db.commonConfigDao()
                val commonConfig = commonConfigDao.getLatestConfig()

                // 获取国家代码列表：优先从配置获取，失败则使用默认值
                val countryCodeList = parseCountryCodeList(commonConfig)

                withContext(Dispatchers.Main) {
                    rvCountryCodeAdapter.submitList(countryCodeList)
                }
            } catch (e: Exception) {
                // Any exception from opening the database, getting the DAO or querying switches
                // the dialog to the built-in list.
                e.printStackTrace()
                // 异常情况下使用默认列表
                withContext(Dispatchers.Main) {
                    rvCountryCodeAdapter.submitList(getDefaultCountryCodeList())
                }
            }
        }
    }

    /**
     * 解析国家代码列表
     * 优先从配置获取，配置或列表为 null 时使用默认列表
     */
    private fun parseCountryCodeList(commonConfig: CommonConfigBean?): List<CountryCode> {
        // With no stored config there is nothing to read, so the built-in list is used.
        if (commonConfig == null) {
            return getDefaultCountryCodeList()
        }

        // 从配置的 country_phone_regex 字段获取
        val configList = commonConfig.country_phone_regex

        // Only null falls back. An empty configured list is returned as is, and the dialog then
        // shows no rows.
        return configList ?: getDefaultCountryCodeList()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding = PhoneCountryCodeDialogBinding.inflate(inflater)
        return viewBinding?.root
    }

    override fun onOptionCreated(option: DialogOption) {
        option.bottom()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.apply {
            // Touching outside does not close the dialog; the close icon or an item tap does.
            setCanceledOnTouchOutside(false)
        }

        // This gives the root view a white background with 16dp rounded corners.
        viewBinding?.root?.background = ShapeBuilder()
            .setCornerRadius(255, 16f.dp2px_f())
            .setColor(res2Color(android.R.color.white))
            .build()

        viewBinding?.ivClose?.onSingleClick(object : OnSingleClickListener {
            override fun onSingleClick(view: View?) {
                dismiss()
            }
        })

        viewBinding?.rvCountryCode.apply {
            this?.setHasFixedSize(true)
        }

        rvCountryCodeAdapter.setOnItemClickListener { adapter, view, position ->
            val item = rvCountryCodeAdapter.getItem(position) ?: return@setOnItemClickListener
            choiceCountryCodeBlock?.invoke(item)
            dismiss()
        }

        viewBinding?.rvCountryCode?.adapter = rvCountryCodeAdapter

        // 动态加载国家代码列表
        loadCountryCodeList()


    }

    /**
     * Only the latest block is kept; calling this again replaces the earlier one.
     */
    fun setChoiceCountryCodeListener(block: (CountryCode) -> Unit) {
        choiceCountryCodeBlock = block
    }

}
