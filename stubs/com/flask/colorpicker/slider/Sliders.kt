// Stand-in for the QuadFlask colour picker's sliders (not served): a touch sets the value
// (0 at the left, 1 at the right) and tells the picker.
package com.flask.colorpicker.slider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

open class Slider(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    var onValue: (Float) -> Unit = {}
    private var value = 1f

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            value = (event.x / width).coerceIn(0f, 1f)
            invalidate()
            onValue(value)
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(Color.DKGRAY)
        canvas.clipRect(0f, 0f, width * value, height.toFloat())
        canvas.drawColor(Color.LTGRAY)
    }
}

class LightnessSlider(context: Context, attrs: AttributeSet?) : Slider(context, attrs)

class AlphaSlider(context: Context, attrs: AttributeSet?) : Slider(context, attrs)
