/*
 * Applies the no-title style in onCreate, before the dialog is built. It defers focus registration
 * until after the first layout, through the shared doOnViewLaidOut.
 */
package com.pellaren.ott.vlab.core.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.pellaren.ott.vlab.core.widget.ViewFocusManager

/**
 * Base of the app's dialogs, shown without a title. Like AbstractBaseFragment, onViewPrepared runs
 * once the view has first been laid out, after focusableViewList is registered.
 */
abstract class AbstractDialogFragment : DialogFragment() {

    protected open val focusableViewList: List<View>
        get() = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the theme already set and changes only the style; setStyle has effect only before
        // the dialog is created, which follows onCreate.
        setStyle(STYLE_NO_TITLE, theme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        doOnViewLaidOut(view) { onViewPrepared() }
    }

    open fun onViewPrepared() {
        focusableViewList.forEach { ViewFocusManager.registerView(it) }
    }
}
