/*
 * Rewinds the beep player to position 0 when playback completes, so the next start plays the sound
 * from its beginning.
 */
package com.raldelio.housekeeping.ui;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

class BeepCompletionListener implements OnCompletionListener {
	final Z16_CaptureActivity activity;
	
	BeepCompletionListener(Z16_CaptureActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.seekTo(0);
    }
}
