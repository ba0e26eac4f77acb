/*
 * Shows the portfolio channel of the home screen, loading it page by page and turning each page
 * into list rows. Loading starts in onListViewPrepared, which calls loadData on the base class;
 * loadMoreData then fetches the page and either builds rows in handlePortfolioData or marks the
 * load as failed. Page 1 adds a two-column row, then a group of specimens, then the portfolio row;
 * later pages add only portfolio entries. createRowItemPresenter picks a presenter for each row's
 * config, and onItemClick opens a screen based on the type of the clicked item.
 */
package com.pellaren.ott.vlab.core.fragment.home

import com.pellaren.ott.vlab.core.activity.navigation
import com.pellaren.ott.vlab.core.foudation.ReportUtils
import com.pellaren.ott.vlab.core.foudation.getErrorMessage
import com.pellaren.ott.vlab.core.fragment.PictureItem
import com.pellaren.ott.vlab.core.fragment.PictureListFragment
import com.pellaren.ott.vlab.core.fragment.PlayPictureBookFragment
import com.pellaren.ott.vlab.core.fragment.PortfolioViewFragment
import com.pellaren.ott.vlab.core.fragment.learn.LearnMode
import com.pellaren.ott.vlab.core.fragment.showToast
import com.pellaren.ott.vlab.core.specimen.QueryType
import com.pellaren.ott.vlab.core.specimen.SpecimenListData
import com.pellaren.ott.vlab.core.user.User
import jupiter.android.kt.widget.pixelFromDp

class PortfolioFragment(
    tab: HomeTab,
    listener: OnHomeChannelPageEventListener
) : BaseHomeChannelFragment(tab, listener) {

    override fun onListViewPrepared() {
        loadData()
    }

    /**
     * The result is reported once per request, with its exception on failure or null on success.
     */
    override fun loadMoreData(page: Int) {
        PortfolioData.request(page) {

            ReportUtils.API.portfolioChannelData(it.exceptionOrNull())

            if (it.isSuccess) {
                handlePortfolioData(it.getOrThrow())
            }

            // A Result is either a success or a failure, so exactly one of handlePortfolioData and
            // markLoadFail runs.
            it.exceptionOrNull()?.let {
                markLoadFail(it)
            }
        }
    }

    private fun handlePortfolioData(data: PortfolioData) {
        // The first page builds the rows and ends its load once 作品集 is added, so the next page
        // follows it; a later page adds a row of its portfolio entries.
        if (data.pageNO == 1) {

            val ratio = 0.4722222f
            // The column count of 2 selects SenseTopicItemPresenter in createRowItemPresenter, so
            // the picture book and specimen pictures are drawn as topic tiles.
            val viewRowUIConfig = HomeChannelListViewRowUIConfig(2, requireContext().pixelFromDp(46), ratio)

            addRow(null, viewRowUIConfig, listOf(data.pictureBook, data.specimenPictures))

            // “优秀作品”
            SpecimenListData.request(QueryType.Portfolio, 1, data.bestPortfolioId) { result ->
                if (result.isSuccess) {
                    val specimenData = result.getOrThrow()
                    addGroupedSpecimens("优秀作品", LearnMode.Watch, specimenData.specimens)
                }

                // “作品集”
                addRow("作品集", PortfolioItemListViewUIConfig(), data.portfolioList)
                markLoadFinish(data.hasNext)
            }
        } else {
            markLoadFinish(data.hasNext)
            addRow(null, PortfolioItemListViewUIConfig(), data.portfolioList)
        }
    }

    /**
     * The type check comes first, so portfolio rows get PortfolioItemPresenter whatever their
     * column count.
     */
    override fun createRowItemPresenter(listViewWidth: Int, config: HomeChannelListViewRowUIConfig): BaseItemPresenter {
        return if (config is PortfolioItemListViewUIConfig) {
            PortfolioItemPresenter(listViewWidth, config)
        } else if (config.columnCount == 2) {
            SenseTopicItemPresenter(listViewWidth, config)
        } else {
            SpecimenItemPresenter(listViewWidth, config)
        }
    }

    /**
     * Returning true marks the click as handled here; a NoContentItem is consumed without any
     * action, and false leaves other items to the caller.
     */
    override fun onItemClick(user: User, item: HomeChannelListItem): Boolean {
        if (item is PictureBookItem) {
            navigation(PlayPictureBookFragment())
            return true
        }

        if (item is HomeGroupedSpecimenItem) {
            navigation(PortfolioViewFragment(item.specimenInfo))
            return true
        }

        if (item is NoContentItem) {
            return true
        }

        if (item is PortfolioItem) {
            // 作品集页面
            showLoadingProgress()
            PictureListData.request(item.itemName) { result ->
                hideLoadingProgress()

                ReportUtils.API.pictureList(result.exceptionOrNull())

                if (result.isSuccess) {
                    val pictureListData = result.getOrThrow()
                    // An empty picture list opens nothing and shows no toast.
                    if (pictureListData.pictureList.isNotEmpty()) {
                        val pictureList = pictureListData.pictureList.map {
                            PictureItem(it.url)
                        }
                        navigation(PictureListFragment(pictureList))
                    }
                }

                result.exceptionOrNull()?.let {
                    // "网络错误" is the fallback message when getErrorMessage finds none on the
                    // exception.
                    showToast("请求失败: ${it.getErrorMessage("网络错误")}")
                }
            }
            return true
        }

        return false
    }

}
