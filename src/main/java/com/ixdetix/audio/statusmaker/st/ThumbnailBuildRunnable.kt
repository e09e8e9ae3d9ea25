/*
 * Builds filter preview thumbnails from a source bitmap and hands them to the UI. It scales the
 * source down and registers one unfiltered thumbnail plus one per filter-pack filter with
 * ThumbnailsManager. It then processes them into the activity's thumbnailItemList and posts
 * ThumbnailAdapterRunnable to attach the adapter.
 */
package com.ixdetix.audio.statusmaker.st

import android.graphics.Bitmap

import com.zomato.photofilters.FilterPack
import com.zomato.photofilters.utils.ThumbnailItem
import com.zomato.photofilters.utils.ThumbnailsManager

internal class ThumbnailBuildRunnable(val activity: EditActivityKotlin?, private val original: Bitmap?) :
    Runnable {

    override fun run() {

        val size = 100
        var thumbImage: Bitmap? = null
        if (original != null) {
            // The source is forced to a 100 by 100 square regardless of aspect ratio and without
            // filtering, so 1080 by 1920 also becomes 100 by 100.
            thumbImage = Bitmap.createScaledBitmap(original, size, size, false)
        }
        // With no source bitmap, nothing is cleared or posted, and earlier thumbnails stay.
        if (thumbImage == null) return

        // Clearing both lists first stops a rerun from duplicating entries.
        ThumbnailsManager.clearThumbs()
        activity!!.thumbnailItemList.clear()

        // add normal bitmap first
        val thumbNormal = ThumbnailItem()
        thumbNormal.image = thumbImage
        thumbNormal.filterName = "Normal"
        ThumbnailsManager.addThumb(thumbNormal)

        val filters = FilterPack.getFilterPack(activity)

        for (filter in filters) {
            val item = ThumbnailItem()
            item.image = thumbImage
            item.filter = filter
            item.filterName = filter.name
            ThumbnailsManager.addThumb(item)
        }

        activity.thumbnailItemList.addAll(ThumbnailsManager.processThumbs(activity))

        // Attaching the adapter is posted to the UI thread, since views may only be changed there.
        activity.runOnUiThread(ThumbnailAdapterRunnable(this))
    }
}
