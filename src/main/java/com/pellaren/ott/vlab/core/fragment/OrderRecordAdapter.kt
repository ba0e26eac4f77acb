/*
 * Adapts the fixed list of order records to a RecyclerView: each row is inflated from the item
 * binding and wrapped in an OrderRecordViewHolder, and binding a position hands that record to the
 * holder.
 */
package com.pellaren.ott.vlab.core.fragment

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pellaren.ott.vlab.core.databinding.ByvlabOttViewOrderRecodItemBinding
import com.pellaren.ott.vlab.core.foudation.OrderListData

internal class OrderRecordAdapter(private val orderList: List<OrderListData.OrderRecord>) :
    RecyclerView.Adapter<OrderRecordViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderRecordViewHolder {
        // Passing parent with attachToParent false lets the item layout's params apply while
        // RecyclerView adds the row itself.
        val binding = ByvlabOttViewOrderRecodItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return OrderRecordViewHolder(binding)
    }

    override fun onBindViewHolder(holder: OrderRecordViewHolder, position: Int) {
        holder.updateOrderRecord(orderList[position])
    }

    override fun getItemCount(): Int = orderList.size
}
