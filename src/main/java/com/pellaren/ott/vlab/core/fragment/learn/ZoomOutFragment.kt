/*
 * Shows a given bitmap, with no focusable controls, in its own layout. WatchModeFragment opens it
 * with the slice image currently on screen, already blurred.
 */
package com.pellaren.ott.vlab.core.fragment.learn

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pellaren.ott.vlab.core.databinding.ByvlabOttFragmentWatchZoomOutBinding
import com.pellaren.ott.vlab.core.fragment.AbstractNavigationDestFragment

class ZoomOutFragment(
    private val image: Bitmap
) : AbstractNavigationDestFragment() {

    override val focusableViewList: List<View>
        get() = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ByvlabOttFragmentWatchZoomOutBinding.inflate(inflater, container, false)
        // The bitmap is shown as passed, with no scaling or copy made here.
        binding.specimenImage.setImageBitmap(image)
        return binding.root
    }

}
