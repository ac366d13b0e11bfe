package intellije.com.news.ads

import android.content.Context
import com.ss.common.Logger

/** Ads of the news flavour; this build is not that flavour, so Home never calls it. */
object NewsAds {
    /**
     * Only logs the package name. No ads are set up here.
     */
    fun init(context: Context) {
        Logger.d("NewsAds", "init ${context.packageName}")
    }
}
