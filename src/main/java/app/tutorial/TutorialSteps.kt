package app.tutorial

import app.tutorial.animation.TutorialItem
import com.caldetro.landxcape.R

/**
 * The slides of one tutorial, in the order TutorialView shows them.
 */
class TutorialSteps(val steps: List<TutorialItem>) {

    companion object {
        fun forType(type: TutorialType): TutorialSteps = when (type) {
            // Wi-Fi pairing: the mower is on and near the phone, then Connect sends the network to it.
            TutorialType.PAIRING -> TutorialSteps(listOf(
                TutorialItem(R.drawable.mower_lx_796, R.string.tutorial_pairing_switch_on),
                TutorialItem(R.drawable.ic_position, R.string.tutorial_pairing_stay_close),
                TutorialItem(R.drawable.ic_wi_fi_3, R.string.tutorial_pairing_connect)
            ))
        }
    }
}
