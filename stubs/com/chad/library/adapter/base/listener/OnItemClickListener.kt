// Stand-in for BaseRecyclerViewAdapterHelper 2.x's item-click listener (not served): a tap on an
// item of a RecyclerView whose adapter is a BaseQuickAdapter calls onSimpleItemClick.
package com.chad.library.adapter.base.listener

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter

abstract class OnItemClickListener : RecyclerView.SimpleOnItemTouchListener() {

    private var detector: GestureDetector? = null

    /**
     * Only a tap on a whole item is reported; the library's listener also has item long-click and
     * child-view click callbacks, which this stub lacks.
     */
    abstract fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        val gestures = detector ?: GestureDetector(rv.context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(ev: MotionEvent): Boolean {
                val child = rv.findChildViewUnder(ev.x, ev.y) ?: return false
                val adapter = rv.adapter as? BaseQuickAdapter<*, *> ?: return false
                onSimpleItemClick(adapter, child, rv.getChildAdapterPosition(child))
                return true
            }
        }).also { detector = it }
        gestures.onTouchEvent(e)
        return false
    }
}
