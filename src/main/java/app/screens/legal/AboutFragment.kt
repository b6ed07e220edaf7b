/*
 * Shows the about screen: two buttons open the terms and safety dialogs, and labels show a
 * version, a build number and a release date formatted for the device locale. Asking whether the
 * screen may close opens the welcome screen and answers no.
 */
package app.screens.legal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.BuildConfig
import app.ui.base.BaseFragment
import app.ui.databinding.FragmentAboutBinding
import com.caldetro.landxcape.R
import java.util.Locale
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat

class AboutFragment : BaseFragment<FragmentAboutBinding>() {

    override val isBackEnabled = false
    override val isMenuEnabled: Boolean = true

    override val title: String
        get() = getString(R.string.common_about)

    /**
     * Each read of this property has a side effect: it asks the dialog manager to show the welcome
     * screen, then refuses the dismissal, so a close request becomes a move to the welcome screen.
     */
    override val isDismissible: Boolean
        get() {
            dialogManager.showWelcomeScreen(mainActivity)
            return false
        }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): FragmentAboutBinding
            = FragmentAboutBinding.inflate(inflater, container, attachToParent)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding.termOfUseButton.setOnClickListener {
            // The splash screen passes true, true, true to the same dialog when terms are not
            // agreed; this button passes false for the first two flags.
            dialogManager.showOptionsDialog(mainActivity, false, false, true)
        }
        viewBinding.policyButton.setOnClickListener {
            dialogManager.showSafetyDialog(mainActivity)
        }
        viewBinding.version.text = getString(R.string.about_version)
        viewBinding.version.append(" 1.2.2")

        // short date pattern of the current locale, widened to a four-digit year
        val pattern = DateTimeFormat.patternForStyle("S-", Locale.getDefault())
        // For a locale pattern such as M/d/yy the replacement gives M/d/yyyy; a pattern that
        // already holds yyyy is kept, since replacing inside it would give yyyyyyyy.
        val releaseDate = DateTimeFormat.forPattern(
            if (pattern.contains("yyyy")) pattern else pattern.replace("yy", "yyyy")
        )
        // BUILD_TIME's milliseconds become a LocalDate in the device's default time zone, so the
        // day shown is the build instant as seen from that zone.
        viewBinding.releaseDate.text = releaseDate.print(LocalDate(BuildConfig.BUILD_TIME.time))

        viewBinding.build.text = 80.toString()
    }

    companion object {
        fun newInstance(): AboutFragment = AboutFragment()
    }
}
