/*
 * Shows the startup privacy-policy prompt and reports the user's choice through
 * OnPrivacyGrantCallback. Each button calls the callback with true or false and then dismisses,
 * while the two text links open the permission and privacy pages without closing the prompt. When
 * the view is created it logs a report action, sets AppInstance.isPrivacyGranted to false and
 * focuses the accept button.
 */
package com.pellaren.ott.vlab.core.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pellaren.ott.vlab.core.R
import com.pellaren.ott.vlab.core.databinding.ByvlabOttDialogStartupPrivacyBinding
import com.pellaren.ott.vlab.core.foudation.AppInstance
import com.pellaren.ott.vlab.core.foudation.getStringWithMacro
import com.pellaren.ott.vlab.core.foudation.openPermissionWebView
import com.pellaren.ott.vlab.core.foudation.openPrivacyWebView
import com.pellaren.ott.vlab.core.foudation.ReportUtils

/**
 * 启动时的隐私政策授权画面
 */
class StartupPrivacyDialog(private val callback: OnPrivacyGrantCallback) : AbstractDialogFragment() {

    /**
     * Called with true when the accept button is pressed and false for decline.
     */
    interface OnPrivacyGrantCallback {

        fun onGrantPrivacy(grant: Boolean)
    }

    /**
     * Views handed to the base dialog for focus handling: the two links followed by the two
     * buttons.
     */
    override val focusableViewList: List<View>
        get() = listOf(
            binding.permissionTextLink,
            binding.privacyTextLink,
            binding.privacyButtonYes,
            binding.privacyButtonNo
        )

    private lateinit var binding: ByvlabOttDialogStartupPrivacyBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = ByvlabOttDialogStartupPrivacyBinding.inflate(inflater, container, false)

        binding.privacyContent.text = getStringWithMacro(binding.root.context, R.string.byvlab_ott_privacy_dialog_text)
        binding.privacyButtonYes.setOnClickListener {
            callback.onGrantPrivacy(true)
            dismiss()
        }
        binding.privacyButtonNo.setOnClickListener {
            callback.onGrantPrivacy(false)
            dismiss()
        }
        binding.permissionTextLink.setOnClickListener { openPermissionWebView(this@StartupPrivacyDialog) }
        binding.privacyTextLink.setOnClickListener { openPrivacyWebView(this@StartupPrivacyDialog) }

        // Back and outside touches cannot close the prompt, so the callback is only reached
        // through one of the two buttons.
        isCancelable = false

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ReportUtils.Action.startupPrivacy()
        AppInstance.isPrivacyGranted = false
        binding.privacyButtonYes.requestFocus()
    }
}
