/*
 * Exercises the web page's video upload from pick to completion. It asks the server for an upload
 * target over plain HTTP, writes a 20000-byte file to the cache dir, opens the web screen and
 * calls the App JavaScript interface as the page would. The picked file is returned by answering
 * the started picker request with the file's Uri, after which the page's callback URL loads. After
 * startUploadVideo, status is polled through checkVideoUploadState until it reads completed. A
 * second upload with an empty URL must leave failed work under UploadManager.TAG.
 */
package com.ralrivan.presentation.shutter.uploader

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.shutter.UploadManager
import app.webbridge2.AppInterface
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ralrivan.StandInServerRule
import com.ralrivan.presentation.web.WebScreenActivity
import com.ralrivan.waitFor
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The page's video upload: the picked video goes to the URL the page got from the server once the page starts the
 * upload, and the page's status check reads completed; an upload without a URL fails.
 */
@RunWith(RobolectricTestRunner::class)
class VideoUploaderWorkerTest {
    @get:Rule val server = StandInServerRule()
    private val base = server.base

    /**
     * Opening and closing the output stream sends the POST with an empty body, and the reply is
     * parsed as one JSON object. An HTTP error status would make inputStream throw, so a code like
     * 409 is read from the JSON body, not from the status line.
     */
    private fun post(path: String): JsonObject {
        val c = URL(base + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.close()
        return Gson().fromJson(c.inputStream.reader().readText(), JsonObject::class.java)
    }

    @Test
    fun thePagesUploadSendsThePickedVideoAndItsStatusReadsCompleted() {
        val app = RuntimeEnvironment.getApplication()
        val target = post("/review/api/v1/video/post/upload-url").getAsJsonObject("data")
        val videoId = target.get("id").asString
        // Each index 0..19999 is truncated to a Byte, giving exactly 20000 bytes of a repeating
        // 0..255 ramp.
        val video = File(app.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(20_000) { it.toByte() }) }
        val screen = Robolectric.buildActivity(WebScreenActivity::class.java,
            Intent(app, WebScreenActivity::class.java).putExtra("url", "$base/m/mtn/shutter/post")).setup().get()
        val page = shadowOf(screen.webView4).getJavascriptInterface("App") as AppInterface

        page.pickVideo("""{"callbackName":"onVideoPicked"}""")
        // pickVideo starts the picker for a result. Waiting until that request is queued ensures
        // receiveResult answers that request.
        waitFor { shadowOf(screen).peekNextStartedActivityForResult() != null }
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().setData(Uri.fromFile(video)))
        waitFor { shadowOf(screen.webView4).lastLoadedUrl?.contains("onVideoPicked") == true }

        // Asks for the status with callback onState and allows 100 ms. It is true only when the
        // last loaded URL names onState and contains the wanted state.
        fun statusReads(state: String): Boolean {
            page.checkVideoUploadState("""{"id":"$videoId","callbackName":"onState"}""")
            Thread.sleep(100)
            return shadowOf(screen.webView4).lastLoadedUrl.let { it.contains("onState") && it.contains(state) }
        }
        page.startUploadVideo("""{"id":"$videoId","url":"${target.get("url").asString}"}""")
        waitFor { statusReads("completed") }
        // The worker's complete call came first: the server has the 20000 bytes and answers a second call with 409.
        assertEquals(409, post("/review/api/v1/video/post/complete?authKey=$videoId").get("code").asInt)

        // without an upload URL the work fails
        page.startUploadVideo("""{"id":"$videoId","url":""}""")
        // Failed work is found by tag alone, so any failed work carrying UploadManager.TAG
        // satisfies the wait. get() blocks on the returned future.
        waitFor { WorkManager.getInstance(app).getWorkInfosByTag(UploadManager.TAG).get().any { it.state == WorkInfo.State.FAILED } }
    }
}
