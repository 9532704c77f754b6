/*
 * Bridges SeekBar change callbacks to a one-argument function and passes on only the new progress
 * value.
 */
package com.youdao.record.audio.view.full;

import android.widget.SeekBar;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class ProgressListenerAdapter implements SeekBar.OnSeekBarChangeListener {
    public final Function1<Integer, Unit> listener;

    @SuppressWarnings("unchecked")
    public ProgressListenerAdapter(Function1<? super Integer, Unit> listener) {
        this.listener = (Function1<Integer, Unit>) listener;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Fires for user drags and for programmatic setProgress alike, because fromUser is never
        // checked.
        this.listener.invoke(Integer.valueOf(progress));
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
