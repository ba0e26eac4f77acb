/*
 * Callback for when a product, given as ProductInfo, gains focus.
 */
package com.pellaren.ott.vlab.core.fragment

import com.pellaren.ott.vlab.core.foudation.ProductInfo

interface OnProductFocusedListener {

    fun onProductFocused(productInfo: ProductInfo)
}
