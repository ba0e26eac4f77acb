/*
 * Receives the positive and negative button clicks of a dialog.
 */
package com.pellaren.ott.vlab.core.fragment

import androidx.fragment.app.DialogFragment

interface OnDialogActionListener {

    fun onDialogPositiveButtonClick(dialog: DialogFragment)

    fun onDialogNegativeButtonClick(dialog: DialogFragment)
}
