/*
 * Shows one article paragraph as styled text. The constructor sets padding, text appearance, line
 * spacing and colours once. bind then applies the reader's text size and first-line indent and
 * sets the formatted HTML.
 */
package com.solrodor.news.ui.article.fragment.paragraph

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue.COMPLEX_UNIT_SP
import androidx.core.widget.TextViewCompat
import com.google.android.material.textview.MaterialTextView
import article.R
import com.solrodor.news.TextSizeProvider
import textformat.TextFormatter
import theming.ThemeUtils

class ParagraphContentTypeView(context: Context, attrs: AttributeSet? = null) : MaterialTextView(context, attrs) {

	init {
		val margin = resources.getDimensionPixelSize(R.dimen.viewMarginLarge)
		val paragraphVerticalMargin = resources.getDimensionPixelSize(R.dimen.paragraphVerticalMargin)

		setPaddingRelative(margin, paragraphVerticalMargin, margin, paragraphVerticalMargin)
		// The text appearance is applied before the colour calls below, so their colours win over
		// any colour the style sets.
		TextViewCompat.setTextAppearance(this, R.style.TextAppearance_Body1_Paragraph)
		setLineSpacing(resources.getDimensionPixelSize(R.dimen.lineSpacingExtraParagraph).toFloat(), 1f)
		setTextColor(ThemeUtils.resolveColor(context, android.R.attr.textColorSecondary))
		setLinkTextColor(ThemeUtils.resolveColor(context, R.attr.colorway))
	}

	fun bind(textBlockHtml: String?, textSizeProvider: TextSizeProvider) {
		// With null HTML nothing changes: the view keeps its earlier text and size.
		if (textBlockHtml != null) {
			val firstLineIndent = textSizeProvider.getIndent()
			val paragraphSpace = resources.getDimensionPixelSize(R.dimen.trinity_mirror_gap_small)
			// The size is in sp, so it also follows the system font-scale setting.
			setTextSize(COMPLEX_UNIT_SP, textSizeProvider.textSize)
			text = TextFormatter.format(textBlockHtml, firstLineIndent, paragraphSpace)
		}
	}
}
