package com.pellaren.app.commonkt.component.activity

import androidx.fragment.app.FragmentActivity

/**
 * 用于快速创建 [ActivityLike] 的基类.
 */
abstract class AbstractActivityLike(override val activity: FragmentActivity) : ActivityLike {

    /**
     * 用作 Fragment 的容器元素的 [activity] 中的元素 Id.
     */
    abstract val fragmentContainerId: Int

}
