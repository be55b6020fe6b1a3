/*
 * Supplies a vertical translation from padding down to 0 for rows before paddingItemPriority, and
 * no animator for the others. Both values come from the setters and should be set before rows are
 * bound.
 */
package animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The first rows (those at positions below the padding item priority) slide up by the padding
 * into place the first time they are shown; later rows are shown in place.
 */
class SlideInAnimationAdapter(
    adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>,
) : AnimationAdapter(adapter) {

    private var padding = 0
    /**
     * With the default of 0 no position is below it, so nothing slides until a priority is set;
     * for example, priority 3 and padding 40 slide rows 0 to 2 up from 40 px.
     */
    private var paddingItemPriority = 0

    /** The distance in pixels the rows slide. */
    fun setPadding(padding: Int) {
        this.padding = padding
    }

    fun setPaddingItemPriority(paddingItemPriority: Int) {
        this.paddingItemPriority = paddingItemPriority
    }

    override fun animators(view: View, position: Int): List<Animator> =
        if (position < paddingItemPriority) {
            // The row starts padding pixels below its laid-out place and ends at translation 0.
            listOf(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, padding.toFloat(), 0f))
        } else {
            emptyList()
        }
}
