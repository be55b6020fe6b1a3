/*
 * A two-line text view whose lines come from XML attributes or setters. While the view is built,
 * each line gets its text, an optional fixed size in pixels, and then uniform autosizing bounded
 * by the caption and H2 dimensions in 1 px steps. The size setters turn autosizing off before
 * applying their size, so after one of them that line keeps a fixed size.
 */
package com.jaltevio.sharedui.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import com.jaltevio.sharedui.R
import sharedui.TwoLineViewBinding

class TwoLineView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Passing this as the parent attaches the inflated lines to this layout; it must be declared
     * before init, which reads it.
     */
    private val binding = TwoLineViewBinding.inflate(LayoutInflater.from(context), this)

    init {
        applyAttributes(context, attrs)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        val a = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.TwoLineView, 0, 0
        )
        binding.textFirst.text = a.getString(R.styleable.TwoLineView_textFirst)
        val textSizeFirst = a.getDimension(R.styleable.TwoLineView_textSizeFirst, 0f)
        // The attribute defaults to 0, so a missing or zero size keeps the layout's own size.
        if (textSizeFirst > 0f) {
            binding.textFirst.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeFirst)
        }
        // Once on, the line's size is fitted to its bounds between caption and H2, so the size
        // above only sets the starting value.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            binding.textFirst,
            context.resources.getDimensionPixelSize(com.jaltevio.sharedui.R.dimen.textSizeCaption),
            context.resources.getDimensionPixelSize(com.jaltevio.sharedui.R.dimen.textSizeH2),
            1, TypedValue.COMPLEX_UNIT_PX
        )
        binding.textSecond.text = a.getString(R.styleable.TwoLineView_textSecond)
        val textSizeSecond = a.getDimension(R.styleable.TwoLineView_textSizeSecond, 0f)
        if (textSizeSecond > 0f) {
            binding.textSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSecond)
        }
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            binding.textSecond,
            context.resources.getDimensionPixelSize(com.jaltevio.sharedui.R.dimen.textSizeCaption),
            context.resources.getDimensionPixelSize(com.jaltevio.sharedui.R.dimen.textSizeH2),
            1, TypedValue.COMPLEX_UNIT_PX
        )
        // The typed array is recycled only after every read above.
        a.recycle()
    }

    fun setTextFirst(text: String) {
        binding.textFirst.text = text
    }

    fun setTextSecond(text: String) {
        binding.textSecond.text = text
    }


    /**
     * Autosizing must go first because TextView ignores setTextSize while it is on; for example 48
     * becomes 48 px, unscaled by density.
     */
    fun setTextSizeFirst(textSizeFirst: Int) {
        TextViewCompat.setAutoSizeTextTypeWithDefaults(binding.textFirst, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE)
        binding.textFirst.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeFirst.toFloat())
    }

    fun setTextSizeSecond(textSizeSecond: Int) {
        TextViewCompat.setAutoSizeTextTypeWithDefaults(binding.textSecond, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE)
        binding.textSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSecond.toFloat())
    }
}
