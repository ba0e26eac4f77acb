/*
 * Adapts a fixed list of ProductInfo to a RecyclerView. Each row inflates its own item binding and
 * a ProductInfoViewHolder that shares one focus listener, and binding a position just hands that
 * product to the holder. The list is read only by index and size, so any change to it needs a
 * matching notify call on the adapter.
 */
package com.pellaren.ott.vlab.core.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pellaren.ott.vlab.core.databinding.ByvlabOttViewProductItemBinding
import com.pellaren.ott.vlab.core.foudation.ProductInfo

internal class ProductInfoListAdapter(
    private val productList: List<ProductInfo>,
    private val listener: OnProductFocusedListener
) : RecyclerView.Adapter<ProductInfoViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductInfoViewHolder {
        val productItemBinding =
            ByvlabOttViewProductItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ProductInfoViewHolder(productItemBinding, listener)
    }

    override fun onBindViewHolder(holder: ProductInfoViewHolder, position: Int) {
        holder.updateProductInfo(productList[position])
    }

    override fun getItemCount(): Int {
        return productList.size
    }
}
