/*
 * Builds Intents that launch IntentDialogActivity and, on the receiving side, turns those Intents
 * back into objects. A caller stores a class name, and optionally a Bundle, under the string keys
 * below. createActivityLikeInstance, createFragment and addSingleFragment then rebuild the
 * instance by reflection on a public constructor. Every failure on the receiving side is swallowed
 * and reported as null or false.
 */
package com.pellaren.app.commonkt.component.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

object IntentDialogFactory {

    /**
     * A Fragment and an ActivityLike can travel in the same Intent because they use distinct keys.
     */
    internal const val FIRST_FRAGMENT_CLASS_NAME = "first-fragment-class"
    internal const val CREATE_FRAGMENT_ARGUMENT = "create-fragment-argument"

    internal const val ACTIVITY_LIKE_CLASS_NAME = "activity-like-class"
    internal const val ACTIVITY_LIKE_ARGUMENT = "activity-like-argument"

    /**
     * 创建用于打开指定 Fragment 的 Intent 对象.
     *
     * @param activity 关联页面.
     * @param fragmentClass 指定的 Fragment 的类型.
     * @param argument 创建 Fragment 时使用的参数.
     *
     * @return
     * 具有可打开指定 Fragment 参数的 [Intent] 对象.
     */
    internal fun <T : Fragment> createIntentForFragment(
        activity: Activity,
        fragmentClass: Class<T>,
        argument: Bundle?
    ): Intent {
        val intent = Intent(activity, IntentDialogActivity::class.java)
        intent.addFragmentArgument(fragmentClass, argument)
        return intent
    }

    /**
     * 将 Fragment 的 ClassName 和创建参数添加到 [Intent] 对象.
     */
    internal fun <T : Fragment> Intent.addFragmentArgument(fragmentClass: Class<T>?, argument: Bundle?) {
        // Each extra is written only when present, so a null class or argument leaves any value
        // already stored under that key unchanged.
        if (fragmentClass != null) {
            putExtra(FIRST_FRAGMENT_CLASS_NAME, fragmentClass.name)
        }
        if (argument != null) {
            putExtra(CREATE_FRAGMENT_ARGUMENT, argument)
        }
    }

    /**
     * 根据 [intent] 创建 [Fragment] 实例.
     */
    fun createFragment(intent: Intent): Fragment? {
        return try {
            val className = intent.getStringExtra(FIRST_FRAGMENT_CLASS_NAME)
            // A missing or empty class name means the Intent carries no Fragment, which is
            // reported as null rather than as an error.
            if (className.isNullOrEmpty()) return null

            // The Fragment class needs a public no-argument constructor. A missing class, a
            // missing constructor, or a class that is not a Fragment (failed cast) all end in the
            // catch below and yield null.
            val creator = Class.forName(className).getConstructor()
            val fragment = creator.newInstance() as Fragment

            val argument = intent.getBundleExtra(CREATE_FRAGMENT_ARGUMENT)
            if (argument != null) {
                fragment.arguments = argument
            }
            fragment
        } catch (_: Throwable) {
            null
        }
    }

    /**
     * 添加单个 Fragment.
     */
    fun addSingleFragment(
        activity: FragmentActivity,
        intent: Intent,
        containerId: Int
    ): Boolean {
        return try {
            // Returns false both when no Fragment could be built and when the transaction throws.
            // commit() is asynchronous, so true means the add was scheduled, not yet performed.
            val targetFragment = createFragment(intent) ?: return false

            activity.supportFragmentManager.beginTransaction().add(
                containerId, targetFragment
            ).commit()
            true
        } catch (_: Throwable) {
            false
        }
    }

    /**
     * 创建用于打开指定 [ActivityLike] 的 Intent 对象.
     *
     * @param context 关联页面.
     * @param activityLikeClass 指定的 [ActivityLike] 的类型.
     * @param activityLikeArgument 创建参数.
     *
     * @return
     * 具有可打开指定 [ActivityLike] 参数的 [Intent] 对象.
     */
    internal fun <T : ActivityLike> createIntentForActivityLike(
        context: Context,
        activityLikeClass: Class<T>,
        activityLikeArgument: Bundle?
    ): Intent {
        val intent = Intent(context, IntentDialogActivity::class.java)
        intent.putExtra(ACTIVITY_LIKE_CLASS_NAME, activityLikeClass.name)
        // Starting an activity from a non-Activity Context, such as the Application, requires
        // FLAG_ACTIVITY_NEW_TASK because there is no calling task to join.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        if (activityLikeArgument != null) {
            intent.putExtra(ACTIVITY_LIKE_ARGUMENT, activityLikeArgument)
        }
        return intent
    }

    /**
     * 根据当前的 [Intent] 创建 [ActivityLike] 实例.
     */
    fun createActivityLikeInstance(containerActivity: FragmentActivity): ActivityLike? {
        return try {
            val className = containerActivity.intent.getStringExtra(ACTIVITY_LIKE_CLASS_NAME)
            if (className.isNullOrEmpty()) return null

            // Only a public constructor taking exactly one FragmentActivity is looked up, and it
            // receives the container; no other constructor is tried.
            val creator = Class.forName(className).getConstructor(FragmentActivity::class.java)
            creator.newInstance(containerActivity) as ActivityLike
        } catch (_: Throwable) {
            null
        }
    }
}

/**
 * The result comes back through this Fragment's onActivityResult under requestCode.
 */
fun <T : Fragment> Fragment.openFragmentForResult(
    requestCode: Int,
    targetFragmentClass: Class<T>,
    argument: Bundle? = null
) {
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
    // A null ActivityLike argument is passed, so the Intent carries only the fragment's class and
    // Bundle, which the opened ActivityLike can read through getCreateFragmentArgument or
    // createFragment.
    val intent = IntentDialogFactory.createIntentForActivityLike(requireActivity(), activityLikeClass, null)
    with(IntentDialogFactory) { intent.addFragmentArgument(fragmentClass, fragmentArgument) }
    startActivity(intent)
}

/**
 * Returns the Bundle given as the argument to openActivityLike, or null if none was passed.
 */
fun ActivityLike.getDialogArgument(): Bundle? {
    return intent.getBundleExtra(IntentDialogFactory.ACTIVITY_LIKE_ARGUMENT)
}

fun ActivityLike.getCreateFragmentArgument(): Bundle? {
    return intent.getBundleExtra(IntentDialogFactory.CREATE_FRAGMENT_ARGUMENT)
}
