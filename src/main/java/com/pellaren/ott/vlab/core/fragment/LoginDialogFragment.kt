/*
 * Shows a login QR code and polls UserCenter until it reports a logged-in user. showLogin first
 * fetches the QR image behind a loading indicator, then opens this dialog on success or shows a
 * toast on failure. Once the view exists, checkLogin runs at once and schedules itself again
 * through the handler while the dialog is showing. On success it calls the optional callback and
 * dismisses, and dismissal removes any pending poll.
 */
package com.pellaren.ott.vlab.core.fragment

import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pellaren.ott.vlab.core.databinding.ByvlabOttDialogLoginBinding
import com.pellaren.ott.vlab.core.foudation.ReportUtils
import com.pellaren.ott.vlab.core.foudation.getErrorMessage
import com.pellaren.ott.vlab.core.user.User
import com.pellaren.ott.vlab.core.user.UserCenter

/**
 * The constructor is private, so showLogin is the only way to build the dialog, and it does so
 * only after the image has been fetched.
 */
class LoginDialogFragment private constructor(
    private val loginQRCodeImage: Bitmap,
    private val onLoginSuccessCallback: OnLoginSuccessCallback?,
) : AbstractDialogFragment() {

    fun interface OnLoginSuccessCallback {
        fun onLoginSuccess(user: User)
    }

    /**
     * The handler is bound to the creating thread's looper; the !! requires that thread to have a
     * looper. Each MESSAGE_CHECK_LOGIN message runs one poll.
     */
    private val handler: Handler = object : Handler(Looper.myLooper()!!) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MESSAGE_CHECK_LOGIN -> {
                    checkLogin()
                }

                else -> {
                    super.handleMessage(msg)
                }
            }
        }
    }

    override val focusableViewList: List<View>
        get() = emptyList()

    private lateinit var binding: ByvlabOttDialogLoginBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val binding = ByvlabOttDialogLoginBinding.inflate(inflater, container, false)

        binding.loginQrcodeImage.setImageBitmap(loginQRCodeImage)

        this.binding = binding

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ReportUtils.Action.qrCodeLogin()

        checkLogin()
    }

    private fun checkLogin() {
        // Clears queued polls first so at most one is pending, even if checkLogin runs while
        // another is scheduled.
        handler.removeMessages(MESSAGE_CHECK_LOGIN)

        UserCenter.checkQRCodeLogin { user ->
            if (user == null) {
                // A null user means no login yet, so check again in 3000 ms, unless the dialog has
                // gone meanwhile.
                if (dialog?.isShowing == true) handler.sendEmptyMessageDelayed(MESSAGE_CHECK_LOGIN, 3000L)
            } else {
                // The callback runs before dismiss, with the user that was found.
                onLoginSuccessCallback?.onLoginSuccess(user)
                dismiss()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Stops polling once dismissed; the isShowing check in checkLogin covers a reply that
        // arrives after this.
        handler.removeMessages(MESSAGE_CHECK_LOGIN)
    }

    companion object {

        /**
         * The what code for poll messages; it only has to be distinct within this handler.
         */
        private const val MESSAGE_CHECK_LOGIN = 1001

        fun showLogin(container: AbstractBaseFragment, callback: OnLoginSuccessCallback?) {
            // The loading indicator is hidden first thing in the callback, whether the request
            // succeeded or failed.
            container.showLoadingProgress()
            UserCenter.requestLoginQRCodeImage(container.pageActivity) { result ->
                container.hideLoadingProgress()

                // Reports the request outcome, passing the error or null on success.
                ReportUtils.API.loginQRCodeImage(result.exceptionOrNull())

                result.onSuccess { image ->
                    LoginDialogFragment(image, callback).show(container.pageFragmentManager, null)
                }

                result.onFailure { error ->
                    container.showToast(error.getErrorMessage("获取登录二维码失败"))
                }
            }
        }
    }
}
