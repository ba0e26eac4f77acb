/*
 * Unit checks of two parsing rules, with no app running. OrderListData builds an order list from
 * JSON whose statuses map to OrderStatus by value. VipStatus counts as VIP only while the flag is
 * set and the expiry, in seconds, is still ahead.
 */
package com.pellaren.ott.vlab.pay

import com.pellaren.ott.vlab.core.foudation.OrderListData
import com.pellaren.ott.vlab.core.foudation.OrderStatus
import com.pellaren.ott.vlab.core.user.VipStatus
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class PayRulesTest {

    /**
     * Every order shares a name and a time; orderNo carries its status, so status 2 gives VL2.
     */
    private fun orders(vararg statuses: Int) = OrderListData(
        JSONObject().put("hasNext", 0).put("list", JSONArray(statuses.map {
            JSONObject().put("name", "月度会员").put("orderNo", "VL$it").put("time", "2026-12-15 10:00:00").put("status", it)
        }))
    )

    @Test
    fun orderStatusesAreReadByValueAndAnUnknownOneFailsTheList() {
        // Statuses -1 to 3 must yield all five OrderStatus constants, in declaration order.
        assertEquals(
            OrderStatus.values().toList(),
            orders(-1, 0, 1, 2, 3).orderRecordList.map { it.status }
        )
        // A single unknown status, 4, fails the whole list with NoSuchElementException instead of
        // skipping that order.
        assertThrows(NoSuchElementException::class.java) { orders(0, 4) }
    }

    @Test
    fun vipHoldsWithTheFlagUntilItsExpiry() {
        // The expiry is in seconds, so milliseconds are divided by 1000. The ±60 s margins keep
        // each case clear of the boundary.
        val now = System.currentTimeMillis() / 1000
        assertTrue(VipStatus(1, now + 60).isVip)
        assertFalse(VipStatus(1, now - 60).isVip)
        assertFalse(VipStatus(0, now + 60).isVip)
    }
}
