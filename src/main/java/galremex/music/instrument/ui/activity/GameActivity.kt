/*
 * Hosts the main game screen: it inflates the view binding, switches the window to a screen-on,
 * edge-to-edge layout, and fills several containers with Unity and AdMob banners plus native and
 * preloaded ads. During onCreate it publishes itself through ActivityHolder and AdsHolder so other
 * code can reach the live activity and send it onViewAds calls, and onDestroy clears those
 * references. Item loading, delayed ad work and the in-app update check are launched in
 * lifecycleScope, so they are cancelled when the activity is destroyed.
 */
package galremex.music.instrument.ui.activity


import app.startup.ItemListLoader
import app.startup.AdLoadDelayTask

import app.compat.view.InsetsCompatHelper
import holder.ActivityHolder

import ads.AdManager
import ads.AdsHolder
import ads.AdsListener
import ads.checkForUpdate

import ads.InsetsMarginListener
import ads.UnityAdsLoadCallback
import com.google.android.gms.ads.AdRequest

import listener.AdViewListener
import kotlinx.coroutines.Dispatchers
import com.google.android.play.core.appupdate.AppUpdateManagerFactory


import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope

import com.google.android.gms.ads.AdView
import com.google.android.play.core.appupdate.AppUpdateManager
import com.unity3d.ads.UnityAds
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import galremex.music.instrument.R
import galremex.music.instrument.databinding.ContentGameBinding

class GameActivity : AdManager(), AdsListener {
    lateinit var binding: ContentGameBinding
    val items = ArrayList<Any>()
    

    /**
     * Shows exactly one of the two slots: true reveals adContainer and hides adMobView, and false
     * does the reverse.
     */
    fun setAdVisible(showAdContainer: Boolean) {
        binding.apply {
            if (showAdContainer) {
                adContainer.visibility = View.VISIBLE
                adMobView.visibility = View.GONE

            } else {
                adContainer.visibility = View.GONE
                adMobView.visibility = View.VISIBLE

            }
        }
    }

    /** A sheet over the screen hides the ad slots while it is open and shows them again after. */
    override fun onViewAds(show: Boolean) {
        val visibility = if (show) View.VISIBLE else View.GONE
        binding.topAdContainer.visibility = visibility
        binding.bottomAdContainer.visibility = visibility
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a non-OK result for request code 123 shows a message; OK results and other request
        // codes are ignored once the superclass has handled them.
        if (requestCode == 123) {
            if (resultCode != RESULT_OK) {
                showMessage("Failed Update App")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ContentGameBinding.inflate(layoutInflater)

        setContentView(binding.root)
        // Assigned here because onDestroy unregisters a listener from it.
        appUpdateManager = AppUpdateManagerFactory.create(this)

        // Keeps the display awake for as long as this window is shown.
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        applyWindowStyle()
        try {
            window?.navigationBarColor = getColor(R.color.white)
        } catch (e: Exception) {
        }

        val rootView = binding.root

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                val controller = window.insetsController
                controller?.let {
                    // On API 30 and above, the status bar is hidden through the insets controller.
                    it.hide(WindowInsets.Type.statusBars())

                    InsetsCompatHelper.configure(controller)

                }

                // Returning CONSUMED stops the insets from reaching child views, so no view gets
                // system-bar padding.
                ViewCompat.setOnApplyWindowInsetsListener(rootView) { _, _ ->
                    WindowInsetsCompat.CONSUMED
                }
            } catch (e: Exception) {
                Log.e("FullscreenSetup", "Error handling insets: ${e.message}")
            }
        } else {
            // Handle for Android versions below 11
            try {
                // Below API 30, the legacy flags lay content out behind the navigation and status
                // bars while keeping the layout stable, and InsetsMarginListener then handles the
                // insets.
                window.decorView.systemUiVisibility = (
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        )

                rootView.setOnApplyWindowInsetsListener(InsetsMarginListener())

            } catch (e: Exception) {
                Log.e("FullscreenSetup", "Error handling insets for API < 30: ${e.message}")
            }
        }

        // Global references to this instance; onDestroy clears them so the destroyed activity is
        // not held.
        ActivityHolder.activity = this
        AdsHolder.listener = this

        // Starts with adContainer hidden and adMobView shown.
        setAdVisible(false)

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Notification permission is requested only on API 33 and above, and only when it
                // is not already granted.
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.POST_NOTIFICATIONS
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    permissionLauncher.launch(
                        Manifest.permission.POST_NOTIFICATIONS
                    )
                }
            }
        } catch (e: Exception) {
            e.message
        }
        val container = binding.bannerContainer
        try {
            // A 320 by 50 Unity banner is loaded and added, centered, to bannerContainer, and then
            // unityPlacementId is loaded separately; any failure here is ignored so the screen
            // still opens.
            val unitySize = UnityBannerSize(320, 50)
            val unityBannerView = BannerView(this, "Banner_Android", unitySize)
            unityBannerView.load()
            unityBannerView.gravity = Gravity.CENTER
            container.addView(unityBannerView)

            UnityAds.load(unityPlacementId, UnityAdsLoadCallback())

        } catch (e: Exception) {
        }

        val adContainer = binding.adContainer
        // API 26 and 27 take the loadAdInto path instead of building an AdMob AdView here; both
        // paths need ads to be enabled and allowed.
        if (Build.VERSION.SDK_INT != 26 && Build.VERSION.SDK_INT != 27) {

            if (isAdsEnabled() && isAdsAllowed()) {


                try {
                    val admobBannerView = AdView(this).apply {
                        setAdUnitId(adSdkBuilder?.bannerId ?: "")
                        setAdSize(bannerAdSize())
                        val callback = AdRequest.Builder().build()
                        setAdListener(AdViewListener(this, this@GameActivity, adContainer))
                        loadAd(callback)
                        // The container is cleared before the new banner is added, so it holds
                        // only this banner, and the view is kept in bannerAdView.
                        adContainer.removeAllViews()
                        adContainer.addView(this)
                        bannerAdView = this
                    }

                } catch (e: Exception) {
                    Log.e("ADS_AdMob", "Banner load exception: ${e.message}")
                    e.message
                }
            }


        } else {
            if (isAdsEnabled() && isAdsAllowed()) {
                loadAdInto(adContainer)

            }

        }


        // The native container is filled without the enabled and allowed checks used for the
        // banner.
        loadAdInto(binding.nativeContainer)


        preloadAds()

        // Runs on the main dispatcher after a 600 ms wait, while the IO launch below runs the same
        // loader with no delay.
        lifecycleScope.launch {
            delay(600)
            ItemListLoader(this@GameActivity).run()
        }
        try {
            lifecycleScope.launch {
                checkForUpdate(this@GameActivity)
            }
        } catch (e: Exception) {
            e.message
        }

        lifecycleScope.launch(
            Dispatchers.IO
        ) {
            ItemListLoader(this@GameActivity).run()
        }
        lifecycleScope.launch(
            Dispatchers.IO
        ) {
            AdLoadDelayTask(this@GameActivity).run()
        }

    }


    override fun onDestroy() {
        super.onDestroy()

        ActivityHolder.activity = null
        // Cleared only if it still points here, so a newer instance that has already registered
        // itself keeps its listener.
        if (AdsHolder.listener === this) AdsHolder.listener = null

        try {
                        // Failures while unregistering are only logged, so the rest of destroy
                        // carries on.
                        appUpdateManager.unregisterListener(listener)
        } catch (e: Exception) {
            Log.d("not", "support")
        }
    }
}
