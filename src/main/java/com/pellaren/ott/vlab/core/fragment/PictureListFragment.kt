/*
 * Shows a list of pictures and opens a PortfolioViewFragment for the one clicked. The list given
 * to the constructor is used as it is, and when it is empty onViewPrepared builds one from
 * SpecimenManager's captured image files. The fragment is also the adapter's click listener, so a
 * click on any row comes back through onPictureClick.
 */
package com.pellaren.ott.vlab.core.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pellaren.ott.vlab.core.activity.navigation
import com.pellaren.ott.vlab.core.databinding.ByvlabOttFragmentPictureListBinding
import com.pellaren.ott.vlab.core.foudation.ReportUtils
import com.pellaren.ott.vlab.core.specimen.SpecimenManager
import jupiter.android.kt.widget.pixelFromDp

class PictureListFragment(
        private val pictureList: List<PictureItem> = emptyList()
) : AbstractNavigationDestFragment(), OnPictureClickListener {

    private lateinit var binding: ByvlabOttFragmentPictureListBinding
    /**
     * No views are offered for focus handling here, because each row view registers itself with
     * ViewFocusManager.
     */
    override val focusableViewList: List<View> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Must run before onViewPrepared, which reads the lateinit binding.
        binding = ByvlabOttFragmentPictureListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewPrepared() {
        super.onViewPrepared()

        ReportUtils.Action.pictureList()

        // fall back to the captured images when no pictures were given
        val pictureList = pictureList.ifEmpty {
            SpecimenManager.capturedImageFileList.map { imageFile ->
                PictureItem(imageFile)
            }
        }

        binding.pictureListView.apply {
            adapter = PictureAdapter(pictureList, this@PictureListFragment)
            // 36 dp is converted to pixels for the current display density.
            setHorizontalSpacing(pixelFromDp(36))
        }
    }

    override fun onPictureClick(picture: PictureItem) {
        navigation(PortfolioViewFragment(picture))
    }

}
