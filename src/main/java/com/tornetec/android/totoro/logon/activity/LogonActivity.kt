/*
 * Runs login inside a WebView. It clears session cookies, then loads an authorization URL built by
 * the view model. A custom WebViewClient watches each navigation. When a URL matches the callback
 * URL and carries a non-empty code, the client starts the next screen chosen by the login entry
 * point, passing it the code, and stops that load. Back steps through the web history before
 * closing, while the toolbar button closes at once with a cancelled result. Callers build the
 * launch intent with newIntent.
 */
package com.tornetec.android.totoro.logon.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.core.net.toUri
import com.garneren.mobile.android.cul.session.model.LoginEntryPoint
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.util.darkmode.DarkModeUtil
import com.garneren.mobile.android.ui.base.util.extensions.applyBottomEdgeToEdge
import com.garneren.mobile.android.ui.base.util.extensions.applyTopEdgeToEdge
import com.tornetec.android.totoro.common.activity.TotoroActivity
import com.tornetec.android.totoro.contacts.activity.ContactUsActivity
import com.tornetec.android.totoro.databinding.ActivityLogonBinding
import com.tornetec.android.totoro.homepage.activity.MainActivity
import com.tornetec.android.totoro.logon.viewmodel.LogonViewModel
import com.tornetec.android.totoro.mytrips.tripdetail.TripDetailActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * LogonActivity contains web view to handle login using given url
 */
class LogonActivity : TotoroActivity() {

    /**
     * NONE is used because it is only touched on the main thread. It is first used by
     * setContentView.
     */
    private val binding: ActivityLogonBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityLogonBinding.inflate(layoutInflater)
    }

    private val logonViewModel: LogonViewModel by viewModel()

    /**
     * False when the extra is missing.
     */
    private val flyingBlueEnrollment: Boolean by lazy {
        intent.getBooleanExtra(FLYING_BLUE_ENROLLMENT, false)
    }

    /**
     * A missing extra falls back to MAIN. A string that names no constant makes valueOf throw
     * IllegalArgumentException.
     */
    private val loginEntryPoint: LoginEntryPoint by lazy {
        LoginEntryPoint.valueOf(
            intent.getStringExtra(EXTRA_LOGIN_ENTRY_POINT) ?: LoginEntryPoint.MAIN.name
        )
    }

    /**
     * Always enabled, so it takes every back press. A cancel event is tracked on each press, even
     * when the press only goes back one web page.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            logonViewModel.trackWebViewCancelled()
            if (binding.loginWebview.canGoBack()) {
                binding.loginWebview.goBack()
            } else {
                finish()
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate. The insets are then applied to the toolbar top and the root
        // bottom.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        applyTopEdgeToEdge(binding.logonToolbar)
        applyBottomEdgeToEdge(binding.rootLayout)
        onBackPressedDispatcher.addCallback(this, backPressCallback)

        // Its scheme, host and path are what isRedirect compares navigations against.
        val callbackUrl = Uri.parse(getString(R.string.login_redirect_url))
        binding.logonToolbar.setNavigationOnClickListener {
            closeLogon()
        }
        binding.loginWebview.run {
            isSaveEnabled = true
            setBackgroundColor(Color.TRANSPARENT)
            // The client reports a found code to handleRedirect, whose true result cancels that
            // navigation.
            webViewClient = LogonWebViewClient(callbackUrl) { code ->
                handleRedirect(code)
            }
            settings.run {
                loadsImagesAutomatically = true
                javaScriptEnabled = true
                useWideViewPort = true
                domStorageEnabled = true
                cacheMode = WebSettings.LOAD_NO_CACHE
                // Night mode turns on darkening only on API 33 and above, where the setting
                // exists.
                if (DarkModeUtil.isNightMode(binding.loginWebview.resources.configuration.uiMode) &&
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ) {
                    isAlgorithmicDarkeningAllowed = true
                }
            }
        }
        // Skipped when the activity is recreated, so cookies are not cleared and the page is not
        // reloaded again. The load waits for cookie removal to finish so the login page does not
        // see an old session.
        if (savedInstanceState == null) {
            CookieManager.getInstance().removeSessionCookies { loadAuthorizationUrl() }
        }
    }

    /**
     * Unlike back, this always finishes at once and sets RESULT_CANCELED.
     */
    private fun closeLogon() {
        logonViewModel.trackWebViewCancelled()
        setResult(RESULT_CANCELED)
        finish()
    }

    /**
     * The when covers every LoginEntryPoint, with MAIN and ONBOARDING sharing one target. This
     * activity is not finished here.
     */
    private fun handleRedirect(code: String): Boolean {
        val authMethod = loginEntryPoint
        startActivity(
            when (authMethod) {
                LoginEntryPoint.MAIN,
                LoginEntryPoint.ONBOARDING -> MainActivity.newLoginIntent(this, code)
                LoginEntryPoint.CONTACT_US -> ContactUsActivity.createLoginCodeIntent(this, code)
                LoginEntryPoint.TRIP_DETAIL -> TripDetailActivity.createLoginIntent(this, code)
            }
        )
        return true // Used to cancel URL redirection
    }

    private class LogonWebViewClient(
        private val redirectUri: Uri,
        private val logonCallback: (code: String) -> Boolean
    ) : WebViewClient() {

        /**
         * Request form of the hook. A null request or URL returns false, so the WebView loads it
         * normally.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            return request?.url?.let { isRedirect(it) } ?: false
        }

        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // String form of the hook for older platform versions, following the same rules.
            return url?.toUri()?.let { isRedirect(it) } ?: false
        }

        private fun isRedirect(uri: Uri): Boolean {
            if (uri.scheme == redirectUri.scheme && uri.host == redirectUri.host) {
                if (uri.path == redirectUri.path || uri.path?.contains("user-terminated") == true) {
                    uri.getQueryParameter("code")?.let { code ->
                        if (code.isNotEmpty()) {
                            return logonCallback(code)
                        }
                    }
                }
            }
            return false
        }
    }

    /**
     * The enrollment flag from the intent goes into the URL the view model builds.
     */
    private fun loadAuthorizationUrl() {
        binding.loginWebview.loadUrl(logonViewModel.buildAuthorizationUrl(flyingBlueEnrollment))
    }

    companion object {
        private const val FLYING_BLUE_ENROLLMENT = "FLYING_BLUE_ENROLLMENT"
        private const val EXTRA_LOGIN_ENTRY_POINT = "EXTRA_LOGIN_ENTRY_POINT"

        /**
         * The entry point is stored by enum name, which loginEntryPoint reads back with valueOf.
         */
        fun newIntent(
            context: Context,
            flyingBlueEnrollment: Boolean = false,
            entryPoint: LoginEntryPoint
        ) = Intent(context, LogonActivity::class.java).apply {
            putExtra(FLYING_BLUE_ENROLLMENT, flyingBlueEnrollment)
            putExtra(EXTRA_LOGIN_ENTRY_POINT, entryPoint.name)
        }
    }
}
