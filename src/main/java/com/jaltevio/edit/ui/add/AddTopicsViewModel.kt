/*
 * Ties the executor to viewModelScope: load runs once when the view model is created, and
 * coroutines still running are cancelled when it is cleared.
 */
package com.jaltevio.edit.ui.add

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltevio.domain.model.Topic

/**
 * Holds the add-topics page's topics while the page lives; they load as it opens.
 */
class AddTopicsViewModel(private val executor: AddTopicsExecutor) : ViewModel() {
    val topics = executor.topics()

    init {
        executor.load(viewModelScope)
    }

    fun follow(topic: Topic) {
        executor.follow(viewModelScope, topic)
    }
}
