/*
 * Keeps an ordered list of holders for open activities, so callers can find the current top screen
 * and finish screens in bulk. push appends an entry. pop removes entries, and so does
 * finishActivity when it actually finishes an activity. finishAll and finishAllExceptMain loop
 * over a copy, because finishActivity removes from the live list while they iterate. Each lookup
 * reads activityRef.get() at the time of the call, and when that is null the entry stays in the
 * list and the lookup returns null. getTopActivity and getActivityAt count from the end of the
 * list, so the most recently pushed entry is the top.
 */
package app.common

import app.logging.AppLogger
import app.web.WebViewHost
import android.app.Activity
import com.ralrivan.presentation.home.MainActivity
import com.ralrivan.presentation.order.OrderPaymentScreenActivity

open class ActivityStack {

    companion object

    /**
     * Entries are in push order: index 0 is the oldest and lastIndex is the most recent.
     */
    val stack = ArrayList<ActivityHolder>()

    fun clearWebViewCaches() {
        if (stack.size >= 1) {
            for (data in stack) {
                (data.activityRef.get() as? WebViewHost)?.let {
                    it.webView?.clearCache(true)
                    it.webView?.clearHistory()
                }
            }
        }
    }
    fun finishAll() {

        AppLogger.info("StackMgr", "finishAll()")

        // This copy is needed because finishActivity removes entries from stack, and removing from
        // the live list inside a for loop would throw ConcurrentModificationException.
        val array = stack.toTypedArray()
        for (data in array) {
            finishActivity(data)
        }

        // clear also drops the entries finishActivity left in place: null references and
        // activities that were already finishing.
        stack.clear()
    }

    fun finishAllExceptMain() {
        AppLogger.info("StackMgr", "finishAllExceptMain()")

        // MainActivity entries are filtered out of the copy, so they stay open and stay in the
        // list.
        val array = stack
            .filterNot { it.activityRef.get() is MainActivity }
            .toTypedArray()

        for (data in array) {
            finishActivity(data)
        }

        logStack()
    }

    private fun finishActivity(data: ActivityHolder) {
        val activity = data.activityRef.get()

        // A null reference is only logged, and its entry stays in the list.
        if (activity == null) {
            AppLogger.warn("StackMgr", "finishObject() activity is null")
            return
        }

        AppLogger.info("StackMgr", "finishObject() activity = $activity")

        // An activity that is already finishing is neither finished again nor removed here.
        if(!activity.isFinishing) {
            activity.finish()
            stack.remove(data)
            AppLogger.info("StackMgr", "Activity finish. stack size = ${stack.size}")
        }
    }

    fun getTopActivity(): Activity? {
        try {
            // app depth 핸들링을 위해 결제중인경우 결제화면의 이전 액티비티를 리턴
            return if (stack.size > 1 && stack[stack.lastIndex].activityRef.get() is OrderPaymentScreenActivity) {
                stack[stack.lastIndex - 1].activityRef.get() as Activity?
            }else if (stack.size > 1) {
                stack[stack.lastIndex].activityRef.get() as Activity?
            }else {
                stack.firstOrNull()?.activityRef?.get() as Activity?
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }
    fun getActivityAt(index: Int): Activity? {
        return try {
            // index counts back from the top. With 4 entries, index 0 gives stack[3] and index 2
            // gives stack[1]. Index 3 or more, or a list of at most one entry, falls back to the
            // bottom entry. A negative index goes out of range, and the catch turns that into
            // null.
            if (stack.size > 1 && stack.size-1 > index) {
                stack[stack.lastIndex - index].activityRef.get() as Activity?
            } else {
                stack.firstOrNull()?.activityRef?.get() as Activity?
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun isEmpty() = stack.isEmpty()

    fun hasMainActivity(): Boolean
    {
        if (stack.isEmpty()) return false

        for (data in stack)
        {
            if (data.activityRef.get() is MainActivity) return true
        }

        return false
    }

    fun pop(activity: Activity) {
        if (stack.isEmpty()) {
            AppLogger.info("StackMgr", "pop stack is empty size = 0")
            return
        }

        logStack()
        AppLogger.info("StackMgr", "pop() activity = $activity")

        val array = stack.toTypedArray()
        for (data in array) {
            // The match is by identity, and every matching entry is handled. Removing the entry
            // first means it leaves the list even when the activity is already finishing, and the
            // remove inside finishActivity then does nothing.
            if (data.activityRef.get() === activity) {
                stack.remove(data)
                finishActivity(data)
            }
        }

        logStack()
    }

    fun push(activity: Activity) {
        AppLogger.info("StackMgr", "push() activity = $activity, count = ${stack.size}")


        // There is no duplicate check, so pushing the same activity twice adds two entries, and
        // pop then removes both.
        stack.add(ActivityHolder(activity))
        logStack()
    }

    private fun logStack() {
        // Entries are logged from 0 at the bottom upward.
        var count = 0
        val entries = stack
        for (data in entries) {
            AppLogger.info("StackMgr", "Stack[" + (count++) + "] = " + data)
        }
    }
}
