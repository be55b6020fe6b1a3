/*
 * Passes the page's move and remove to the presenter in viewModelScope and starts the first load
 * on creation; queued updates are cancelled with the scope when the view model is cleared.
 */
package com.jaltevio.edit.ui.manage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltevio.domain.model.Topic

/**
 * Holds the manage-topics page's followed topics while the page lives; they load as it opens.
 */
class ManageTopicsViewModel(private val presenter: ManageTopicsPresenter) : ViewModel() {
    val topics = presenter.topics()

    init {
        presenter.load(viewModelScope)
    }

    fun move(from: Int, to: Int) {
        presenter.move(viewModelScope, from, to)
    }

    fun remove(topic: Topic) {
        presenter.remove(viewModelScope, topic)
    }
}
