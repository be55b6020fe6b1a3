package traits

/** Marker for query results that are indexed. */
interface Indexed
