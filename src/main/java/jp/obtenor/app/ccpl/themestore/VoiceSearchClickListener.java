/*
 * Microphone button of AppPageFragment. It launches the system speech recognizer in free-form
 * mode.
 */
package jp.obtenor.app.ccpl.themestore;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;

import jp.obtenor.app.ccpl.log.DebugLog;

/**
 * The microphone of the app page: starts speech recognition (request 999); onActivityResult puts
 * the words into the search box.
 */
class VoiceSearchClickListener implements View.OnClickListener {
	final AppPageFragment fragment;

	VoiceSearchClickListener(AppPageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		try {
			// Started from the fragment rather than its activity, so the result with code 999
			// comes back to the fragment's onActivityResult.
			fragment.startActivityForResult(intent, 999);
		} catch (ActivityNotFoundException e) {
			// Devices without a recognizer throw ActivityNotFoundException, and the tap is then
			// only logged.
			DebugLog.log(AppPageFragment.TAG, "no speech recognizer");
		}
	}
}
