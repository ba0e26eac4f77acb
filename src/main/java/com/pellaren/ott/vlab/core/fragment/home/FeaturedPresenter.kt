/*
 * Topic item presenter for the featured tab; its only difference from its parent is the featured
 * background drawable on each item root.
 */
package com.pellaren.ott.vlab.core.fragment.home

import android.view.View
import com.pellaren.ott.vlab.core.R

class FeaturedPresenter(listViewWidth: Int, config: HomeChannelListViewRowUIConfig) : TopicItemPresenter(listViewWidth, config) {

    override fun setupRootView(rootView: View) {
        rootView.setBackgroundResource(R.drawable.byvlab_ott_home_feature_item_background)
    }
}
