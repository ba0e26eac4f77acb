/*
 * User center page: fills the avatar and nickname from UserCenter.currentUser, then wires the
 * contact, VIP purchase, permission, privacy and logout entries. Each entry is registered with
 * ViewFocusManager before its click handler is set, and focus starts on the contact entry. The
 * setup runs in onViewPrepared, while onCreateView only inflates the binding.
 */
package com.pellaren.ott.vlab.core.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pellaren.ott.vlab.core.activity.navigation
import com.pellaren.ott.vlab.core.databinding.ByvlabOttFragmentUserCenterBinding
import com.pellaren.ott.vlab.core.foudation.ReportUtils
import com.pellaren.ott.vlab.core.foudation.openPermissionWebView
import com.pellaren.ott.vlab.core.foudation.openPrivacyWebView
import com.pellaren.ott.vlab.core.user.UserCenter
import com.pellaren.ott.vlab.core.widget.ViewFocusManager

class UserCenterFragment : AbstractNavigationDestFragment() {

    private lateinit var binding: ByvlabOttFragmentUserCenterBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ByvlabOttFragmentUserCenterBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewPrepared() {
        super.onViewPrepared()
        ReportUtils.Action.userCenter()
        // With no current user the avatar and name keep whatever the layout shows.
        UserCenter.currentUser?.let {
            binding.userAvatar.setUserInfo(it.userInfo)
            binding.userName.text = it.userInfo.nickname
        }
        ViewFocusManager.registerView(binding.contactUs)
        binding.contactUs.setOnClickListener {
            navigation(ContactUsFragment())
        }
        ViewFocusManager.registerView(binding.buyVipButton)
        binding.buyVipButton.setOnClickListener {
            PaymentFragment.showPayment(this)
        }
        ViewFocusManager.registerView(binding.permissionGroup)
        binding.permissionGroup.setOnClickListener {
            openPermissionWebView(this)
        }
        ViewFocusManager.registerView(binding.privacyGroup)
        binding.privacyGroup.setOnClickListener {
            openPrivacyWebView(this)
        }
        ViewFocusManager.registerView(binding.logoutGroup)
        binding.logoutGroup.setOnClickListener {
            // Navigation back happens in the logout completion lambda, and nothing happens if
            // navigationHost is null.
            UserCenter.logout {
                navigationHost?.navigateBack()
            }
        }
        // Initial focus for key navigation lands on the contact entry.
        binding.contactUs.requestFocus()

    }
}
