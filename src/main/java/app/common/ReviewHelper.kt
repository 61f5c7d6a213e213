package app.common

import Z5.b_2
import Z5.c_2
import Z5.d_2
import android.app.Activity
import app.prefs.PreferenceKey
import com.google.android.gms.tasks.Task
import com.ralrivan.APPlication

object ReviewHelper {

    fun requestReview(activity: Activity) {
        val manager = d_2.a(activity)
        val request = manager.b()
        // The review flow continues only from this listener, after the request completes.
        request.addOnCompleteListener { task ->
            onReviewFlowReady(manager, activity, task)
        }
    }

    private fun onReviewFlowReady(
        manager: c_2,
        activity: Activity,
        task: Task<b_2>
    ) {
        if (task.q()) {
            val reviewInfo = task.m()
            manager.a(activity, reviewInfo).addOnCompleteListener { task2 ->
                onReviewFlowComplete(task2)
            }
        }
    }

    /**
     * The preference is written on completion, whatever the task's result, so the review is not
     * requested again.
     */
    private fun onReviewFlowComplete(task: Task<*>) {
        APPlication.getInstance().preference.put(PreferenceKey.PREFERENCE_APP_REVIEW_OFF, true)
    }
}
