/*
 * Maps each endpoint to its relative script path.
 */
package net.rentarex

enum class Endpoint(private val path: String) {
    INGEST("ingest.php"),
    MULTIMEDIA("multimedia.php");

    fun getPath(): String = path
}
