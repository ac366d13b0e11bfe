/*
 * A process-wide wrapper over Universal Image Loader. init sets the library up once with its
 * default configuration on the application context, and loadImage fetches a URL and reports the
 * bitmap or a failure through OnImageLoadCallback.
 */
package com.ss.common

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener

class WrapImageLoader private constructor() {

    interface OnImageLoadCallback {
        fun onImageLoaded(bitmap: Bitmap?)

        fun onFailed()
    }

    fun loadImage(url: String, callback: OnImageLoadCallback) {
        ImageLoader.getInstance().loadImage(url, object : SimpleImageLoadingListener() {
            // The bitmap may be null and is passed on as is.
            override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) = callback.onImageLoaded(loadedImage)

            // The failure reason is not passed on.
            override fun onLoadingFailed(imageUri: String?, view: View?, failReason: FailReason?) = callback.onFailed()
        })
    }

    companion object {
        private val instance = WrapImageLoader()

        fun getInstance() = instance

        fun init(context: Context) {
            // The isInited check makes repeated calls harmless; init has to run before loadImage,
            // because the library will not load until it is configured.
            if (!ImageLoader.getInstance().isInited) ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.applicationContext))
        }
    }
}
