package com.galroro.nocardvpn.ui.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.StringRes

import com.galroro.nocardvpn.R

/**
 * Customized by [FrameLayout], combine [TextView] and [ProgressBar].
 */
class ProgressTextView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr) {

    private val mTextView: TextView = TextView(context)
    /**
     * Passing the style as the third argument, which is a default style attribute, may leave the
     * bar unstyled; the progress drawable set below gives it its look.
     */
    private val mProgressBar: ProgressBar =
        ProgressBar(context, null, android.R.style.Widget_ProgressBar_Horizontal)

    init {
        mTextView.gravity = Gravity.CENTER
        mTextView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        mTextView.textSize = 17f
        mTextView.setTextColor(resources.getColor(R.color.white))

        mProgressBar.progressDrawable = resources
            .getDrawable(R.drawable.drawable_progress_default)
        mProgressBar.max = 100
        // A new view starts full, with progress equal to max.
        mProgressBar.progress = 100

        addView(
            mProgressBar,
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        )

        // The text is added after the bar so it is drawn on top of it at the same size.
        addView(
            mTextView,
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        )
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Sets the progress this progress view.
     *
     * @param progress The progress of progress view.
     */
    fun setProgress(progress: Int) {
        // Values outside 0 to max are clamped by ProgressBar.
        mProgressBar.progress = progress
    }

    /**
     * Sets the maximum of progress bar.
     *
     * @param max Maximum value.
     */
    fun setMax(max: Int) {
        mProgressBar.max = max
    }

    /**
     * Set the text of text view.
     *
     * @param text CharSequence.
     */
    fun setText(text: CharSequence) {
        mTextView.text = text
    }

    /**
     * Set the text of text view.
     *
     * @param resId String resource id.
     */
    fun setText(@StringRes resId: Int) {
        mTextView.setText(resId)
    }
}
