/*
 * Shows a dialog listing the order records passed in at construction. onCreateView inflates the
 * layout and keeps the binding, then onViewPrepared sends a report action and shows either an
 * empty-state tip or the list, filled by OrderRecordAdapter.
 */
package com.pellaren.ott.vlab.core.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.pellaren.ott.vlab.core.databinding.ByvlabOttDialogOrderListBinding
import com.pellaren.ott.vlab.core.foudation.OrderListData
import com.pellaren.ott.vlab.core.foudation.ReportUtils

import jupiter.android.kt.widget.gone
import jupiter.android.kt.widget.show

internal class OrderListDialogFragment(private val orderList: List<OrderListData.OrderRecord>) :
    AbstractDialogFragment() {
    /**
     * Set in onCreateView; reading it earlier throws, so onViewPrepared relies on onCreateView
     * having run first.
     */
    private lateinit var binding: ByvlabOttDialogOrderListBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ByvlabOttDialogOrderListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewPrepared() {
        super.onViewPrepared()
        ReportUtils.Action.orderList()

        binding.run {
            // Only one of the two views is visible at a time; the adapter is attached only when
            // there is at least one record.
            if (orderList.isEmpty()) {
                noOrderListTips.show()
                orderListView.gone()
            } else {
                noOrderListTips.gone()
                orderListView.run {
                    show()
                    requestFocus()
                    adapter = OrderRecordAdapter(orderList)
                }
            }
        }
    }
}
