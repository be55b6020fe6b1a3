/*
 * Supplies one alpha animator, from 0 to 1, for each row the base class chooses to animate, and
 * leaves the timing to the base class.
 */
package animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Rows fade in from transparent the first time they are shown.
 */
class FadeInAnimationAdapter(
    adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>,
) : AnimationAdapter(adapter) {

    /**
     * Every row that passes the base class's position check fades in, whatever its position.
     */
    override fun animators(view: View, position: Int): List<Animator> =
        listOf(ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f))
}
