/*
 * Sizes Glide's in-memory cache: the calculator works out a budget of a fifth of a screen's worth
 * of pixels for the memory cache and a tenth for the bitmap pool, and only the memory cache figure
 * is applied.
 */
package com.jaltevio.shared

import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class MirrorGlideModule : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        val calculator: MemorySizeCalculator = MemorySizeCalculator
            .Builder(context)
            .setMemoryCacheScreens(0.2f)
            .setBitmapPoolScreens(0.1f)
            .build()
        // The calculator's bitmap pool size is not passed to the builder.
        builder.setMemoryCache(LruResourceCache(calculator.memoryCacheSize.toLong()))
    }
}
