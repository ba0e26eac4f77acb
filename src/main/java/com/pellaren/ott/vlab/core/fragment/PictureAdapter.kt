/*
 * Shows a fixed list of PictureItem entries in a RecyclerView. Each row inflates the picture list
 * item layout into a PictureViewHolder, and every holder gets the same OnPictureClickListener.
 * Binding a row hands the item at that position to the holder's update.
 */
package com.pellaren.ott.vlab.core.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pellaren.ott.vlab.core.databinding.ByvlabOttViewPictureListItemBinding

internal class PictureAdapter(private val pictureList: List<PictureItem>, private val listener: OnPictureClickListener) : RecyclerView.Adapter<PictureViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PictureViewHolder {
        return PictureViewHolder(
            ByvlabOttViewPictureListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            listener)
    }

    override fun onBindViewHolder(holder: PictureViewHolder, position: Int) {
        holder.update(pictureList[position])
    }

    override fun getItemCount(): Int {
        return pictureList.size
    }
}
