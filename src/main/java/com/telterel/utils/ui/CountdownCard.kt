/*
 * A white card with rounded corners that shows one timed step: its description, the time left as
 * minutes and seconds, a checkbox and a start/stop button. A caller first passes a StepWrapper to
 * setCountdownStepWrapper. It then sends the time left through updateTimeLeft and switches the
 * card with enableCard, disableCard or initInactiveCard. Button clicks go to the
 * OnCountdownButtonClickedListener. Timer start, timer stop and check events are sent to
 * AnalyticsManager with the step's order index.
 */
package com.telterel.utils.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.zensalio.kitchenapp.base.analytics.AnalyticsManager
import com.zensalio.kitchenapp.databinding.CountdownCardBinding
import com.zensalio.multigrill.base.countdown.StepWrapper
import com.zensalio.multigrill.prod.R
import java.text.DecimalFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

class CountdownCard : CardView {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // The binding inflates the card's layout directly into this card.
        binding = CountdownCardBinding.inflate(LayoutInflater.from(context), this)
        radius = context.resources.getDimensionPixelSize(R.dimen.countdown_card_corner_radius).toFloat()
        setCardBackgroundColor(ContextCompat.getColor(context, R.color.color_neutral_white))
    }

    private val binding: CountdownCardBinding
    private var isStarted = false
    /**
     * Null until setCountdownStepWrapper runs, and analytics calls are skipped while it is null.
     */
    private var stepIndex: Int? = null
    /**
     * Must be set before the button is clicked, and setCountdownStepWrapper assigns it.
     */
    lateinit var countdownButtonClickedListener: OnCountdownButtonClickedListener

    fun setStarted(started: Boolean) {
        isStarted = started
    }

    fun setCountdownStepWrapper(onCountdownButtonClickedListener: OnCountdownButtonClickedListener,
                                decimalFormat: DecimalFormat,
                                stepWrapper: StepWrapper) {
        stepIndex = stepWrapper.step.orderIndex
        binding.configurationDescription.text = stepWrapper.step.description.replace("\n", "").replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
        // The step duration is treated as seconds and converted to milliseconds for
        // updateTimeLeft.
        updateTimeLeft(decimalFormat, stepWrapper.step.duration * 1000L)
        countdownButtonClickedListener = onCountdownButtonClickedListener
        initCountDownButton()
    }

    fun updateTimeLeft(decimalFormat: DecimalFormat, timeLeft: Long) {
        // Seconds are the total seconds minus the whole minutes. For example, 125000 ms gives 2
        // minutes and 125 - 120 = 5 seconds, each formatted by decimalFormat.
        binding.countdownTextview.text = String.format("%s : %s", decimalFormat.format(TimeUnit.MILLISECONDS.toMinutes(timeLeft)),
                decimalFormat.format(TimeUnit.MILLISECONDS.toSeconds(timeLeft) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeLeft))))
    }

    fun disableCard() {
        binding.countdownButton.isEnabled = false
        binding.countdownTextview.isEnabled = false
        binding.configurationCheckbox.isChecked = true
        binding.countdownButton.text = context.getString(R.string.finish)
        stepIndex?.let { AnalyticsManager.trackCheck(it) }
    }

    fun enableCard() {
        binding.countdownButton.isEnabled = true
        binding.countdownTextview.isEnabled = true
        binding.countdownButton.visibility = View.VISIBLE
    }

    fun initInactiveCard() {
        binding.countdownButton.visibility = View.GONE
    }

    fun toggleCountdownButton() {
        // Flips the started flag and sets the button label to match, reporting a start or a stop
        // when stepIndex is set.
        isStarted = !isStarted
        if (isStarted) {
            stepIndex?.let { AnalyticsManager.trackStartTimer(it) }
            binding.countdownButton.text = context.getString(R.string.stop_timer)
        } else {
            stepIndex?.let { AnalyticsManager.trackStopTimer(it) }
            binding.countdownButton.text = context.getString(R.string.start_timer)
        }
    }

    private fun initCountDownButton() {
        binding.countdownButton.setOnClickListener {
            countdownButtonClickedListener.onButtonClicked()
            // A click always notifies the listener, but it only switches the card to started when
            // it was stopped. A click while started does not toggle here.
            if (!isStarted) toggleCountdownButton()
        }
    }
}
