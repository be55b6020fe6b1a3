/*
 * Lists the followed topics and wires reordering. Each flow emission goes to the adapter, and the
 * Remove button calls remove. During a drag, rows move in the adapter one step per onMove; only
 * when the drag ends does DragCallback hand the whole move, from first to last position, to the
 * view model, which writes it and emits the new order.
 */
package com.jaltevio.edit.ui.manage

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltevio.edit.R
import com.jaltevio.edit.ui.root.EditTopicsAdapter
import com.jaltevio.edit.ui.root.UrlBuilder
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Edit topics' manage page: the followed topics in the feed's order. A long press drags a topic to
 * another place, which the store takes as the drag ends; Remove unfollows a topic.
 */
class ManageTopicsFragment : UrlBuilder(R.layout.fragment_manage_topics) {

    private val viewModel: ManageTopicsViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = EditTopicsAdapter(R.layout.item_edit_topic_manage, R.id.btnManageTopicRemove, viewModel::remove)
        val list = view as RecyclerView
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        ItemTouchHelper(DragCallback(adapter)).attachToRecyclerView(list)
        viewModel.topics.onEach(adapter::submit).launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /** Moves the dragged row as it passes others, and the topic in the store once it is dropped. */
    private inner class DragCallback(private val adapter: EditTopicsAdapter) :
        ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
        /**
         * Start of the current drag, or NO_POSITION between drags, so the first onMove of the next
         * drag records it.
         */
        private var dragFrom = RecyclerView.NO_POSITION
        private var dragTo = RecyclerView.NO_POSITION

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            val from = viewHolder.bindingAdapterPosition
            dragTo = target.bindingAdapterPosition
            // Only a drag's first step sets its start. Example: dragging the row at 0 down two
            // rows calls onMove with (0, 1) and then (1, 2); dragFrom stays 0 and dragTo ends at
            // 2, so the store gets move(0, 2).
            if (dragFrom == RecyclerView.NO_POSITION) dragFrom = from
            adapter.move(from, dragTo)
            return true
        }

        /**
         * Swipe directions are 0, so no swipe is handled here.
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            // A press with no move, or a drag that ends where it began, writes nothing.
            if (dragFrom != RecyclerView.NO_POSITION && dragFrom != dragTo) viewModel.move(dragFrom, dragTo)
            dragFrom = RecyclerView.NO_POSITION
        }
    }
}
