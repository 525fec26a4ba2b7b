/*
 * Handles the result of a location upload made for TrackingService. On HTTP 200 it logs the
 * message and the response, then on a new thread deletes the rows whose ids are in
 * service.pendingIds from LocationRepository and resets that list. Other status codes and errors
 * are only logged, and pendingIds is left unchanged.
 */
package com.example.mobiletracker.Services

import android.util.Log

import com.example.mobiletracker.Database.LocationRepository
import com.example.mobiletracker.Retrofit.RetrofitHelper
import com.example.mobiletracker.Utils.ExceptionHandler
import com.example.mobiletracker.Utils.LogTag

import java.util.ArrayList

import okhttp3.ResponseBody

import retrofit2.Response

/**
 * strMessage is only used in the success log line.
 */
class TrackingUploadCallback internal constructor(private val service: TrackingService, private val strMessage: String) : RetrofitHelper.ConnectionCallBack {

    override fun onSuccess(body: Response<ResponseBody?>?) {
        if (body!!.code() == 200) {
            ExceptionHandler.appendLogPro("Data uploaded msg = :: " + strMessage)
            val response = body.body()
            // string() reads the whole body, and a response body can be read only once.
            ExceptionHandler.appendLogPro("Response " + response!!.string())
            // Remove the uploaded locations in the background
            Thread {
                val locationRepository = LocationRepository(service)
                Log.d(javaClass.name, "onPostExecute: before " + locationRepository.tasks.size)
                // Uses whatever service.pendingIds holds when this thread runs, not a copy taken
                // when the response arrived.
                locationRepository.deleteLocation(service.pendingIds)
                Log.d(javaClass.name, "onPostExecute: after " + locationRepository.tasks.size)
                Log.d(javaClass.name, "onPostExecute: PendingIds ('" + service.pendingIds.toString() + "')")
                // Replaced with a new empty list after the delete, so these ids are not sent to
                // deleteLocation again.
                service.pendingIds = ArrayList()
            }.start() // Finally start the thread
        } else {
            // Non-200 responses leave pendingIds and the stored locations untouched.
            LogTag.e("body!!.code() = 54 :: " + body.code())
            ExceptionHandler.appendLogPro("body!!.code() :: " + body.code())
        }
    }

    override fun onError(code: Int, error: String?) {
        ExceptionHandler.appendLogPro("Data uploaded msg Error Error mg $error Error code $code")
    }
}
