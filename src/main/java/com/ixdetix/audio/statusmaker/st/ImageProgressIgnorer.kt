/*
 * A single shared listener that ignores image loading progress updates, for calls that require a
 * progress listener.
 */
package com.ixdetix.audio.statusmaker.st

import android.view.View

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener

internal object ImageProgressIgnorer : ImageLoadingProgressListener {

    override fun onProgressUpdate(imageUri: String?, view: View?, current: Int, total: Int) {

    }
}
