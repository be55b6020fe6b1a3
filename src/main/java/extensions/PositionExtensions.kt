package extensions

import androidx.recyclerview.widget.RecyclerView

/**
 * A list position that points at an item: neither null nor NO_POSITION.
 */
fun isValidPosition(position: Int?): Boolean = position != null && position != RecyclerView.NO_POSITION
