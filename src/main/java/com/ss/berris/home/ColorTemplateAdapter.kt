/*
 * Binds colour templates into list rows as coloured swatches.
 */
package com.ss.berris.home

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.iris.launcher.edex.R
import com.ss.berris.configs.ColorConfig

/** Shows each colour template as its base, theme and pipe colours. */
class ColorTemplateAdapter(configs: List<ColorConfig>, layoutResId: Int, data: List<ColorConfig>) : BaseQuickAdapter<ColorConfig, BaseViewHolder>(layoutResId, data) {
    /**
     * Only base, theme and pipe get a swatch, and fourthColor is not drawn; the row layout must
     * hold views with the ids color_base, color_theme and color_pipe.
     */
    override fun convert(helper: BaseViewHolder, item: ColorConfig) {
        helper.itemView.findViewById<View>(R.id.color_base).setBackgroundColor(item.baseColor)
        helper.itemView.findViewById<View>(R.id.color_theme).setBackgroundColor(item.themeColor)
        helper.itemView.findViewById<View>(R.id.color_pipe).setBackgroundColor(item.pipeColor)
    }
}
