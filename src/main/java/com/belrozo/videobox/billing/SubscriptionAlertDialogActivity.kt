/*
 * Hosts the plan screen in an activity and wires each screen callback to SubscriptionViewModel. A
 * successful subscribe sets RESULT_OK and finishes, while back finishes with no result set.
 * Launcher's callback runs whenever the activity returns, whatever the result code.
 */
package com.belrozo.videobox.billing

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.collectAsState

/** The subscription screen: the plans, opened over the app, closed by back or a purchase. */
class SubscriptionAlertDialogActivity : ComponentActivity() {
    /**
     * Obtained through viewModels(), so it survives a configuration change, and its querying flag
     * still blocks a second product query after rotation.
     */
    private val viewModel: SubscriptionViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            SubscriptionDetailScreenB(
                onUiStateChanged = viewModel.state.collectAsState(),
                onCallApi = viewModel::loadProducts,
                onAnnualClicked = viewModel::selectAnnual,
                onMonthlyClicked = viewModel::selectMonthly,
                onSubscribeClicked = {
                    viewModel.subscribe {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                },
                onBackPressed = ::finish
            )
        }
    }

    /** Opens the screen from an activity and calls [callback] back when it closes. */
    class Launcher(activity: ComponentActivity, callback: Callback) {
        fun interface Callback {
            fun runIMAction()
        }

        /**
         * registerForActivityResult must run before the host activity reaches STARTED, so a
         * Launcher has to be built during the host's initialisation, for instance as a field or in
         * onCreate.
         */
        private val launcher: ActivityResultLauncher<Intent> =
            activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                callback.runIMAction()
            }
        private val intent = Intent(activity, SubscriptionAlertDialogActivity::class.java)

        fun launch() = launcher.launch(intent)
    }
}
