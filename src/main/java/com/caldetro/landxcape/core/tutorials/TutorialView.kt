/*
 * A ConstraintLayout that holds a ViewPager2 of tutorial slides, which only code can move.
 * setSlides installs a SlideAdapter. showNextSlide and showPreviousSlide step one page with
 * animation and report whether the pager moved. On each page selection the new slide is told it is
 * shown, its two neighbours are told they are hidden, and then the listener from
 * setOnSlideChangedListener is called.
 */
package com.caldetro.landxcape.core.tutorials

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.caldetro.landxcape.R
import app.tutorial.animation.TutorialItem

/**
 * A component for going through a collection of slides.
 *
 */
class TutorialView
@JvmOverloads
constructor(context: Context, attributes: AttributeSet) : ConstraintLayout(context, attributes) {

    private val pager: ViewPager2
    private var pageChangeListener: ((position: Int, isLastPosition: Boolean) -> Unit)? = null

    fun isOnFirstSlide(): Boolean = pager.currentItem == 0

    // With no adapter the count falls back to -1, so the target is -2 and this is false; with 3
    // slides it is true only at item 2.
    fun isOnLastSlide(): Boolean = pager.currentItem == (pager.adapter?.itemCount ?: -1) - 1

    init {
        inflate(context, R.layout.tutorial_view, this)

        val bullets = findViewById<View>(R.id.tutorial_bullets_wrap)
        pager = findViewById(R.id.tutorial_view_pager)

        // The callback registered here never reads the attribute array, so recycling it at the end
        // of this block leaves the callback working.
        context.obtainStyledAttributes(attributes, R.styleable.TutorialView).apply {

            // Show the bullet indicators when the first attribute is set
            if (getBoolean(0, false)) {
                bullets.visibility = View.VISIBLE
            }

            // The tutorial is moved through programmatically
            pager.isUserInputEnabled = false
            // Only the two neighbours get onHide, which is enough because the public methods move
            // one page at a time. At position 0, getSlide(-1) returns null and is skipped.
            pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    (pager.adapter as? SlideAdapter)?.getSlide(position)?.onShow()
                    (pager.adapter as? SlideAdapter)?.getSlide(position - 1)?.onHide()
                    (pager.adapter as? SlideAdapter)?.getSlide(position + 1)?.onHide()

                    // isOnLastSlide is read after the pager has moved, so it reflects the new
                    // position.
                    pageChangeListener?.invoke(position, isOnLastSlide())
                } // onPageSelected
            }) // registerOnPageChangeCallback

            recycle()
        } // obtainStyledAttributes
    } // init

    fun showNextSlide(): Boolean {
        // With 4 slides the pager moves only while currentItem is below 3; with no adapter the
        // bound is -2, so this returns false.
        return if (pager.currentItem < (pager.adapter?.itemCount ?: -1) - 1) {
            pager.setCurrentItem(pager.currentItem + 1, true)
            true
        } else {
            false
        }
    } // showNextSlide

    fun setOnSlideChangedListener(listener: (position: Int, isLastPosition: Boolean) -> Unit) {
        pageChangeListener = listener
    } // setOnSlideChangedListener

    fun showPreviousSlide(): Boolean {
        return if (pager.currentItem == 0) {
            false
        } else {
            pager.setCurrentItem(pager.currentItem - 1, true)
            true
        }
    } // showPreviousSlide

    fun setSlides(slides: List<TutorialItem>) {
        pager.adapter = SlideAdapter(slides)
        pager.requestLayout()
    } // setSlides

    /**
     * Adapter for managing Tutorial slides.
     *
     * @property slides the list of slides
     */
    private class SlideAdapter(private val slides: List<TutorialItem>) :
        RecyclerView.Adapter<SlideAdapter.SlideViewHolder>() {

        class SlideViewHolder(view: View) : RecyclerView.ViewHolder(view)
        /**
         * Because getItemViewType returns the position, viewType is the slide index, so each
         * TutorialItem builds its own view. A holder is never reused for another slide, which is
         * why onBindViewHolder binds nothing.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SlideViewHolder {
            return SlideViewHolder(slides[viewType].createView(parent))
        }

        override fun onBindViewHolder(holder: SlideViewHolder, position: Int) = Unit

        override fun getItemCount(): Int = slides.size

        override fun getItemViewType(position: Int): Int {
            return position
        } // getItemViewType

        fun getSlide(index: Int): TutorialItem? {
            // Indices outside 0 until size, such as -1 or size, give null instead of throwing.
            return if (index < slides.size && index > -1) {
                slides[index]
            } else {
                null
            }
        } // getSlide
    } // adapter
}
