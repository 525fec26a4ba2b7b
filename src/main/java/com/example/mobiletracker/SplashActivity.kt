/*
 * Runs the launch screen: it checks runtime permissions and makes sure a unique id is stored
 * before opening the dashboard. onCreate calls checkPermissions, which returns true when it has
 * asked for missing permissions. In that case the flow continues in onPermissionsResult once the
 * user answers. When nothing is missing, or every requested permission is granted, a stored
 * "unique_id" sends the user straight to DashboardActivity. Otherwise getUniqueId fetches the id
 * from the server, saves it in TrackingPreference and then opens the dashboard. A denied
 * permission or a failed fetch leaves the user on this screen.
 */
package com.example.mobiletracker

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.example.mobiletracker.Retrofit.RetrofitAPI
import com.example.mobiletracker.Retrofit.RetrofitHelper
import com.example.mobiletracker.Utils.LogTag
import com.example.mobiletracker.Utils.TrackingPreference
import com.example.mobiletracker.Utils.Utils
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response

class SplashActivity : AppCompatActivity() {

    /**
     * Set in onCreate; getUniqueId force-unwraps it, so it must not run before onCreate.
     */
    internal var myPreference: TrackingPreference? = null
    private val handler = Handler()

    companion object {
        // Checks six permissions and requests only those not yet granted, using request code 99,
        // which onPermissionsResult matches on. The method returns true when a request was made,
        // meaning the caller must wait for the result callback. It returns false when all six are
        // already granted.
        fun checkPermissions(activity: Activity): Boolean {
            val permissionReadPhoneState = ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.READ_PHONE_STATE)
            val permissionCallPhone = ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.CALL_PHONE)
            val permissionFinelocation = ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_FINE_LOCATION)
            val permissionCoarselocation = ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_COARSE_LOCATION)
            val permissionNetworkState = ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_NETWORK_STATE)
            val permissionWriteExternalStorage = ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
            val listPermissionsNeeded =
                ArrayList<String>()
            if (permissionReadPhoneState != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE)
            }
            if (permissionFinelocation != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION)
            }
            if (permissionCoarselocation != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION)
            }
            if (permissionNetworkState != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.ACCESS_NETWORK_STATE)
            }
            if (permissionWriteExternalStorage != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            if (permissionCallPhone != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.CALL_PHONE)
            }
            return if (listPermissionsNeeded.isNotEmpty()) {
                ActivityCompat.requestPermissions(
                    activity, listPermissionsNeeded.toTypedArray(),
                    99
                )


                true
            } else {
                false
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        FirebaseApp.initializeApp(this)
        myPreference = TrackingPreference(this)
        LogTag.e("UNIQUE_ID: ${myPreference?.getString("unique_id")}")

        // Only when no permission request was made does onCreate continue here; otherwise
        // onRequestPermissionsResult resumes the same branch.
        if (!checkPermissions(this)) {
            if (myPreference?.getString("unique_id").isNullOrEmpty()) {
                getUniqueId()
            } else {
                startActivity(Intent(this@SplashActivity, DashboardActivity::class.java))
                finish()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards to onPermissionsResult, which holds the actual handling for request code 99.
        onPermissionsResult(this, requestCode, permissions, grantResults)
    }

    /***
     * Handle permissions result listener when permission granted or not by user
     * @param activity Permission result from
     * @param requestCode Permission request code
     * @param permissions Total permissions list
     * @param grantResults Result of permissions
     */
    fun onPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<String>,
                            grantResults: IntArray) {
        // Writes "app_open_time" on every permission result, whatever the request code or outcome.
        val preference = TrackingPreference(this@SplashActivity)
        preference.setPreference("app_open_time", MainActivity.getUtcDate())
        when (requestCode) {
            99 -> {
                var isDenied = false
                // Any single denied entry marks the whole request as denied. If both arrays are
                // empty, isDenied stays false and the flow proceeds as if all were granted.
                for (i in permissions.indices) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        Log.d(
                            "Permissions",
                            "Permission Granted: " + permissions[i])
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        Log.d(
                            "Permissions",
                            "Permission Denied: " + permissions[i])
                        isDenied = true
                    }
                }

                // On denial only a dialog is shown and nothing is requested again, so the user
                // stays on this screen.
                if (isDenied) {
                    val builder = AlertDialog.Builder(this@SplashActivity)
                    builder.setTitle("Information")
                    builder.setMessage("Please grant all required permission")
                    builder.setIcon(android.R.drawable.ic_dialog_info)
                    builder.setPositiveButton("OK") { dialog, _ -> dialog.dismiss() }
                    val alertDialog = builder.create()
                    alertDialog.show()
                } else {
                    // Same branch as in onCreate: a missing or empty stored id triggers a fetch,
                    // otherwise the dashboard opens.
                    if (preference.getString("unique_id").isNullOrEmpty()) {
                        getUniqueId()
                    } else {
                        startActivity(
                            Intent(
                                this@SplashActivity,
                                DashboardActivity::class.java
                            )
                        )
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Fetches a unique key from the server and stores it under "unique_id" in the preferences. It
     * then opens DashboardActivity, but only when the JSON "result" field is the string "true".
     * Any other result dismisses the progress and does nothing else, leaving the splash screen
     * showing.
     */
    fun getUniqueId() {
        // Skips the progress dialog when the activity is already finishing.
        if (!isFinishing) Utils.showProgress(this@SplashActivity)
        val retrofitHelper = RetrofitHelper()
        val retrofitAPI: RetrofitAPI = retrofitHelper.api()
        retrofitHelper.callApi(
            retrofitAPI.getUniqueKey(),
            object :
                RetrofitHelper.ConnectionCallBack {
                override fun onSuccess(body: Response<ResponseBody>?) {
                    Utils.dismissProgress()
                    // Both the Response and its body are force-unwrapped. JSONObject and getString
                    // throw on malformed JSON or a missing key.
                    val response = body!!.body()!!.string()
                    Log.d(localClassName, response)
                    val jsonResponse = JSONObject(response)
                    if (jsonResponse.getString("result") == "true") {
                        val uniqueKey = jsonResponse.getString("unique_key")
                        myPreference!!.setPreference("unique_id", uniqueKey)

                        FirebaseApp.initializeApp(this@SplashActivity);
                        var firebaseInstance = FirebaseInstanceId.getInstance()

                        // The instance id request completes asynchronously; the dashboard is
                        // started right after, without waiting for this listener.
                        firebaseInstance.instanceId
                            .addOnCompleteListener(object : OnCompleteListener<InstanceIdResult?> {
                                override fun onComplete(task: Task<InstanceIdResult?>) {
                                    if (!task.isSuccessful) {
                                        Log.w("TAG", "getInstanceId failed", task.exception)
                                        return
                                    }
                                    // Get new Instance ID token
                                    val tokenId: String = task.result!!.token
                                }
                            })

                        startActivity(
                            Intent(
                                this@SplashActivity,
                                DashboardActivity::class.java
                            )
                        )
                        finish()
                    }
                }

                override fun onError(code: Int, error: String?) {
                    Utils.dismissProgress()
                    // Errors are only shown in an alert; there is no retry, so the user remains on
                    // this screen.
                    Utils.showAlert(this@SplashActivity, error)
                }

            })
    }

}
