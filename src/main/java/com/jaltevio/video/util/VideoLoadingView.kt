/*
 * A full-size, centered loading placeholder. On construction it inflates its own layout, finds the
 * progress bar and gives it a circular indeterminate drawable tinted with the theme's primary
 * color. Callers then toggle it with show and hide.
 */
package com.jaltevio.video.util

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.core.content.res.ResourcesCompat

import com.jaltevio.video.R

import me.zhanghai.android.materialprogressbar.IndeterminateCircularProgressDrawable

import theme.R as ThemeR

class VideoLoadingView(
    context: Context,
    attrs: AttributeSet
)  : LinearLayout(context, attrs) {
    private var progressBar: ProgressBar? = null

    init {
        setup()
    }

    private fun setup() {
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        gravity = Gravity.CENTER
        // Passing this with attach set to true makes the inflated views children of this layout,
        // so the findViewById below can find the progress bar.
        LayoutInflater.from(context).inflate(R.layout.video_loading_placeholder, this, true)

        progressBar = findViewById(R.id.video_loading_progressbar)
        applyIndeterminateDrawable()
    }

    private fun applyIndeterminateDrawable() {
        val indeterminateDrawable = IndeterminateCircularProgressDrawable(context)
        // Intrinsic padding is turned off, so the spinner fills the progress bar's bounds.
        indeterminateDrawable.setUseIntrinsicPadding(false)
        indeterminateDrawable.setColorFilter(
            ResourcesCompat.getColor(resources, ThemeR.color.colorPrimary, context.theme),
            PorterDuff.Mode.SRC_IN
        )
        // The non-null assertion holds only when the inflated layout contains
        // video_loading_progressbar, which setup looks up before calling this.
        progressBar!!.indeterminateDrawable = indeterminateDrawable
    }

    fun hide() {
        // GONE rather than INVISIBLE, so the hidden placeholder takes no layout space.
        visibility = View.GONE
    }

    fun show() {
        visibility = View.VISIBLE
    }
}
