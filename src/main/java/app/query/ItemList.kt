/*
 * Item list that also has the Keyed, Indexed and Countable traits.
 */
package app.query

import entity.Item
import traits.Indexed
import traits.Keyed
import markers.Countable

interface ItemList<T : Item> : List<T>, Keyed, Indexed, Countable
