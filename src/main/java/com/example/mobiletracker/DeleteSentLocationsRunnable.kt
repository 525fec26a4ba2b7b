/*
 * Deletes the locations held in the callback's pendingIds from the local database. It logs the
 * stored task count before and after the delete, so the removal shows in the log.
 * UploadLocationsCallback starts it on a new thread.
 */
package com.example.mobiletracker

import android.util.Log
import com.example.mobiletracker.Database.LocationRepository

class DeleteSentLocationsRunnable(val callback: UploadLocationsCallback):Runnable{
    override fun run() {
        val locationRepository = LocationRepository(callback.activity)
        Log.d(callback.javaClass.name, "onPostExecute: before2" + locationRepository.tasks.size)
        locationRepository.deleteLocation(callback.pendingIds.get())
        Log.d(callback.javaClass.name, "onPostExecute: after2" + locationRepository.tasks.size)

        Log.d(callback.javaClass.name, "onPostExecute: PendingIds2 ('" + callback.pendingIds.get() + "')")
    }
}
