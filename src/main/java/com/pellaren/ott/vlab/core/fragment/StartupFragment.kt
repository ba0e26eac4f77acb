/*
 * Runs the startup sequence: privacy consent first, then a splash ad request with a 3-second
 * timeout alongside a login-state check, and finally either the home activity or the quick-login
 * and skip buttons. Two flags coordinate the parallel paths. isSplashAdRequesting stays true while
 * an ad is being fetched or its image loaded, and isCheckLoginStateFinish blocks
 * updateForUserLoginState until the login check returns. Whichever path finishes last triggers the
 * screen update, and an ad that loads is shown for a countdown before that update runs. Dialogs
 * report back through the implemented callback interfaces.
 */
package com.pellaren.ott.vlab.core.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.pellaren.ott.vlab.core.activity.MainActivity
import com.pellaren.ott.vlab.core.activity.quitApp
import com.pellaren.ott.vlab.core.ad.AdInfo
import com.pellaren.ott.vlab.core.ad.AdResponseData
import com.pellaren.ott.vlab.core.databinding.ByvlabOttFragmentStartupBinding
import com.pellaren.ott.vlab.core.foudation.AppInstance
import com.pellaren.ott.vlab.core.foudation.CacheManager
import com.pellaren.ott.vlab.core.foudation.LogUtils
import com.pellaren.ott.vlab.core.foudation.ReportUtils
import com.pellaren.ott.vlab.core.user.User
import com.pellaren.ott.vlab.core.user.UserCenter
import com.pellaren.ott.vlab.core.widget.ViewFocusManager
import jupiter.android.kt.postToMainDelayed
import jupiter.android.kt.widget.invisible
import jupiter.android.kt.widget.show

/**
 * 启动引导页。
 *
 * 用于显示app启动时的启动广告和快捷登录按钮。
 *
 *      1. 未同意隐私声明时，弹出隐私声明；如果用户拒绝隐私声明，提示确认退出，再次拒绝则应用退出；
 *
 *      2. 获取闪屏广告，如果成功获取到了广告数据，并且页面可见，则显示启动广告；
 *
 *      3. 启动广告播放完毕后（或没有广告时），已登录则进入首页，否则显示快捷登录和跳过按钮。
 *
 * 用户可以点击or遥控按键  <b>快捷登录</b> 按钮登录。如果登录成功，则进入首页。
 */
class StartupFragment : AbstractBaseFragment(),
    StartupPrivacyDialog.OnPrivacyGrantCallback,
    LoginDialogFragment.OnLoginSuccessCallback,
    OnDialogActionListener,
    CacheManager.OnLoadImageCompleteCallback {

    private lateinit var binding: ByvlabOttFragmentStartupBinding

    // 当前是否正在请求广告。
    private var isSplashAdRequesting: Boolean = false

    // 隐私声明被拒绝过一次。
    private var privacyDenied: Boolean = false

    /**
     * Set by the first completed ad request, or left null; once it is non-null, later completions
     * such as the timeout are ignored, and the ad image's click handler and exposure report read
     * it.
     */
    private var splashAd: AdInfo? = null

    // 在请求启动广告和检查登录状态两个过程结束前，都不需要改变界面显示状态。
    private var isCheckLoginStateFinish: Boolean = true

    /**
     * Only the two login buttons are listed; the ad image takes focus directly in onLoadSuccess.
     */
    override val focusableViewList: List<View> get() = listOf(binding.quickLoginButton, binding.skipButton)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        binding = ByvlabOttFragmentStartupBinding.inflate(inflater, container, false)

        binding.quickLoginButton.setOnClickListener { onLoginClick() }
        // Skip goes straight to the home activity without logging in.
        binding.skipButton.setOnClickListener { showHome() }

        return binding.root
    }

    override fun onViewPrepared() {
        super.onViewPrepared()

        ReportUtils.Action.startup()

        // Without consent nothing else starts; initialize runs later from onGrantPrivacy once the
        // user accepts.
        if (!AppInstance.isPrivacyGranted) {
            showPrivacyDialog()
            return
        }
        initialize()
    }

    private fun showPrivacyDialog() {
        StartupPrivacyDialog(this).show(childFragmentManager, null)
    }

    // 开始页初始化
    private fun initialize() {
        // The buttons stay hidden until updateForUserLoginState finds no logged-in user.
        binding.quickLoginButton.invisible()
        binding.skipButton.invisible()

        if (AppInstance.isPrivacyGranted) {
            LogUtils.app.verbose("start request splash ad")

            isSplashAdRequesting = true
            // The ad result and the timeout below both go to onRequestSplashAdComplete, which acts
            // only on the first of them, so a missing response is given up after 3 seconds.
            AdResponseData.request(requireContext(), "1716") {
                onRequestSplashAdComplete(it)
            }
            postToMainDelayed(POSITION_SPLASH_REQUEST_TIMEOUT) {
                onRequestSplashAdComplete(null)
            }
        }
        // Cleared before the check starts, so an ad outcome arriving first cannot move on to the
        // login buttons or home before the login state is known.
        isCheckLoginStateFinish = false
        UserCenter.checkLoginState { onInitializeComplete() }
    }

    private fun onRequestSplashAdComplete(adInfo: AdInfo?) {
        // Example: the request returns an ad at 1s and sets splashAd, so the timeout at 3s finds
        // splashAd set and does nothing. If the request returns null first, isSplashAdRequesting
        // drops to false and the timeout is ignored instead.
        if (isSplashAdRequesting && splashAd == null) {
            LogUtils.app.verbose("request splash ad: ${adInfo?.adId ?: "none"}")
            splashAd = adInfo
            // An ad that arrives while the fragment is not visible is kept but not displayed, and
            // the flow continues as if there were none.
            if (adInfo != null && isVisible) {
                showSplashAd(adInfo)
            } else {
                isSplashAdRequesting = false
                updateForUserLoginState()
            }
        }
    }

    private fun showSplashAd(adInfo: AdInfo) {
        // The image loads asynchronously, and isSplashAdRequesting stays true until onLoadSuccess
        // or onLoadFail, which keeps onInitializeComplete from updating the screen mid-load.
        CacheManager.getManager().loadImage(adInfo.materialURL.toString(), this)
    }

    override fun onLoadSuccess(url: String, bitmap: Bitmap) {
        isSplashAdRequesting = false

        binding.adContainer.show()

        binding.splashAdImage.let {
            it.setImageBitmap(bitmap)
            // Focus moves to the ad so a remote key press can open its link.
            it.requestFocus()
            it.setOnClickListener {
                splashAd?.run { this@StartupFragment.openAdLink(link) }
            }
        }

        splashAd?.run { ReportUtils.Action.adExposed(this) }
        ReportUtils.Action.splashAd()

        // Reset here so each shown ad counts down from the full duration.
        splashAdCountDownTime = AD_DURATION_SECOND
        splashAdCountDown()
    }

    private var splashAdCountDownTime = AD_DURATION_SECOND

    private fun splashAdCountDown() {
        // Starting at 5, the text shows 5, 4, 3, 2, 1 and 0 one second apart. After 0 the value
        // drops to -1, the ad hides and the login-state update runs, about 5 seconds after the
        // first tick.
        binding.adCountDownText.text = "广告|${splashAdCountDownTime}秒"
        if (--splashAdCountDownTime < 0) {
            binding.adContainer.invisible()
            updateForUserLoginState()
        } else {
            postToMainDelayed(1000L) {
                splashAdCountDown()
            }
        }
    }

    /**
     * A failed image load ends the ad step the same way as having no ad.
     */
    override fun onLoadFail(url: String, error: Throwable) {
        isSplashAdRequesting = false
        updateForUserLoginState()
    }

    private fun onInitializeComplete() {
        isCheckLoginStateFinish = true
        // While an ad is loading or on screen, its own completion path calls
        // updateForUserLoginState later, so this acts only when the ad step is already over.
        if (!isSplashAdRequesting && !binding.adContainer.isShown) {
            updateForUserLoginState()
        }
    }

    /**
     * 根据登录状态更新界面。
     */
    private fun updateForUserLoginState() {
        // Returns early while the login check is pending; onInitializeComplete calls it again when
        // the check ends.
        if (!isCheckLoginStateFinish) {
            return
        }

        val user = UserCenter.currentUser

        if (user == null) {
            binding.quickLoginButton.show()
            binding.skipButton.show()

            binding.quickLoginButton.requestFocus()
        } else {
            showHome()
        }
    }

    private fun onLoginClick() {
        LoginDialogFragment.showLogin(this, this)
    }

    override fun onGrantPrivacy(grant: Boolean) {
        // Assigned before initialize, which reads the same flag to decide whether to request the
        // ad.
        AppInstance.isPrivacyGranted = grant

        if (grant) {
            AppInstance.readDeviceInfo(requireContext())
            initialize()
        } else if (privacyDenied) {
            activity?.quitApp()
        } else {
            privacyDenied = true
            QuitConfirmDialogFragment(this).show(childFragmentManager, null)
        }
    }

    override fun onDialogPositiveButtonClick(dialog: DialogFragment) {
        activity?.quitApp()
    }

    override fun onDialogNegativeButtonClick(dialog: DialogFragment) {
        showPrivacyDialog()
    }

    override fun onLoginSuccess(user: User) {
        showHome()
    }

    private fun showHome() {
        LogUtils.app.verbose("show home")

        ViewFocusManager.dismissFocusIndicator(null)

        // The startup activity is finished after starting MainActivity, so going back from home
        // does not return here.
        requireActivity().run {
            this.startActivity(Intent(this, MainActivity::class.java))
            this.finish()
        }
    }

    companion object {
        /**
         * Milliseconds to wait for the ad response before carrying on without an ad.
         */
        private const val POSITION_SPLASH_REQUEST_TIMEOUT: Long = 3 * 1000

        /**
         * Seconds the ad countdown starts from; see splashAdCountDown.
         */
        private const val AD_DURATION_SECOND = 5
    }
}
