/*
 * Callback for clicks on a PictureItem.
 */
package com.pellaren.ott.vlab.core.fragment

interface OnPictureClickListener {

    fun onPictureClick(picture: PictureItem)
}
