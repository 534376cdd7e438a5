/*
 * Implements twelve callback interfaces in one class. Some callbacks switch on type to pick a
 * target, and the rest ignore it. The callbacks dispatch Firebase component registrars, call one
 * of five methods on an R0.m_2 task, encode reports to UTF-8 bytes, set a view's right margin from
 * the system-bar insets, log reward details from an ad value, and forward Unity tokens and
 * invocations to shared storage.
 */
package app.util.dispatch

import B2.f_2
import B2.i
import C3.P0_2
import K1.k_2
import Q.t0_2
import Q.t_2
import R0.n_2
import R0.o_2
import S3.h_2
import U3.x_2
import android.os.RemoteException
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import c3.z_2
import com.google.android.datatransport.Transformer
import com.google.android.gms.internal.ads.Vc
import com.google.android.gms.internal.ads.q5_2
import com.google.firebase.datatransport.TransportRegistrar
import com.google.firebase.firestore.FirestoreRegistrar
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import com.unity3d.services.ads.token.INativeTokenGeneratorListener
import com.unity3d.services.ads.token.InMemoryTokenStorage
import com.unity3d.services.core.webview.bridge.IInvocationCallbackInvoker
import com.unity3d.services.core.webview.bridge.Invocation
import com.unity3d.services.core.webview.bridge.SharedInstances
import o5.e_2
import t3.c_2
import java.nio.charset.Charset

// One class serving many callback interfaces; [type] selects the behaviour of each callback.
class TaskDispatcher(val type: Int) : Transformer<Any?, Any?>, c_2, n_2, A1.m_2, e.b_2, t_2, f_2, z_2,
    INativeTokenGeneratorListener, IInvocationCallbackInvoker, h3.i, B2.a_2 {

    override fun a(task: R0.m_2, contents: o_2, frameWidth: Boolean) {
        // Types 11 to 14 each call a different method of task, and every other type calls d().
        when (this.type) {
            11 -> task.g(contents)
            12 -> task.c(contents)
            13 -> task.a(contents)
            14 -> task.b()
            else -> task.d()
        }
    }

    override fun apply(`object`: Any?): Any {
        return when (this.type) {
            // Type 6 encodes the object with ReportJsonEncoding and returns UTF-8 bytes. Any other
            // type wraps it in x_2, so the object must then be an h_2 or the cast throws.
            6 -> ReportJsonEncoding.encoder.encode(`object` as P0_2).toByteArray(Charset.forName("UTF-8"))
            else -> x_2(`object` as h_2)
        }
    }

    override fun e(`object`: Any?) {
        `object` as Boolean?
        when (this.type) {
            17 -> R6.m_2.O
        }
    }

    override fun f(registrar: F6.a_2): Any {
        // Types 7, 8 and 9 choose one of three TransportRegistrar methods and type 21 chooses
        // Firestore. Every other type falls to FirebaseInstallationsRegistrar.
        return when (this.type) {
            7 -> TransportRegistrar.c(registrar)
            8 -> TransportRegistrar.b(registrar)
            9 -> TransportRegistrar.a(registrar)
            21 -> FirestoreRegistrar.a(registrar)
            else -> FirebaseInstallationsRegistrar.a(registrar)
        }
    }

    override fun g(params: i): Any {
        // Example: type 28 returns 403 and any other type returns -1.
        return when (this.type) {
            28 -> 403
            else -> -1
        }
    }

    override fun get(): Any? {
        throw IllegalStateException()
    }

    override fun onSuccess(result: Any?) {
        // A result that is not an e_2 throws ClassCastException here.
        val task = result as e_2
        task.b()
    }

    override fun h(view: View, insets: t0_2): t0_2 {
        // WindowInsets.Type needs API 30 or later. Only field c of the system-bar insets is used.
        val systemBars = WindowInsets.Type.systemBars()
        val barInsets = insets.a.f(systemBars)
        // The view's layoutParams must be MarginLayoutParams. Assigning them back asks for a new
        // layout, and the insets are returned unconsumed.
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        params.rightMargin = barInsets.c
        view.layoutParams = params
        return insets
    }

    override fun invokeCallback(invocation: Invocation) {
        SharedInstances.a(invocation)
    }

    /**
     * Each reward getter can throw RemoteException and is caught separately. A failure leaves the
     * amount at 0 or the type null, and the log line still runs.
     */
    override fun l(adValue: q5_2) {
        val saMobile = adValue.y as Vc?
        var rewardAmount = 0
        saMobile?.let {
            try {
                rewardAmount = it.a()
            } catch (e: RemoteException) {
                k_2.j("Could not forward getAmount to RewardItem", e)
            }
        }
        var type: String? = null
        saMobile?.let {
            try {
                type = it.c()
            } catch (e: RemoteException) {
                k_2.j("Could not forward getType to RewardItem", e)
            }
        }
        // Example: amount 10 with type coins logs "10--coins", and a missing reward item logs
        // "0--null".
        Log.d("yametere", "User earned the reward." + rewardAmount.toString() + "--" + type.toString())
    }

    override fun onReady(token: String) {
        InMemoryTokenStorage.a(token)
    }
}
