/*
 * Defines the three learn modes, each with the fragment tag used for lookup, a tab background
 * drawable and its tab label.
 */
package com.pellaren.ott.vlab.core.fragment.learn

import androidx.annotation.DrawableRes
import com.pellaren.ott.vlab.core.R

enum class LearnMode(val tag: String, @DrawableRes val backgroundResId: Int, val text: String) {
    Listen("Listen", R.mipmap.byvlab_ott_lab_work_listen, "听一听"),
    Watch("Watch", R.mipmap.byvlab_ott_lab_work_watch, "看一看"),
    Exam("Exam", R.mipmap.byvlab_ott_lab_work_exam, "考一考")
}
