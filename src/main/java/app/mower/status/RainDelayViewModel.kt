/*
 * Sets the mower's rain delay in minutes, after a startup check that reports an error if the mower
 * lacks the rain-delay capability; both setters reduce their inputs to one minute count for
 * update.
 */
package app.mower.status

import androidx.lifecycle.viewModelScope
import app.errors.CompletableViewModel
import app.errors.MowerManager
import app.mower.FeatureRule
import app.mower.WrapperException
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

class RainDelayViewModel(private val manager: MowerManager) : CompletableViewModel() {
  init {
    viewModelScope.launch {
      try {
        val mower = manager.fetchMower().value
        if (!mower.supportsCapability(FeatureRule.RAIN_DELAY)) {
          throw UnsupportedOperationException("Rain delay not supported")
        }
      } catch (e: CancellationException) {
        // Rethrown so cancelling the scope stops the coroutine rather than being reported as an
        // error.
        throw e
      } catch (e: Throwable) {
        mutableErrors.value = e
      }
    }
  }

  fun update(delay: Int) = launchWork {
    val status = manager.fetchMower().value.fetchStatus().value ?: throw WrapperException()
    status.info.mow(delay)
  }

  fun setRainDelay(enabled: Boolean, delay: Int) = update(if (!enabled) 0 else delay)

  /**
   * For example, enabled with 2 hours 30 minutes gives 150, and disabled gives 0.
   */
  fun setRainDelayTime(enabled: Boolean, hours: Int, minutes: Int) = setRainDelay(enabled, hours * 60 + minutes)
}
