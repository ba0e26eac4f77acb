/*
 * Inflates every generated view binding with a LayoutInflater themed like the app, so that theme
 * attributes in the layouts resolve as they do on screen. The first test only needs inflation to
 * succeed. The second checks the child structure that screen code walks by type and tag. The third
 * checks two things: registered views end up with ViewFocusManager as their focus listener, and
 * the other views the remote reaches are focusable as inflated.
 */
package com.pellaren.ott.vlab.core.databinding

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.core.view.children
import com.pellaren.ott.vlab.R
import com.pellaren.ott.vlab.core.widget.ExamChoiceItemView
import com.pellaren.ott.vlab.core.widget.SpecimenLeafPosView
import com.pellaren.ott.vlab.core.widget.SpecimenPosView
import com.pellaren.ott.vlab.core.widget.ViewFocusManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The layouts behind the view bindings, inflated under the app's theme as the screens inflate them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LayoutInflationTest {

    /**
     * Wrapping the application context in the app theme lets attribute references in the layouts
     * resolve. The plain Application configured for these tests is not the app's own.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(
        ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_OttVLabApp)
    )

    /** bind() throws for a bound view that is missing or of another class. */
    @Test
    fun everyBindingInflatesItsLayout() {
        // Each inflate calls the generated bind, so any id that is missing or of the wrong view
        // class throws here and fails the test. The returned bindings are not used.
        ByvlabOttActivityMainBinding.inflate(inflater)
        ByvlabOttChoiceSpecimenPositionBinding.inflate(inflater)
        ByvlabOttDialogLoadingProgressBinding.inflate(inflater)
        ByvlabOttDialogLoginBinding.inflate(inflater)
        ByvlabOttDialogOrderListBinding.inflate(inflater)
        ByvlabOttDialogQuitConfirmBinding.inflate(inflater)
        ByvlabOttDialogStartupPrivacyBinding.inflate(inflater)
        ByvlabOttFragmentChoiceBinding.inflate(inflater)
        ByvlabOttFragmentContactUsBinding.inflate(inflater)
        ByvlabOttFragmentExamBinding.inflate(inflater)
        ByvlabOttFragmentFullscreenPlayBinding.inflate(inflater)
        ByvlabOttFragmentHomeBinding.inflate(inflater)
        ByvlabOttFragmentHomeTopicPageBinding.inflate(inflater)
        ByvlabOttFragmentLabWorkBinding.inflate(inflater)
        ByvlabOttFragmentListenBinding.inflate(inflater)
        ByvlabOttFragmentModeWatchBinding.inflate(inflater)
        ByvlabOttFragmentPaymentBinding.inflate(inflater)
        ByvlabOttFragmentPictureListBinding.inflate(inflater)
        ByvlabOttFragmentPlayPictureBookBinding.inflate(inflater)
        ByvlabOttFragmentPortfolioViewBinding.inflate(inflater)
        ByvlabOttFragmentSpecimenTopicBinding.inflate(inflater)
        ByvlabOttFragmentStartupBinding.inflate(inflater)
        ByvlabOttFragmentUserCenterBinding.inflate(inflater)
        ByvlabOttFragmentWatchZoomOutBinding.inflate(inflater)
        ByvlabOttFragmentWebviewBinding.inflate(inflater)
        ByvlabOttHomePageTabBinding.inflate(inflater)
        ByvlabOttViewFocusPickerBinding.inflate(inflater)
        ByvlabOttViewHomeBannerAdBinding.inflate(inflater)
        ByvlabOttViewHomeGroupedSpecimenItemBinding.inflate(inflater)
        ByvlabOttViewHomePortfolioItemBinding.inflate(inflater)
        ByvlabOttViewHomeRowHeaderBinding.inflate(inflater)
        ByvlabOttViewHomeTopicItemBinding.inflate(inflater)
        ByvlabOttViewOrderRecodItemBinding.inflate(inflater)
        ByvlabOttViewPictureListItemBinding.inflate(inflater)
        ByvlabOttViewProductItemBinding.inflate(inflater)
        ByvlabOttViewSwitchModeButtonBinding.inflate(inflater)
        ByvlabOttViewTopicSpecimenPosBinding.inflate(inflater)
    }

    /** The screens find these views by walking a container's children, not by id. */
    @Test
    fun containersHoldTheViewsTheScreensWalk() {
        // Only direct children of the root are counted, so wrapping the places in another layout
        // would make the count zero.
        val map = ByvlabOttFragmentChoiceBinding.inflate(inflater).root
        // There are six SpecimenPosView children, one for each place on the specimen map.
        assertEquals(6, map.children.count { it is SpecimenPosView })

        val exam = ByvlabOttFragmentExamBinding.inflate(inflater)
        // At least one ExamChoiceItemView must sit directly in examGroup, because ExamModeTest's
        // options reads the choices from there.
        assertTrue(exam.examGroup.children.any { it is ExamChoiceItemView })

        // One arrow between each pair of neighbouring specimens.
        val topic = ByvlabOttFragmentSpecimenTopicBinding.inflate(inflater).specimenListContainer
        val leaves = topic.children.count { it is SpecimenLeafPosView }
        // More than one leaf is needed for the arrow count to mean anything.
        assertTrue(leaves > 1)
        // Children tagged arrow are counted against the leaves: with four leaves, exactly three
        // arrows must be present.
        assertEquals(leaves - 1, topic.children.count { it.tag == "arrow" })
    }

    /** ViewFocusManager passes over a view that is not focusable yet, and requestFocus does nothing there. */
    @Test
    fun viewsTheRemoteReachesAreFocusable() {
        val home = ByvlabOttFragmentHomeBinding.inflate(inflater)
        val startup = ByvlabOttFragmentStartupBinding.inflate(inflater)
        val privacy = ByvlabOttDialogStartupPrivacyBinding.inflate(inflater)
        val watch = ByvlabOttFragmentModeWatchBinding.inflate(inflater)
        val payment = ByvlabOttFragmentPaymentBinding.inflate(inflater)
        val user = ByvlabOttFragmentUserCenterBinding.inflate(inflater)
        // These are the views the screens register with ViewFocusManager. Registering must leave
        // the manager itself as each view's focus listener.
        val registered = listOf(
            home.loginButton, home.buyVipButton, home.userAvatar,
            startup.quickLoginButton, startup.skipButton,
            privacy.permissionTextLink, privacy.privacyTextLink, privacy.privacyButtonYes, privacy.privacyButtonNo,
            watch.showCapturePictureButton, watch.knobInButton, watch.knobOutButton, watch.zoomOutButton,
            watch.captureButton,
            payment.vipDescription, payment.orderListButton,
            user.contactUs, user.buyVipButton, user.permissionGroup, user.privacyGroup, user.logoutGroup,
            ByvlabOttFragmentLabWorkBinding.inflate(inflater).topBackView,
            ByvlabOttFragmentSpecimenTopicBinding.inflate(inflater).topBackView,
            ByvlabOttViewPictureListItemBinding.inflate(inflater).root,
        )
        registered.forEach {
            ViewFocusManager.registerView(it)
            // The view's toString names the failing view in the assertion message.
            assertSame(it.toString(), ViewFocusManager, it.onFocusChangeListener)
        }

        // These views get focus from the screens' code, so each must already be focusable as
        // inflated.
        val focused = listOf(
            ByvlabOttDialogQuitConfirmBinding.inflate(inflater).quitConfirmCancelButton,
            ByvlabOttFragmentListenBinding.inflate(inflater).qaContentScrollContainer,
            startup.splashAdImage,
            ByvlabOttHomePageTabBinding.inflate(inflater).root,
        )
        focused.forEach { assertTrue(it.toString(), it.isFocusable) }
    }
}
