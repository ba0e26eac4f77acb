/*
 * Hosts an ActivityLike named in the launching Intent, falling back to SingleFragmentActivityLike
 * when none is named or it cannot be built, then hands it onCreate.
 */
package com.pellaren.app.commonkt.component.activity

import android.os.Bundle

/**
 * 创建 [Dialog] 类型界面的统一载体.
 */
class IntentDialogActivity : AbstractComponentActivity() {

    override lateinit var activityLike: ActivityLike

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activityLike = IntentDialogFactory.createActivityLikeInstance(this)
            ?: SingleFragmentActivityLike(this)

        activityLike.onCreate(savedInstanceState)
    }

}
