/*
 * Implements every Universal Image Loader callback as a no-op, for calls that need a listener but
 * no notice of start, completion, failure or cancellation.
 */
package com.ixdetix.audio.statusmaker.st

import android.graphics.Bitmap
import android.view.View

import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener

class ImageLoadingCallback : ImageLoadingListener {

    override fun onLoadingCancelled(imageUri: String, view: View) = Unit

    override fun onLoadingComplete(imageUri: String, view: View, loadedImage: Bitmap) = Unit

    override fun onLoadingFailed(imageUri: String, view: View, failReason: FailReason) = Unit

    override fun onLoadingStarted(imageUri: String, view: View) = Unit
}
