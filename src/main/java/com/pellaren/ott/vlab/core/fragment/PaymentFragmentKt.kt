/*
 * Text helpers for the payment page: a price loses its fraction when it is whole, and a user's
 * membership is shown with its expiry date or as not active.
 */
@file:JvmName("PaymentFragmentKt")

package com.pellaren.ott.vlab.core.fragment

import com.pellaren.ott.vlab.core.user.User
import java.text.SimpleDateFormat
import jupiter.android.kt.approximately
import jupiter.android.kt.toString

internal fun formatPriceText(price: Double): String {
    val intPrice = price.toInt()
    // For example, 30.0 becomes "30"; a fractional price goes through toString(2) with trailing
    // '0' characters trimmed.
    return if ((price - intPrice).approximately(0.0)) {
        intPrice.toString()
    } else {
        price.toString(2).trimEnd('0')
    }
}

fun User.getDescriptionText(): String {
    return if (isVip) {
        val expireDate = SimpleDateFormat("yyyy年MM月dd日").format(vipExpireDate)
        "已开通会员, 有效期至$expireDate"
    } else {
        "当前暂未开通会员"
    }
}
