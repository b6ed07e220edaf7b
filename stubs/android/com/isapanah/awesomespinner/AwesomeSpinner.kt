// Stand-in for the AwesomeSpinner library (com.isapanah.awesomespinner), which no registry serves. A
// spinner with a hint: it shows the hint (android:hint) until an item of its adapter is selected, then
// that item; a tap opens the adapter's items in a list dialog, and a pick selects the item and tells
// the item-click listener. Only a pick by the user calls the listener, not setSelection. The down
// arrow is a child view with the id "awesomeSpinner_downArrow" of the app's resources.
package com.isapanah.awesomespinner

import android.app.AlertDialog
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

class AwesomeSpinner(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    interface onSpinnerItemClickListener<T> {
        fun onItemSelected(position: Int, itemAtPosition: T)
    }

    private val label = TextView(context)
    private val downArrow = ImageView(context)
    private val hint: CharSequence?
    private var hintColor = label.currentTextColor
    private var selectedItemColor = label.currentTextColor
    private var adapter: ArrayAdapter<String>? = null
    private var listener: onSpinnerItemClickListener<String>? = null

    /** The position of the selected item, or -1 while none is. */
    var selectedItemPosition = -1
        private set

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val attributes = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.hint))
        hint = attributes.getText(0)
        attributes.recycle()
        label.setPadding(0, 24, 0, 24)
        addView(label, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        downArrow.id = resources.getIdentifier("awesomeSpinner_downArrow", "id", context.packageName)
        downArrow.setImageResource(android.R.drawable.arrow_down_float)
        addView(downArrow, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        setOnClickListener { showItems() }
        showSelection()
    }

    /** Replaces the items; a selection stays while its position is still among them. */
    fun setAdapter(adapter: ArrayAdapter<String>) {
        this.adapter = adapter
        if (selectedItemPosition >= adapter.count) selectedItemPosition = -1
        showSelection()
    }

    /** Selects the item at [position] (-1 or a position outside the items clears the selection). */
    fun setSelection(position: Int) {
        selectedItemPosition = if (position in 0 until (adapter?.count ?: 0)) position else -1
        showSelection()
    }

    fun setOnSpinnerItemClickListener(listener: onSpinnerItemClickListener<String>) {
        this.listener = listener
    }

    fun setHintTextColor(color: Int) {
        hintColor = color
        showSelection()
    }

    fun setSelectedItemHintColor(color: Int) {
        selectedItemColor = color
        showSelection()
    }

    fun setDownArrowTintColor(color: Int) = downArrow.setColorFilter(color)

    private fun showItems() {
        val items = adapter ?: return
        AlertDialog.Builder(context)
            .setAdapter(items) { _, position ->
                setSelection(position)
                listener?.onItemSelected(position, items.getItem(position)!!)
            }
            .show()
    }

    private fun showSelection() {
        val selected = adapter?.takeIf { selectedItemPosition >= 0 }?.getItem(selectedItemPosition)
        label.text = selected ?: hint
        label.setTextColor(if (selected == null) hintColor else selectedItemColor)
    }
}
