/*
 * Binds one ProductInfo into a focusable product tile and restyles the tile when focus changes.
 * The focus listener set up once in init reads the product most recently given to
 * updateProductInfo. A tile that gains focus before any bind therefore reports nothing but still
 * changes its look.
 */
package com.pellaren.ott.vlab.core.fragment

import com.pellaren.ott.vlab.core.R
import com.pellaren.ott.vlab.core.databinding.ByvlabOttViewProductItemBinding
import com.pellaren.ott.vlab.core.foudation.ProductInfo
import androidx.recyclerview.widget.RecyclerView
import jupiter.android.kt.toString
import jupiter.android.kt.widget.invisible
import jupiter.android.kt.widget.show

internal class ProductInfoViewHolder(
    private val binding: ByvlabOttViewProductItemBinding,
    private val listener: OnProductFocusedListener
) : RecyclerView.ViewHolder(binding.root) {

    private var productInfo: ProductInfo? = null

    init {
        with(binding.root) {
            isFocusable = true
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    // The listener is told only on gaining focus; losing focus just restyles the
                    // tile.
                    productInfo?.run { listener.onProductFocused(this) }
                }
                updateUIWhenFocusChanged(hasFocus)
            }
        }
    }

    private fun updateUIWhenFocusChanged(hasFocus: Boolean) {
        binding.root.setBackgroundResource(
            if (hasFocus) {
                R.mipmap.byvlab_ott_product_focused_background
            } else {
                R.mipmap.byvlab_ott_product_background
            }
        )
        // The current price gets its own focused colour, while the other texts and the separator
        // share a second focused colour; unfocused, all of them use opaque white.
        binding.currentPrice.setTextColor(if (hasFocus) 0xFFA90000.toInt() else 0xFFFFFFFF.toInt())
        val textColor = if (hasFocus) 0xFF2A0000.toInt() else 0xFFFFFFFF.toInt()
        binding.priceYuanText.setTextColor(textColor)
        binding.originPriceText.setTextColor(textColor)
        binding.productName.setTextColor(textColor)
        binding.productSeparatorLine.setBackgroundColor(textColor)
    }

    fun updateProductInfo(productInfo: ProductInfo) {
        this.productInfo = productInfo
        binding.currentPrice.text = formatPriceText(productInfo.currentPrice)
        binding.originPriceText.text = "原价${formatPriceText(productInfo.price)}元"
        // The discount is the ratio of current to original price. For example, 45 over 60 gives
        // 0.75, which is shown as 10 × 0.75 = 7.5 formatted by toString(2) and followed by the
        // suffix. A ratio above 1 or below 0.01 hides the label instead.
        val discount: Double = productInfo.currentPrice / productInfo.price
        if (discount > 1 || discount < 0.01) {
            binding.discountText.invisible()
        } else {
            binding.discountText.show()
            binding.discountText.text = buildString {
                append((10 * discount).toString(2))
                append("折起")
            }
        }
        binding.productName.text = productInfo.name
    }
}
