/*
 * Shows one topic's specimens as a map and supplies the base class with the list container, a page
 * size of 120 and no right arrow view. It reacts to each visible-count callback by showing the
 * connecting arrows. A back view, registered with the focus manager, navigates back through the
 * navigation host.
 */
package com.pellaren.ott.vlab.core.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.pellaren.ott.vlab.core.databinding.ByvlabOttFragmentSpecimenTopicBinding
import com.pellaren.ott.vlab.core.foudation.ReportUtils
import com.pellaren.ott.vlab.core.fragment.home.HomeChannelListTopicItem
import com.pellaren.ott.vlab.core.specimen.SpecimenListData
import com.pellaren.ott.vlab.core.widget.ViewFocusManager
import jupiter.android.kt.widget.invisible
import jupiter.android.kt.widget.show

class SpecimenTopicFragment(
    topicItem: HomeChannelListTopicItem, data: SpecimenListData) : BaseSpecimenMapFragment(topicItem, data) {

    private lateinit var binding: ByvlabOttFragmentSpecimenTopicBinding
    private var rightArrowView: View? = null

    /**
     * Children of this container tagged "arrow" are the ones toggled in onSpecimenUIUpdated.
     */
    override fun getPosViewContainer(): ViewGroup = binding.specimenListContainer

    override fun getRightArrowView(): View? = rightArrowView

    override fun getRequestPageSize(): Int = 120

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        binding = ByvlabOttFragmentSpecimenTopicBinding.inflate(inflater, container, false)

        binding.topBackView.let { top ->
            ViewFocusManager.registerView(top)
            top.setOnClickListener {
                // navigationHost may be null, in which case the click does nothing.
                navigationHost?.navigateBack()
            }
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ReportUtils.Action.specimenTopicMap(topicItem)
    }

    override fun onSpecimenUIUpdated(visibleCount: Int) {
        super.onSpecimenUIUpdated(visibleCount)

        // Only children whose tag equals the string "arrow" count, and their order in the
        // container decides which arrows are shown first.
        val viewList = getPosViewContainer().children.filter { it.tag == "arrow" }.toList()
        if (viewList.isEmpty()) {
            return
        }

        // Every arrow is hidden first, so a count smaller than the previous one leaves no stale
        // arrow visible.
        viewList.forEach { it.invisible() }

        if (visibleCount <= 1) {
            return
        }

        // One arrow links each pair of neighbouring items, so n visible items show the first n-1
        // arrows; for example, visibleCount 4 shows arrows 0, 1 and 2, and a count of 0 or 1
        // leaves all of them hidden.
        repeat(visibleCount - 1) {
            viewList[it].show()
        }
    }
}
