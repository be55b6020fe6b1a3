package com.jaltevio.topic.view

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * The home feed's grid of spanCount columns.
 */
class SnappedGridLayoutManager(context: Context?, spanCount: Int) : GridLayoutManager(context, spanCount)
