/*
 * A single suspending call; how the id is handed on is left to implementations.
 */
package ads

/**
 * Reads the device's advertising id and keeps it for the ad and analytics code. Reading it blocks,
 * so it is called off the main thread.
 */
interface AdIdHelper {
    suspend fun fetchAdvertisingId()
}
