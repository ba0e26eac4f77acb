package com.pellaren.app.commonkt.component.activity

import android.app.Activity
import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment

fun <T : Fragment> Fragment.openFragmentForResult(
    requestCode: Int,
    targetFragmentClass: Class<T>,
    argument: Bundle? = null
) {
    // requireActivity() throws if this fragment is not attached; the result returns to this
    // fragment's onActivityResult with requestCode.
    val intent = IntentDialogFactory.createIntentForFragment(requireActivity(), targetFragmentClass, argument)
    startActivityForResult(intent, requestCode)
}

fun <T : Fragment> Activity.openDialogFragment(targetFragmentClass: Class<T>, argument: Bundle? = null) {
    startActivity(IntentDialogFactory.createIntentForFragment(this, targetFragmentClass, argument))
}

fun <T : Fragment> Fragment.openDialogFragment(targetFragmentClass: Class<T>, argument: Bundle? = null) {
    startActivity(IntentDialogFactory.createIntentForFragment(requireActivity(), targetFragmentClass, argument))
}

fun <T : ActivityLike> Context.openActivityLike(
    activityLikeClass: Class<T>,
    argument: Bundle? = null
) {
    startActivity(IntentDialogFactory.createIntentForActivityLike(this, activityLikeClass, argument))
}

fun <T : ActivityLike> ActivityLike.openActivityLike(
    activityLikeClass: Class<T>,
    argument: Bundle? = null
) {
    // Starts from the hosting activity held by this ActivityLike, so the new screen opens from
    // that activity.
    return activity.startActivity(IntentDialogFactory.createIntentForActivityLike(activity, activityLikeClass, argument))
}

fun <T : ActivityLike> Fragment.openActivityLike(
    activityLikeClass: Class<T>,
    argument: Bundle? = null
) {
    startActivity(IntentDialogFactory.createIntentForActivityLike(requireActivity(), activityLikeClass, argument))
}

fun <T : ActivityLike, TFragment : Fragment> Fragment.openActivityLike(
    activityLikeClass: Class<T>,
    fragmentClass: Class<TFragment>?,
    fragmentArgument: Bundle? = null
) {
    // No activity-like argument here; the fragment class and its argument are added afterwards, so
    // this must stay before startActivity.
    val intent = IntentDialogFactory.createIntentForActivityLike(requireActivity(), activityLikeClass, null)
    IntentDialogFactory.addFragmentArgument(intent, fragmentClass, fragmentArgument)
    startActivity(intent)
}

fun ActivityLike.getDialogArgument(): Bundle? {
    // Null when no argument bundle was put under this key.
    return intent.getBundleExtra("activity-like-argument")
}

fun ActivityLike.getCreateFragmentArgument(): Bundle? {
    // Null when no fragment argument was put under this key.
    return intent.getBundleExtra("create-fragment-argument")
}
