/*
 * Builds and animates one tutorial slide. createView makes a vertical, centred layout with the
 * image above the text and remembers it. onShow starts the fade-in on that remembered view and
 * onHide clears it; both do nothing until createView has run.
 */
package app.tutorial.animation

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.caldetro.landxcape.R

/**
 * One tutorial slide: an image over a text. It fades in each time it is shown.
 */
class TutorialItem(@DrawableRes private val image: Int, @StringRes private val text: Int) {

    /**
     * Holds only the latest view: a second createView replaces it, so the animation then goes only
     * to the newest page.
     */
    private var view: View? = null

    fun createView(parent: ViewGroup): View = LinearLayout(parent.context).apply {
        // ViewPager2 pages must fill the pager.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        addView(ImageView(context).apply { setImageResource(image) })
        addView(TextView(context).apply {
            setText(this@TutorialItem.text)
            gravity = Gravity.CENTER
            // The padding is in raw pixels, not dp.
            setPadding(48, 32, 48, 0)
        })
        view = this
    }

    fun onShow() {
        view?.let { it.startAnimation(AnimationUtils.loadAnimation(it.context, R.anim.fade_in)) }
    }

    fun onHide() {
        view?.clearAnimation()
    }
}
