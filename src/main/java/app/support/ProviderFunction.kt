/*
 * Computes a value from a captured target object, with the branch chosen by kind. The branches
 * compile SQL for a shared statement, open databases, attach lifecycle observers, read view and ad
 * resources, start a recording, fetch a back stack entry's saved state handle, build a fully
 * restored navigation controller for a NavHostFragment, or parse a route. Each branch casts target
 * to the type it needs, so a target of the wrong type fails with ClassCastException. Several
 * branches run only for their side effects and return Unit or null. Because the target is
 * captured, an instance can be passed wherever a no-argument function is expected, such as to
 * lazy.
 */
package app.support

import android.view.View
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.W
import androidx.lifecycle.e0_2
import androidx.lifecycle.h0_2
import androidx.navigation.fragment.NavHostFragment
import ads.AdManager
import app.bridge.CallbackAdapter
import app.bundle.BundleReader
import app.coroutines.CoroutineLauncher
import app.driver.DatabaseDriver
import app.modelstore.ModelStoreAccess
import app.navfragment.DialogDestinationNavigator
import app.navfragment.FragmentDestinationNavigator
import app.navhost.SavedStateHolderViewModel
import app.navigation.BackStackEntry
import app.navigation.DeepLinkPattern
import app.navigation.GraphInflater
import app.navigation.NavigationController
import app.navigation.SavedEntryState
import app.recorder.StartRecordingCoroutine
import app.savedstate.SavedStateOwner
import app.savedstate.StateRecreator
import app.sqlite.DatabaseOpenHelper
import app.sqlite.OpenHelperConfig
import app.util.SharedHelpers
import app.viewmodel.ProviderFactory
import com.google.android.gms.internal.measurement.u1_2
import java.io.File
import sound.recorder.widget.R
import sound.recorder.widget.ui.fragment.VoiceRecordFragmentHorizontalZaif

// Produces a value for [target]; [kind] selects which one.
class ProviderFunction(@JvmField val target: Any?, @JvmField val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                // Acts as the lazy initializer in SharedSqlStatement. It compiles the subclass's
                // SQL on the writable database after checking that the caller is off the main
                // thread and not inside a suspending transaction, which are the same steps acquire
                // uses for a non-shared statement.
                val self = target as SharedSqlStatement
                val sql = self.createQuery()
                self.database.assertNotMainThread()
                self.database.assertNotSuspendingTransaction()
                val body = self.database.openHelper()
                body.writableDatabase().compileStatement(sql)
            }
            1 -> {
                val self = target as DatabaseDriver
                // ":memory:" is SQLite's name for a private in-memory database, so nothing is
                // written to a file.
                self.open(":memory:")
            }
            2 -> {
                val owner = target as SavedStateOwner
                // Adds a StateRecreator observer to the owner's lifecycle, and the branch returns
                // Unit.
                owner.lifecycle.addObserver(StateRecreator(owner))
            }
            3 -> {
                val config = target as OpenHelperConfig
                val name = config.name
                val callback = config.callback
                val name2 = config.name
                val ctx = config.context
                // The no-backup directory is used only when a name is set and the config asks for
                // it. For example, the name "rec.db" becomes the absolute path of rec.db inside
                // noBackupFilesDir. Otherwise the name is passed through unchanged, including when
                // it is null.
                val helper = if (name != null && config.useNoBackupDirectory) {
                    val dir = ctx.noBackupFilesDir
                    val parent = File(dir, name2).absolutePath
                    DatabaseOpenHelper(ctx, parent, CallbackAdapter(12), callback)
                } else {
                    DatabaseOpenHelper(ctx, name2, CallbackAdapter(12), callback)
                }
                // The write-ahead logging flag from the config is applied to the helper before the
                // helper is returned.
                helper.setWriteAheadLoggingEnabled(config.writeAheadLoggingEnabled)
                helper
            }
            4 -> {
                val self = target as AdManager
                val resources = self.resources
                val metrics = resources.displayMetrics
                // Returns the display metrics of the ad manager's resources.
                metrics
            }
            5 -> {
                val view = target as View
                view.invalidate()
            }
            // Returns the target itself, unchanged.
            6 -> target
            7 -> {
                val activity = target as ComponentActivity
                activity.reportFullyDrawn()
                null
            }
            8 -> {
                val store = target as h0_2
                W.g(store)
            }
            9 -> {
                val self = target as VoiceRecordFragmentHorizontalZaif
                val context = self.hostContext()
                val dir = context?.externalCacheDir
                val path = dir?.absolutePath
                // Recording files go under the external cache directory. With recordId 3, the file
                // name is record_3.mp3 and the base path is the cache directory path followed by a
                // slash.
                self.dirPath = path + "/"
                val id = self.recordId
                self.fileName = "record_$id.mp3"
                val vm = self.getViewModel()
                val file = self.fileName
                val base = self.dirPath
                val scope = W.h(vm)
                // The recording coroutine receives the base directory, the file name and the view
                // model. It is launched through CoroutineLauncher with the result of W.h on the
                // view model.
                CoroutineLauncher.launch(scope, null, null, StartRecordingCoroutine(base, file, vm, null), 3)
                val res = self.requireContext()
                val title = res.getString(2131951947)
                // After the launch, the status is set to 1 with a title read from a string
                // resource.
                self.updateStatus(1, title)
            }
            10 -> {
                val entry = target as BackStackEntry
                val state = entry.controller
                // The saved state handle may only be read while the entry is on the back stack and
                // not yet destroyed. Either violation throws IllegalStateException before any view
                // model is touched.
                if (!state.attached) {
                    throw IllegalStateException(
                        "You cannot access the NavBackStackEntry's SavedStateHandle until it is added to the " +
                                "NavController's back stack (i.e., the Lifecycle of the NavBackStackEntry " +
                                "reaches the CREATED state)."
                    )
                }
                if ((state.lifecycle as LifecycleRegistry).d == Lifecycle.State.DESTROYED) {
                    throw IllegalStateException(
                        "You cannot access the NavBackStackEntry's SavedStateHandle after the " +
                                "NavBackStackEntry is destroyed."
                    )
                }
                val owner = state.defaultFactory.value as e0_2
                // A provider factory is built for the entry, using the default factory held by the
                // entry's controller.
                val factory = ProviderFactory.create(state.entry as BackStackEntry, owner)
                val modelClass = SavedStateHolderViewModel::class
                val className = modelClass.qualifiedName
                    ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
                // The lookup key follows ViewModelProvider's default key format with the class's
                // qualified name appended. The handle of the returned SavedStateHolderViewModel is
                // the result of this branch.
                val provider = factory.a as ModelStoreAccess
                (provider.getModel(
                    modelClass,
                    "androidx.lifecycle.ViewModelProvider.DefaultKey:$className"
                ) as SavedStateHolderViewModel).handle
            }
            11 -> {
                val self = target as NavHostFragment
                // Building the controller needs the fragment's context, so calling this before the
                // fragment is attached throws.
                val context = self.context
                    ?: throw IllegalStateException("NavController cannot be created before the fragment is attached")
                val navController = NavigationController(context)
                val hostController = navController.impl

                // When the fragment is not yet the controller's lifecycle owner, the controller's
                // observer is removed from the previous owner, if there is one, and added to the
                // fragment, so it follows only one lifecycle.
                if (self != hostController.lifecycleOwner) {
                    val oldHost = hostController.lifecycleOwner
                    val oldObserver = hostController.lifecycleObserver
                    oldHost?.lifecycle?.removeObserver(oldObserver)
                    hostController.lifecycleOwner = self
                    self.n0.addObserver(oldObserver)
                }

                val store = self.viewModelStore
                // The view model store must be set before any entry is on the back stack, so
                // changing it afterwards throws. A store that is unchanged is left alone.
                if (hostController.viewModel != u1_2.r(store)) {
                    if (hostController.backQueue.isNotEmpty()) {
                        throw IllegalStateException("ViewModelStore should be set before setGraph call")
                    }
                    hostController.viewModel = u1_2.r(store)
                }

                val providers = hostController.navigatorProvider
                val providerContextArg1 = self.requireContext()
                val providerContextArg2 = self.childFragmentManager
                // Dialog and fragment navigators are registered with the fragment's context and
                // child fragment manager before any graph is set, so destinations of both kinds
                // can be resolved.
                providers.addNavigator(DialogDestinationNavigator(providerContextArg1, providerContextArg2))

                val arg2 = hostController.navigatorProvider
                val arg1Context = self.requireContext()
                val arg2Context = self.childFragmentManager
                val currentId = self.V
                // When self.V is 0 or -1, the container id falls back to
                // R.id.nav_host_fragment_container.
                val forId = if (currentId == 0 || currentId == -1) R.id.nav_host_fragment_container else currentId
                arg2.addNavigator(FragmentDestinationNavigator(arg1Context, arg2Context, forId))

                // Restored controller state, if there is any, is applied before the graph is set,
                // so the back stack can be rebuilt from it. The bundle's class loader is set to
                // the context's class loader so the stored parcelables can be read.
                val savedState = self.q0.registry.consumeRestoredState("android-support-nav:fragment:navControllerState")
                if (savedState != null) {
                    savedState.classLoader = context.classLoader

                    // A key that is present but holds no bundle is reported through
                    // SharedHelpers.missingKeyError. An absent key leaves no navigator state to
                    // restore.
                    val stateBundle = if (savedState.containsKey("android-support-nav:controller:navigatorState")) {
                        savedState.getBundle("android-support-nav:controller:navigatorState")
                            ?: SharedHelpers.missingKeyError("android-support-nav:controller:navigatorState")
                    } else {
                        null
                    }
                    hostController.navigatorStateToRestore = stateBundle

                    hostController.backStackToRestore = if (savedState.containsKey("android-support-nav:controller:backStack")) {
                        BundleReader.getParcelableList("android-support-nav:controller:backStack", savedState).toTypedArray()
                    } else {
                        null
                    }

                    val backStackMap = hostController.backStackStates
                    // Only backStackStates is cleared here. The id pairs below go into
                    // hostController.backStackMap, while the per-id deques further down go into
                    // backStackStates.
                    backStackMap.clear()
                    if (savedState.containsKey("android-support-nav:controller:backStackDestIds") &&
                        savedState.containsKey("android-support-nav:controller:backStackIds")
                    ) {
                        val destIds = savedState.getIntArray("android-support-nav:controller:backStackDestIds")
                            ?: SharedHelpers.missingKeyError("android-support-nav:controller:backStackDestIds")
                        val backStackIds = savedState.getStringArrayList("android-support-nav:controller:backStackIds")
                            ?: SharedHelpers.missingKeyError("android-support-nav:controller:backStackIds")

                        var index = 0
                        // The two arrays are paired by position, and an empty string stands for no
                        // id. For example, dest ids [3, 8] with ids ["a", ""] map 3 to "a" and 8
                        // to null.
                        for (destId in destIds) {
                            val i = index++
                            hostController.backStackMap[destId] = if (backStackIds[i] != "") backStackIds[i] else null
                        }
                    }

                    if (savedState.containsKey("android-support-nav:controller:backStackStates")) {
                        val ids = savedState.getStringArrayList("android-support-nav:controller:backStackStates")
                            ?: SharedHelpers.missingKeyError("android-support-nav:controller:backStackStates")
                        // Each listed id has its own key, and ids without that key are skipped.
                        // Each list of parcelables that is found is wrapped, in order, into
                        // SavedEntryState items.
                        for (id in ids) {
                            val key = "android-support-nav:controller:backStackStates:$id"
                            if (savedState.containsKey(key)) {
                                val parcelables = BundleReader.getParcelableList(
                                    "android-support-nav:controller:backStackStates:$id",
                                    savedState
                                )
                                val deque = ArrayDeque<SavedEntryState>(parcelables.size)
                                for (stateItem in parcelables) {
                                    deque.addLast(SavedEntryState(stateItem))
                                }
                                backStackMap[id] = deque
                            }
                        }
                    }

                    val deepLinkHandled = savedState.getBoolean("android-support-nav:controller:deepLinkHandled", false)
                    // Reading with both defaults tells an absent key apart from a stored false. An
                    // absent key gives false and then true, which yields null and therefore false.
                    // A stored false or true is kept as it is.
                    val deepLinkDefault = if (!deepLinkHandled &&
                        savedState.getBoolean("android-support-nav:controller:deepLinkHandled", true)
                    ) {
                        null
                    } else {
                        deepLinkHandled
                    }
                    navController.deepLinkHandled = deepLinkDefault ?: false
                }

                val listener = androidx.activity.d_2(navController, 4)
                // Registers a provider under the same key so the controller's state is saved for
                // the next restore.
                self.q0.registry.registerProvider("android-support-nav:fragment:navControllerState", listener)

                val graphState = self.q0.registry.consumeRestoredState("android-support-nav:fragment:graphId")
                if (graphState != null) {
                    // A restored graph id replaces self.x0, and a provider is then registered
                    // under the same key.
                    self.x0 = graphState.getInt("android-support-nav:fragment:graphId")
                }
                val graphSaver = androidx.activity.d_2(self, 5)
                self.q0.registry.registerProvider("android-support-nav:fragment:graphId", graphSaver)

                val graphId = self.x0
                val graphProviderHost = navController.inflater
                // A nonzero self.x0 is inflated as the graph. Otherwise, the graph id and the
                // start destination arguments are read from self.C, and a zero or missing id
                // leaves the controller without a graph.
                if (graphId != 0) {
                    val graph = graphProviderHost.value as GraphInflater
                    hostController.setGraph(graph.inflate(graphId), null)
                } else {
                    val navArgs = self.C
                    val startId = navArgs?.getInt("android-support-nav:fragment:graphId") ?: 0
                    val startArgs = navArgs?.getBundle("android-support-nav:fragment:startDestinationArgs")
                    if (startId != 0) {
                        val graph = graphProviderHost.value as GraphInflater
                        hostController.setGraph(graph.inflate(startId), startArgs)
                    }
                }
                navController
            }
            else -> {
                val route = target as String
                // Any other kind treats target as a route string and builds a DeepLinkPattern from
                // it, with the other two arguments null.
                DeepLinkPattern(route, null, null)
            }
        }
    }
}
