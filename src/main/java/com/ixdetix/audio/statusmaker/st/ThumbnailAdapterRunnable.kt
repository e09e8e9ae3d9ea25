/*
 * Sets the activity's filter list adapter, posted to the UI thread once thumbnails are built.
 */
package com.ixdetix.audio.statusmaker.st

internal class ThumbnailAdapterRunnable(private val build: ThumbnailBuildRunnable?) :
    Runnable {

    override fun run() {
        build!!.activity!!.recycler_view_filter.adapter = build.activity.mAdapter
    }
}
