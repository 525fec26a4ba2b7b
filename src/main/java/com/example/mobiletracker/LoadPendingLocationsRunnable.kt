/*
 * Stores the locations returned by getTask(0) in a shared AtomicReference so that other threads
 * can read the result.
 */
package com.example.mobiletracker

import com.example.mobiletracker.Database.LocationRepository
import com.example.mobiletracker.Database.MyLocation
import java.util.concurrent.atomic.AtomicReference

class LoadPendingLocationsRunnable(val pendingIds:AtomicReference<List<MyLocation>?>,val locationRepository: LocationRepository):Runnable{
    override fun run() {
        pendingIds.set(locationRepository.getTask(0))
    }
}
