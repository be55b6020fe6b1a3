/*
 * Shows a gallery's images in a vertical list and sends user actions to an MVI store through
 * PhotoGalleryViewModel. The fragment both renders and emits. render() receives store states, and
 * user actions go into the events subject, which the view model maps to store intents. Store
 * labels come back through handleSideEffect() to drive navigation. Creating the view switches the
 * window to edge-to-edge drawing with different status bar styling, and restoreWindowStyle()
 * reverts both when the view is destroyed.
 */
package com.jaltevio.gallery.list

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.core.view.WindowCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer
import subjects.publishSubject as PublishSubject
import com.jaltevio.domain.model.content.ImageContent
import com.jaltevio.gallery.R
import com.jaltevio.gallery.databinding.FragmentPhotoGalleryBinding
import logging.Logger
import app.reader.navigation.safeNavigate
import placeholder.PlaceholderProvider
import styling.WindowStyler
import theme.ThemeUtil as ThemeUtils
import viewbinding.viewBinding

class PhotoGalleryFragment :
    GalleryBaseFragment(R.layout.fragment_photo_gallery),
    OnPhotoClickListener,
    ViewRenderer<SoftNagRepository.State>,
    ViewEvents<HomeFeedEvent> {

    private val binding: FragmentPhotoGalleryBinding by viewBinding(this, FragmentPhotoGalleryBinding::bind)
    private val navArgs: PhotoGalleryArgs by navArgs()
    private val viewModel: PhotoGalleryViewModel by viewModels()
    /**
     * Lazy because requireActivity() throws until the fragment is attached; it is read only from
     * view callbacks.
     */
    val window: Window by lazy { requireActivity().window }
    /**
     * Must be assigned before onViewCreated, since setupRecycler() reads it there and an unset
     * lateinit throws.
     */
    lateinit var placeholderProvider: PlaceholderProvider
    private lateinit var photoGalleryAdapter: PhotoGalleryAdapter
    private val events = PublishSubject<HomeFeedEvent>()

    override fun events(observer: Observer<HomeFeedEvent>): Disposable = events.subscribe(observer)

    fun sendEvent(v: HomeFeedEvent) = events.onNext(v)

    override fun render(model: SoftNagRepository.State) {
        when (model) {
            is SoftNagRepository.State.Initial -> {
                // The Initial state starts loading with the article and gallery ids from the
                // navigation arguments; each Initial render sends the request again.
                sendEvent(HomeFeedEvent.LoadGallery(navArgs.articleId, navArgs.galleryId))
            }
            is SoftNagRepository.State.Content -> {
                // Each Content state replaces the adapter's images with the full list.
                submitContent(model.images)
            }
            is SoftNagRepository.State.Error -> {
                // Errors are only logged, so the list keeps whatever it last showed.
                Logger.d(model.error, "Could not load gallery content type from DB!") }
            SoftNagRepository.State.Loading -> {} }
    }

    override fun onPhotoClick(galleryView: View, index: Int) {
        // A click only emits an event. Navigation happens later, when the store answers with a
        // NavigateToDetail label.
        sendEvent(HomeFeedEvent.PhotoClicked(index))
    }

    private fun navigateToDetail(position: Int, images: Array<ImageContent>) {
        // An empty image array is ignored, so the detail screen never opens without photos.
        if(images.isEmpty()) return
        findNavController().safeNavigate(PhotoGalleryFragmentDirections.actionPhotoGalleryToDetail(position, images))
    }
    override fun onDestroyView() {
        // Reverts the window changes made in onViewCreated so later screens do not inherit
        // edge-to-edge layout.
        restoreWindowStyle()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        removeBottomNav()
        // From API 30 WindowCompat turns off decor fitting; older versions use layout flags to
        // draw behind the status and navigation bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowCompat.setDecorFitsSystemWindows(requireActivity().window, false)
        } else {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or  View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN}
        // Bound to the view lifecycle, not the fragment's, so a recreated view gets fresh bindings
        // while the view model's store survives.
        viewModel.bindView(this, viewLifecycleOwner.essentyLifecycle())
        setupRecycler(placeholderProvider)
    }

    fun handleSideEffect(e: SoftNagRepository.Label) {
        // Only NavigateToDetail labels are acted on; any other label is dropped.
        if(e is SoftNagRepository.Label.NavigateToDetail) navigateToDetail(e.position, e.images)
    }

    // Status bar styling while the gallery is shown; reverted in restoreWindowStyle()
    private fun removeBottomNav() {
        WindowStyler.setStatusBarColor(requireActivity(), R.color.black_40p)
        WindowStyler.setLightStatusBar(window, false)
    }

    private fun setupRecycler(placeholderProvider: PlaceholderProvider) {
        photoGalleryAdapter =  PhotoGalleryAdapter(this@PhotoGalleryFragment, placeholderProvider)
        binding.photoGalleryList.layoutManager = LinearLayoutManager(requireContext())
        binding.photoGalleryList.adapter = photoGalleryAdapter
    }

    private fun submitContent(list: List<ImageContent>) {
        photoGalleryAdapter.updateImages(list)
    }

    private fun restoreWindowStyle() {
        WindowStyler.setStatusBarColor(requireActivity(), R.color.colorSurface)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowCompat.setDecorFitsSystemWindows(requireActivity().window, true)
        } else {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        // Status bar icon style follows the theme: a light status bar is requested only when the
        // dark theme is off.
        WindowStyler.setLightStatusBar(window, !ThemeUtils.isDarkTheme(requireActivity())) }
}
