/*
 * Featured tab page that loads featured data page by page and reports each request's outcome. It
 * then marks the load finished or failed and appends the parsed rows. A click on the second image
 * slot opens the learn screen instead of the default item handling.
 */
package com.pellaren.ott.vlab.core.fragment.home

import com.pellaren.ott.vlab.core.activity.navigation
import com.pellaren.ott.vlab.core.foudation.ReportUtils
import com.pellaren.ott.vlab.core.fragment.learn.LearnMainFragment
import com.pellaren.ott.vlab.core.user.User
import com.pellaren.ott.vlab.core.user.UserCenter

class FeaturedFragment(tab: HomeTab, listener: OnHomeChannelPageEventListener) : BaseHomeChannelFragment(tab, listener) {

    override fun onListViewPrepared() {
        loadData()
    }

    override fun loadMoreData(page: Int) {
        FeaturedData.request(UserCenter.currentUser, page) {
            // The report runs before handling for both success and failure; a null exception marks
            // success.
            ReportUtils.API.featureChannelData(it.exceptionOrNull())
            handleLoadedDataResult(it)
        }
    }

    private fun handleLoadedDataResult(result: Result<FeaturedData>) {
        result.onSuccess {
            markLoadFinish(it.hasNext)
            addData(it)
        }
        result.onFailure {
            markLoadFail(it)
        }
    }

    private fun addData(featuredData: FeaturedData) {
        // requireContext throws IllegalStateException if the fragment is detached when the
        // response arrives.
        val context = requireContext()
        addRows(null, featuredData.getRowData(context))
        requestBannerAd("1717", 1)
    }

    override fun createRowItemPresenter(listViewWidth: Int, config: HomeChannelListViewRowUIConfig): FeaturedPresenter {
        return FeaturedPresenter(listViewWidth, config)
    }

    override fun onItemClick(user: User, item: HomeChannelListItem): Boolean {
        // Returning true here skips the superclass handling, so only the learn screen opens for
        // this slot.
        if (item is SingleImageItem && item.id == "position2") {
            navigation(LearnMainFragment())
            ReportUtils.Action.examAll()
            return true
        }
        return super.onItemClick(user, item)
    }
}
