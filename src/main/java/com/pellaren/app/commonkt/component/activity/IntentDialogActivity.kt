package com.pellaren.app.commonkt.component.activity

import android.os.Bundle

/**
 * 创建 [Dialog] 类型界面的统一载体.
 */
class IntentDialogActivity : AbstractComponentActivity() {

    override lateinit var activityLike: ActivityLike

    override fun onCreate(savedInstanceState: Bundle?) {
        // The pages take their data and listeners in their constructors and can't be rebuilt from
        // saved state, so a recreated activity starts its pages afresh.
        super.onCreate(null)

        // Falls back to a single-fragment page when the intent names no ActivityLike or it cannot
        // be created.
        activityLike = IntentDialogFactory.createActivityLikeInstance(this)
            ?: SingleFragmentActivityLike(this)

        activityLike.onCreate(savedInstanceState)
    }

}
