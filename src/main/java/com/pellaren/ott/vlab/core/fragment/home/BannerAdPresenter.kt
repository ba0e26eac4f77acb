/*
 * Renders banner ad entries in the home channel list and reports each ad's exposure. createView
 * inflates the banner layout, setupRootView sets its background, and bindView fills the name and
 * image from a BannerAdItem, skipping other item types. Binding then registers the view with
 * WidgetManager, whose visibility callback sends one exposure report while the shared isAdVisible
 * flag is false.
 */
package com.pellaren.ott.vlab.core.fragment.home

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.pellaren.ott.vlab.core.R
import com.pellaren.ott.vlab.core.ad.AdInfo
import com.pellaren.ott.vlab.core.databinding.ByvlabOttViewHomeBannerAdBinding
import com.pellaren.ott.vlab.core.foudation.ReportUtils
import com.pellaren.ott.vlab.core.specimen.SpecimenManager
import jupiter.android.kt.widget.OnWidgetVisibilityEventListener
import jupiter.android.kt.widget.WidgetManager

class BannerAdPresenter(
    listViewWidth: Int,
    config: HomeChannelListViewRowUIConfig,
) : BaseItemPresenter(listViewWidth, config) {

    /**
     * Shared by every view this presenter binds; bindView clears it and the visibility listener
     * sets it after reporting.
     */
    private var isAdVisible = false
    private var adInfo: AdInfo? = null

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        val binding = ByvlabOttViewHomeBannerAdBinding.inflate(inflater, parent, false)
        return binding.root
    }

    override fun setupRootView(rootView: View) {
        rootView.apply {
            setBackgroundResource(R.drawable.byvlab_ott_home_grouped_specimen_item_background)
        }
    }

    override fun bindView(itemView: View, item: HomeChannelListItem) {
        // Items of any other type leave the view untouched and register no listener.
        if (item !is BannerAdItem) {
            return
        }

        adInfo = item.adInfo

        item.apply {
            // A missing name or image view returns from bindView itself, so no exposure listener
            // is registered either.
            val nameView = itemView.findViewById<TextView>(R.id.ad_name) ?: return
            nameView.text = itemName
            val imageView = itemView.findViewById<ImageView>(R.id.ad_image) ?: return
            SpecimenManager.decodeImage(itemImageURL.toString(), imageView)
        }

        isAdVisible = false

        // Report the ad exposure only once per bind
        WidgetManager.add(itemView, object : OnWidgetVisibilityEventListener {
            override fun onVisibleInWindow(view: View, visibleRect: Rect, timePointSecond: Int) {
                if (!isAdVisible) {
                    ReportUtils.Action.adExposed(item.adInfo)
                    isAdVisible = true
                }
            }

            override fun onInvisibleInWindow(view: View) {
            }
        })
    }
}
