/*
 * Shows a seek bar's progress as "<n> Km" in a text view and stores the same number in a shared
 * AtomicReference, so whoever holds that reference can read the last chosen distance.
 */
package com.example.mobiletracker.fragments

import android.widget.SeekBar
import android.widget.TextView

import java.util.concurrent.atomic.AtomicReference

class KilometerSeekBarListener internal constructor(
    private val txtKilo: TextView,
    private val km: AtomicReference<Int?>
) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        txtKilo.text = "$progress Km"
        km.set(progress)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}
    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
}
