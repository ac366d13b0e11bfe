// Stand-in for the QuadFlask colour picker (not served): a touch sets hue (across) and
// saturation (down); the lightness and alpha sliders set the rest; listeners hear each colour.
package com.flask.colorpicker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.flask.colorpicker.slider.AlphaSlider
import com.flask.colorpicker.slider.LightnessSlider

fun interface OnColorChangedListener {
    fun onColorChanged(color: Int)
}

class ColorPickerView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val hsv = floatArrayOf(0f, 1f, 1f)
    private var alpha = 1f
    private val listeners = ArrayList<OnColorChangedListener>()

    val selectedColor: Int get() = Color.HSVToColor((alpha * 255).toInt(), hsv)

    fun setLightnessSlider(slider: LightnessSlider) {
        slider.onValue = { hsv[2] = it; changed() }
    }

    fun setAlphaSlider(slider: AlphaSlider) {
        slider.onValue = { alpha = it; changed() }
    }

    fun addOnColorChangedListener(listener: OnColorChangedListener) {
        listeners.add(listener)
    }

    /**
     * The library's picker draws a colour wheel and picks by position on it; here only the point
     * where a touch lifts counts, and onDraw just fills the view with the chosen colour.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            hsv[0] = 360f * (event.x / width).coerceIn(0f, 1f)
            hsv[1] = (event.y / height).coerceIn(0f, 1f)
            changed()
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(selectedColor)
    }

    private fun changed() {
        invalidate()
        listeners.forEach { it.onColorChanged(selectedColor) }
    }
}
