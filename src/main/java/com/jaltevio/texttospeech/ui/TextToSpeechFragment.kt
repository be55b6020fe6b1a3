/*
 * The speech engine is created in onCreate and released in onDestroy, and reading can be requested
 * before or after the engine finishes starting. setTextToSpeech stores the article and tries to
 * speak, and the engine's init callback tries again, so whichever of the two comes last does the
 * reading.
 */
package com.jaltevio.texttospeech.ui

import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.jaltevio.texttospeech.R
import podcastplayer.MiniPlayerHost

/**
 * The text-to-speech player: reads out the chosen article's title with the device's speech engine
 * and shows it; its stop button closes the player.
 */
class TextToSpeechFragment : Fragment(R.layout.fragment_text_to_speech) {

    private var textToSpeech: TextToSpeech? = null
    private var isEngineReady = false
    private var articleId = ""
    private var articleTitle = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener runs once the engine has started. A failed start leaves isEngineReady
        // false, so nothing is ever spoken.
        textToSpeech = TextToSpeech(requireContext()) { status ->
            isEngineReady = status == TextToSpeech.SUCCESS
            speak()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageButton>(R.id.ibTextToSpeechStop).setOnClickListener {
            (activity as? MiniPlayerHost)?.hideTextToSpeechPlayer()
        }
        // This covers a title set before the view existed, when showTitle found no view to fill.
        showTitle()
    }

    /**
     * Reads out the article's title, now if the engine is ready, else once it is. An empty title
     * (the player restored without an article) reads nothing.
     */
    fun setTextToSpeech(articleId: String, articleTitle: String) {
        this.articleId = articleId
        this.articleTitle = articleTitle
        showTitle()
        speak()
    }

    fun stopTextToSpeech() {
        textToSpeech?.stop()
    }

    private fun showTitle() {
        view?.findViewById<TextView>(R.id.tvTextToSpeechTitle)?.text = articleTitle
    }

    private fun speak() {
        if (!isEngineReady || articleTitle.isEmpty()) return
        // QUEUE_FLUSH drops anything still being read, and the article id becomes the utterance
        // id.
        textToSpeech?.speak(articleTitle, TextToSpeech.QUEUE_FLUSH, null, articleId)
    }

    override fun onDestroy() {
        // Nulling the engine after shutdown turns later stop and speak calls into no-ops.
        textToSpeech?.shutdown()
        textToSpeech = null
        super.onDestroy()
    }

    companion object {
        fun create() = TextToSpeechFragment()
    }
}
