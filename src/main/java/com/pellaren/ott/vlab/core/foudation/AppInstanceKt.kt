@file:JvmName("AppInstanceKt")

package com.pellaren.ott.vlab.core.foudation

import android.content.Context
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.pellaren.ott.vlab.core.fragment.openWebView

private val MACRO = Regex("""\$\{(\w+)\}""")

/**
 * The string with each macro ${name} replaced by the string resource of that name, such as
 * ${app_name}; a name without a resource stays as written.
 */
fun getStringWithMacro(context: Context, @StringRes resId: Int): String {
    return MACRO.replace(context.getString(resId)) {
        val id = context.resources.getIdentifier(it.groupValues[1], "string", context.packageName)
        if (id == 0) it.value else context.getString(id)
    }
}

fun openPrivacyWebView(fragment: Fragment) {
    ReportUtils.Action.privacyWebView()
    fragment.openWebView("隐私政策", AppInstance.privacyURL)
}

fun openPermissionWebView(fragment: Fragment) {
    ReportUtils.Action.permissionWebView()
    fragment.openWebView("权限说明", AppInstance.permissionURL)
}
