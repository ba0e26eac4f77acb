package com.pellaren.ott.vlab.core.fragment.home

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.pellaren.ott.vlab.core.R
import com.pellaren.ott.vlab.core.databinding.ByvlabOttViewHomeTopicItemBinding
import com.pellaren.ott.vlab.core.foudation.CacheManager
import jupiter.android.kt.widget.invisible
import jupiter.android.kt.widget.pixelFromDp
import jupiter.android.kt.widget.show

abstract class TopicItemPresenter(listViewWidth: Int, config: HomeChannelListViewRowUIConfig) :
    BaseItemPresenter(listViewWidth, config) {

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        // Without a parent, the root's layout attributes in the XML are not applied.
        val binding = ByvlabOttViewHomeTopicItemBinding.inflate(inflater)
        return binding.root
    }

    override fun bindView(itemView: View, item: HomeChannelListItem) {

        /*
        name
         */
        val nameView = itemView.findViewById<TextView>(R.id.topic_name) ?: return
        val nameText = item.itemName
        // show() is called each time because a reused view may have been hidden by an earlier item
        // with an empty name.
        if (nameText.isNotEmpty()) {
            nameView.show()
            nameView.text = nameText
        } else {
            nameView.invisible()
        }
        /*
        icon
         */
        val iconView = itemView.findViewById<ImageView>(R.id.topic_image) ?: return
        // The bitmap arrives in the callback. Nothing clears the image first and failures are
        // ignored, so the old drawable stays until a load succeeds. The view's tag names the URL
        // it waits for, so a late load for an item bound before is dropped.
        iconView.tag = item.itemImageURL.toString()
        CacheManager.getManager().loadImage(
            item.itemImageURL.toString(),
            object : CacheManager.OnLoadImageCompleteCallback {
                override fun onLoadSuccess(url: String, bitmap: Bitmap) {
                    if (iconView.tag != url) return
                    val drawable = RoundedBitmapDrawableFactory.create(iconView.context.resources, bitmap)
                    // 6 dp is converted to pixels so the corners look the same at every density.
                    drawable.cornerRadius = iconView.context.pixelFromDp(6).toFloat()
                    iconView.setImageDrawable(drawable)
                }

                override fun onLoadFail(url: String, error: Throwable) {
                }
            }
        )
    }


}
