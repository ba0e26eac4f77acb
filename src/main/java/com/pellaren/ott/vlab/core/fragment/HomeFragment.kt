/*
 * Runs the home screen: a ViewPager of channel pages paired with a tab strip, plus avatar, login
 * and VIP purchase controls that change with login state. Tab focus moves the pager through
 * onTabFocused, and a page change selects the matching tab and reports the channel, so both stay
 * aligned through indices into homeTabList. From onViewCreated until onDestroy it observes
 * UserCenter and redraws the user controls on each login, info update or logout. Back key presses
 * open a quit confirmation, and moving focus up from a page is redirected to the tab of the
 * current page.
 */
package com.pellaren.ott.vlab.core.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager
import com.pellaren.ott.vlab.core.activity.navigation
import com.pellaren.ott.vlab.core.activity.quitApp
import com.pellaren.ott.vlab.core.databinding.ByvlabOttFragmentHomeBinding
import com.pellaren.ott.vlab.core.foudation.OnKeyInterceptFragment
import com.pellaren.ott.vlab.core.foudation.ReportUtils
import com.pellaren.ott.vlab.core.foudation.isDpadKeyBack
import com.pellaren.ott.vlab.core.fragment.home.HomeFragmentPagerAdapter
import com.pellaren.ott.vlab.core.fragment.home.HomeTab
import com.pellaren.ott.vlab.core.fragment.home.OnHomeChannelPageEventListener
import com.pellaren.ott.vlab.core.fragment.home.homeTabList
import com.pellaren.ott.vlab.core.user.OnUserStatusChangedListener
import com.pellaren.ott.vlab.core.user.User
import com.pellaren.ott.vlab.core.user.UserCenter
import jupiter.android.kt.widget.gone
import jupiter.android.kt.widget.invisible
import jupiter.android.kt.widget.pixelFromDp
import jupiter.android.kt.widget.show

class HomeFragment : AbstractNavigationDestFragment(),
    OnHomeChannelPageEventListener,
    OnUserStatusChangedListener,
    OnTabFocusChangedListener,
    OnKeyInterceptFragment {

    override val title: String = "home"

    private lateinit var binding: ByvlabOttFragmentHomeBinding

    /**
     * Non-null while a quit confirmation is in use: dispatchKeyEvent creates a dialog only when
     * this is null, and only the negative button clears it.
     */
    private var closeConfirmDialog: QuitConfirmDialogFragment? = null

    /**
     * The three header controls given as this screen's focusable views; this reads binding, so it
     * only works after onCreateView has run.
     */
    override val focusableViewList: List<View>
        get() = listOf(binding.loginButton, binding.buyVipButton, binding.userAvatar)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val binding = ByvlabOttFragmentHomeBinding.inflate(inflater, container, false)

        with(binding.pagerContainer) {
            adapter = HomeFragmentPagerAdapter(this@HomeFragment)
            // Forwards every page change to onChannelPageSelected, both swipes and setCurrentItem
            // from onTabFocused, so the tab strip follows the pager.
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    this@HomeFragment.onChannelPageSelected(position)
                }
            })
        }

        with(binding.pagerTabs) {
            adapter = TabAdapter(this@HomeFragment)
            // Converts 30 dp to pixels for the gap between tabs.
            horizontalSpacing = context.pixelFromDp(30)
        }

        binding.userAvatar.setOnClickListener {
            // The avatar opens the user center only for a logged-in user; while logged out the
            // avatar is also made invisible by updateUIForUserStatusChanged.
            if (UserCenter.currentUser != null) {
                navigation(UserCenterFragment())
            }
        }

        binding.loginButton.setOnClickListener {
            LoginDialogFragment.showLogin(this@HomeFragment, null)
        }

        binding.buyVipButton.setOnClickListener {
            PaymentFragment.showPayment(this@HomeFragment)
        }

        this.binding = binding

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Draws the current login state once before registering, because the observer only reports
        // later changes.
        updateUIForUserStatusChanged(UserCenter.currentUser)
        UserCenter.registerObserver(this)

        // Reports the first channel as the opening one; each later channel is reported from
        // onChannelPageSelected.
        ReportUtils.Action.homeChannel(homeTabList[0])
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the observation started in onViewCreated.
        UserCenter.removeObserver(this)
    }

    override fun onTabFocused(tab: HomeTab) {
        // Returns early when the pager already shows this tab, so focusing the current tab again
        // does not start a new smooth scroll.
        val index = homeTabList.indexOf(tab)
        if (index == binding.pagerContainer.currentItem) {
            return
        }
        binding.pagerContainer.setCurrentItem(index, true)
    }

    private fun onChannelPageSelected(index: Int) {
        // getOrNull drops positions outside homeTabList; the safe cast skips the tab update if the
        // strip has another adapter type.
        val tab = homeTabList.getOrNull(index) ?: return
        (binding.pagerTabs.adapter as? TabAdapter)?.selectTab(tab)
        ReportUtils.Action.homeChannel(tab)
    }

    private fun updateUIForUserStatusChanged(user: User?) {
        // Logged out: user details and the VIP button become invisible and keep their space, and
        // only login is shown. Logged in: the login button is gone and frees its space, and name,
        // avatar and status are filled from the user.
        if (user == null) {
            binding.userAvatar.invisible()
            binding.userName.invisible()
            binding.userState.invisible()
            binding.buyVipButton.invisible()
            binding.loginButton.show()
        } else {
            binding.buyVipButton.show()
            binding.loginButton.gone()
            binding.userAvatar.show()
            binding.userAvatar.setUserInfo(user.userInfo)
            binding.userName.show()
            binding.userName.text = user.userInfo.nickname
            binding.userState.show()
            binding.userState.text = user.getDescriptionText()
        }
    }

    /**
     * All three observer callbacks lead to the same redraw, and logout passes null to select the
     * logged-out layout.
     */
    override fun onUserLogin(user: User) {
        updateUIForUserStatusChanged(user)
    }

    override fun onUserInfoUpdated(user: User) {
        updateUIForUserStatusChanged(user)
    }

    override fun onUserLogout() {
        updateUIForUserStatusChanged(null)
    }

    override fun onInterceptNextFocusUp(): Boolean {
        // For example, with currentItem 2 this finds the tab child whose tag equals homeTabList[2]
        // and focuses it, returning whether focus moved, or false if no child has that tag. If the
        // position has no tab, the whole strip is asked to take focus.
        val tab = homeTabList.getOrNull(binding.pagerContainer.currentItem)
        return if (tab != null) {
            val view = binding.pagerTabs.children.firstOrNull { it.tag == tab }
            view?.requestFocus() ?: false
        } else {
            binding.pagerTabs.requestFocus()
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Back is always consumed, even while a dialog already exists, so it never reaches default
        // handling; all other keys return false.
        if (event.isDpadKeyBack()) {
            if (closeConfirmDialog == null) {
                closeConfirmDialog = QuitConfirmDialogFragment(
                    object : OnDialogActionListener {
                        override fun onDialogPositiveButtonClick(dialog: DialogFragment) {
                            activity?.quitApp()
                        }

                        override fun onDialogNegativeButtonClick(dialog: DialogFragment) {
                            closeConfirmDialog = null
                        }
                    }
                ).also {
                    it.isCancelable = true
                    // Shown through childFragmentManager, so the dialog belongs to this fragment.
                    it.show(childFragmentManager, null)
                }
            }
            return true
        }
        return false
    }
}
