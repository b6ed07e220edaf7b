/*
 * Holds an editable copy of the mower's schedule, which is loaded from its status on creation and
 * by reset, changed one day at a time through setDay, and written back by save. The summary
 * LiveData totals the scheduled minutes over every weekday twice, once with each slot's end and
 * once with its adjusted end, and gives them as a pair.
 */
package app.mower.status

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import app.errors.CompletableViewModel
import app.errors.MowerManager
import app.flow.Weekday
import app.mower.MowerScheduler
import app.mower.WrapperException
import kotlinx.coroutines.launch
import org.joda.time.Minutes
import java.util.concurrent.CancellationException

class SchedulerViewModel(private val manager: MowerManager) : CompletableViewModel() {
  companion object;

  private val scheduler = MutableLiveData<MowerScheduler>()
  private val status = MutableLiveData(State.IDLE)

  val schedule: LiveData<MowerScheduler>
    get() = scheduler

  val summary = Transformations.map(schedule) { schedule ->
    var regular = Minutes.minutes(0)
    var adjusted = Minutes.minutes(0)
    for (day in Weekday.values()) {
      val slots = schedule.slotsForDay(day)
      for (slot in slots) {
        // A slot whose end lies before its start runs past midnight (a LocalTime's plusHours(24)
        // wraps to the same time, so a day is added to the minutes instead)
        regular += if (slot.start.isAfter(slot.end)) {
          // For example, 22:00 to 02:00 gives -1200 minutes, and adding 1440 makes 240.
          Minutes.minutesBetween(slot.start, slot.end).plus(Minutes.minutes(24 * 60))
        } else {
          Minutes.minutesBetween(slot.start, slot.end)
        }
        // The same midnight rule, applied to the adjusted end.
        adjusted += if (slot.start.isAfter(slot.adjustedEnd)) {
          Minutes.minutesBetween(slot.start, slot.adjustedEnd).plus(Minutes.minutes(24 * 60))
        } else {
          Minutes.minutesBetween(slot.start, slot.adjustedEnd)
        }
      }
    }
    regular to adjusted
  }

  init {
    reset()
  }

  fun reset() {
    viewModelScope.launch {
      try {
        val mower = manager.fetchMower().value
        scheduler.value = (mower.fetchStatus().value ?: throw WrapperException()).info.toJob()
      } catch (e: CancellationException) {
        // Rethrown so that cancellation is not reported as an error.
        throw e
      } catch (e: Throwable) {
        mutableErrors.value = e
      }
    }
  }

  fun save() = launchWork {
    // Fails with WrapperException if the schedule has not loaded yet.
    val schedule = scheduler.value ?: throw WrapperException()
    schedule.save()
  }

  fun setDay(day: Weekday, slots: List<MowerScheduler.Slot>) {
    viewModelScope.launch {
      try {
        val schedule = scheduler.value ?: throw WrapperException()
        schedule.setSlotsForDay(day, slots)
        // Assigning the edited schedule again notifies observers, so summary recomputes.
        scheduler.value = schedule
      } catch (e: CancellationException) {
        throw e
      } catch (e: Throwable) {
        mutableErrors.value = e
      }
    }
  }
}
