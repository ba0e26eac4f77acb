/*
 * A modal quit confirmation that reports the user's choice to the listener once. Either button
 * reports its result and then dismisses the dialog. onDismiss then reports a negative result too,
 * but isNotified lets only the first report through, so a dismissal by any other path counts as
 * cancel.
 */
package com.pellaren.ott.vlab.core.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pellaren.ott.vlab.core.databinding.ByvlabOttDialogQuitConfirmBinding
import com.pellaren.ott.vlab.core.foudation.ReportUtils

internal class QuitConfirmDialogFragment(private val listener: OnDialogActionListener) : AbstractDialogFragment() {

    /**
     * Set after the first report, so the extra negative call from onDismiss after a button click
     * is ignored.
     */
    private var isNotified = false

    private lateinit var binding: ByvlabOttDialogQuitConfirmBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = ByvlabOttDialogQuitConfirmBinding.inflate(inflater, container, false)
        binding.quitConfirmYesButton.setOnClickListener {
            notifyConfirmResult(true)
            dismiss()
        }
        binding.quitConfirmCancelButton.setOnClickListener {
            notifyConfirmResult(false)
            dismiss()
        }
        // The dialog cannot be cancelled by back press or an outside touch; only the buttons close
        // it.
        isCancelable = false
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ReportUtils.Action.quitConfirm()
        // The cancel button takes the default focus.
        binding.quitConfirmCancelButton.requestFocus()
    }

    private fun notifyConfirmResult(positive: Boolean) {
        if (!isNotified) {
            if (positive) {
                listener.onDialogPositiveButtonClick(this)
            } else {
                listener.onDialogNegativeButtonClick(this)
            }
            isNotified = true
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        notifyConfirmResult(false)
    }
}
