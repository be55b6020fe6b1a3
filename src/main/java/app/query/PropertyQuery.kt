/*
 * Item source whose select returns another query and whose first returns one item.
 */
package app.query

import entity.Item

interface PropertyQuery<T : Item> : ItemSource<T> {
    fun first(): SingleItem<T>
    fun select(property: String, vararg extraProperties: String): PropertyQuery<T>
}
