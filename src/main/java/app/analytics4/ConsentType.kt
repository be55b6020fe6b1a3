/*
 * Selects which Amplitude instance and enrichment rules apply to the user.
 */
package app.analytics4

enum class ConsentType {
    CONSENTED,
    UNCONSENTED
}
