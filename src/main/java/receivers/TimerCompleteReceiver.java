package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wellara.sleepyandroid.service.AudioPlaybackService;

import kotlin.jvm.internal.Intrinsics;

public final class TimerCompleteReceiver extends BroadcastReceiver {
    /**
     * Stored only; onReceive never reads mode.
     */
    public final int mode;
    public final AudioPlaybackService service;

    /**
     * Mode 1: the playback service's receiver of the sleep timer's end.
     */
    public TimerCompleteReceiver(int mode, AudioPlaybackService service) {
        this.mode = mode;
        this.service = service;
    }

    /**
     * Any other action is ignored. A null action also fails the areEqual check, so playback keeps
     * running.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        // The timer has run out: playback stops.
        if (Intrinsics.areEqual(intent.getAction(), "com.sleepwell.TIMER_COMPLETE")) {
            this.service.stopPlayback();
        }
    }
}
