package com.briterel.redmilapp.activity.AccountOpening

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * IFSC field of the initial funding form. The bank part of the code ("HDFC") is fixed, so it is
 * drawn in front of the text as a prefix and the user types only the rest; InitialTransfer puts
 * the same prefix before the typed text when it sends the IFSC.
 */
class CustomEdit @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private val prefix = "HDFC"
    private val basePaddingLeft = paddingLeft

    init {
        setPadding(basePaddingLeft + paint.measureText(prefix).toInt(), paddingTop, paddingRight, paddingBottom)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.color = currentTextColor
        canvas.drawText(prefix, (basePaddingLeft + scrollX).toFloat(), baseline.toFloat(), paint)
    }
}
