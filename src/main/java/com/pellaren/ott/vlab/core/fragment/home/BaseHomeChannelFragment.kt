/*
 * Builds a leanback vertical list of home-channel rows, where each row is a horizontal ListRow of
 * items, and loads further pages as focus reaches the bottom. Subclasses fetch pages in
 * loadMoreData and must report back through markLoadFinish or markLoadFail. They add rows with
 * addRows, addGroupedSpecimens or insertRows, which choose either a banner-ad presenter or the
 * subclass presenter for each row. Every presenter reports clicks back here, where login and VIP
 * checks run before an item opens a specimen list, a learning page or an ad link. The tracked
 * selected row drives both the paging trigger and the up-key handoff from the first row.
 */
package com.pellaren.ott.vlab.core.fragment.home

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.recyclerview.widget.RecyclerView
import com.pellaren.ott.vlab.core.activity.navigation
import com.pellaren.ott.vlab.core.ad.AdResponseData
import com.pellaren.ott.vlab.core.databinding.ByvlabOttFragmentHomeTopicPageBinding
import com.pellaren.ott.vlab.core.foudation.LogUtils
import com.pellaren.ott.vlab.core.foudation.getErrorMessage
import com.pellaren.ott.vlab.core.fragment.AbstractBaseFragment
import com.pellaren.ott.vlab.core.fragment.LoginDialogFragment
import com.pellaren.ott.vlab.core.fragment.PaymentFragment
import com.pellaren.ott.vlab.core.fragment.SpecimenMapFragment
import com.pellaren.ott.vlab.core.fragment.SpecimenTopicFragment
import com.pellaren.ott.vlab.core.fragment.learn.LearnMainFragment
import com.pellaren.ott.vlab.core.fragment.learn.LearnMode
import com.pellaren.ott.vlab.core.fragment.openAdLink
import com.pellaren.ott.vlab.core.fragment.showConfirmAlert
import com.pellaren.ott.vlab.core.fragment.showToast
import com.pellaren.ott.vlab.core.specimen.QueryType
import com.pellaren.ott.vlab.core.specimen.SpecimenInfo
import com.pellaren.ott.vlab.core.specimen.SpecimenListData
import com.pellaren.ott.vlab.core.user.User
import com.pellaren.ott.vlab.core.user.UserCenter
import jupiter.android.kt.widget.pixelFromDp
import kotlin.math.min

abstract class BaseHomeChannelFragment(
    private val tab: HomeTab,
    private val onHomeChannelPageEventListener: OnHomeChannelPageEventListener
) : AbstractBaseFragment(), BaseGridView.OnKeyInterceptListener, OnListViewItemClickListener {

    /**
     * Reads the binding on every access, so it only works after onCreateView has assigned binding.
     */
    private val listView get() = binding.listView

    override val focusableViewList: List<View> = listOf()

    /**
     * Index of the focused row; it stays -1 until the grid reports a selection, so the key
     * interceptor does nothing before then.
     */
    private var currentSelectedRow = -1

    /**
     * Rows do not zoom, dim or cast shadows when focused, and HomeListRowHeaderPresenter draws
     * their headers.
     */
    private val listRowPresenter =
        ListRowPresenter(FocusHighlight.ZOOM_FACTOR_NONE).apply {
            setSelectEffectEnabled(false)
            setShadowEnabled(false)
            headerPresenter = HomeListRowHeaderPresenter()
        }

    /**
     * Outer adapter with one ListRow per visual row; its size is rowCount, and insertRows adds to
     * it.
     */
    private val listRowAdapter = ArrayObjectAdapter(listRowPresenter)

    val rowCount get() = listRowAdapter.size()

    private lateinit var binding: ByvlabOttFragmentHomeTopicPageBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = ByvlabOttFragmentHomeTopicPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewPrepared() {
        super.onViewPrepared()

        listView.run {

            setOnChildViewHolderSelectedListener(object :
                OnChildViewHolderSelectedListener() {
                override fun onChildViewHolderSelected(
                    parent: RecyclerView,
                    child: RecyclerView.ViewHolder,
                    position: Int,
                    subposition: Int
                ) {
                    LogUtils.focus.verbose("onChildViewHolderSelected, position: $position, sub position: $subposition")
                    currentSelectedRow = position

                    // Selecting the last row, for example position 4 of 5 rows, requests the next
                    // page, so paging follows focus movement.
                    if (rowCount > 0 && position >= rowCount - 1) {
                        if (!isLoadingData) {
                            // 加载更多
                            loadData()
                        }
                    }

                    super.onChildViewHolderSelected(parent, child, position, subposition)
                }
            })

            // 自定义按键处理
            setOnKeyInterceptListener(this@BaseHomeChannelFragment)

            // ItemBridgeAdapter exposes the leanback ObjectAdapter as the RecyclerView adapter the
            // grid needs, so rows added to listRowAdapter later appear through it.
            val loadMoreAdapter = ItemBridgeAdapter().apply {
                setAdapter(listRowAdapter)
            }

            adapter = loadMoreAdapter

            setVerticalSpacing(requireContext().pixelFromDp(10))
        }

        // Runs after the adapter is attached, so subclasses can add rows or start loading here.
        onListViewPrepared()
    }

    /**
     * Paging state: nextPage starts at 1 and moves forward only on success, and once hasNext is
     * false no further load starts.
     */
    private var isLoadingData = false
    private var nextPage = 1
    private var hasNext = true

    /**
     * The guards make repeated triggers harmless: nothing is requested after the last page or
     * while a request is in flight. Each loadMoreData call has to end in markLoadFinish or
     * markLoadFail; otherwise isLoadingData stays true and paging stops.
     */
    protected fun loadData() {
        if (!hasNext) {
            return
        }

        if (isLoadingData) {
            return
        }

        isLoadingData = true

        loadMoreData(nextPage)
    }

    /**
     * Clears the in-flight flag without advancing nextPage, so the next trigger retries the same
     * page.
     */
    protected fun markLoadFail(error: Throwable) {
        isLoadingData = false
        showToast("请求失败: ${error.getErrorMessage("网络错误")}")
    }

    /**
     * After page 1 succeeds nextPage becomes 2, and passing false makes later loadData calls
     * return immediately.
     */
    protected fun markLoadFinish(hasNext: Boolean) {
        isLoadingData = false
        this.hasNext = hasNext
        nextPage++
    }

    protected abstract fun loadMoreData(page: Int)

    protected abstract fun onListViewPrepared()

    /**
     * Splits the specimens into rows sized by the grouped config's column count, with the name
     * shown only above the first of those rows.
     */
    protected fun addGroupedSpecimens(
        name: String,
        mode: LearnMode,
        specimenList: List<SpecimenInfo>
    ) {
        val rowConfig = GroupedSpecimenListViewRowUIConfig()
        val rows = mutableListOf<HomeChannelListViewRowData>()

        rows.addHomeRowItems(rowConfig, specimenList.map { HomeGroupedSpecimenItem(it, mode) })
        addRows(name, rows)
    }

    /**
     * Rows are appended in order and only the first one gets the header, so a group's title
     * appears once.
     */
    protected fun addRows(header: String?, rows: List<HomeChannelListViewRowData>) {
        rows.forEachIndexed { index, data ->
            addRow(
                header = if (index == 0) {
                    // 将header赋值给第一行
                    header
                } else {
                    null
                },
                rowConfig = data.config,
                items = data.items
            )
        }
    }

    protected fun addRow(
        header: String?,
        rowConfig: HomeChannelListViewRowUIConfig,
        items: List<HomeChannelListItem>
    ) {
        // -1 is outside the valid range, so insertRows appends the row.
        insertRows(-1, header, rowConfig, items)
    }

    /**
     * An index within range inserts before the row currently at that position, while a negative
     * index or one at or past rowCount appends; for example, index 3 with 2 rows becomes row 2.
     */
    protected fun insertRows(
        index: Int,
        header: String?,
        rowConfig: HomeChannelListViewRowUIConfig,
        items: List<HomeChannelListItem>
    ) {
        // An empty item list adds nothing, so no blank row or header appears.
        if (items.isEmpty()) {
            return
        }

        // The presenter is chosen from the first item alone. Item widths come from
        // listView.measuredWidth as it is at the moment of insertion.
        val itemPresenter = if (items.firstOrNull() is BannerAdItem) {
            BannerAdPresenter(listView.measuredWidth, rowConfig)
        } else {
            createRowItemPresenter(listView.measuredWidth, rowConfig)
        }.apply {
            // Each row's presenter sends its clicks to onListViewClick.
            onListViewItemClickListener = this@BaseHomeChannelFragment
        }

        val rowAdapter = ArrayObjectAdapter(itemPresenter).apply {
            addAll(0, items)
        }

        val listRow = ListRow(rowAdapter).apply {
            // A null or empty header leaves the row without a header.
            if (!header.isNullOrEmpty()) {
                headerItem = HeaderItem(header)
            }
        }

        if (index < 0 || index >= rowCount) {
            listRowAdapter.add(listRow)
        } else {
            listRowAdapter.add(index, listRow)
        }
    }

    protected abstract fun createRowItemPresenter(
        listViewWidth: Int,
        config: HomeChannelListViewRowUIConfig
    ): BaseItemPresenter

    /**
     * The ad loads asynchronously, and a null result adds nothing. The row goes in at rowIndex as
     * the list stands when the result arrives, or at the end if the list is shorter by then.
     */
    protected fun requestBannerAd(adPositionId: String, rowIndex: Int) {
        AdResponseData.request(requireContext(), adPositionId) { result ->
            result ?: return@request
            // One full-width column with no spacing, whose height is the width times itemRatio.
            insertRows(
                rowIndex,
                null,
                HomeChannelListViewRowUIConfig(
                    columnCount = 1,
                    itemSpace = 0,
                    itemRatio = 0.16403508f
                ),
                listOf(
                    BannerAdItem(result)
                )
            )
        }
    }

    /**
     * Only a key-down DPAD_UP on row 0 goes to the page listener, and its result decides whether
     * the event is consumed; every other key returns false and follows normal grid navigation.
     */
    override fun onInterceptKeyEvent(event: KeyEvent): Boolean {
        return when (currentSelectedRow) {
            0 -> {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    when (event.keyCode) {
                        KeyEvent.KEYCODE_DPAD_UP -> {
                            onHomeChannelPageEventListener.onInterceptNextFocusUp()
                        }

                        else -> false
                    }
                } else {
                    false
                }
            }

            else -> false
        }
    }

    /**
     * Checks run in this order: ads open without login, a missing user prompts login, VIP-only
     * items prompt payment, and only then is the item handled.
     */
    override fun onListViewClick(item: HomeChannelListItem) {
        if (item is BannerAdItem) {
            // 广告无需登录，直接打开广告链接
            openAdLink(item.adInfo.link)
            return
        }

        val user = UserCenter.currentUser

        user ?: run {
            showConfirmAlert(
                "你当前未登录，需要登录后继续使用",
                callback = { ok ->
                    if (ok) {
                        // 重新登录后处理点击事件
                        showLoginForClickItem(item)
                    }
                }
            )

            return
        }

        if (item.needVip && !user.isVip) {
            PaymentFragment.showPaymentWithConfirmDialog(this)
            return
        }

        handleClickedItem(user, item)
    }

    /**
     * A subclass that returns true from onItemClick takes over the click and skips the default
     * handling below.
     */
    private fun handleClickedItem(user: User, item: HomeChannelListItem) {
        if (onItemClick(user, item)) {
            return
        }

        if (item is BannerAdItem) {
            openAdLink(item.adInfo.link)
        } else if (item is HomeChannelListTopicItem) {
            // Fetches the topic's specimens with the fixed arguments 1 and 120; an empty result
            // only shows a toast and does not navigate.
            SpecimenListData.request(item.type, 1, 120, item.id) { result ->
                result.onSuccess { data ->
                    if (data.specimens.isEmpty()) {
                        showToast("标本列表为空: ${item.itemName}")
                    } else {
                        // General topics open the map page, and every other query type opens the
                        // topic page.
                        val page = if (item.type == QueryType.General) {
                            SpecimenMapFragment(
                                item,
                                data
                            )
                        } else {
                            SpecimenTopicFragment(
                                item,
                                data
                            )
                        }

                        navigation(page)
                    }
                }

                result.onFailure {
                    showToast("请求标本列表失败: ${it.getErrorMessage("网络错误")}")
                }
            }
        } else if (item is HomeGroupedSpecimenItem) {
            // 查询当前标本的vip状态
            if (!item.specimenInfo.isFree && !user.isVip) {
                // Non-free specimens need VIP even when the item is not marked needVip; declining
                // the alert does nothing.
                showConfirmAlert(
                    "需要VIP才能观看，是否购买",
                    callback = { ok ->
                        if (ok) {
                            PaymentFragment.showPayment(this)
                        }
                    }
                )
                return
            }

            val learnMainFragment =
                LearnMainFragment(item.canSwitchMode(), item.specimenInfo, item.learnMode)
            navigation(learnMainFragment)
        }
    }

    /**
     * The item is captured so that the same click is handled with the new user once login
     * succeeds.
     */
    private fun showLoginForClickItem(item: HomeChannelListItem) {

        LoginDialogFragment.showLogin(
            this,
            object : LoginDialogFragment.OnLoginSuccessCallback {
                override fun onLoginSuccess(user: User) {
                    handleClickedItem(user, item)
                }
            }
        )
    }

    /**
     * Default false lets handleClickedItem process every item.
     */
    protected open fun onItemClick(user: User, item: HomeChannelListItem): Boolean = false

}

/**
 * Chunks items into consecutive rows of columnCount: 7 items with 3 columns step through indices
 * 0, 3 and 6, giving rows of 3, 3 and 1. A columnCount of zero or less throws
 * IllegalArgumentException. Each row holds a subList view of items.
 */
fun <T : HomeChannelListItem> MutableList<HomeChannelListViewRowData>.addHomeRowItems(
    config: HomeChannelListViewRowUIConfig,
    items: List<T>
) {
    items.indices.step(config.columnCount.takeIf { it > 0 }
        ?: throw IllegalArgumentException("Step must be positive, was: ${config.columnCount}.")
    ).forEach { index ->
        val item = HomeChannelListViewRowData(
            config,
            items.subList(index, min(index + config.columnCount, items.size))
        )
        add(item)
    }
}
