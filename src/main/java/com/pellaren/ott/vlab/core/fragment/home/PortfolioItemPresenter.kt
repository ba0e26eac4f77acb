/*
 * Draws one portfolio entry in a list row. createView inflates the layout, setupRootView sets the
 * card background, and bindView fills in the name and loads the icon through SpecimenManager.
 */
package com.pellaren.ott.vlab.core.fragment.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.pellaren.ott.vlab.core.R
import com.pellaren.ott.vlab.core.databinding.ByvlabOttViewHomePortfolioItemBinding
import com.pellaren.ott.vlab.core.specimen.SpecimenManager

class PortfolioItemPresenter(listViewWidth: Int, config: HomeChannelListViewRowUIConfig) : BaseItemPresenter(listViewWidth, config) {

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        return ByvlabOttViewHomePortfolioItemBinding.inflate(inflater, parent, false).root
    }

    override fun setupRootView(rootView: View) {
        rootView.setBackgroundResource(R.drawable.byvlab_ott_home_grouped_specimen_item_background)
    }

    override fun bindView(itemView: View, item: HomeChannelListItem) {
        // Items of any other type are left unbound.
        val portfolio = item as? PortfolioItem ?: return

        // If the name view is missing, binding stops before the icon is loaded.
        itemView.findViewById<TextView>(R.id.portfolio_name)?.let {
            it.text = portfolio.itemName
        } ?: return

        itemView.findViewById<ImageView>(R.id.portfolio_icon)?.let {
            SpecimenManager.decodeImage(portfolio.itemImageURL.toString(), it)
        } ?: return

    }

}
