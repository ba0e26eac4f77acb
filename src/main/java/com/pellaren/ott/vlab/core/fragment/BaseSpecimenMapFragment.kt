/*
 * Pages a list of specimens across a fixed set of position views taken from a subclass container,
 * showing one page of up to one specimen per view. D-pad keys move focus among the visible views
 * and switch pages at the edges, and moving past the loaded data asks SpecimenListData for the
 * next page and appends the result. The shared state is currentMapPage, specimenList, hasNext,
 * nextPageNO and switchPageWhenLoadFinish. onViewPrepared must collect the views before the first
 * fill. A click opens LearnMainFragment for free or VIP access, and shows payment otherwise.
 */
package com.pellaren.ott.vlab.core.fragment

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.pellaren.ott.vlab.core.activity.navigation
import com.pellaren.ott.vlab.core.foudation.OnKeyInterceptFragment
import com.pellaren.ott.vlab.core.foudation.getErrorMessage
import com.pellaren.ott.vlab.core.foudation.isDpadKeyDown
import com.pellaren.ott.vlab.core.foudation.isDpadKeyLeft
import com.pellaren.ott.vlab.core.foudation.isDpadKeyRight
import com.pellaren.ott.vlab.core.foudation.isDpadKeyUp
import com.pellaren.ott.vlab.core.fragment.home.HomeChannelListTopicItem
import com.pellaren.ott.vlab.core.fragment.learn.LearnMainFragment
import com.pellaren.ott.vlab.core.specimen.SpecimenInfo
import com.pellaren.ott.vlab.core.specimen.SpecimenListData
import com.pellaren.ott.vlab.core.user.UserCenter
import jupiter.android.kt.approximately
import jupiter.android.kt.widget.UISize
import jupiter.android.kt.widget.measuredSize
import jupiter.android.kt.widget.invisible
import jupiter.android.kt.widget.show
import jupiter.android.kt.widget.showOrInvisible

abstract class BaseSpecimenMapFragment(
    val topicItem: HomeChannelListTopicItem,
    data: SpecimenListData,
) : AbstractNavigationDestFragment(), BaseSpecimenPosView.OnSpecimenClickListener,
    OnKeyInterceptFragment {

    companion object {
        /**
         * Reference size whose ratio is compared with the root view's measured ratio to decide
         * whether subclasses must reposition their views.
         */
        private val designSize = UISize(960, 540)
    }

    /**
     * No views are registered here because dispatchKeyEvent drives focus among the position views
     * itself.
     */
    override val focusableViewList = emptyList<View>()

    protected val specimenPosViewList = mutableListOf<BaseSpecimenPosView>()
    private fun getVisiblePosViewList(): List<BaseSpecimenPosView> {
        return specimenPosViewList.filter { it.visibility == View.VISIBLE }
    }

    private fun getFocusedPosition(): Int {
        // Returns -1 when no visible view holds focus.
        return getVisiblePosViewList().indexOfFirst { it.isPosViewFocused() }
    }

    /**
     * Zero-based page index; the first specimen shown is currentMapPage times the number of views.
     */
    private var currentMapPage = 0

    private var hasNext = data.hasNext

    private val specimenList = data.specimens.toMutableList()
    /**
     * Loaded specimens beyond the current page; with 12 loaded, 5 views, page 1 and 5 visible,
     * this gives 12 - 5 - 5 = 2.
     */
    private fun getRemainSpecimenCountForNextPage(): Int {
        return specimenList.size - currentMapPage * specimenPosViewList.size -
            getVisiblePosViewList().size
    }

    // Advance to the next page once the pending request has loaded it
    private var switchPageWhenLoadFinish = false

    /**
     * The constructor data stands for page 1, so the first request asks for page 2; the number
     * advances only on success, so a failed request retries the same page.
     */
    private var nextPageNO = 2

    override fun onViewPrepared() {
        super.onViewPrepared()

        initPosView()

        getRightArrowView()?.let {
            // Moves the arrow 50 px right and back, one second each way, for as long as the view
            // lives.
            ObjectAnimator.ofFloat(it, "translationX", 50f).apply {
                duration = 1000
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
                start()
            }
        }

        fillSpecimenUI(true)
    }

    private fun initPosView() {
        // Without a view, the list keeps its previous contents.
        val rootView = view ?: return

        specimenPosViewList.clear()

        // Only direct children of the right type are collected, in child order, which sets both
        // page slots and focus order.
        specimenPosViewList.addAll(
            getPosViewContainer().children.mapNotNull { it as? BaseSpecimenPosView },
        )

        if (specimenPosViewList.isEmpty()) {
            return
        }

        val viewRatio = rootView.measuredSize.ratio
        val designRatio = designSize.ratio
        if (!designRatio.approximately(viewRatio)) {
            adjustPosViewList(designRatio, viewRatio)
        }

        // Every view starts hidden until fillSpecimenUI assigns it a specimen.
        for (item in specimenPosViewList) {
            item.invisible()
            item.onSpecimenClickListener = this
        }
    }

    protected abstract fun getPosViewContainer(): ViewGroup

    protected open fun adjustPosViewList(designRatio: Float, backgroundRatio: Float) {}

    protected open fun onSpecimenUIUpdated(visibleCount: Int) {}

    private fun fillSpecimenUI(nextPage: Boolean) {
        for (item in specimenPosViewList) {
            item.invisible()
        }

        var currentSpecimenIndex = currentMapPage * specimenPosViewList.size
        for (item in specimenPosViewList) {
            // Stops at the end of the list, so trailing views stay hidden on a short last page.
            specimenList.getOrNull(currentSpecimenIndex) ?: break

            item.show()
            item.updateSpecimenInfo(specimenList[currentSpecimenIndex])

            currentSpecimenIndex += 1
        }

        // Moving forward lands on the first view and moving back on the last, so stepping left
        // from a page's first view continues at the previous page's end.
        if (!getVisiblePosViewList().isEmpty()) {
            if (nextPage) {
                getVisiblePosViewList().first().requestFocus()
            } else {
                getVisiblePosViewList().last().requestFocus()
            }
        }

        // The index now points one past the last shown specimen; with 12 loaded, 5 views and page
        // 1 it is 10, and lastIndex 11 keeps the arrow visible.
        getRightArrowView()?.showOrInvisible(hasNext || specimenList.lastIndex >= currentSpecimenIndex)

        onSpecimenUIUpdated(specimenPosViewList.count { it.isShown })
    }

    protected abstract fun getRightArrowView(): View?

    protected abstract fun getRequestPageSize(): Int

    /**
     * Does nothing once the server has reported no further pages.
     */
    private fun requestNext() {
        if (!hasNext) {
            return
        }

        // While loading is shown, dispatchKeyEvent ignores keys, so no second request can start.
        showLoadingProgress()

        SpecimenListData.request(
            topicItem.type,
            nextPageNO,
            getRequestPageSize(),
            topicItem.id,
        ) {
            handleSpecimenDataResult(it)
        }
    }

    private fun handleSpecimenDataResult(result: Result<SpecimenListData>) {
        // Hidden before the result is inspected, so keys work again after both success and
        // failure.
        hideLoadingProgress()

        kotlin.runCatching {
            result.getOrThrow()
        }.onSuccess {
            nextPageNO += 1
            hasNext = it.hasNext
            specimenList.addAll(it.specimens)

            // The page advances only when the request came from running out of specimens; a
            // prefetch keeps the page but still refills it, which moves focus to the first view.
            if (switchPageWhenLoadFinish) {
                currentMapPage += 1
            }

            switchPageWhenLoadFinish = false

            fillSpecimenUI(true)
        }.onFailure {
            // On failure the page and page number stay unchanged, so the next attempt repeats the
            // same request.
            switchPageWhenLoadFinish = false

            showToast("请求失败：${it.getErrorMessage("网络错误")}")
        }
    }

    private fun switchPage(next: Boolean) {
        if (next) {
            val remain = getRemainSpecimenCountForNextPage()

            // More than a full page remains, so switch without loading; zero or fewer waits for
            // the load; otherwise switch to the partial page and prefetch.
            if (remain > specimenPosViewList.size) {
                currentMapPage += 1

                fillSpecimenUI(true)
            } else if (remain <= 0) {
                switchPageWhenLoadFinish = true

                requestNext()
            } else {
                currentMapPage += 1

                fillSpecimenUI(true)

                requestNext()
            }
        } else {
            if (currentMapPage > 0) {
                currentMapPage -= 1

                fillSpecimenUI(false)
            }
        }
    }

    //<editor-fold desc="OnSpecimenClickListener">

    override fun onSpecimenClick(specimenInfo: SpecimenInfo) {
        // A null current user counts as not VIP.
        if (specimenInfo.isFree || UserCenter.currentUser?.isVip == true) {
            val learnFragment = LearnMainFragment(
                topicItem.canSwitchMode(),
                specimenInfo,
                topicItem.learnMode,
            )

            this.navigation(learnFragment)
        } else {
            PaymentFragment.showPaymentWithConfirmDialog(this)
        }
    }

    //</editor-fold>

    //<editor-fold desc="OnKeyInterceptFragment">

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Unconsumed while loading, so the event passes on to other handlers.
        if (isLoadingShow()) {
            return false
        }

        if (event.isDpadKeyLeft()) {
            val focusPosition = getFocusedPosition()
            // -1 (nothing focused) also turns the page back.
            if (focusPosition <= 0) {
                switchPage(false)
            } else {
                getVisiblePosViewList()[focusPosition - 1].requestFocus()
            }
            return true
        }

        if (event.isDpadKeyRight()) {
            val focusPosition = getFocusedPosition()
            // With visible views but none focused, -1 falls through and focuses the first view.
            if (focusPosition >= getVisiblePosViewList().lastIndex) {
                switchPage(true)
            } else {
                getVisiblePosViewList()[focusPosition + 1].requestFocus()
            }
            return true
        }

        if (event.isDpadKeyDown()) {
            switchPage(true)
            return true
        }

        if (event.isDpadKeyUp()) {
            switchPage(false)
            return true
        }

        // Other keys are left for default handling.
        return false
    }

    //</editor-fold>
}
