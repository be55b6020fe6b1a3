/*
 * Feeds the view model's topics flow into an EditTopicsAdapter whose name view, when clicked,
 * calls the view model's follow. Collection runs in the view lifecycle's scope, so it stops when
 * the view is destroyed and starts again when a new view is created.
 */
package com.jaltevio.edit.ui.add

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltevio.edit.R
import com.jaltevio.edit.ui.root.EditTopicsAdapter
import com.jaltevio.edit.ui.root.UrlBuilder
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Edit topics' add page: the topics the reader does not follow; a tap follows one.
 */
class AddTopicsFragment : UrlBuilder(R.layout.fragment_add_topics) {

    private val viewModel: AddTopicsViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = EditTopicsAdapter(R.layout.item_edit_topic_add, R.id.tvEditTopicName, viewModel::follow)
        (view as RecyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        viewModel.topics.onEach(adapter::submit).launchIn(viewLifecycleOwner.lifecycleScope)
    }
}
