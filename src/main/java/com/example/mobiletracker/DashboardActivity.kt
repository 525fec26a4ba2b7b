/*
 * Serves as the app's home screen. It wires eight buttons to other screens or to a status refresh,
 * starts two background services if they are not already running, and on each resume walks the
 * user through device-specific autostart, background-power and battery-optimization prompts. A
 * push token from Firebase is kept in refreshedToken and sent by registerToken until the server
 * confirms it, which sets the is_token_registered flag. clockInOutStatus asks the server for the
 * device's registration and clock-in state and stores it in TrackingPreference.
 * hideShowRegDeviceView then chooses a layout from that stored state.
 */
package com.example.mobiletracker

import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.PowerManager
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.example.mobiletracker.Retrofit.RetrofitHelper
import com.example.mobiletracker.Services.TimeNotificationService
import com.example.mobiletracker.Services.TrackingService
import com.example.mobiletracker.Utils.ExceptionHandler
import com.example.mobiletracker.Utils.LogTag
import com.example.mobiletracker.Utils.TrackingPreference
import com.example.mobiletracker.Utils.Utils
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId

import java.io.IOException

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Response

class DashboardActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Assigned in onCreate, and every later access uses !!, so no method here may run before
     * onCreate has set it.
     */
    private var myPreference: TrackingPreference? = null

    /**
     * Stays empty until the Firebase success listener fills it. permissionAndStatus schedules
     * registration only when it is non-empty, while clockInOutStatus sends whatever value it holds
     * at call time.
     */
    private var refreshedToken: String = ""

    /**
     * Holds candidate screens for the background-power setting, and vivoBgPowerPermission opens
     * the first one that resolves. Each call to powerManagerIntent appends to it, so after
     * onCreate it holds the same component twice; the loop stops at the first match, so a repeat
     * is never opened.
     */
    private val POWERMANAGER_INTENTS = ArrayList<Intent>()

    /**
     * Created without a looper argument, so it binds to the thread that constructs the activity,
     * and runnables posted here run on the main thread.
     */
    private val handler = Handler()

    /**
     * Kept only in memory, so the battery-optimization request is shown at most once per activity
     * instance; a recreated activity asks again if the exemption is still missing.
     */
    private var isBatteryOptimizationAsked = false

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dashboard)


        myPreference = TrackingPreference(this)

        powerManagerIntent()

        findViewById<Button>(R.id.btnMap).setOnClickListener(this)
        findViewById<Button>(R.id.btnAttendance).setOnClickListener(this)
        findViewById<Button>(R.id.btnAddVisit).setOnClickListener(this)
        findViewById<Button>(R.id.btnMyVisit).setOnClickListener(this)
        findViewById<Button>(R.id.btnScheduleVisit).setOnClickListener(this)
        findViewById<Button>(R.id.btnRefresh).setOnClickListener(this)
        findViewById<Button>(R.id.btnMyCustomer).setOnClickListener(this)
        findViewById<Button>(R.id.btnAMyOrder).setOnClickListener(this)

        // This literal matches the version argument passed to register_token in registerToken; the
        // two are separate strings and change independently.
        findViewById<TextView>(R.id.txtVersion).text = "version 1.2.5"

        powerManagerIntent()

        // Each service is started only when Utils.hasServiceRunning reports it absent. From API 26
        // (O) a background start must go through startForegroundService, which obliges the service
        // to call startForeground shortly after.
        if (!Utils.hasServiceRunning(
                applicationContext,
                TimeNotificationService::class.java
            )
        ) {
            val intent = Intent(applicationContext, TimeNotificationService::class.java)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                startForegroundService(intent)
            else
                startService(intent)
        }

        if (!Utils.hasServiceRunning(
                applicationContext, TrackingService::class.java
            )
        ) {
            val intent = Intent(applicationContext, TrackingService::class.java)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                startForegroundService(intent)
            else
                startService(intent)
            LogTag.e("Tracking service is running.")
        } else {
            LogTag.e("Tracking service is not running.")
        }

        // Firebase is initialized before the instance-ID request. The token arrives
        // asynchronously; if no token has been acknowledged yet it is uploaded at once, otherwise
        // it is only kept for the status call.
        FirebaseApp.initializeApp(this)
        FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener { result ->
            refreshedToken = result.token
            if (!myPreference!!.getBoolean("is_token_registered")) registerToken(refreshedToken)
        }
        // Runs immediately, so this first status request may go out before the token listener has
        // filled refreshedToken.
        clockInOutStatus()
    }

    /**
     * Maps each dashboard button to its screen, while btnRefresh repeats the server status request
     * instead. A null or unknown view matches no branch and does nothing.
     */
    override fun onClick(switchView: View?) {
        when (switchView?.id) {
            R.id.btnMap ->
                startActivity(Intent(this, MainActivity::class.java))
            R.id.btnAttendance ->
                startActivity(Intent(this, ClockInOutActivity::class.java))
            R.id.btnAddVisit ->
                startActivity(Intent(this, AddVisitActivity::class.java))
            R.id.btnMyVisit ->
                startActivity(Intent(this, VisitListActivity::class.java))
            R.id.btnScheduleVisit ->
                startActivity(Intent(this, ScheduleVisitActivity::class.java))
            R.id.btnRefresh ->
                clockInOutStatus()
            R.id.btnAMyOrder ->
                startActivity(Intent(this, MyOrderActivity::class.java))
            R.id.btnMyCustomer ->
                startActivity(Intent(this, MyCustomerActivity::class.java))
        }
    }

    /**
     * Appends one explicit component intent without checking it; whether the target exists is
     * decided later by resolveActivity.
     */
    private fun powerManagerIntent() {
        try {
            /**ADD VIVO*/
            POWERMANAGER_INTENTS.add(
                Intent().setComponent(
                    ComponentName(
                        "com.iqoo.powersaving",
                        "com.iqoo.powersaving.PowerSavingManagerActivity"
                    )
                )
            )

        } catch (e: Exception) {
            LogTag.e("Error : ${e.message}")
        }
    }

    /**
     * Opens the first intent that an installed activity can handle with MATCH_DEFAULT_ONLY and
     * records is_vivo_bg_permission, so the dialog in permissionAndStatus stops appearing. If none
     * resolves, nothing opens and the flag stays unset, so the dialog returns on the next resume.
     */
    private fun vivoBgPowerPermission() {

        for (intent in POWERMANAGER_INTENTS) {
            if (packageManager.resolveActivity(
                    intent!!,
                    PackageManager.MATCH_DEFAULT_ONLY
                ) != null
            ) {
                startActivity(intent)
                myPreference!!.setPreference("is_vivo_bg_permission", true)
                break
            }
        }
    }

    /**
     * Both checks run on every resume, so coming back from any settings screen opened here
     * re-evaluates the flags they set.
     */
    override fun onResume() {
        super.onResume()
        permissionAndStatus()
        setBatteryOptimization()
    }


    /**
     * Below API 23 (M) there is no battery-optimization exemption, so nothing happens. Otherwise
     * the system request to ignore optimizations is launched only if the package is not exempt and
     * the request has not been made in this instance.
     */
    private fun setBatteryOptimization() {
        ExceptionHandler.appendLog("setBatteryOptimization()")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val pwrm = getSystemService(POWER_SERVICE) as PowerManager
            val name = applicationContext.packageName
            val isDisabled = pwrm.isIgnoringBatteryOptimizations(name)
            ExceptionHandler.appendLogPro("setBatteryOptimization() -> $isDisabled")
            if (!isDisabled && !isBatteryOptimizationAsked) {
                isBatteryOptimizationAsked = true
                ExceptionHandler.appendLog("setBatteryOptimization() -> set battery optimization")
                val intent = Intent()
                intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                intent.data = Uri.parse("package:$name")
                startActivityForResult(intent, 101)
            }
        }
    }

    /**
     * Uses the manufacturer and stored flags to decide three things: whether to show the autostart
     * dialog, whether to show the background-power dialog, and how long to wait before retrying
     * token registration.
     */
    private fun permissionAndStatus() {

        Log.d(
            localClassName, "autostart permission in preference " + myPreference!!.getBoolean(
                "is_autostart"
            )
        )

        val manufacturer = android.os.Build.MANUFACTURER
        // Sets the delay in milliseconds for the deferred work below. It is 10000 while the
        // autostart dialog is shown, otherwise 0.1, which toLong() truncates to 0, so the runnable
        // is posted with no delay.
        var ms = 10 * 1000.0
        // The lower-cased manufacturer is compared against five names, and the dialog appears only
        // while is_autostart is false; AutoStartPermission repeats the same test.
        if ((manufacturer.toLowerCase() == "xiaomi" || manufacturer.toLowerCase() == "oppo" || manufacturer.toLowerCase() == "vivo" || manufacturer.toLowerCase() == "letv" || manufacturer.toLowerCase() == "honor") && !myPreference!!.getBoolean(
                "is_autostart"
            )
        ) {
            Log.d(localClassName, "autostart permission req " + ms)
            AutoStartPermission()
        } else {
            ms = 0.1
            Log.d(localClassName, "autostart permission given " + ms)
        }

        // Shown only for that single manufacturer, only once autostart is recorded, and only until
        // vivoBgPowerPermission sets is_vivo_bg_permission.
        if ((manufacturer.toLowerCase() == "vivo" && myPreference!!.getBoolean("is_autostart")) && !myPreference!!.getBoolean(
                "is_vivo_bg_permission"
            )
        ) {

            /**vivo start permission*/
            val dialog = Dialog(this)
            dialog.setContentView(R.layout.layout_vivo_permission_dialog)
            dialog.findViewById<Button>(R.id.dialogPositiveButton)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        dialog.dismiss()
                        vivoBgPowerPermission()
                    }
                })
            // The negative button is hidden and outside touches do not cancel, which leaves the
            // positive button as the visible way out; a back press can still dismiss a Dialog by
            // default.
            dialog.findViewById<Button>(R.id.dialogNegativeButton).visibility = View.GONE
            dialog.findViewById<Button>(R.id.dialogNegativeButton)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        dialog.dismiss()
                    }
                })
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()

        }

        Log.d(localClassName, "Token == " + refreshedToken)
        // Retries the upload only while no token is confirmed and one is already known, waiting 10
        // seconds when the autostart dialog is up. Each resume can post another retry.
        if (!myPreference!!.getBoolean("is_token_registered")) {
            if (refreshedToken.isNotEmpty()) {
                handler.postDelayed(object : Runnable {
                    override fun run() {
                        registerToken(refreshedToken)
                    }
                }, ms.toLong())
            }
        }

        // On API 23 and above, the result of SplashActivity.checkPermissions is only logged on
        // this path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.d(localClassName, "check permissions " + SplashActivity.checkPermissions(this))
            if (!SplashActivity.checkPermissions(this)) {
                Log.d(
                    localClassName,
                    "check permissions111 " + SplashActivity.checkPermissions(this) + " " + ms
                )

                handler.postDelayed(object : Runnable {
                    override fun run() {
                    }
                }, ms.toLong())


            }
        }
    }

    /**
     * Shows the autostart dialog under the same manufacturer and is_autostart test as its caller.
     * The positive button opens the settings screen and sets is_autostart to true at once, before
     * the user acts there, so later resumes skip both this dialog and the 10-second delay.
     */
    private fun AutoStartPermission() {

        val manufacturer = android.os.Build.MANUFACTURER
        if ((manufacturer.toLowerCase() == "xiaomi" || manufacturer.toLowerCase() == "oppo" || manufacturer.toLowerCase() == "vivo" || manufacturer.toLowerCase() == "letv" || manufacturer.toLowerCase() == "honor") && !myPreference!!.getBoolean(
                "is_autostart"
            )
        ) {
            val dialog = Dialog(this)
            dialog.setContentView(R.layout.layout_auto_start_dialog)
            dialog.findViewById<Button>(R.id.dialogPositiveButton)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        addAutoStartup()
                        myPreference!!.setPreference("is_autostart", true)
                        dialog.dismiss()
                    }
                })
            dialog.findViewById<Button>(R.id.dialogNegativeButton).visibility = View.GONE
            dialog.findViewById<Button>(R.id.dialogNegativeButton)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        dialog.dismiss()
                    }
                })
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()

        }

    }

    /**
     * Chooses an explicit settings component by lower-cased manufacturer; for any other maker the
     * intent stays without a component. queryIntentActivities decides whether that component
     * exists, and if the list is empty the application-details settings screen opens instead. Any
     * exception, such as ActivityNotFoundException or SecurityException from startActivity, is
     * only logged.
     */
    private fun addAutoStartup() {

        try {
            val intent = Intent()
            val manufacturer = Build.MANUFACTURER.lowercase()
            if ("xiaomi".equals(manufacturer, ignoreCase = true)) {
                intent.component = ComponentName(
                    "com.miui.securitycenter",
                    "com.miui.permcenter.autostart.AutoStartManagementActivity"
                )
            } else if ("oppo".equals(manufacturer, ignoreCase = true)) {
                intent.component = ComponentName(
                    "com.coloros.safecenter",
                    "com.coloros.safecenter.permission.startup.StartupAppListActivity"
                )
            } else if ("vivo".equals(manufacturer, ignoreCase = true)) {
                intent.component = ComponentName(
                    "com.vivo.permissionmanager",
                    "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"
                )
            } else if ("letv".equals(manufacturer, ignoreCase = true)) {
                intent.component = ComponentName(
                    "com.letv.android.letvsafe",
                    "com.letv.android.letvsafe.AutobootManageActivity"
                )
            } else if ("honor".equals(manufacturer, ignoreCase = true)) {
                intent.component = ComponentName(
                    "com.huawei.systemmanager",
                    "com.huawei.systemmanager.optimize.process.ProtectActivity"
                )
            }

            val list = packageManager.queryIntentActivities(
                intent,
                PackageManager.MATCH_DEFAULT_ONLY
            )
            Log.d(localClassName, "list size = " + list.size)
            if (list.size > 0) {
                startActivity(intent)
            } else {
                startActivity(
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:com.my.company")
                    )
                )
            }
        } catch (e: Exception) {
            Log.e("exc", e.toString())
        }
    }

    /**
     * Sends the unique_id preference, the token, the platform name and the app version to
     * register_token. Only a JSON reply whose result equals "true" sets is_token_registered, which
     * stops the uploads from onCreate and permissionAndStatus; any other reply leaves the flag
     * false, so a later resume tries again.
     */
    fun registerToken(refreshedToken: String) {

        val helper = RetrofitHelper()
        val api = helper.api()
        helper.callApi(api.register_token(myPreference!!.getString("unique_id"), refreshedToken, "Android", "1.2.5"), object : RetrofitHelper.ConnectionCallBack {
            override fun onSuccess(body: Response<ResponseBody>?) {
                val result = body!!.body()!!.string()
                Log.d(localClassName, result)
                val jsonObject = JSONObject(result)
                val strResult = jsonObject.getString("result")
                if (strResult.equals("true")) {
                    myPreference!!.setPreference("is_token_registered", true)
                }


            }

            // A failure leaves is_token_registered unset, so the next resume with a known token
            // schedules another attempt.
            override fun onError(code: Int, error: String?) {
                Utils.dismissProgress()
            }
        })
    }

    /**
     * Fetches registration and clock-in state from cico_status. When offline it shows an alert and
     * redraws from the last stored is_device_reg without calling the server. Progress is shown
     * before the call and dismissed at the start of either callback.
     */
    private fun clockInOutStatus() {

        if (!Utils.isOnline(this)) {
            Utils.showAlert(this, getString(R.string.str_internet_alert))
            hideShowRegDeviceView()
            return
        }

        Utils.showProgress(this)
        val helper = RetrofitHelper()
        val api = helper.api()
        helper.callApi(api.cico_status(myPreference?.getString("unique_id"), refreshedToken, "android"), object : RetrofitHelper.ConnectionCallBack {
            override fun onSuccess(body: Response<ResponseBody>?) {
                Utils.dismissProgress()
                try {
                    val result = body!!.body()!!.string()
                    try {
                        val jObj: JSONObject = JSONObject(result)
                        val strResult: String = jObj.getString("result")
                        val strMessage: String = jObj.getString("msg")
                        // optString returns an empty string when cico_status is absent, so that
                        // reply matches neither branch and is_clocked_in keeps its old value.
                        // getString throws JSONException for a missing result, msg or user_id.
                        val cicoStatus: String = jObj.optString("cico_status")

                        // For example,
                        // {"result":"true","msg":"ok","user_id":"7","cico_status":"clockin"}
                        // stores is_device_reg true, user_id 7 and is_clocked_in true. Any result
                        // other than "true" only sets is_device_reg false.
                        if (strResult.equals("true")) {
                            myPreference!!.setPreference("is_device_reg", true)
                            val strUserId = jObj.getString("user_id")
                            myPreference!!.setPreference("user_id", strUserId)

                            if (cicoStatus.equals("clockout"))
                                myPreference!!.setPreference("is_clocked_in", false)
                            else if (cicoStatus.equals("clockin"))
                                myPreference!!.setPreference("is_clocked_in", true)
                            LogTag.e("Device is register")
                        } else
                            myPreference!!.setPreference("is_device_reg", false)

                        // Reached only when parsing succeeds, so a malformed reply leaves the
                        // current layout unchanged.
                        hideShowRegDeviceView()

                    } catch (jErr: JSONException) {
                        jErr.printStackTrace()
                    }

                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }

            // Shows the server's error text as an alert and leaves all stored flags untouched.
            override fun onError(code: Int, error: String) {
                Utils.dismissProgress()
                Log.d(localClassName, "onError: $error")
                try {
                    Utils.showAlert(this@DashboardActivity, error)
                } catch (jErr: JSONException) {
                    jErr.printStackTrace()
                }
            }
        })
    }

    /**
     * Toggles the two layouts from the stored is_device_reg flag rather than from a live response.
     * The unregistered layout also shows unique_id, the identifier both requests send to the
     * server.
     */
    private fun hideShowRegDeviceView() {

        if (myPreference!!.getBoolean("is_device_reg")) {
            findViewById<LinearLayout>(R.id.linRegDevice).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.linUnregDevice).visibility = View.GONE

        } else {
            findViewById<LinearLayout>(R.id.linRegDevice).visibility = View.GONE
            findViewById<LinearLayout>(R.id.linUnregDevice).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txtUniqueId).text = myPreference!!.getString("unique_id")
        }

    }


}
