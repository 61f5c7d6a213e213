package wheelpicker.core

import android.widget.TextView

// Row holder that shows a text item
class d_2(
    private val textView: TextView,
) : a_2.c_2(textView) {

    /**
     * A disabled item still shows its text, in the disabled state.
     */
    fun b(data: TextWheelPickerView.a_2) {
        textView.text = data.text
        textView.isEnabled = data.isEnabled
    }
}
