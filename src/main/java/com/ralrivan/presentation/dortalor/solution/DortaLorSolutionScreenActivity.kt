/*
 * Hosts one web fragment in a frame container and forwards web view and model lookups to it.
 * onCreate inflates the layout, puts in the fragment built from the "url" and "stackInfo" extras,
 * starts collecting navigation events and registers the back callback, in that order. Every lookup
 * finds the fragment by TAG, so it gives null until the fragment transaction has run.
 */
package com.ralrivan.presentation.dortalor.solution

import webhost.WebViewHost
import app.webhost.getWebView
import app.backhandler.BackHandledFragment
import app.databinding.FrameContainerBinding
import app.deeplink.DeepLink
import app.navigation.NavigationViewModel
import app.navigation.observeNavigationEvents
import app.util2.launchSafely
import app.webfragment.BaseWebViewModel
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ralrivan.presentation.R
import com.ralrivan.presentation.webview.OYWebView

class DortaLorSolutionScreenActivity : DortaLorSolutionScreenBase(), WebViewHost {

    lateinit var binding: FrameContainerBinding

    // The assigned value is stored, but reads always go to the hosted web fragment.
    override var webView: OYWebView? = null
        get() = findWebFragment()?.getWebView()

    private val viewModel by viewModels<NavigationViewModel>()

    /**
     * Replace is used on every onCreate, so a fragment that the fragment manager restores into the
     * container is swapped for a new one.
     */
    private fun addWebFragment() {
        supportFragmentManager.beginTransaction().apply {
            replace(
                binding.frameContainer.id,
                DortalorSolutionFragment.newInstance(
                    intent.getStringExtra("url") ?: "",
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // The typed getParcelableExtra exists from API 33 on. Older releases use
                        // the untyped call with a safe cast, so an extra that is not a DeepLink
                        // gives null.
                        intent.getParcelableExtra("stackInfo", DeepLink::class.java)
                    } else {
                        intent.getParcelableExtra<Parcelable>("stackInfo") as? DeepLink
                    }
                ),
                TAG
            )
            // commit() is asynchronous, so findWebFragment can return null right after this call.
            commit()
        }
    }

    override fun getModel(): BaseWebViewModel? {
        return findWebFragment()?.getModel()
    }

    override fun getWebView6(): OYWebView? {
        return findWebFragment()?.getWebView()
    }

    private fun findWebFragment(): WebViewHost? {
        return supportFragmentManager.findFragmentByTag(TAG) as? WebViewHost
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inflateLayout()
        addWebFragment()
        observeState()
        onBackPressedDispatcher.addCallback(onBackPressedCallback)
    }

    /**
     * The property initializer runs when the activity is built, so the callback exists before
     * onCreate registers it.
     */
    private val onBackPressedCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val fragment = supportFragmentManager.findFragmentByTag(TAG)
                // When the tagged fragment is missing or is not a BackHandledFragment, the press
                // is used up and the activity does not finish.
                if (fragment is BackHandledFragment && !fragment.handleBackPressed()) {
                    finish()
                }
            }
        }

    private fun observeState() {
        launchSafely(lifecycleScope) {
            // Collection is cancelled when the activity stops and starts again when it is next
            // started.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launchSafely(this) {
                    observeNavigationEvents(
                        viewModel,
                        this@DortaLorSolutionScreenActivity::onBackPressed,
                        this@DortaLorSolutionScreenActivity::finish
                    )
                }
            }
        }
    }

    private fun inflateLayout() {
        binding = FrameContainerBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    companion object {

        private val TAG = DortaLorSolutionScreenActivity::class.java.simpleName

        /** The period tracker's links (app.action.DortaLorAction) open the screen by this name. */
        fun launch(context: Context, url: String?, stackInfo: DeepLink?) = start(context, url, stackInfo)

        fun start(context: Context, url: String?, deepLink: DeepLink?) {
            // FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
            // Activity.
            context.startActivity(
                Intent(context, DortaLorSolutionScreenActivity::class.java)
                    .putExtra("url", url)
                    .putExtra("stackInfo", deepLink)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}
