/*
 * A RecyclerView adapter that holds a replaceable list of ImageContent and binds each item to a
 * row inflated from item_photo_gallery. updateImages swaps the whole list and redraws every row.
 * Binding sets a placeholder drawable instead of loading the image, joins caption and credit into
 * one line, and wires the row's click to the listener with the holder's current position.
 */
package com.jaltevio.gallery.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaltevio.domain.model.content.ImageContent
import com.jaltevio.gallery.R
import placeholder.PlaceholderProvider

/**
 * The gallery's photos, one row each: the photo's placeholder with its caption and credit. A tap
 * on a row tells the listener its index.
 */
class PhotoGalleryAdapter(
    private val listener: OnPhotoClickListener,
    private val placeholderProvider: PlaceholderProvider,
) : RecyclerView.Adapter<PhotoGalleryAdapter.PhotoHolder>() {

    /**
     * Starts empty, so the list shows no rows until updateImages is first called.
     */
    private var images: List<ImageContent> = emptyList()

    class PhotoHolder(view: View) : RecyclerView.ViewHolder(view) {
        val photo: ImageView = view.findViewById(R.id.ivPhotoGalleryItem)
        val caption: TextView = view.findViewById(R.id.tvPhotoGalleryItemCaption)
    }

    /**
     * Replaces the list reference without diffing, and notifyDataSetChanged rebinds every visible
     * row.
     */
    fun updateImages(list: List<ImageContent>) {
        images = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = images.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoHolder =
        PhotoHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_photo_gallery, parent, false))

    override fun onBindViewHolder(holder: PhotoHolder, position: Int) {
        val image = images[position]
        val context = holder.itemView.context
        holder.photo.setImageDrawable(placeholderProvider.getPlaceholder(context.resources, context.theme))
        // Null parts are dropped before joining: caption "Sunset" with a null credit gives
        // "Sunset", both present give "Sunset · Photo desk", and both null give an empty string.
        holder.caption.text = listOfNotNull(image.caption, image.credit).joinToString(" · ")
        // bindingAdapterPosition is read when the click happens, so a row that has moved since
        // binding still reports its current index; it is RecyclerView.NO_POSITION (-1) while the
        // row is being removed.
        holder.itemView.setOnClickListener { listener.onPhotoClick(it, holder.bindingAdapterPosition) }
    }
}
