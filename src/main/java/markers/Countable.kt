package markers

/** Marker for query results that can be counted. */
interface Countable
