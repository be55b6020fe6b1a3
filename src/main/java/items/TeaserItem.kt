package items

/**
 * An item of the teaser list that a [holder.TeaserViewHolder] binds.
 */
interface TeaserItem
