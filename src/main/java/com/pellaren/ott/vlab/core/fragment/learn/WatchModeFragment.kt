/*
 * Shows a specimen slice in a watch page and lets the user turn focus knobs that change how
 * blurred it looks. onViewPrepared (or onPageVisible after a failed load) asks SpecimenManager for
 * the slice image sized to the image view, and this fragment is the load listener. A successful
 * load crops the bitmap to a circle and stores it as sliceBitmap. Each knob press changes
 * sliceBlurRadius and queues a blur on a background handler thread. That thread posts the result
 * back to the main thread as blurredImage, which the zoom and capture buttons reuse.
 */
package com.pellaren.ott.vlab.core.fragment.learn

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.core.graphics.drawable.toBitmap
import com.pellaren.ott.vlab.core.activity.navigation
import com.pellaren.ott.vlab.core.databinding.ByvlabOttFragmentModeWatchBinding
import com.pellaren.ott.vlab.core.foudation.LogUtils
import com.pellaren.ott.vlab.core.fragment.PictureListFragment
import com.pellaren.ott.vlab.core.fragment.showToast
import com.pellaren.ott.vlab.core.specimen.SpecimenInfo
import com.pellaren.ott.vlab.core.specimen.SpecimenManager
import com.pellaren.ott.vlab.core.user.UserCenter
import jupiter.android.kt.approximately
import jupiter.android.kt.runOnMain
import jupiter.android.kt.widget.UISize
import jupiter.android.kt.widget.gone
import jupiter.android.kt.widget.invisible
import jupiter.android.kt.widget.show
import kotlin.math.absoluteValue
import kotlin.math.min

class WatchModeFragment(
    private val specimenInfo: SpecimenInfo
) : BaseModePageFragment(), SpecimenManager.OnLoadCompleteListener {

    override val mode: LearnMode
        get() = LearnMode.Watch

    /**
     * Lists the page's focusable controls in order, from the gallery button through the knobs and
     * zoom button to the capture button.
     */
    override val focusableViewList: List<View>
        get() = listOf(
            binding.showCapturePictureButton,
            binding.knobInButton,
            binding.knobOutButton,
            binding.zoomOutButton,
            binding.captureButton
        )

    private lateinit var binding: ByvlabOttFragmentModeWatchBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ByvlabOttFragmentModeWatchBinding.inflate(layoutInflater, container, false)
        binding.knobInButton.setOnClickListener {
            adjustBlurRadius(true)
        }
        binding.knobOutButton.setOnClickListener {
            adjustBlurRadius(false)
        }
        // The binding is stored only after its listeners are set; members that use it must not run
        // before onCreateView.
        this.binding = binding
        return binding.root
    }

    override fun onViewPrepared() {
        super.onViewPrepared()
        val currentUser = UserCenter.currentUser
        if (currentUser == null) {
            binding.userAvatar.gone()
            binding.microscopeName.invisible()
        } else {
            binding.userAvatar.setUserInfo(currentUser.userInfo)
            // A nickname longer than 6 characters puts a line break before the suffix, so the
            // label wraps onto two lines.
            binding.microscopeName.text = when {
                currentUser.userInfo.nickname.length > 6 -> currentUser.userInfo.nickname + "\n的显微镜"
                else -> currentUser.userInfo.nickname + "的显微镜"
            }
        }
        binding.zoomOutButton.setOnClickListener {
            zoomOut()
        }
        binding.captureButton.setOnClickListener {
            saveImage()
        }
        binding.showCapturePictureButton.let {
            it.setOnClickListener {
                // The list is checked again on click because captures can be added while the page
                // is open.
                if (hasCapturePictures()) {
                    showCapturePictureList()
                }
            }
        }
        if (hasCapturePictures()) {
            binding.showCapturePictureButton.show()
        } else {
            binding.showCapturePictureButton.invisible()
        }
        // Initial focus goes to the knob that sharpens the image, which starts fully blurred.
        binding.knobInButton.requestFocus()
        requestSliceImage()
    }

    private fun hasCapturePictures(): Boolean {
        return SpecimenManager.capturedImageFileList.isNotEmpty()
    }

    private fun showCapturePictureList() {
        navigation(PictureListFragment())
    }

    private fun saveImage() {
        // Saves what is on screen, blurred at the current radius; before the first blur is
        // delivered there is nothing to save and the press does nothing.
        val image = blurredImage ?: return
        showLoadingProgress()
        // Passes the raw sliceBlurRadius, which is not the clamped value that handleBlur actually
        // used.
        SpecimenManager.saveCaptureSliceImage(specimenInfo, image, sliceBlurRadius) { e ->
            hideLoadingProgress()
            if (e == null) {
                showToast("保存成功")
                // After a successful save the gallery button is shown, since there is now at least
                // one capture, and it takes focus.
                binding.showCapturePictureButton.let {
                    it.show()
                    it.requestFocus()
                }
            } else {
                showToast("保存失败")
            }
        }
    }

    private var blurredImage: Bitmap? = null

    private fun zoomOut() {
        val zoomOutBitmap = blurredImage ?: return
        navigation(ZoomOutFragment(zoomOutBitmap))
    }

    private var requestSliceImageSuccess = false
    private fun requestSliceImage() {
        // Both guards come from the base page, so an overlapping or too-early request is dropped.
        // The request uses the view's measured size and would get 0×0 before layout.
        if (isLoadingData) {
            return
        }
        if (isViewPrepared.not()) {
            return
        }
        markLoadDataStart()
        requestSliceImageSuccess = false
        SpecimenManager.loadImage(
            specimenInfo.sid,
            specimenInfo.sliceImageURL,
            UISize(binding.sliceImage.measuredWidth, binding.sliceImage.measuredHeight),
            this
        )
    }

    override fun onLoadSpecimenImageSuccess(sid: String, bitmap: Bitmap) {
        onDownloadSliceImageComplete(bitmap)
    }

    override fun onLoadSpecimenImageFail(sid: String, error: Throwable) {
        onDownloadSliceImageComplete(null)
    }

    /**
     * Both listener outcomes end here, so the loading state is cleared on success and on failure
     * alike.
     */
    private fun onDownloadSliceImageComplete(bitmap: Bitmap?) {
        markLoadDataComplete()
        if (bitmap == null) {
            showToast("加载${specimenInfo.name}标本切片失败")
            return
        }
        requestSliceImageSuccess = true
        // The circular drawable is flattened into an ARGB_8888 bitmap, which is the config the
        // blur input needs.
        val drawable = RoundedBitmapDrawableFactory.create(resources, bitmap)
        drawable.isCircular = true
        sliceBitmap = drawable.toBitmap(config = Bitmap.Config.ARGB_8888)
        blurSlice()
    }

    private var sliceBitmap: Bitmap? = null
    private var sliceBlurRadius = MAX_BLUR_RADIUS
    private fun blurSlice() {
        // Coalesces knob presses. While a blur is still pending, more presses only change the
        // radius, and the single blur run 100 ms later reads the latest value.
        if (blurHandler.hasMessages(MESSAGE_BLUR)) {
            return
        }
        blurHandler.sendEmptyMessageDelayed(MESSAGE_BLUR, 100)
    }

    // Runs on the blur handler thread; the result is delivered on the main thread
    private fun handleBlur() {
        try {
            var bitmap = sliceBitmap ?: return
            // The allocation is built with a U8_4 element, which needs 32-bit ARGB pixels, so
            // other configs are copied first.
            if (bitmap.config != Bitmap.Config.ARGB_8888) {
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)
            }
            // ScriptIntrinsicBlur accepts radii up to 25. Examples: 25 − 5·5 = 0 shows the slice
            // sharp and unblurred; 30 is clamped to 25; −5 takes its absolute value and blurs at 5
            // again.
            val radius = min(sliceBlurRadius.absoluteValue, MAX_BLUR_RADIUS)
            LogUtils.app.verbose("blur radius: $radius")
            if (radius.approximately(0f).not()) {
                // RenderScript objects are created and destroyed on every blur, so nothing stays
                // allocated between runs.
                val blurredBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
                val renderScript = RenderScript.create(context)
                val blurInput = Allocation.createFromBitmap(renderScript, bitmap)
                val blurOutput = Allocation.createTyped(renderScript, blurInput.type)
                val blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
                blur.setRadius(radius)
                blur.setInput(blurInput)
                blur.forEach(blurOutput)
                blurOutput.copyTo(blurredBitmap)
                blur.destroy()
                blurInput.destroy()
                blurOutput.destroy()
                renderScript.destroy()
                bitmap = blurredBitmap
            }
            // View updates must happen on the main thread, and blurredImage is assigned there too
            // so that zoom and capture read it on the same thread.
            runOnMain {
                blurredImage = bitmap
                binding.sliceImage.setImageBitmap(bitmap)
            }
        } catch (e: Throwable) {
            runOnMain {
                LogUtils.app.error(e)
                showToast("渲染错误")
            }
        }
    }

    /**
     * A dedicated thread keeps RenderScript work off the main thread. It is started when the
     * fragment is constructed and quits when it is destroyed.
     */
    private val blurHandler = object : Handler(HandlerThread("blur_slice").apply { start() }.looper) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MESSAGE_BLUR -> handleBlur()
            }
        }
    }

    private fun adjustBlurRadius(blurIn: Boolean) {
        // Knob-in lowers the radius, making the image sharper, and knob-out raises it. The field
        // itself is not bounded; only the value passed to the blur is clamped.
        sliceBlurRadius += if (blurIn) -BLUR_STEP else BLUR_STEP
        blurSlice()
    }

    override fun onPageVisible() {
        super.onPageVisible()
        // Reloads when the page becomes visible again only if the last load failed or never ran.
        if (requestSliceImageSuccess) {
            return
        }
        requestSliceImage()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The blur thread ends with the page; a blur still queued is dropped.
        blurHandler.looper.quitSafely()
    }

    companion object {
        private const val MESSAGE_BLUR = 1001
        private const val MAX_BLUR_RADIUS = 25f
        private const val BLUR_STEP = 5f
    }
}
