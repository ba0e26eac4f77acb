/*
 * Shows one specimen's question-and-answer entries one at a time, each with a title, text, an
 * optional image and a sound clip that plays on its own. The entry list is requested once the view
 * is prepared; when it loads, the indicator is filled and switchQA picks the first entry if the
 * page is visible. switchQA updates the views and asks SpecimenManager for the image and sound
 * file, and the file callback feeds one lazily created MPPlayer. Visibility and lifecycle
 * callbacks pause, resume or start that player, and Left and Right D-pad keys step between
 * entries.
 */
package com.pellaren.ott.vlab.core.fragment.learn

import android.graphics.Bitmap
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.pellaren.ott.vlab.core.R
import com.pellaren.ott.vlab.core.databinding.ByvlabOttFragmentListenBinding
import com.pellaren.ott.vlab.core.foudation.LogUtils
import com.pellaren.ott.vlab.core.foudation.MPPlayer
import com.pellaren.ott.vlab.core.foudation.OnKeyInterceptFragment
import com.pellaren.ott.vlab.core.foudation.ReportUtils
import com.pellaren.ott.vlab.core.foudation.getErrorMessage
import com.pellaren.ott.vlab.core.foudation.isDpadKeyLeft
import com.pellaren.ott.vlab.core.foudation.isDpadKeyRight
import com.pellaren.ott.vlab.core.fragment.showToast
import com.pellaren.ott.vlab.core.specimen.SpecimenInfo
import com.pellaren.ott.vlab.core.specimen.SpecimenManager
import com.pellaren.ott.vlab.core.specimen.SpecimenQAEntity
import com.pellaren.ott.vlab.core.specimen.SpecimenQAListData
import java.io.File
import jupiter.android.kt.widget.UISize
import jupiter.android.kt.widget.pixelFromDp

internal class ListenModeFragment(
        private val specimenInfo: SpecimenInfo
) : BaseModePageFragment(),
        OnKeyInterceptFragment,
        SpecimenManager.OnLoadCompleteListener,
        SpecimenManager.OnCacheFileCompleteListener,
        MPPlayer.OnStateChangedListener,
        MPPlayer.OnErrorListener {

    override val mode: LearnMode = LearnMode.Listen

    /**
     * Empty, so this page offers no views through this list; switchQA puts focus on the content
     * scroll container instead.
     */
    protected override val focusableViewList: List<View> = emptyList()

    private lateinit var binding: ByvlabOttFragmentListenBinding

    /**
     * Entries in load order; the indicator, D-pad navigation and the first-entry choice all index
     * into this list.
     */
    private val qaList = mutableListOf<SpecimenQAEntity>()
    /**
     * Null until the first switchQA; its qaId is compared with callback request ids to drop stale
     * sound files.
     */
    private var currentQA: SpecimenQAEntity? = null

    /**
     * Created on the first cached sound file, reused for later entries, and released and cleared
     * in onDestroy.
     */
    private var mediaPlayer: MPPlayer? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        this.binding = ByvlabOttFragmentListenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewPrepared() {
        super.onViewPrepared()
        requestQAList()
    }

    private fun requestQAList() {
        // Skips a request while one is in flight, and any request before the view exists, since
        // the result writes to binding.
        if (isLoadingData || !isViewPrepared) {
            return
        }
        markLoadDataStart()
        SpecimenQAListData.request(specimenInfo) {
            markLoadDataComplete()

            // Reported on every result; the exception is null on success.
            ReportUtils.API.qaListData(it.exceptionOrNull())

            if (it.isSuccess) {
                val qaListData = it.getOrThrow()
                onLoadQAFinish(qaListData.qaList)
            }

            // Any failure shows a toast with the error's message, or a default network-error text
            // if it has none.
            it.exceptionOrNull()?.let { e ->
                showToast("加载失败: " + e.getErrorMessage("网络错误"))
            }

        }
    }

    private fun onLoadQAFinish(entities: List<SpecimenQAEntity>) {
        // An empty result only shows a toast, and qaList stays empty, so the next onPageVisible
        // requests the list again.
        qaList += entities

        if (qaList.isEmpty()) {
            showToast(specimenInfo.name + "没有可用问答")
            return
        }

        binding.qaIndicator.run {
            addItems(qaList.map { it.qaId })
        }

        // When hidden, the first entry is picked later by onPageVisible through its null-currentQA
        // branch.
        if (isPageVisible) {
            switchQA(qaList.first())
        }
    }

    override fun onLoadSpecimenImageSuccess(sid: String, bitmap: Bitmap) {
        val context = binding.sliceImage.context
        // The bitmap is wrapped with corners rounded by 5 dp.
        binding.sliceImage.setImageDrawable(
                RoundedBitmapDrawableFactory.create(binding.sliceImage.resources, bitmap).apply {
                    cornerRadius = context.pixelFromDp(5).toFloat()
                }
        )
    }

    override fun onPause() {
        super.onPause()
        mediaPlayer?.pause(false)
    }

    override fun onResume() {
        super.onResume()
        // Resumes only when this page is the visible one, so that a hidden page does not start
        // making sound.
        if (isPageVisible) {
            mediaPlayer?.resume()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer?.release()
        mediaPlayer = null
    }

    private fun switchQA(entity: SpecimenQAEntity) {
        // The entry is already shown, and returning keeps its sound from restarting.
        if (entity.qaId == currentQA?.qaId) {
            return
        }

        // currentQA is set before the image and sound are requested, so that their callbacks are
        // checked against the new qaId.
        mediaPlayer?.reset()
        currentQA = entity

        // dispatchKeyEvent only handles keys while this container has focus.
        binding.qaContentScrollContainer.requestFocus()
        binding.qaTitle.text = entity.title
        binding.qaContent.text = entity.content

        entity.imageURL?.also {
            // The request is keyed by qaId and sized to the image view's current measured size; an
            // entry with no URL gets the default image.
            SpecimenManager.loadImage(
                    entity.qaId,
                    it,
                    UISize(binding.sliceImage.measuredWidth, binding.sliceImage.measuredHeight),
                    this
            )
        } ?: binding.sliceImage.setImageResource(R.mipmap.byvlab_ott_listen_default_image)

        binding.qaIndicator.selectItem(entity.qaId)
        requestQASound()
    }

    private fun requestQASound() {
        currentQA?.also {
            // qaId is the request id that onCacheSpecimenFileSuccess matches against currentQA.
            SpecimenManager.loadFile(it.qaId, it.soundURL, this)
        }
    }

    override fun onCacheSpecimenFileSuccess(requestId: String, file: File) {
        // If Right is pressed twice quickly, the first entry's file can arrive after currentQA has
        // moved on, and it is dropped here.
        if (requestId != currentQA?.qaId) {
            return
        }
        playSound(file)
    }

    override fun onCacheSpecimenFileFail(requestId: String, error: Throwable) {
        super.onCacheSpecimenFileFail(requestId, error)
        LogUtils.app.error("load sound for $currentQA fail: $error")
    }

    private fun playSound(file: File) {
        // The first call builds the player, points its listeners at this fragment and stores it,
        // so later entries reuse it.
        val player = this.mediaPlayer ?: MPPlayer().apply {
            isLooping = false
            onStateChangedListener = this@ListenModeFragment
            onErrorListener = this@ListenModeFragment
            this@ListenModeFragment.mediaPlayer = this
        }

        player.setDataSource(file.absolutePath)
        // Playback starts in onPlayerStateChanged once the Prepared state is reported.
        player.prepareAsync()
    }

    override fun onPlayerStateChanged(player: MPPlayer, state: MPPlayer.State) {
        if (state == MPPlayer.State.Prepared) {
            LogUtils.app.verbose("sound for $currentQA prepared")
            // If the page is hidden, onPageVisible starts the prepared player later.
            if (isPageVisible) {
                player.start()
            }
        }
    }

    override fun onPlayerError(player: MPPlayer, what: Int, extra: Int): Boolean {
        LogUtils.app.error("play QA sound error what: $what, extra: $extra")
        return false
    }

    override fun onPageVisible() {
        super.onPageVisible()

        if (qaList.isEmpty()) {
            requestQAList()
            return
        }

        currentQA?.also {
            // Error state fetches the sound again, Prepared (finished while hidden) starts
            // playback, and any other state resumes; nothing happens if no player exists yet.
            mediaPlayer?.run {
                if (state == MPPlayer.State.Error) {
                    requestQASound()
                } else if (state == MPPlayer.State.Prepared) {
                    start()
                } else {
                    resume()
                }
            }
        } ?: run {
            qaList.firstOrNull()?.also {
                switchQA(it)
            }
        }
    }

    override fun onPageInvisible() {
        super.onPageInvisible()
        mediaPlayer?.pause(false)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Returning false lets the key go elsewhere when there are no entries or the content does
        // not hold focus.
        if (qaList.isEmpty() || !binding.qaContentScrollContainer.isFocused) {
            return false
        }

        // Gives -1 when currentQA is null.
        val index = qaList.indexOf(currentQA)
        if (index == -1) {
            return false
        }

        if (event.isDpadKeyLeft()) {
            // Left on the first entry is not consumed, so focus can leave the content.
            if (index > 0) {
                switchQA(qaList[index - 1])
                return true
            } else {
                return false
            }
        } else if (event.isDpadKeyRight()) {
            // Right is always consumed: with three entries, at index 2 getOrNull returns null,
            // nothing switches, and focus stays put.
            qaList.getOrNull(index + 1)?.also {
                switchQA(it)
            }
            return true
        }

        return false
    }

}
