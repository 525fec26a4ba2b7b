package com.example.mobiletracker

import com.example.mobiletracker.Database.LocationRepository
import com.example.mobiletracker.Database.MyLocation
import java.util.concurrent.atomic.AtomicReference

class ClockInOutActivitySendMessageClosure(val pendingIds:AtomicReference<List<MyLocation>?>,val locationRepository: AtomicReference<LocationRepository?>):Runnable{
    override fun run() {
        pendingIds.set(locationRepository.get()!!.getTask(0))
    }
}
