/*
 * Shows the sense channel of the home screen from paged category lists. On page 1 the first
 * categories fill a two-column topic row; every remaining category is fetched and added as its own
 * group of specimens. When page 1 has no categories beyond that row, a general specimen group is
 * loaded instead. Each non-empty page ends by requesting a banner ad.
 */
package com.pellaren.ott.vlab.core.fragment.home

import com.pellaren.ott.vlab.core.foudation.ReportUtils
import com.pellaren.ott.vlab.core.fragment.learn.LearnMode
import com.pellaren.ott.vlab.core.specimen.QueryType
import com.pellaren.ott.vlab.core.specimen.SpecimenListData
import jupiter.android.kt.widget.pixelFromDp
import kotlin.math.min

class SenseFragment(
    tab: HomeTab,
    listener: OnHomeChannelPageEventListener
) : BaseHomeChannelFragment(tab, listener) {

    override fun onListViewPrepared() {
        loadData()
    }

    override fun loadMoreData(page: Int) {
        SenseData.request(page) {

            ReportUtils.API.senseChannelData(it.exceptionOrNull())

            if (it.isSuccess) {
                handleSenseData(it.getOrThrow())
            }

            it.exceptionOrNull()?.let {
                markLoadFail(it)
            }
        }
    }

    private fun handleSenseData(data: SenseData) {
        // The load is marked finished before any rows are added, so the next page does not wait
        // for the per-category requests.
        markLoadFinish(data.hasNext)

        // An empty page adds no rows and requests no banner ad.
        if (data.categoryList.isEmpty()) {
            return
        }

        val start: Int
        if (data.pageNO == 1) {

            val ratio = 0.4722222f
            val viewRowUIConfig = HomeChannelListViewRowUIConfig(2, requireContext().pixelFromDp(46), ratio)
            // For example, with 5 categories start is 2: two go into the topic row and three are
            // fetched as groups. With 1 category start is 1, so the general group is loaded.
            start = min(viewRowUIConfig.columnCount, data.categoryList.size)
            addRow(null, viewRowUIConfig, data.categoryList.subList(0, start))

        } else {
            // Later pages have no topic row, so every category on them becomes a group.
            start = 0
        }

        if (start < data.categoryList.size) {

            for (categorySpecimenInfo in data.categoryList.subList(start, data.categoryList.size)) {
                SpecimenListData.request(categorySpecimenInfo.type, 1, categorySpecimenInfo.id) { result ->
                    if (result.isSuccess) {
                        val specimenData = result.getOrThrow()
                        addGroupedSpecimens(categorySpecimenInfo.itemName, categorySpecimenInfo.learnMode, specimenData.specimens)
                    }
                }
            }

        } else {
            // A general query with an empty id and an empty title, reached only on page 1 when all
            // categories fit into the topic row.
            SpecimenListData.request(QueryType.General, 1, "") {
                if (it.isSuccess) {
                    val specimenData = it.getOrThrow()
                    addGroupedSpecimens("", LearnMode.Listen, specimenData.specimens)
                }
            }
        }

        requestBannerAd("1718", 1)
    }

    /**
     * Only rows with a column count of 2 use topic tiles; grouped rows use SpecimenItemPresenter.
     */
    override fun createRowItemPresenter(listViewWidth: Int, config: HomeChannelListViewRowUIConfig): BaseItemPresenter {
        return if (config.columnCount == 2) {
            SenseTopicItemPresenter(listViewWidth, config)
        } else {
            SpecimenItemPresenter(listViewWidth, config)
        }
    }

}
