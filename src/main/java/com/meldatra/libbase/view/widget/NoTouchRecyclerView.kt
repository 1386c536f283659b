/*
 * A RecyclerView that never handles touch input itself.
 */
package com.meldatra.libbase.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * A list that takes no touches, so they go to the view that holds it.
 */
class NoTouchRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Returning false refuses every event, ACTION_DOWN included, so neither the list nor its items
     * react and the parent gets the gesture.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean = false
}
