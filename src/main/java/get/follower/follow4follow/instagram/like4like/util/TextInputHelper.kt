/*
 * Focuses the field before asking for the soft keyboard, because the input method shows it only
 * for a focused view. Hiding goes by the field's window token, so the field must be attached to a
 * window.
 */
package get.follower.follow4follow.instagram.like4like.util

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

class TextInputHelper {

    fun showKeyboard(editText: EditText) {
        editText.requestFocus()
        inputMethodManager(editText).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideKeyboard(editText: EditText) {
        inputMethodManager(editText).hideSoftInputFromWindow(editText.windowToken, 0)
    }

    private fun inputMethodManager(editText: EditText): InputMethodManager {
        return editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }
}
