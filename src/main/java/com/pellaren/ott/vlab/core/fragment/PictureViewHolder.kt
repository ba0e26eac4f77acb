/*
 * Binds one picture row. update starts an asynchronous image fetch, and the click handler set in
 * init forwards the row's picture to the listener. A picture becomes clickable only after its
 * bitmap has loaded, and results from an older request are ignored.
 */
package com.pellaren.ott.vlab.core.fragment

import androidx.recyclerview.widget.RecyclerView
import com.pellaren.ott.vlab.core.databinding.ByvlabOttViewPictureListItemBinding
import com.pellaren.ott.vlab.core.widget.ViewFocusManager

class PictureViewHolder(
        private val binding: ByvlabOttViewPictureListItemBinding,
        private val listener: OnPictureClickListener
) : RecyclerView.ViewHolder(binding.root) {

    private var picture: PictureItem? = null
    /**
     * The latest picture asked for, compared by identity in the fetch callback.
     */
    private var requestedPicture: PictureItem? = null

    init {
        binding.root.setOnClickListener {
            picture?.run { listener.onPictureClick(this) }
        }
        ViewFocusManager.registerView(binding.root)
    }

    fun update(picture: PictureItem) {
        // Clearing picture first makes a click during loading do nothing instead of opening the
        // previous item; if the fetch fails it stays null and the old bitmap remains shown.
        this.picture = null
        requestedPicture = picture
        picture.fetchImage { result ->
            result.onSuccess { bitmap ->
                // A load for a picture this holder no longer shows is dropped.
                if (requestedPicture !== picture) return@onSuccess
                this.picture = picture
                binding.pictureImage.setImageBitmap(bitmap)
            }
        }
    }

}
