/*
 * Names four prompt states; the enum defines no transitions between them.
 */
package app.prompt

enum class PromptState {
    Init,
    Requested,
    Cancel,
    Hide
}
