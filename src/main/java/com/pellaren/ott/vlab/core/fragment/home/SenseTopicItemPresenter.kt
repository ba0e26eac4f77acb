/*
 * Topic presenter that adds the grouped-specimen card background and a 10 dp padding on all sides.
 */
package com.pellaren.ott.vlab.core.fragment.home

import android.view.View
import com.pellaren.ott.vlab.core.R
import jupiter.android.kt.widget.pixelFromDp

class SenseTopicItemPresenter(listViewWidth: Int, config: HomeChannelListViewRowUIConfig) :
    TopicItemPresenter(listViewWidth, config) {

    override fun setupRootView(rootView: View) {
        rootView.setBackgroundResource(R.drawable.byvlab_ott_home_grouped_specimen_item_background)
        // The padding is converted from dp to pixels on the view's own context.
        val padding = rootView.pixelFromDp(10)
        rootView.setPadding(padding, padding, padding, padding)
    }
}
