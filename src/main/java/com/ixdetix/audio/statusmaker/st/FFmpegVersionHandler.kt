/*
 * Logs FFmpeg binary output under the tag VideoActivity, on success and for each progress message.
 */
package com.ixdetix.audio.statusmaker.st

import android.util.Log

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler

class FFmpegVersionHandler : ExecuteBinaryResponseHandler() {

    override fun onSuccess(message: String?) {
        Log.d("VideoActivity", message!!)
    }

    override fun onProgress(message: String?) {
        Log.d("VideoActivity", message!!)
    }
}
