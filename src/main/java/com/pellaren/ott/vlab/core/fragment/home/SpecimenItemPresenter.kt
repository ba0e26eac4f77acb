/*
 * Renders grouped specimen items in a home row. createView inflates the item layout and
 * setupRootView sets its background. bindView then fills in the name, the icon and a badge, which
 * is either a free mark or a VIP mark with a size to match. Items of other kinds are left
 * untouched.
 */
package com.pellaren.ott.vlab.core.fragment.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.pellaren.ott.vlab.core.R
import com.pellaren.ott.vlab.core.databinding.ByvlabOttViewHomeGroupedSpecimenItemBinding
import com.pellaren.ott.vlab.core.specimen.SpecimenManager
import jupiter.android.kt.widget.pixelFromDp

class SpecimenItemPresenter(listViewWidth: Int, config: HomeChannelListViewRowUIConfig) :
    BaseItemPresenter(listViewWidth, config) {

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        // Inflated without attaching, so the parent's layout params apply while attaching stays
        // with the caller.
        val binding = ByvlabOttViewHomeGroupedSpecimenItemBinding.inflate(inflater, parent, false)
        return binding.root
    }

    override fun setupRootView(rootView: View) {
        rootView.setBackgroundResource(R.drawable.byvlab_ott_home_grouped_specimen_item_background)
    }

    override fun bindView(itemView: View, item: HomeChannelListItem) {
        // Any other item type returns at once, and the view keeps whatever it last showed.
        val topicItem = if (item is HomeGroupedSpecimenItem) item else return
        /*
        name
         */
        val nameView = itemView.findViewById<TextView>(R.id.specimen_name) ?: return
        nameView.text = item.itemName
        /*
        icon
         */
        val iconView = itemView.findViewById<ImageView>(R.id.specimen_icon) ?: return
        SpecimenManager.decodeImage(topicItem.itemImageURL.toString(), iconView)
        val vipIconView = itemView.findViewById<ImageView>(R.id.vip_icon) ?: return
        if(topicItem.specimenInfo.isFree){
            vipIconView.setImageResource(R.mipmap.byvlab_ott_limit_free_icon)
        }else{
            vipIconView.setImageResource(R.mipmap.byvlab_ott_vip)
        }

        // The free badge becomes 39x16 dp and the VIP badge 30x19 dp.
        vipIconView.layoutParams.width = vipIconView.pixelFromDp(if(topicItem.specimenInfo.isFree) 39 else 30)
        vipIconView.layoutParams.height = vipIconView.pixelFromDp(if(topicItem.specimenInfo.isFree) 16 else 19)

    }

}
