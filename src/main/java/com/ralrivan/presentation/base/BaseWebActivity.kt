/*
 * Hosts web-style pages (login, popup, motion popup, popup history) as fragments in a ring of
 * three container views, and shows only the slot at topIndex. A launch or new Intent goes through
 * readIntent into a string map, openPage picks the fragment, and replaceFragment pauses the
 * current page, advances topIndex and commits the new fragment into the next slot. closePage
 * either steps the ring back through goToBack or finishes the activity. Pages leave scripts for
 * each other in transferData, keyed by the id of the fragment that should receive them. Lifecycle
 * calls, back presses, results and messages reach the top fragment only while it is attached and
 * not being removed.
 */
package com.ralrivan.presentation.base

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.annotation.AnimRes
import androidx.fragment.app.Fragment
import com.ralrivan.R
import encoding.UrlEncoder
import app.logging.AppLogger
import login.LoginFragment
import messaging.MessageSender
import popup.PopupFragment
import popup.PopupHistoryFragment
import util.AppUtil
import web.WebJsBridge

class BaseWebActivity : BaseActivity(), BaseFragment.DetailDelegator, Handler.Callback {

    /**
     * Filled from the layout by initContainers; a null slot makes getFragmentAt return null for
     * that index.
     */
    private val containers = arrayOfNulls<ViewGroup>(MAX_STACK_DEPTH)
    /**
     * Starts at the last slot after initContainers, so the first page wraps to slot 0.
     */
    private var topIndex = 0
    /**
     * Set when the "is_Back" extra is "Y"; when still set at final close or destroy, the script
     * sent is certHistoryBack instead of onClosePage. setTransferData clears it.
     */
    private var isBackPending = false
    /**
     * Lets isTerminated report true after closePage has called finish.
     */
    private var isFinishedByClose = false
    private var resultIntent: Intent = Intent()
    /**
     * Pending script per receiving fragment id; getTransferData removes an entry once it reads it
     * as non-empty.
     */
    private val transferData = hashMapOf<Int, String>()
    /**
     * When true, the next closePage sends message 8890 to the message target instead of closing,
     * then resets itself.
     */
    private var closePending = false

    /**
     * Wraps only by resetting to the far end, so it is correct for offsets of -1 or +1: topIndex 0
     * with offset -1 gives 2, and topIndex 2 with offset +1 gives 0.
     */
    private fun getWrappedIndex(offset: Int): Int {
        var index = topIndex + offset
        when {
            index >= containers.size -> index = 0
            index < 0 -> index = containers.size - 1
        }
        AppLogger.debug(TAG, "getIndex = $index")
        return index
    }

    /**
     * Same wrapping as getWrappedIndex but stores the result: 2 + 1 becomes 0 and 0 - 1 becomes 2.
     */
    private fun moveTopIndex(delta: Int) {
        topIndex += delta
        when {
            topIndex >= containers.size -> topIndex = 0
            topIndex < 0 -> topIndex = containers.size - 1
        }
        AppLogger.debug(TAG, "topIndex = $topIndex")
    }

    /**
     * Runs after the fragment manager has popped the closed page. It moves the ring back one slot,
     * shows only that slot, resumes the fragment there and sends it message 8891, whose obj
     * carries the closed fragment's type.
     */
    private fun goToBack(closedFragment: Fragment?) {
        moveTopIndex(-1)
        AppLogger.debug(TAG, "goToBack : $topIndex")
        for (i in containers.indices) {
            containers[i]?.visibility = if (i == topIndex) View.VISIBLE else View.GONE
        }
        val topFragment = getFragmentAt(topIndex)
        // Nothing is resumed or notified while the activity is finishing or when the revealed
        // fragment is gone.
        if (!isFinishing && isFragmentActive(topFragment) && topFragment is Handler.Callback) {
            if (topFragment is BaseFragment) topFragment.fragmentOnResume()
            val msg = Message.obtain()
            if (closedFragment is BaseFragment) msg.obj = closedFragment.type
            msg.what = 8891
            topFragment.handleMessage(msg)
        }
    }

    private fun isFragmentActive(fragment: Fragment?): Boolean =
        fragment != null && !fragment.isDetached && !fragment.isRemoving

    /**
     * A null argument falls back to the activity's own Intent. A missing type extra returns
     * without opening anything, and an unknown type throws IllegalArgumentException.
     */
    private fun readIntent(intent: Intent?) {
        AppLogger.warn(TAG, "readIntent i $intent")
        val safeIntent = intent ?: getIntent()
        val type = safeIntent.getStringExtra(PARAM_TYPE) ?: return
        AppLogger.debug(TAG, "readIntent() type = $type")
        val data = hashMapOf<String, String>()
        when (type) {
            "login" -> {
                // Absent string extras become "" because the map holds non-null strings only.
                data["linkUrl"] = safeIntent.getStringExtra(PARAM_LINK_URL) ?: ""
                openPage(type, data)
            }

            "motionPopup",
            "popup",
            "popupHistory" -> {
                data["title"] = safeIntent.getStringExtra(PARAM_TITLE) ?: ""
                data["linkUrl"] = safeIntent.getStringExtra(PARAM_LINK_URL) ?: ""
                data["reqGet"] = safeIntent.getStringExtra(PARAM_REQ_GET) ?: ""
                // Booleans are stored as "Y" or "N" because openPage reads "is_Slide_Up" from this
                // map to choose fade or slide.
                data["is_Slide_Up"] = if (safeIntent.getBooleanExtra(PARAM_IS_SLIDE_UP, false)) "Y" else "N"
                data["is_Hide_Header"] = if (safeIntent.getBooleanExtra(PARAM_IS_HIDE_HEADER, false)) "Y" else "N"
                // The flag changes only for a non-empty extra, and any value other than "Y" clears
                // it.
                val back = safeIntent.getStringExtra(PARAM_IS_BACK)
                if (!TextUtils.isEmpty(back)) {
                    isBackPending = back == "Y"
                }
                AppLogger.debug(TAG, "title = ${safeIntent.getStringExtra(PARAM_TITLE)}")
                AppLogger.debug(TAG, "link = ${safeIntent.getStringExtra(PARAM_LINK_URL)}")
                AppLogger.debug(TAG, "get = ${safeIntent.getStringExtra(PARAM_REQ_GET)}")
                AppLogger.debug(TAG, "mIsBack = $isBackPending")
                openPage(type, data)
            }

            else -> {
                throw IllegalArgumentException("wrong type : $type")
            }
        }
    }

    /**
     * Does nothing once the activity is finishing. With three slots, a fourth page goes back into
     * the first page's slot.
     */
    private fun replaceFragment(fragment: BaseFragment) {
        AppLogger.debug(TAG, "replaceFragment() fragment = $fragment")
        if (!isFinishing) {
            // Must run before moveTopIndex, because pauseTopFragment reads the fragment at the
            // current topIndex.
            pauseTopFragment()
            fragment.setDetailDelegator(this)
            moveTopIndex(+1)
            val fm = supportFragmentManager
            val t = fm.beginTransaction()
            // The slide-up enter and slide-down pop animations apply only in slide mode; fade mode
            // uses the default transitions.
            if (!isFadeAnimation()) {
                t.setCustomAnimations(
                    R.anim.slide_up,
                    R.anim.slide_nothing,
                    R.anim.slide_nothing,
                    R.anim.slide_down
                )
            }
            // The target is the slot just reached by moveTopIndex, so the new page never shares a
            // container with the page it covers.
            val container = containers[topIndex]
            if (container != null) {
                t.p(container.id, fragment)
                t.g(null)
                t.i()
                fm.j0()
                bringToFrontBottomView()
                if (supportFragmentManager.u0() > 1) {
                    fragment.fragmentOnResume()
                }
            }
        } else {
            AppLogger.debug(TAG, "DetailActiivty is finishing()")
        }
    }

    /**
     * The three slots must match MAX_STACK_DEPTH. topIndex is set to 2 so that replaceFragment's
     * +1 wraps to slot 0 for the first page.
     */
    private fun initContainers() {
        containers[0] = findViewById(R.id.vg_container1)
        containers[1] = findViewById(R.id.vg_container2)
        containers[2] = findViewById(R.id.vg_container3)
        topIndex = containers.size - 1
    }

    private fun bringToFrontBottomView() {
        AppLogger.debug(TAG, "bringToFrontBottomView : $topIndex")
        for (i in containers.indices) {
            containers[i]?.visibility = if (i == topIndex) View.VISIBLE else View.GONE
        }
    }

    private fun pauseTopFragment() {
        val fragment = getFragmentAt(topIndex)
        if (!isFinishing && isFragmentActive(fragment) && fragment is BaseFragment) {
            fragment.fragmentOnPause()
        }
    }

    /**
     * Consumes any script queued for the top fragment, checks it with AppUtil.isValidData and
     * evaluates it through a new WebJsBridge.
     */
    private fun checkTransferDataToMain() {
        AppLogger.info(TAG, "checkTransferDataToMain()")
        val data = getTransferData()
        if (!TextUtils.isEmpty(data) && AppUtil.isValidData(data)) {
            AppLogger.info(TAG, "passData exist! data = $data")
            WebJsBridge().evaluate(data ?: "")
        }
    }

    /**
     * Looks up whichever fragment currently sits in that slot's container by the container's view
     * id.
     */
    private fun getFragmentAt(index: Int): Fragment? {
        val container = containers[index]
        return if (container != null) {
            supportFragmentManager.findFragmentById(container.id)
        } else null
    }

    /**
     * Reads the entry for the top fragment's id and removes it only when it is non-empty, so each
     * script is delivered once. If an exception is caught, the method returns null, or the value
     * already read.
     */
    override fun getTransferData(): String? {
        var data: String? = null
        try {
            val fragment = getFragmentAt(topIndex)
            if (fragment != null) {
                val key = fragment.id
                data = transferData[key]
                AppLogger.debug(TAG, "getTransferData() id = $key, data = $data")
                if (!TextUtils.isEmpty(data)) {
                    transferData.remove(key)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Has three outcomes: with closePending set, it only sends message 8890; with a deeper page
     * present, it pops back one slot; otherwise it queues any pending script, sets RESULT_OK and
     * finishes.
     */
    override fun closePage(isFinallyClose: Boolean) {
        AppLogger.debug(TAG, "closePage()")
        if (closePending) {
            closePending = false
            val msg = Message.obtain()
            if (msg != null) {
                msg.what = 8890
                MessageSender(getMessageTarget(), getMessageTarget() as Handler.Callback).send(msg)
            }
        } else {
            // Taken before the pop so that goToBack can pass the closed page's type on to the page
            // revealed below it.
            val fragment = getFragmentAt(topIndex)
            if (isFragmentActive(fragment) && fragment is BaseFragment) {
                if (supportFragmentManager.u0() > 1) {
                    fragment.fragmentOnPause()
                }
            }
            if (supportFragmentManager.u0() > 1) {
                // The superclass back handling is called directly because this class's
                // onBackPressed calls closePage, which would recurse.
                super.onBackPressed()
                goToBack(fragment)
            } else {
                // With a single page, e.g. topIndex 0, the slot below is 2 and holds no fragment.
                // setTransferData then stores the script under the top id, and
                // checkTransferDataToMain evaluates it on the next line.
                if (isBackPending) {
                    AppLogger.debug(TAG, "mIsBack is true")
                    isBackPending = false
                    val script = "javascript:certHistoryBack()"
                    AppLogger.debug(TAG, "script = $script")
                    setTransferData(script)
                }
                checkTransferDataToMain()
                setResult(RESULT_OK, resultIntent)
                // A final close forces the fade pair in finish instead of slide_down.
                if (isFinallyClose) {
                    setFadeAnimation(true)
                }
                finish()
                isFinishedByClose = true
            }
        }
    }

    override fun finish() {
        super.finish()
        AppLogger.debug(TAG, "finish")
        // Fade mode exits with fade_in/fade_out; slide mode leaves the screen below with
        // slide_down. API 34 and above use overrideActivityTransition, and older versions use the
        // deprecated call.
        @AnimRes val inAnim = if (isFadeAnimation()) R.anim.fade_in else R.anim.none
        @AnimRes val outAnim = if (isFadeAnimation()) R.anim.fade_out else R.anim.slide_down
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(
                Activity.OVERRIDE_TRANSITION_CLOSE,
                inAnim,
                outAnim
            )
        } else {
            @Suppress("DEPRECATION")
            overridePendingTransition(inAnim, outAnim)
        }
    }

    override fun openPage(type: String, data: HashMap<String, String>) {
        AppLogger.debug(TAG, "openPage() type = $type")
        // Fade is chosen when "is_Slide_Up" is empty or equals "N" in any case; "Y" selects slide.
        setFadeAnimation(TextUtils.isEmpty(data[PARAM_IS_SLIDE_UP]) || data[PARAM_IS_SLIDE_UP].equals("N", true))
        when (type) {
            "motionPopup" -> {
                // Both popup variants use PopupFragment and tell it which variant it is through
                // the "type" entry; login and popupHistory get no such entry.
                data["type"] = type
                replaceFragment(PopupFragment.newInstance(data))
            }

            "login" -> {
                replaceFragment(LoginFragment.newInstance(data))
            }

            "popup" -> {
                data["type"] = type
                replaceFragment(PopupFragment.newInstance(data))
            }

            "popupHistory" -> {
                replaceFragment(PopupHistoryFragment.newInstance(data))
            }

            else -> {
                throw IllegalArgumentException("type is wrong : $type")
            }
        }
    }

    /**
     * Forwards the message to the top fragment if it handles messages, and always returns false.
     */
    override fun handleMessage(msg: Message): Boolean {
        AppLogger.debug(TAG, "handleMessage() ${msg.what}")
        // Guards against a call before initContainers has run or on a restored instance, where the
        // slots are null.
        if (containers[topIndex] == null) {
            AppLogger.warn(TAG, "handleMessage() containers is null")
            return false
        }
        val fragment = getFragmentAt(topIndex)
        if (isFragmentActive(fragment) && fragment is Handler.Callback) {
            fragment.handleMessage(msg)
        }
        return false
    }

    /**
     * Stores data under the fragment in the slot below the top, which is the page revealed when
     * the top closes. For example, with topIndex 1 the data goes to slot 0's fragment. If that
     * slot is empty, the data falls back to the top fragment. Clearing isBackPending first stops
     * closePage and onDestroy from also sending certHistoryBack.
     */
    override fun setTransferData(data: String) {
        isBackPending = false
        try {
            val below = getFragmentAt(getWrappedIndex(-1))
            if (below != null) {
                val k = below.id
                try {
                    transferData[k] = data
                    AppLogger.debug(TAG, "setTransferData() id = $k, data = $data")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                val top = getFragmentAt(topIndex)
                if (top != null) {
                    val k = top.id
                    transferData[k] = data
                    AppLogger.debug(TAG, "setTransferData() id for main = $k, data = $data")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Both branches give the same result, isFinishing or isFinishedByClose. For example, after
     * closePage has finished the activity this returns true whether or not a top fragment remains.
     */
    override fun isTerminated(): Boolean {
        var isTerminated = isFinishing || isFinishedByClose
        val fragment = getFragmentAt(topIndex)
        var finishing = isFinishing
        if (isFinishedByClose) {
            finishing = true
        }
        // without an active top fragment the result follows the finishing state
        if (!isFragmentActive(fragment)) {
            isTerminated = finishing
        }
        AppLogger.debug(TAG, "isTerminated() isTerminated = $isTerminated")
        return isTerminated
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppLogger.debug(TAG, "onActivityResult() requestCode=$requestCode, resultCode = $resultCode")
        // Results are forwarded only to a top fragment that is also a Handler.Callback.
        val fragment = getFragmentAt(topIndex)
        if (isFragmentActive(fragment) && fragment is Handler.Callback) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * A popupHistory page consumes the back press through message 8897 and handles its own
     * navigation; every other page, or no page, goes through closePage(false).
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        AppLogger.debug(TAG, "onBackPressed()")
        val current = getFragmentAt(topIndex)
        if (isFragmentActive(current) && current is Handler.Callback) {
            val fragment = current as BaseFragment
            val type = fragment.type
            if (!TextUtils.isEmpty(type)) {
                when (type) {
                    "popupHistory" -> {
                        val msg = Message.obtain()
                        msg.what = 8897
                        (current as Handler.Callback).handleMessage(msg)
                        return
                    }
                }
            }
        }
        closePage(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (intent != null) {
            // Set before super.onCreate from the raw Intent extra: fade unless slide-up was
            // requested.
            setFadeAnimation(!intent.getBooleanExtra(PARAM_IS_SLIDE_UP, false))
            AppLogger.warn(TAG, "onCreate isFadeAni ${isFadeAnimation()}")
        }
        super.onCreate(savedInstanceState)
        AppLogger.debug(TAG, "onCreate(), savedInstanceState: $savedInstanceState")
        // The opening transition mirrors finish: fade in/out, or slide_up with the old screen left
        // in place.
        @AnimRes val inAnim = if (isFadeAnimation()) R.anim.fade_in else R.anim.slide_up
        @AnimRes val outAnim = if (isFadeAnimation()) R.anim.fade_out else R.anim.none
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(
                Activity.OVERRIDE_TRANSITION_OPEN,
                inAnim,
                outAnim
            )
        } else {
            @Suppress("DEPRECATION")
            overridePendingTransition(inAnim, outAnim)
        }
        // A recreated instance does not rebuild its page stack. It processes the restored back
        // stack and fragments, calls AppUtil.restoreApp and finishes, and ignores any exception on
        // the way.
        if (savedInstanceState != null) {
            try {
                val fm = supportFragmentManager
                for (i in 0 until fm.u0()) {
                    fm.j1()
                }
                val allFragments = fm.getFragments()
                val trans = fm.beginTransaction()
                for (f in allFragments) {
                    trans.o(f)
                }
                trans.h()
                AppUtil.restoreApp(this)
                finish()
            } catch (e: Exception) {
                // ignore
            }
        } else {
            // Only a fresh start inflates the layout and slots before readIntent opens the first
            // page, since openPage needs the containers.
            setContentView(R.layout.base_web_layout)
            initContainers()
            AppLogger.warn(TAG, "onCreate getIntent ${getIntent()}")
            AppLogger.warn(
                TAG,
                "IS_SLIDE_UP ${intent?.getBooleanExtra(PARAM_IS_SLIDE_UP, false)}"
            )
            readIntent(getIntent())
        }
    }

    /**
     * Always evaluates exactly one script through a new WebJsBridge: certHistoryBack if the flag
     * is still set, otherwise onClosePage.
     */
    override fun onDestroy() {
        super.onDestroy()
        AppLogger.debug(TAG, "onDestroy()")
        val data: String
        if (isBackPending) {
            AppLogger.debug(TAG, "mIsBack is true")
            isBackPending = false
            data = "javascript:certHistoryBack()"
        } else {
            data = "javascript:onClosePage()"
        }
        AppLogger.info(TAG, "passData exist! data = $data")
        WebJsBridge().evaluate(data)
    }

    /**
     * A new Intent pushes another page onto the ring of this running instance instead of starting
     * a new activity.
     */
    override fun onNewIntent(intent: android.content.Intent) {
        super.onNewIntent(intent)
        AppLogger.info(TAG, "onNewIntent() intent = $intent")
        readIntent(intent)
    }

    /**
     * Forwards the activity's pause to the visible page only.
     */
    override fun onPause() {
        super.onPause()
        AppLogger.debug(TAG, "onPause()")
        val fragment = getFragmentAt(topIndex)
        if (isFragmentActive(fragment) && fragment is BaseFragment) fragment.fragmentOnPause()
    }

    /**
     * Forwards the activity's resume to the visible page only.
     */
    override fun onResume() {
        super.onResume()
        AppLogger.debug(TAG, "onResume()")
        val fragment = getFragmentAt(topIndex)
        if (isFragmentActive(fragment) && fragment is BaseFragment) fragment.fragmentOnResume()
    }

    companion object {
        private const val TAG = "BaseWebActivity"

        // number of fragment container slots used in topIndex wrapping
        private const val MAX_STACK_DEPTH = 3

        // Intent extras
        private const val PARAM_TYPE = "type"
        private const val PARAM_TITLE = "title"
        private const val PARAM_LINK_URL = "linkUrl"
        private const val PARAM_REQ_GET = "reqGet"
        private const val PARAM_IS_BACK = "is_Back"
        private const val PARAM_IS_SLIDE_UP = "is_Slide_Up"
        private const val PARAM_IS_HIDE_HEADER = "is_Hide_Header"

        /**
         * A non-empty link is URL-encoded with AppUtil.getEncoding, and a null or empty link is
         * passed through unchanged. An empty type starts nothing. isGetting travels as "Y" or "N"
         * in reqGet, and the activity starts for a result with request code 1012.
         */
        fun startWeb(
            activity: Activity,
            type: String,
            title: String?,
            linkUrl: String?,
            isGetting: Boolean,
            isBack: String?,
            isSlideUp: Boolean,
            isHideHeader: Boolean,
        ) {
            AppLogger.debug(TAG, "startWeb() $type")
            val t = type
            val get = if (isGetting) "Y" else "N"
            val link = if (!TextUtils.isEmpty(linkUrl)) {
                UrlEncoder.encode(linkUrl!!, AppUtil.getEncoding())
            } else {
                linkUrl
            }
            if (t.isNotEmpty()) {
                val i = Intent(activity, BaseWebActivity::class.java)
                i.putExtra(PARAM_TYPE, t)
                i.putExtra(PARAM_TITLE, title)
                i.putExtra(PARAM_LINK_URL, link)
                i.putExtra(PARAM_REQ_GET, get)
                i.putExtra(PARAM_IS_BACK, isBack)
                i.putExtra(PARAM_IS_SLIDE_UP, isSlideUp)
                i.putExtra(PARAM_IS_HIDE_HEADER, isHideHeader)
                activity.startActivityForResult(
                    i,
                    1012
                )
            }
        }

        /**
         * Starts without an "is_Back" value, so isBackPending stays unset, and with the header
         * shown.
         */
        fun startWebSimple(
            activity: Activity,
            type: String,
            title: String?,
            linkUrl: String?,
            isGetting: Boolean,
            isSlideUp: Boolean,
        ) {
            startWeb(activity, type, title, linkUrl, isGetting, null, isSlideUp, false)
        }
    }
}
