/*
 * Shows a home channel page of specimens grouped by observation level. Once the list view is ready
 * it loads data, and the level list is fetched and its outcome reported. On success, loading is
 * marked finished, a banner ad is requested, and each level's specimens are fetched in turn. Each
 * level's specimens are added as a group titled with the level name in Watch mode. A failed
 * level-list fetch goes to markLoadFail instead.
 */
package com.pellaren.ott.vlab.core.fragment.home

import com.pellaren.ott.vlab.core.foudation.ReportUtils
import com.pellaren.ott.vlab.core.fragment.learn.LearnMode
import com.pellaren.ott.vlab.core.specimen.QueryType
import com.pellaren.ott.vlab.core.specimen.SpecimenListData

class ObservationFragment(tab: HomeTab, listener: OnHomeChannelPageEventListener) : BaseHomeChannelFragment(tab, listener) {

    override fun onListViewPrepared() {
        loadData()
    }

    override fun loadMoreData(page: Int) {
        ObservationData.request(page) { result ->
            ReportUtils.API.observationChannelData(result.exceptionOrNull())

            if (result.isSuccess) {
                handleLevels(result.getOrThrow().levels)
            }
            result.exceptionOrNull()?.let { markLoadFail(it) }
        }
    }

    private fun handleLevels(levels: List<ObservationData.Level>) {
        markLoadFinish(hasNext = false) // There's only one page.

        if (levels.isEmpty()) {
            // Turn to the empty page.
            markLoadFinish(hasNext = false)
            return
        }
        // Starts the chain at the first level; each later level is started from the previous
        // request's callback.
        requestLevel(levels = levels, position = 0)

        requestBannerAd("1719", 0)
    }

    // Loads the levels one after another, each once the previous request has finished.
    private fun requestLevel(levels: List<ObservationData.Level>, position: Int) {
        if (position >= levels.size) {
            return
        }

        val level = levels[position]
        // Asks for the first page of specimens whose level matches this level's id.
        SpecimenListData.request(QueryType.Level, 1, level.id) { result ->
            if (result.isSuccess) {
                val data = result.getOrThrow()
                addGroupedSpecimens(level.name, LearnMode.Watch, data.specimens)
            }

            // Runs whether or not this level succeeded, so a failed level is left out and the rest
            // still load; with 3 levels, positions 0, 1 and 2 are fetched and position 3 stops at
            // the size check.
            requestLevel(levels, position + 1)
        }
    }

    override fun createRowItemPresenter(listViewWidth: Int, config: HomeChannelListViewRowUIConfig): SpecimenItemPresenter {
        return SpecimenItemPresenter(listViewWidth, config)
    }
}
