/*
 * Order payment states, each pairing the server's numeric code with a display message.
 */
package com.pellaren.ott.vlab.core.foudation

enum class OrderStatus(val value: Int, val message: String) {
    OrderNotFound(-1, "订单未找到"),
    WaitForPay(0, "待支付"),
    PaySuccess(1, "支付成功"),
    ExpiredOrder(2, "订单已失效"),
    OtherFail(3, "支付失败")
}
