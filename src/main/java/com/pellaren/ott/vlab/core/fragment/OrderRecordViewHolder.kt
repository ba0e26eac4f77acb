/*
 * Wraps one order row's binding and, on each updateOrderRecord call, overwrites its name, order
 * number and time texts, so a recycled row shows only its latest record.
 */
package com.pellaren.ott.vlab.core.fragment

import androidx.recyclerview.widget.RecyclerView

import com.pellaren.ott.vlab.core.databinding.ByvlabOttViewOrderRecodItemBinding
import com.pellaren.ott.vlab.core.foudation.OrderListData

internal class OrderRecordViewHolder(private val binding: ByvlabOttViewOrderRecodItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun updateOrderRecord(record: OrderListData.OrderRecord) {
        binding.run {
            orderName.text = record.name
            orderNo.text = record.orderNO
            orderTime.text = record.time
        }
    }
}
