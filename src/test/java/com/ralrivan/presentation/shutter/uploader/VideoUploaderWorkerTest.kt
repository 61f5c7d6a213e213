package com.ralrivan.presentation.shutter.uploader

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.shutter.ImagePickerPlugin
import app.shutter.UploadManager
import app.shutter.UploadStatusStore
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ralrivan.StandInServerRule
import com.ralrivan.presentation.shutter.uploader.model.UploadData
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A picked video is uploaded to the URL the page got from the server; an upload without a URL fails. */
@RunWith(RobolectricTestRunner::class)
class VideoUploaderWorkerTest {
    @get:Rule val server = StandInServerRule()
    private val base = server.base


    private fun post(path: String): JsonObject {
        val c = URL(base + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.close()
        return Gson().fromJson(c.inputStream.reader().readText(), JsonObject::class.java)
    }

    private fun await(id: UUID): WorkInfo.State {
        val workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication())
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            val state = workManager.getWorkInfoById(id).get()?.state
            if (state != null && state.isFinished) return state
            Thread.sleep(25)
        }
        return workManager.getWorkInfoById(id).get()!!.state
    }

    @Test
    fun uploadsThePickedVideoThenFailsWithoutUploadUrl() {
        val app = RuntimeEnvironment.getApplication()
        val target = post("/review/api/v1/video/post/upload-url").getAsJsonObject("data")
        val videoId = target.get("id").asString
        val video = File(app.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(20_000) { it.toByte() }) }

        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val picker = ImagePickerPlugin()
        var answer: String? = null
        picker.onPicked = { callback, value -> if (callback == "onVideo") answer = value }
        picker.attach(activity, activity)
        picker.pickVideo("onVideo")
        picker.onActivityResult(ImagePickerPlugin.REQUEST_VIDEO, Intent().setData(Uri.fromFile(video)))
        assertTrue(answer!!, answer!!.contains("\"realSize\":20000"))

        val upload = UploadManager.start(app, UploadData(null, target.get("url").asString, videoId))
        assertEquals(WorkInfo.State.SUCCEEDED, await(upload))
        assertEquals("completed", UploadStatusStore.getUploadType(videoId))
        // The worker's complete call came first: the server has the 20000 bytes and answers a second call with 409.
        assertEquals(409, post("/review/api/v1/video/post/complete?authKey=$videoId").get("code").asInt)

        assertEquals(WorkInfo.State.FAILED, await(UploadManager.start(app, UploadData(null, "", videoId))))
    }
}
