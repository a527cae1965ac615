/*
 * Caches page favicons as PNG files in the app cache directory and reads them back on the IO
 * dispatcher. Saving and lookup both parse the page URL into a ValidUri and take the file name
 * from its host, so an icon saved for one page is found for any page on that host.
 */
package com.zalnenix.gulf.storage

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import com.zalnenix.gulf.extensions.ValidUri
import com.zalnenix.gulf.extensions.toValidUri

import java.io.File
import java.io.FileOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GulfFileProcessor(
    val context: Context
) {

    /**
     * Shared by every decode in findFaviconByUrl and left at default options.
     */
    private val loaderOptions = BitmapFactory.Options()

    companion object {

        fun getFaviconCacheFile(app: Context, validUri: ValidUri): File {
            // The hash may be negative, giving names with a leading minus, and hosts with equal
            // hashes share one file.
            val hashedHost = validUri.host.hashCode().toString()
            return File(app.cacheDir, "$hashedHost.png")
        }

    }

    suspend fun saveBitmapFile(
        pageUrl: String,
        bitmap: Bitmap?
    ) {

        if (bitmap == null) {
            return
        }

        val uri = Uri.parse(pageUrl)
        val validUri: ValidUri? = uri.toValidUri()


        // A URL that does not yield a ValidUri writes nothing.
        withContext(Dispatchers.IO) {
            validUri?.let {
                val file: File = getFaviconCacheFile(context, it)
                // Opening the stream truncates any existing file, so a later save for the same
                // host replaces the earlier icon.
                FileOutputStream(file).use { stream ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                    stream.flush()
                }
            }
        }
    }


    /**
     * Returns null when the URL has no ValidUri or no cached file exists.
     */
    suspend fun findFaviconByUrl(pageUrl: String): Bitmap? {
        return withContext(Dispatchers.IO) {
            val uri = Uri.parse(pageUrl)
            val validUri: ValidUri? = uri.toValidUri()
            val file: File? = validUri?.let { getFaviconCacheFile(context, it) }
            if (file?.exists() == true) {
                BitmapFactory.decodeFile(file.path, loaderOptions)
            } else {
                null
            }
        }
    }

}
