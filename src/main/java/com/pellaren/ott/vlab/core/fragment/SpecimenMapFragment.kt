/*
 * A specimen map page built on BaseSpecimenMapFragment. It supplies a request page size of 120,
 * its root view as the container for position views, and its right-arrow view. After the base
 * class adjusts the position views, this class stretches their coordinates along one axis by the
 * ratio between the two aspect ratios.
 */
package com.pellaren.ott.vlab.core.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pellaren.ott.vlab.core.databinding.ByvlabOttFragmentChoiceBinding
import com.pellaren.ott.vlab.core.foudation.ReportUtils
import com.pellaren.ott.vlab.core.fragment.home.HomeChannelListTopicItem
import com.pellaren.ott.vlab.core.specimen.SpecimenListData
import jupiter.android.kt.widget.UISize

internal class SpecimenMapFragment(topicItem: HomeChannelListTopicItem, data: SpecimenListData) :
    BaseSpecimenMapFragment(topicItem, data) {

    override fun getRequestPageSize(): Int = REQUEST_PAGE_SIZE

    override fun getPosViewContainer(): ViewGroup = binding.root

    override fun getRightArrowView(): View = binding.pageRightArrow

    /**
     * Assigned in onCreateView, so the view getters above are only valid after the view is
     * created.
     */
    private lateinit var binding: ByvlabOttFragmentChoiceBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ByvlabOttFragmentChoiceBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ReportUtils.Action.specimenMap()
    }

    override fun adjustPosViewList(designRatio: Float, backgroundRatio: Float) {
        super.adjustPosViewList(designRatio, backgroundRatio)
        // If designRatio is smaller, x is scaled by backgroundRatio / designRatio; otherwise y is
        // scaled by designRatio / backgroundRatio. For example, design 1.5 and background 2.0
        // scale x by about 1.333 and leave y unchanged.
        val imageRatio: UISize = if (designRatio < backgroundRatio) {
            UISize(backgroundRatio / designRatio, 1f)
        } else {
            UISize(1f, designRatio / backgroundRatio)
        }
        // The existing x and y are multiplied in place, so the result builds on the positions left
        // by the base call.
        specimenPosViewList.forEach {
            it.x *= imageRatio.width
            it.y *= imageRatio.height
        }
    }

    companion object {
        const val REQUEST_PAGE_SIZE: Int = 120
    }
}
