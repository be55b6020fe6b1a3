/*
 * Sealed set of states the text-to-speech overlay reacts to.
 */
package tts

/**
 * State of the text-to-speech player shown over an article; Hide closes it.
 */
sealed class TtsPlayerState {
    data object Hide : TtsPlayerState()
}
