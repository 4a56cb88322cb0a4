/*
 * Shows a recipe's steps as countdown cards and drives a CountDownService that times them.
 * onCreateView builds one card per step and a local broadcast receiver. onStart starts and binds
 * the service with the steps, then registers that receiver for three actions: millisecond ticks
 * refresh the current card and the overall progress bar, step updates move the active card, and
 * the finished action stops the service and opens the done page. Card taps start the timer or,
 * once started, ask before stopping it, and back presses finish, go back or ask first depending on
 * the service's timer progress.
 */
package com.zensalio.multigrill.configurator

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.telterel.navigation.NavigationManager
import com.telterel.navigation.screen.ScreenComponent
import com.telterel.utils.ui.CountdownCard
import com.telterel.utils.ui.OnCountdownButtonClickedListener
import com.zensalio.kitchenapp.base.analytics.Analytics
import com.zensalio.kitchenapp.base.analytics.AnalyticsManager
import com.zensalio.kitchenapp.databinding.FragmentCountdownBinding
import com.zensalio.multigrill.base.countdown.CountDownService
import com.zensalio.multigrill.base.countdown.StepWrapper
import com.zensalio.multigrill.base.model.Step
import com.zensalio.multigrill.configurator.navigation.ConfiguratorActivityConfiguration
import com.zensalio.multigrill.prod.R
import com.google.android.material.snackbar.Snackbar

import java.text.DecimalFormat

class ConfiguratorTimerFragment : Fragment(), ScreenComponent {

    /**
     * Set in onCreateView and read with !!, so it is only touched while a view exists.
     */
    private var binding: FragmentCountdownBinding? = null

    /**
     * Pads numbers to two digits, for example 5 becomes "05"; it is shared with every card.
     */
    private val decimalFormat: DecimalFormat = DecimalFormat("00")
    /**
     * Kept in step order, so an index here matches the service's currentStepIndex.
     */
    private val countdownSteps = ArrayList<CountdownCard>()

    private var isStarted: Boolean = false
    private var isBound: Boolean = false
    /**
     * Once set, onStart no longer starts or binds the service, so returning to the screen after
     * the finish broadcast does not restart cooking.
     */
    private var isCompleted: Boolean = false
    /**
     * Sum of all step durations; it is the progress bar's maximum and feeds the duration text.
     */
    private var progressBarMaxDuration: Int = 0
    private var receiver: BroadcastReceiver? = null
    private var service: CountDownService? = null
    private var userActionsListener: ConfiguratorTimerContract.UserActionsListener? = null

    /**
     * Shared by every card; taps before the service is bound do nothing.
     */
    private val onCountdownButtonClickedListener = object : OnCountdownButtonClickedListener {
        override fun onButtonClicked() {
            if (isStarted) {
                if (isBound) {
                    // Already running, so the tap only opens a confirmation; stopping happens in
                    // the dialog's positive button.
                    showAlert(1)
                }
            } else {
                if (isBound) {
                    service!!.startTimer()
                    isStarted = !isStarted
                }
            }
        }
    }

    private val mConnection = object : ServiceConnection {

        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // The cast holds only because the service hands out its own in-process binder.
            val binder = service as CountDownService.LocalBinder
            this@ConfiguratorTimerFragment.service = binder.getService()
            isBound = true
        }

        override fun onServiceDisconnected(name: ComponentName) {
            isBound = false
        }
    }

    private var steps: List<StepWrapper>? = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = FragmentCountdownBinding.inflate(inflater, container, false)
        userActionsListener = ConfiguratorPresenter.getInstance()
        this.steps = StepWrapper.from(userActionsListener?.steps)
        initCountdownSteps()

        // A view made again replaces the receiver, so the previous one is unregistered first.
        receiver?.let { LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(it) }
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                when (intent.action) {
                    "com.zensalio.multigrill.base.countdown.CountDownService.MILLIS_UPDATE" -> {
                        val millisLeft = intent.getLongExtra("step_millis_left", 0)
                        updateCurrentStepTimeLeft(millisLeft)
                        // Integer division, so every tick from 30000 to 30999 ms left matches the
                        // 30-second check.
                        val secsLeft = millisLeft.div(1000)
                        if (secsLeft == 30L) {
                            // With 3 steps and currentStepIndex 2 the last-step warning is chosen,
                            // otherwise the next-step warning; it stays for 8000 ms.
                            val snackbar = Snackbar.make(view!!,
                                    getString(if (service!!.currentStepIndex == steps!!.size - 1) R.string.timer_end_prewarning else R.string.timer_step_prewarning),
                                    8000)
                            val snackBarView = snackbar.view
                            // The Snackbar's own text view is looked up by id so its color can be
                            // set to white.
                            val snackBarText = snackBarView.findViewById<TextView>(R.id.snackbar_text)
                            snackBarText.setTextColor(Color.WHITE)
                            snackbar.show()
                        }
                    }
                    "com.zensalio.multigrill.base.countdown.CountDownService.STEP_UPDATE" -> onStepFinished()
                    "com.zensalio.multigrill.base.countdown.CountDownService.SERVICE_FINISHED" -> onCookingFinished()
                }
            }
        }
        return binding!!.root
    }

    override fun onStart() {
        super.onStart()

        // Nothing is started when there are no steps or cooking already finished.
        if (steps != null && !steps!!.isEmpty() && !isCompleted) {
            val intent = Intent(activity, CountDownService::class.java)
            // The cast needs the presenter's list to be an ArrayList to fit the Parcelable extra.
            intent.putParcelableArrayListExtra("recipe_steps_extra", userActionsListener?.steps as ArrayList<Step?>)
            // Starting as well as binding keeps the service running on its own until stopService
            // is called, even after unbinding.
            ContextCompat.startForegroundService(requireActivity(), intent)
            requireActivity().bindService(intent, mConnection, Context.BIND_AUTO_CREATE)
        }

        val intentFilter = IntentFilter("com.zensalio.multigrill.base.countdown.CountDownService.MILLIS_UPDATE")
        intentFilter.addAction("com.zensalio.multigrill.base.countdown.CountDownService.STEP_UPDATE")
        intentFilter.addAction("com.zensalio.multigrill.base.countdown.CountDownService.SERVICE_FINISHED")
        // onStart runs again after each stop, while the receiver stays registered until onDestroy:
        // it is unregistered first so that it is registered once.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(receiver!!)
        LocalBroadcastManager.getInstance(requireActivity())
                .registerReceiver(receiver!!,
                        intentFilter)
    }

    override fun onDestroy() {
        // Unbinding is skipped when the connection never completed or was lost.
        if (isBound) {
            requireActivity().unbindService(mConnection)
            isBound = false
        }
        LocalBroadcastManager.getInstance(requireActivity())
                .unregisterReceiver(receiver!!)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        AnalyticsManager.trackScreenView(Analytics.Screen.CookingTimer)
    }

    private fun onCookingFinished() {
        isStarted = false
        // Stops the next onStart from starting the service again.
        isCompleted = true
        // The card before currentStepIndex is treated as the finished one, so the service's index
        // is taken to have moved past the last step already.
        countdownSteps[service!!.currentStepIndex - 1].disableCard()
        val intent = Intent(activity, CountDownService::class.java)
        requireActivity().stopService(intent)
        // The 2000 ms delay leaves the disabled card visible before the done page loads.
        Handler(Looper.getMainLooper()).postDelayed({
            NavigationManager.loadScreen(activity, ConfiguratorActivityConfiguration.DONE_PAGE)
        }, 2000)
    }

    private fun onStepFinished() {
        // Cleared so the next tap on the newly enabled card starts the timer again.
        isStarted = false
        countdownSteps[service!!.currentStepIndex - 1].disableCard()
        countdownSteps[service!!.currentStepIndex].enableCard()
    }

    /**
     * Action 0 leaves for an earlier screen, action 1 stops the running timer; the dialog can't be
     * dismissed without a choice, and "no" does nothing.
     */
    private fun showAlert(fragmentAction: Int) {
        AlertDialog.Builder(requireContext())
                .setTitle(R.string.cooking_timer_back_modal_title)
                .setMessage(R.string.cooking_timer_back_modal_message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes) { _, _ ->
                    when (fragmentAction) {
                        0 -> {
                            // Step number is reported one-based.
                            AnalyticsManager.trackStopTimer(service!!.currentStepIndex + 1)
                            goBack()
                        }
                        1 -> {
                            if (isStarted) {
                                // A paused timer is not stopped again, but in both cases the flag
                                // and the card button are toggled.
                                if (!service!!.isTimerPaused) {
                                    service!!.stopTimer()
                                }
                                isStarted = !isStarted
                                updateCurrentStepButton()
                            }
                        }
                    }
                }.setNegativeButton(R.string.no, null)
                .create()
                .show()
    }

    /**
     * Picks the target counting from the end of the screen list: offset 2 with a probe set, 3
     * without; with 8 screens that is index 6 or index 5.
     */
    private fun goBack() {
        val intent = Intent(activity, CountDownService::class.java)
        requireActivity().stopService(intent)

        val offset: Int
        val screenLinkList = ConfiguratorActivityConfiguration.getInstance().screenLinkList
        val presenter = ConfiguratorPresenter.getInstance()
        val isProbeUsed = presenter.configuration.probe != null && presenter.configuration.probe.length > 0
        offset = if (isProbeUsed) 2 else 3
        val screen = screenLinkList[screenLinkList.size - offset]
        NavigationManager.loadScreen(activity, screen)
    }

    /**
     * Back is handled in checkOnBackPressed instead.
     */
    override fun onBackPressed() {
        //Do nothing
    }

    /**
     * Always returns true: value 0 stops the service and finishes the activity, value equal to
     * duration goes back without asking, any other value asks first; unbound just finishes.
     */
    override fun checkOnBackPressed(): Boolean {
        if (isBound) {
            val timerProgress = service!!.timerProgress // 0 is the timerValue, 1 is the timerDuration
            if (timerProgress[0] == 0L) {
                val intent = Intent(activity, CountDownService::class.java)
                requireActivity().stopService(intent)
                (context as Activity).finish()
            } else if (timerProgress[0] == timerProgress[1]) {
                goBack()
            } else {
                showAlert(0)
            }
        } else {
            (context as Activity).finish()
        }
        return true
    }

    /**
     * Sums durations of steps 0 through the current one and subtracts the seconds left; durations
     * 60 and 120 at step 1 with 45000 ms left give 180 − 45 = 135.
     */
    private fun updateCurrentStepTimeLeft(stepTimeLeft:Long) {
        var previousDuration = 0
        service!!.currentStepIndex.let {
            if (it >= 0) {
                (0..it).forEach {
                    previousDuration += steps!![it].step.duration
                }
            }
        }

        // toInt() comes before the division, so the millisecond value must fit in an Int.
        val progress = previousDuration - stepTimeLeft.toInt() / 1000
        countdownSteps[service!!.currentStepIndex].updateTimeLeft(decimalFormat, stepTimeLeft)
        binding!!.preparationProgressBar.progress = progress
    }

    private fun updateCurrentStepButton() {
        countdownSteps[service!!.currentStepIndex].toggleCountdownButton()
    }

    /**
     * Builds a card for every step, with only the first left active, and totals their durations
     * for the progress bar and duration text.
     */
    private fun initCountdownSteps() {
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val topMargin = resources.getDimensionPixelSize(R.dimen.countdown_card_top_margin)
        val sideMargin = resources.getDimensionPixelSize(R.dimen.countdown_card_horizontal_margin)
        // A view made again gets new cards and a new total.
        countdownSteps.clear()
        progressBarMaxDuration = 0
        for (i in 0 until steps!!.size) {
            val stepWrapper = steps!![i]
            val countdownCard = CountdownCard(requireContext())
            countdownCard.setCountdownStepWrapper(onCountdownButtonClickedListener, decimalFormat, stepWrapper)

            progressBarMaxDuration += stepWrapper.step.duration
            if (i>0) countdownCard.initInactiveCard()

            // The same params object is reused for each card, so margins are set again before
            // every addView.
            layoutParams.setMargins(sideMargin, topMargin, sideMargin, 0)
            binding!!.countdownElements.addView(countdownCard, layoutParams)
            countdownSteps.add(countdownCard)
        }
        binding!!.preparationProgressBar.progress = 0
        binding!!.preparationProgressBar.max = progressBarMaxDuration

        // Division by 60 truncates, so a total of 150 shows as 2 for both plural quantity and
        // argument.
        binding!!.durationContentTextview.text = resources.getQuantityString(R.plurals.duration, progressBarMaxDuration / 60,
                progressBarMaxDuration / 60)
    }

    override fun updateUI(vararg params: Any?) {
    }

    companion object
}
