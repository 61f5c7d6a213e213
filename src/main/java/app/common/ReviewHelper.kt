/*
 * Runs the Play in-app review flow in two asynchronous steps. requestReviewFlow fetches a
 * ReviewInfo, and when that succeeds, launchReviewFlow shows the review with it. When the launch
 * task completes, PREFERENCE_APP_REVIEW_OFF is set to true.
 */
package app.common

import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import android.app.Activity
import app.prefs.PreferenceKey
import com.google.android.gms.tasks.Task
import com.ralrivan.APPlication

object ReviewHelper {

    fun requestReview(activity: Activity) {
        val manager = ReviewManagerFactory.create(activity)
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            onReviewFlowReady(manager, activity, task)
        }
    }

    private fun onReviewFlowReady(
        manager: ReviewManager,
        activity: Activity,
        task: Task<ReviewInfo>
    ) {
        // A failed request ends the flow without setting the preference, so a later call can try
        // again.
        if (task.isSuccessful) {
            val reviewInfo = task.result
            manager.launchReviewFlow(activity, reviewInfo).addOnCompleteListener { task2 ->
                onReviewFlowComplete(task2)
            }
        }
    }

    /**
     * The task outcome is not checked, and Play does not report whether a review was actually
     * submitted, so any completion turns the prompt off.
     */
    private fun onReviewFlowComplete(task: Task<*>) {
        APPlication.getInstance().preference.putValue(PreferenceKey.PREFERENCE_APP_REVIEW_OFF, true)
    }
}
