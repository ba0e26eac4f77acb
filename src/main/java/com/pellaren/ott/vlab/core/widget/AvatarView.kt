/*
 * Displays a user's avatar as a circular image inside a bordered frame. setUserInfo hands the
 * avatar URL to CacheManager with this view as the callback. onLoadSuccess wraps the returned
 * bitmap in a circular drawable and sets it on the inner ImageView. onLoadFail does nothing, so
 * the image stays as it was.
 */
package com.pellaren.ott.vlab.core.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.pellaren.ott.vlab.core.R
import com.pellaren.ott.vlab.core.foudation.CacheManager
import com.pellaren.ott.vlab.core.user.UserInfo
import jupiter.android.kt.widget.pixelFromDp

class AvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), CacheManager.OnLoadImageCompleteCallback {

    private val avatarImage: ImageView

    init {
        setBackgroundResource(R.mipmap.byvlab_ott_avatar_border)
        // The 5 dp padding on every side keeps the inner image inside the border drawn by the
        // background.
        context.pixelFromDp(5).also { setPadding(it, it, it, it) }

        avatarImage = ImageView(context)
        addView(avatarImage, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun setUserInfo(userInfo: UserInfo) {
        // A null avatar starts no load, so the image keeps whatever it showed before.
        userInfo.avatar?.let { url ->
            CacheManager.getManager().loadImage(url.toString(), this)
        }
    }

    override fun onLoadSuccess(url: String, bitmap: Bitmap) {
        val roundedDrawable = RoundedBitmapDrawableFactory.create(resources, bitmap)
        // Circular mode crops the bitmap to a circle, which fits the round border.
        roundedDrawable.isCircular = true
        avatarImage.setImageDrawable(roundedDrawable)
    }

    override fun onLoadFail(url: String, error: Throwable) {
        // nothing
    }
}
