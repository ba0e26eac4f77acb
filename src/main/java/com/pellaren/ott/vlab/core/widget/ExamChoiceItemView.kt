/*
 * One answer row of a quiz: an option label on the left and a right or wrong icon at the right
 * edge, laid out in code. updateOption binds an option, shows "code: content" and hides the icon.
 * updateResult then compares a chosen code with the bound option's code and shows the matching
 * icon. The label turns black when the row is focused and white when it is not.
 */
package com.pellaren.ott.vlab.core.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.pellaren.ott.vlab.core.R
import com.pellaren.ott.vlab.core.specimen.SpecimenQuestion
import jupiter.android.kt.widget.invisible
import jupiter.android.kt.widget.pixelFromDp
import jupiter.android.kt.widget.show

class ExamChoiceItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val contentTextView: TextView
    private val resultIcon: ImageView

    /**
     * Set only through updateOption and null until the first call, which updateResult depends on.
     */
    var option: SpecimenQuestion.Option? = null
        private set

    init {
        setBackgroundResource(R.drawable.byvlab_ott_exam_item_background)

        // contentTextView
        contentTextView = TextView(context).apply {
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
            // Placeholder text, shown until updateOption replaces it.
            text = "A: 选择"
        }
        val contentTextViewLayout = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            addRule(CENTER_VERTICAL, TRUE)
            setMargins(context.pixelFromDp(24), 0, 0, 0)
        }
        addView(contentTextView, contentTextViewLayout)

        // resultIcon
        resultIcon = ImageView(context)
        val resultIconLayout = LayoutParams(context.pixelFromDp(39), context.pixelFromDp(37)).apply {
            addRule(CENTER_VERTICAL, TRUE)
            addRule(ALIGN_PARENT_RIGHT, TRUE)
            setMargins(0, 0, context.pixelFromDp(20), 0)
        }
        addView(resultIcon, resultIconLayout)

        // Hidden until updateResult chooses an icon.
        resultIcon.invisible()

        isFocusable = true
        onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
            val color = if (hasFocus) Color.BLACK else Color.WHITE
            contentTextView.setTextColor(color)
        }
    }

    fun updateOption(option: SpecimenQuestion.Option) {
        this.option = option
        contentTextView.text = "${option.code}: ${option.content}"
        // Rebinding hides any result icon left over from a previous question.
        resultIcon.invisible()
    }

    fun updateResult(code: String) {
        // With no option bound, option?.code is null, so every code compares unequal and the wrong
        // icon is shown. For example, a bound code "B" called with "B" shows the right icon, and
        // called with "A" shows the wrong one.
        val isRight = code == option?.code
        resultIcon.setImageResource(
            if (isRight) R.mipmap.byvlab_ott_exam_right_icon else R.mipmap.byvlab_ott_exam_wrong_icon
        )
        resultIcon.show()
    }
}
