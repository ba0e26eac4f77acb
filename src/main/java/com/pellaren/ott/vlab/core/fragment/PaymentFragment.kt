/*
 * Shows purchasable products next to a scan-to-pay QR code for the focused product, and polls the
 * payment status of the order behind that code. The companion's showPayment fetches the product
 * list and navigates here only when it is non-empty. Each focus change clears the shown order and
 * calls requestOrderInfo, which reuses orderInfoMap or fetches a new order. A main-looper Handler
 * runs checkPayResult every 3 seconds against currentOrderInfo. Any status other than WaitForPay
 * drops that product's cached order and fetches a fresh code; a successful payment also refreshes
 * the user's membership text.
 */
package com.pellaren.ott.vlab.core.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pellaren.ott.vlab.core.activity.navigation
import com.pellaren.ott.vlab.core.databinding.ByvlabOttFragmentPaymentBinding
import com.pellaren.ott.vlab.core.foudation.AppInstance
import com.pellaren.ott.vlab.core.foudation.OrderInfo
import com.pellaren.ott.vlab.core.foudation.OrderListData
import com.pellaren.ott.vlab.core.foudation.OrderStatus
import com.pellaren.ott.vlab.core.foudation.PayOrderResult
import com.pellaren.ott.vlab.core.foudation.ProductInfo
import com.pellaren.ott.vlab.core.foudation.ProductList
import com.pellaren.ott.vlab.core.foudation.ReportUtils
import com.pellaren.ott.vlab.core.foudation.getErrorMessage
import com.pellaren.ott.vlab.core.user.User
import com.pellaren.ott.vlab.core.user.UserCenter
import com.pellaren.ott.vlab.core.widget.ViewFocusManager
import jupiter.android.kt.postToMainDelayed
import jupiter.android.kt.widget.invisible
import jupiter.android.kt.widget.pixelFromDp
import jupiter.android.kt.widget.show

/**
 * The constructor is private, so instances come only from showPayment, which passes a non-empty
 * list; currentFocusedProduct calls first() and would throw on an empty one.
 */
internal class PaymentFragment private constructor(private val productList: List<ProductInfo>) :
    AbstractNavigationDestFragment(), OnProductFocusedListener {

    companion object {
        private const val MESSAGE_CHECK_PAY_RESULT = 1001

        /**
         * Only a positive answer in the confirm alert goes on to showPayment.
         */
        fun showPaymentWithConfirmDialog(fragment: AbstractBaseFragment) {
            fragment.showConfirmAlert("当前项目需要vip才能观看，是否购买vip会员") { ok ->
                if (ok) {
                    showPayment(fragment)
                }
            }
        }

        fun showPayment(fragment: AbstractBaseFragment) {
            fragment.showLoadingProgress()
            // The loading indicator is hidden in the callback for both outcomes; an empty list
            // gives a toast instead of navigation.
            ProductList.request { result ->
                fragment.hideLoadingProgress()
                ReportUtils.API.productList(result.exceptionOrNull())
                result.onSuccess { productList ->
                    if (productList.isEmpty()) {
                        fragment.showToast("商品列表为空")
                    } else {
                        fragment.navigation(PaymentFragment(productList))
                    }
                }
                result.exceptionOrNull()?.let {
                    fragment.showErrorToast("请求商品列表失败", it)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The price text stays hidden until updateUI fills it in.
        binding = ByvlabOttFragmentPaymentBinding.inflate(inflater, container, false)
            .apply { payPriceText.invisible() }
        return binding.root
    }

    private lateinit var binding: ByvlabOttFragmentPaymentBinding

    override fun onViewPrepared() {
        super.onViewPrepared()

        ReportUtils.Action.payment()
        // Starts the 3-second polling loop; each check does nothing until currentOrderInfo is set.
        scheduleNextCheckPayResult()

        UserCenter.currentUser?.let { user ->
            binding.userAvatar.setUserInfo(user.userInfo)
            binding.userName.text = user.userInfo.nickname
            updateUserDesc(user)
        }

        binding.productListView.run {
            adapter = ProductInfoListAdapter(productList, this@PaymentFragment)
            verticalSpacing = pixelFromDp(12)
        }

        ViewFocusManager.registerView(binding.vipDescription)
        binding.vipDescription.setOnClickListener {
            openWebView(
                "权益说明",
                AppInstance.vipDescriptionURL
            )
            ReportUtils.Action.vipDescriptionWebView()
        }

        ViewFocusManager.registerView(binding.orderListButton)
        binding.orderListButton.setOnClickListener {
            showOrderList()
        }

        binding.productListView.requestFocus()

        // currentFocusedProduct starts as the first product, so this shows its price and requests
        // its QR code.
        updateUI()
    }

    private var currentOrderInfo: OrderInfo? = null
    /**
     * Pid of the order request in flight, so repeated focus on that product starts no duplicate
     * request.
     */
    private var requestingOrderInfoProductId: String? = null
    /**
     * Changing product hides the old order from polling, and clears the in-flight marker unless it
     * already belongs to the new product, so the new product's request isn't blocked.
     */
    private var currentFocusedProduct: ProductInfo = productList.first()
        set(value) {
            field = value
            currentOrderInfo = null
            if (requestingOrderInfoProductId != value.pid) {
                requestingOrderInfoProductId = null
            }
        }
    /**
     * Orders cached per pid, so refocusing a product reuses its QR code; an entry is removed once
     * its payment leaves WaitForPay.
     */
    private val orderInfoMap = mutableMapOf<String, OrderInfo>()

    private fun showOrderList() {
        showLoadingProgress()
        OrderListData.request { result ->
            hideLoadingProgress()
            ReportUtils.API.orderList(result.exceptionOrNull())
            result.onSuccess { data ->
                OrderListDialogFragment(data.orderRecordList).show(childFragmentManager, null)
            }

            result.exceptionOrNull()?.let { e ->
                showToast("请求失败: ${e.getErrorMessage("网络错误")}")
            }
        }
    }

    private fun updateUserDesc(user: User) {
        binding.userDesc.text = user.getDescriptionText()
    }

    override fun onProductFocused(productInfo: ProductInfo) {
        // Returns early only when the same product is refocused and its order is already shown; if
        // that product still has no order, for example after a failed request, the request is
        // retried.
        if (currentFocusedProduct.pid == productInfo.pid) {
            if (currentOrderInfo?.pid == productInfo.pid) {
                return
            }
        }

        currentFocusedProduct = productInfo
        updateUI()
    }

    private fun updateUI() {
        binding.payPriceText.run {
            text = "扫描支付：${formatPriceText(currentFocusedProduct.currentPrice)}元"
            show()
        }
        // Clears the previous product's code so it isn't shown while the new one loads.
        binding.qrcodeImage.setImageBitmap(null)
        requestOrderInfo(currentFocusedProduct)
    }

    private fun requestOrderInfo(productInfo: ProductInfo) {
        if (requestingOrderInfoProductId == productInfo.pid) return

        requestingOrderInfoProductId = productInfo.pid

        // Cache hit: clears the in-flight marker and shows the cached order at once.
        orderInfoMap[productInfo.pid]?.let { orderInfo ->
            requestingOrderInfoProductId = null
            updateOrderInfo(orderInfo)
            return
        }

        OrderInfo.request(productInfo) { result ->
            if (requestingOrderInfoProductId == productInfo.pid) {
                requestingOrderInfoProductId = null
            }

            result.onSuccess { orderInfo ->
                orderInfoMap[productInfo.pid] = orderInfo
                updateOrderInfo(orderInfo)
            }

            result.exceptionOrNull()?.let { e ->
                showErrorToast("请求支付二维码失败", e)
            }
        }
    }

    private fun updateOrderInfo(orderInfo: OrderInfo) {
        // Ignores late responses for a product that is no longer focused.
        if (orderInfo.pid != currentFocusedProduct.pid) {
            return
        }
        currentOrderInfo = orderInfo
        binding.qrcodeImage.setImageBitmap(orderInfo.image)
    }

    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == MESSAGE_CHECK_PAY_RESULT) {
                checkPayResult()
            }
        }
    }

    /**
     * When the page is hidden, or no order is shown, it only reschedules. Otherwise the next check
     * is queued when the response arrives, whether it succeeded or failed.
     */
    private fun checkPayResult() {
        if (!isVisible) {
            scheduleNextCheckPayResult()
            return
        }

        currentOrderInfo?.let { orderInfo ->
            PayOrderResult.request(orderInfo) { result ->
                ReportUtils.API.payResult(result.exceptionOrNull())
                result.onSuccess { data ->
                    handlePayResult(data)
                }
                scheduleNextCheckPayResult()
            }
        } ?: scheduleNextCheckPayResult()
    }

    /**
     * A finished order can't be paid again, so its cache entry is dropped; if it is the one on
     * screen, a new order for the focused product replaces the QR code.
     */
    private fun handlePayResult(result: PayOrderResult) {
        ReportUtils.API.payResultStatus(result.status)

        if (result.status == OrderStatus.WaitForPay) {
            return
        }

        if (result.status == OrderStatus.PaySuccess) {
            showToast("支付成功")
            updateUserInfoWhenPaySuccess(System.currentTimeMillis())
        }

        orderInfoMap.remove(result.pid)

        if (result.orderNO == currentOrderInfo?.orderNO) {
            currentOrderInfo = null
            requestOrderInfo(currentFocusedProduct)
        }
    }

    /**
     * Refreshes the user 5 s after payment, and again every 5 s while the page is visible. It
     * stops once the refreshed vipExpireDate differs from the value before payment, or once more
     * than 30 s have passed since startTime. A null user only stops at the 30 s limit.
     */
    private fun updateUserInfoWhenPaySuccess(startTime: Long) {
        val preVipExpireDate = UserCenter.currentUser?.vipExpireDate
        postToMainDelayed(5000) {
            UserCenter.refreshCurrentUser {
                it?.let(::updateUserDesc)

                val diff = System.currentTimeMillis() - startTime
                if (!(it == null || it.vipExpireDate == preVipExpireDate) || diff > 1000 * 30) {
                    // 需要停止更新
                    return@refreshCurrentUser
                }

                if (isVisible) {
                    updateUserInfoWhenPaySuccess(startTime)
                }
            }
        }
    }

    private fun scheduleNextCheckPayResult() {
        // Keeps at most one pending check, since several paths schedule one, and none once the
        // page is gone.
        if (handler.hasMessages(MESSAGE_CHECK_PAY_RESULT) || !isAdded) return

        // Checks run 3 seconds apart.
        handler.sendEmptyMessageDelayed(MESSAGE_CHECK_PAY_RESULT, 3_000)
    }

    override fun onNavigationInvisible() {
        super.onNavigationInvisible()
        // Stops polling while this destination is not shown.
        handler.removeMessages(MESSAGE_CHECK_PAY_RESULT)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending check so checkPayResult doesn't run after the fragment is destroyed.
        handler.removeMessages(MESSAGE_CHECK_PAY_RESULT)
    }
}
