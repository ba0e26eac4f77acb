/*
 * Hosts one child page per learn mode inside a container, with an optional vertical tab list for
 * choosing between modes. The constructor arguments fix which modes are offered and which one
 * starts. onViewPrepared sizes the tabs and calls switchPage, and each tab click updates
 * currentMode and calls switchPage again. switchPage hides the visible child and shows or adds the
 * one tagged for currentMode, then after commit notifies both pages, focuses the matching tab and
 * reports the mode. Key events go first to the visible page; a D-pad up on the first tab then
 * moves focus to the back view.
 */
package com.pellaren.ott.vlab.core.fragment.learn

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.pellaren.ott.vlab.core.databinding.ByvlabOttFragmentLabWorkBinding
import com.pellaren.ott.vlab.core.foudation.OnKeyInterceptFragment
import com.pellaren.ott.vlab.core.foudation.ReportUtils
import com.pellaren.ott.vlab.core.foudation.isDpadKeyUp
import com.pellaren.ott.vlab.core.fragment.AbstractNavigationDestFragment
import com.pellaren.ott.vlab.core.specimen.SpecimenInfo
import com.pellaren.ott.vlab.core.widget.ViewFocusManager
import jupiter.android.kt.postToMainDelayed
import jupiter.android.kt.widget.UISize
import jupiter.android.kt.widget.invisible
import jupiter.android.kt.widget.show

class LearnMainFragment(
    switchable: Boolean = false,
    private val specimenInfo: SpecimenInfo? = null,
    startupMode: LearnMode? = LearnMode.Exam,
) : AbstractNavigationDestFragment(), OnKeyInterceptFragment, OnSwitchModeTabClickListener {

    private lateinit var binding: ByvlabOttFragmentLabWorkBinding

    /**
     * Switching is offered only when requested and both a specimen and a startup mode are given;
     * otherwise the tab panel stays hidden.
     */
    private val switchWorkable = switchable && specimenInfo != null && startupMode != null

    /**
     * Without a specimen only Exam can start, since Listen and Watch need specimenInfo; with a
     * specimen but a null startup mode, Watch is used.
     */
    private var currentMode: LearnMode = when {
        specimenInfo == null -> LearnMode.Exam
        startupMode == null -> LearnMode.Watch
        else -> startupMode
    }

    override val focusableViewList: List<View>
        get() = emptyList()

    /**
     * All enum modes in declaration order when switching works, otherwise just the starting mode,
     * so a single entry means no tabs.
     */
    private val modes = if (switchWorkable) LearnMode.values().toList() else listOf(currentMode)

    private val currentShowPage: BaseModePageFragment?
        get() = childFragmentManager.fragments.firstOrNull { it.isVisible } as? BaseModePageFragment

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ) = ByvlabOttFragmentLabWorkBinding.inflate(layoutInflater, container, false).also { binding ->
        if (!switchWorkable) {
            binding.switchWorkPanel.invisible()
        }

        ViewFocusManager.registerView(binding.topBackView)

        binding.topBackView.setOnClickListener {
            navigationHost?.navigateBack()
        }
    }.also { this.binding = it }.root

    override fun onViewPrepared() {
        super.onViewPrepared()

        binding.switchWorkPanel.let { switchWorkPanel ->
            if (modes.size > 1) {
                switchWorkPanel.show()

                val count = modes.size
                val size = UISize(switchWorkPanel.measuredWidth)
                // Spreads the leftover panel height over the gaps between tabs; e.g. panel height
                // 600, tab height 150 and 3 modes give (600 - 450) / 2 = 75. The enclosing check
                // keeps count above 1, so the division never hits zero.
                switchWorkPanel.verticalSpacing =
                    (switchWorkPanel.measuredHeight - size.intHeight * count) / (count - 1)
                switchWorkPanel.adapter = SwitchModeTabAdapter(modes, size, this)

                binding.topBackView.nextFocusDownId = binding.switchWorkPanel.id
            } else {
                switchWorkPanel.invisible()
            }
        }

        switchPage()
    }

    private fun switchPage() {
        val current = currentShowPage
        // The requested mode is already on screen, so no transaction is made.
        if (current?.mode == currentMode) {
            return
        }

        // Reuses a page added earlier under the mode's tag, keeping its state, instead of building
        // a new one on each switch.
        var fragment: Fragment? = childFragmentManager.findFragmentByTag(currentMode.tag)
        val transaction = childFragmentManager.beginTransaction()
        if (fragment == null) {
            fragment = createFragmentForMode(currentMode)
            if (current != null) {
                transaction.hide(current)
            }
            transaction.add(binding.modePageContainer.id, fragment, currentMode.tag)

        } else {
            if (current != null) {
                transaction.hide(current)
            }
            transaction.show(fragment)
        }

        // Captured so the commit callback reports the mode this transaction was built for, even if
        // currentMode changes before the callback runs.
        val mode = currentMode
        transaction.runOnCommit {
            current?.onPageInvisible()
            (fragment as? BaseModePageFragment)?.onPageVisible()

            switchLearnModeTabsFocus()

            ReportUtils.Action.learnMode(mode, specimenInfo)
        }

        transaction.commitAllowingStateLoss()
    }

    private fun createFragmentForMode(mode: LearnMode): BaseModePageFragment = when (mode) {
        // checkNotNull throws when specimenInfo is null; Listen and Watch are only reachable here
        // when a specimen was given.
        LearnMode.Listen -> ListenModeFragment(checkNotNull(specimenInfo))
        LearnMode.Watch -> WatchModeFragment(checkNotNull(specimenInfo))
        LearnMode.Exam -> ExamModeFragment(specimenInfo)
    }

    private fun switchLearnModeTabsFocus() {
        // A single mode has no tabs to focus.
        if (modes.size < 2) return
        val switchWorkPanel = binding.switchWorkPanel
        // Right after the commit the adapter's tab views may not exist yet, so this retries every
        // 100 ms until the child count matches the mode count.
        if (switchWorkPanel.childCount != modes.size) {
            // tabs not laid out yet, retry shortly
            postToMainDelayed(100L) {
                switchLearnModeTabsFocus()
            }
            return
        }

        for (i in 0 until switchWorkPanel.childCount) {
            val viewHolder = switchWorkPanel.getChildViewHolder(switchWorkPanel.getChildAt(i))
            if (viewHolder is SwitchModeTabViewHolder && viewHolder.mode == currentMode) {
                if (viewHolder.itemView.isFocused) {
                    return
                }

                viewHolder.itemView.requestFocus()
                return
            }
        }
    }

    override fun onModeTabClick(mode: LearnMode) {
        currentMode = mode
        switchPage()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if ((currentShowPage as? OnKeyInterceptFragment)?.dispatchKeyEvent(event) == true) {
            return true
        }

        if (event.isDpadKeyUp()) {
            val focused = ViewFocusManager.currentFocusedView ?: return false
            // Only a focused view whose tag is a LearnMode counts as a tab; any other focus leaves
            // the event unhandled.
            val mode = focused.tag as? LearnMode ?: return false
            // Up from the top tab jumps to the back view, which sits above the panel.
            if (mode == modes.first()) {
                binding.topBackView.requestFocus()
                return true
            }
        }
        return false
    }

}
