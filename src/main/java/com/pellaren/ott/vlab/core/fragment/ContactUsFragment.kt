/*
 * Shows a static contact page: the fragment only inflates its layout and adds no behavior.
 */
package com.pellaren.ott.vlab.core.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pellaren.ott.vlab.core.databinding.ByvlabOttFragmentContactUsBinding

class ContactUsFragment : AbstractNavigationDestFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The fragment manager attaches the returned view.
        return ByvlabOttFragmentContactUsBinding.inflate(inflater, container, false).root
    }
}
