/*
 * Decorates a RecyclerView adapter. Creating holders, binding, item counts and view types are
 * delegated to the wrapped adapter, and after each bind a set of animators from the subclass may
 * be played on the row. One high-water mark, lastAnimatedPosition, decides which binds animate, so
 * scrolling back up or binding a row again shows it without animation. The init block forwards
 * every change the wrapped adapter reports. Duration and interpolator can be set at any time and
 * apply to animations started after that.
 */
package animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import androidx.recyclerview.widget.RecyclerView

/**
 * Wraps a list adapter, showing its rows as they are, and animates each row the first time it is
 * bound at a position further down than any before. The wrapped adapter's changes are passed on.
 */
abstract class AnimationAdapter(
    private val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * 300 ms until anim is called.
     */
    private var duration = 300L
    private var interpolator: Interpolator = LinearInterpolator()
    /**
     * Starts at NO_POSITION (-1) so position 0 is the first to animate; only the bind method
     * assigns it, and only to a larger value.
     */
    private var lastAnimatedPosition = RecyclerView.NO_POSITION

    init {
        // The RecyclerView observes only this adapter, so without this observer it would never
        // learn of the wrapped adapter's changes.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = notifyDataSetChanged()
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) =
                notifyItemRangeChanged(positionStart, itemCount)
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) =
                notifyItemRangeChanged(positionStart, itemCount, payload)
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) =
                notifyItemRangeInserted(positionStart, itemCount)
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) =
                notifyItemRangeRemoved(positionStart, itemCount)
            // A move of itemCount rows is replayed as single-row moves that all keep the same
            // offset; for example, from 2 to 5 with a count of 2 becomes the moves 2→5 and 3→6.
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                repeat(itemCount) { notifyItemMoved(fromPosition + it, toPosition + it) }
            }
        })
    }

    /** The animation's length in milliseconds. */
    fun anim(duration: Int) {
        // Takes whole milliseconds as an Int and widens them to the Long that AnimatorSet uses.
        this.duration = duration.toLong()
    }

    fun interpolator(interpolator: Interpolator) {
        this.interpolator = interpolator
    }

    /** The animators that bring view at position in, none to show it at once. */
    protected abstract fun animators(view: View, position: Int): List<Animator>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        adapter.onCreateViewHolder(parent, viewType)

    /**
     * A full bind goes through the payload overload with an empty list, so the animation check
     * runs once for either kind of bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        onBindViewHolder(holder, position, mutableListOf())

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        adapter.onBindViewHolder(holder, position, payloads)
        // Example: rows 0 to 4 bound on the first layout each animate and leave the mark at 4;
        // scrolling to row 5 animates it, and going back to row 2 does not.
        if (position > lastAnimatedPosition) {
            lastAnimatedPosition = position
            // The subclass's animators play together; an empty list starts a set with nothing to
            // run, so the row is simply shown.
            AnimatorSet().apply {
                playTogether(animators(holder.itemView, position))
                duration = this@AnimationAdapter.duration
                interpolator = this@AnimationAdapter.interpolator
            }.start()
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) = adapter.onAttachedToRecyclerView(recyclerView)

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Cancels the view's ViewPropertyAnimator before the holder is handed to the wrapped
        // adapter's recycling.
        holder.itemView.animate().cancel()
        adapter.onViewRecycled(holder)
    }

    override fun getItemCount(): Int = adapter.itemCount

    /**
     * View types pass through unchanged, so the wrapped adapter's onCreateViewHolder receives its
     * own types.
     */
    override fun getItemViewType(position: Int): Int = adapter.getItemViewType(position)
}
