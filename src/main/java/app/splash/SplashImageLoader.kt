/*
 * Stores server splash lists in preferences as JSON, pre-caches their images, and at startup shows
 * one entry that is active now, picked at random. updateSplashList writes the list and preloads
 * its images. bindSplash reads the stored list, keeps the entries whose start and end times
 * include the current time, and either starts loading a random one into the intro view or shows
 * the default view. Current time is formatted as a yyyyMMddHHmmss string for TimeUtil comparisons.
 * Entries with a null bean or an empty imgUrl are dropped at every stage.
 */
package app.splash

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import app.databinding.ImagePairBinding
import app.json.JsonParser
import app.prefs.PreferenceKey
import app.util.TimeUtil
import com.ralrivan.APPlication
import com.ralrivan.data.model.api.legacy.SplashListBean
import image2.ImageLoadListener
import image2.SplashImageCache
import image2.cacheImage
import image2.loadImage
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.Locale

class SplashImageLoader(
    private val context: Context
) {

    private val imageCache = SplashImageCache("splash_cache")
    private val preferences = APPlication.getInstance().preference

    private fun preloadImages(context: Context, splashList: List<SplashListBean>) {
        val now = Date()
        val sdfNow = SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA)
        val current = sdfNow.format(now)

        for (item in splashList) {
            // The try covers one item at a time, so a bad entry is logged and the loop moves on to
            // the next.
            try {
                if (isInvalidBean(item)) {
                    continue
                }
                // Caches whenever TimeUtil.isAfter(current, endDtime) is false; the start time
                // plays no part here, unlike in filterActiveSplashes.
                if (!TimeUtil.isAfter(current, item.endDtime)) {
                    cacheImage(
                        item.imgUrl,
                        context = context,
                        lruCache = imageCache
                    ) {}
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    private fun filterActiveSplashes(splashList: List<SplashListBean>): ArrayList<SplashListBean> {
        val activeList = ArrayList<SplashListBean>()
        val now = Date()
        val sdfNow = SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA)
        val current = sdfNow.format(now)

        for (item in splashList) {
            try {
                if (isInvalidBean(item)) {
                    continue
                }
                // TimeUtil.isWithinRange receives both bounds, so entries that have not started
                // yet are left out, as well as ones that have ended.
                if (TimeUtil.isWithinRange(current, item.strtDtime, item.endDtime)) {
                    activeList.add(item)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        return activeList
    }

    private fun isInvalidBean(bean: SplashListBean?): Boolean {
        return bean == null || TextUtils.isEmpty(bean.imgUrl)
    }

    /**
     * Returns true as soon as a load has been started, not when the image arrives. The view is
     * made visible on success, error or empty, so it appears even without a bitmap; onStart does
     * nothing.
     */
    private fun loadSplashImage(bean: SplashListBean?, imageView: ImageView): Boolean {
        return try {
            if (isInvalidBean(bean)) {
                false
            } else {
                bean?.imgUrl?.let { imgUrl ->
                    loadImage(
                        imgUrl,
                        context = context,
                        listener = object : ImageLoadListener {
                            override fun onSuccess(key: String?, bitmap: Bitmap?) {
                                imageView.setImageBitmap(bitmap)
                                showImageView(imageView)
                            }

                            override fun onError(key: String?, throwable: Throwable) {
                                showImageView(imageView)
                            }

                            override fun onEmpty(key: String?) {
                                showImageView(imageView)
                            }

                            override fun onStart(key: String?) {
                            }
                        },
                        lruCache = imageCache
                    ) {}
                }
                true
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            false
        }
    }

    private fun readCachedSplashList(): List<SplashListBean> {
        val parser = JsonParser()
        val root = try {
            // The "" default makes a missing preference read as empty, which yields a null root
            // and then an empty list.
            val cached = preferences.getValue(PreferenceKey.PREFERENCE_SPLASH_LIST, "") as String
            if (TextUtils.isEmpty(cached)) {
                null
            } else {
                // The stored value must be an object holding a "splashList" array; a missing key
                // throws JSONException and also yields an empty list.
                JSONObject(cached).getJSONArray("splashList")
            }
        } catch (ex: JSONException) {
            ex.printStackTrace()
            null
        }

        if (root == null) {
            return arrayListOf()
        }

        val list = ArrayList<SplashListBean>()
        // A single try wraps the whole loop, so a failure stops it there. Example: with 3 items
        // where the second fails to parse, only the first is returned.
        try {
            for (index in 0 until root.length()) {
                val item = root.getJSONObject(index)
                val bean = parser.fromJson(item.toString(), SplashListBean::class.java)
                if (!isInvalidBean(bean)) {
                    list.add(bean)
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // Either branch returns an empty list when nothing valid was read, and the parsed list
        // otherwise.
        return if (list.size > 0) list else arrayListOf()
    }

    private fun saveSplashList(splashList: List<SplashListBean>) {
        val array = JSONArray()
        val parser = JsonParser()
        for (item in splashList) {
            try {
                if (isInvalidBean(item)) {
                    continue
                }
                val jsonString = parser.toJson(item)
                val jsonObj = JSONObject(jsonString)
                array.put(jsonObj)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        try {
            // Writes only when at least one valid item was serialised, so an all-invalid input
            // leaves the previously stored list in place.
            if (array.length() > 0) {
                val root = JSONObject()
                root.put("splashList", array)
                val payload = root.toString()
                preferences.putValue(PreferenceKey.PREFERENCE_SPLASH_LIST, payload)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun showImageView(view: ImageView) {
        view.visibility = View.VISIBLE
    }

    private fun showRandomSplash(activeList: MutableList<SplashListBean>, splashBinding: ImagePairBinding) {
        // Shuffles the caller's list in place and takes its first element, giving a random pick;
        // an empty list falls through to the default view.
        Collections.shuffle(activeList)
        val selected = activeList.firstOrNull()
        if (selected != null) {
            loadSplashImage(selected, splashBinding.ivIntroSplash)
        } else {
            showImageView(splashBinding.ivDefaultSplash)
        }
    }

    /**
     * Shows the default view when nothing is stored or nothing is active now; otherwise it starts
     * loading a random active entry into the intro view.
     */
    fun bindSplash(splashBinding: ImagePairBinding) {
        val cachedList = readCachedSplashList()
        if (cachedList.isEmpty()) {
            showImageView(splashBinding.ivDefaultSplash)
            return
        }

        val activeList = filterActiveSplashes(cachedList)
        if (activeList.size > 0) {
            showRandomSplash(activeList, splashBinding)
            // Runs right after the load starts, so the intro view's background is cleared before
            // the bitmap arrives.
            splashBinding.ivIntroSplash.background = null
            return
        }

        showImageView(splashBinding.ivDefaultSplash)
    }

    fun updateSplashList(splashList: List<SplashListBean>?) {
        // Null or empty input leaves the stored list untouched and preloads nothing.
        if (splashList == null || splashList.isEmpty()) {
            return
        }

        // The list is saved before preloading, so a later bindSplash can see it even while images
        // are still being cached.
        saveSplashList(splashList)
        preloadImages(context, splashList)
    }
}
