package ads

import A1.i
import K1.k_2
import L1.a_2
import L1.b_2
import android.os.RemoteException
import android.util.Log
import com.google.android.gms.internal.ads.va
import ads.scar.g_2
import i5.d_2

/**
 * kind picks the target type: 0 means AdManager, 1 means g_2, anything else means d_2. A
 * mismatched target throws ClassCastException.
 */
class AdLoadCallback(
    val target: Any,
    val kind: Int
) : b_2() {

    /**
     * Load failure. For kind 0 the stored ad and its loaded flag are cleared before any retry.
     */
    override fun c(i: i) {
        when (kind) {
            0 -> {
                val owner = target as AdManager
                owner.interstitialAd = null
                owner.isInterstitialLoaded = false
                val message = "Interstitial Loaded Failed id = " + owner.adSdkBuilder?.placementId + " ---> " + i.c as String?
                Log.d("Admob", message)
                // Retries loadInterstitial only when fanSdkBuilder exists and is ready. Errors go
                // to logError instead of propagating.
                try {
                    if (owner.fanSdkBuilder != null && owner.fanSdkBuilder?.isReady == true) {
                        owner.loadInterstitial()
                    }
                } catch (e: Exception) {
                    val error = "quill fbb :" + e.message
                    owner.logError(error)
                }
            }
            1 -> {
                val handlerHolder = target as g_2
                val errorMsg = i.toString()
                handlerHolder.c.onAdFailedToLoad(i.b, errorMsg)
            }
            else -> {
                val handlerHolder = target as d_2
                val errorMsg = i.toString()
                handlerHolder.c.onAdFailedToLoad(i.b, errorMsg)
            }
        }
    }

    override fun f(value: Any?) {
        when (kind) {
            0 -> {
                // The ad and its flag are stored first, so they are set even if the id lookup
                // below fails.
                val loadedAd = value as a_2
                val owner = target as AdManager
                owner.interstitialAd = loadedAd
                owner.isInterstitialLoaded = true
                // The ad id is cached; on a miss it is fetched remotely and stored ("" when unavailable)
                val adImpl = loadedAd as va
                val cachedAdId = adImpl.d
                val adId = if (cachedAdId.get() != null) {
                    cachedAdId.get() as String?
                } else {
                    // A failed remote call caches an empty id, so later reads take the cached
                    // branch and skip the remote call.
                    synchronized(adImpl) {
                        val remoteAdId: String? = try {
                            adImpl.c.y()
                        } catch (e: RemoteException) {
                            k_2.k("#007 Could not call remote method.", e)
                            null
                        }
                        if (remoteAdId == null) {
                            adImpl.d.set("")
                        } else {
                            adImpl.d.set(remoteAdId)
                        }
                        adImpl.d.get() as String?
                    }
                }
                val message = "Interstitial loaded successfully " + adId
                Log.d("AdMob", message)
                // Registers a kind-0 AdCallbackAdapter on the newly stored interstitial.
                owner.interstitialAd?.let { interstitial ->
                    val callbackHolder = AdCallbackAdapter(owner, 0)
                    interstitial.b(callbackHolder)
                }
            }
            1 -> {
                // Kinds 1 and the default run the same steps: notify c, register e on the ad,
                // store it in b.b, then notify the optional listener a last.
                val loadedAd = value as a_2
                val handlerHolder = target as g_2
                handlerHolder.c.onAdLoaded()
                loadedAd.b(handlerHolder.e)
                handlerHolder.b.b = loadedAd
                val listener = handlerHolder.a
                if (listener != null) {
                    listener.onAdLoaded()
                }
            }
            else -> {
                val loadedAd = value as a_2
                val handlerHolder = target as d_2
                handlerHolder.c.onAdLoaded()
                loadedAd.b(handlerHolder.e)
                handlerHolder.b.b = loadedAd
                val listener = handlerHolder.a
                if (listener != null) {
                    listener.onAdLoaded()
                }
            }
        }
    }
}
