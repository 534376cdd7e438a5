/*
 * Keeps one initializer per process that reads component classes from a meta-data Bundle and
 * builds them. Each class is created through its no-argument constructor, its declared
 * dependencies are built first by recursion, and every result is cached by class. A shared set of
 * classes still being built detects dependency cycles.
 */
package app.init;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import exceptions.InitializationException;
import tracing.TraceUtils;

public final class AppInitializer {
    public static final Object lock = new Object();
    /**
     * Volatile so a thread that reads a non-null instance outside the lock sees a fully
     * constructed object.
     */
    public static volatile AppInitializer instance;
    public final HashSet componentClasses;
    public final HashMap createdComponents;
    public final Context appContext;

    public AppInitializer(Context context) {
        // Holds the application context, not the caller's context.
        appContext = context.getApplicationContext();
        componentClasses = new HashSet();
        createdComponents = new HashMap();
    }

    /**
     * The unlocked check skips synchronization once the instance exists, and the second check
     * under the lock stops two racing threads from both creating one.
     */
    public static AppInitializer getInstance(Context context) {
        if (instance == null) {
            Object obj;
            obj = lock;
            synchronized (obj) {
                if (instance == null) {
                    instance = new AppInitializer(context);
                }
            }
        }
        return instance;
    }

    // Registers every meta-data key whose value equals the marker string and that names a ComponentModule,
    // then initializes all registered components.
    public final void discoverComponents(Bundle bundle) {
        String string = appContext.getString(2131951648);
        if (bundle != null) {
            try {
                // Shared by every top-level initialization in this call; a successful build
                // removes its class again.
                HashSet resolutionPath = new HashSet();
                for (String name : bundle.keySet()) {
                    // Keys with no string value yield null and never match.
                    if (string.equals(bundle.getString(name, (String) null))) {
                        // A matching key that names no loadable class throws
                        // ClassNotFoundException, which is rethrown wrapped.
                        Class obj = Class.forName(name);
                        if (ComponentModule.class.isAssignableFrom(obj)) {
                            componentClasses.add(obj);
                        }
                    }
                }
                for (Class clss : (HashSet<Class>) componentClasses) {
                    initializeComponent(clss, resolutionPath);
                }
            } catch (ClassNotFoundException e) {
                throw new InitializationException(e);
            }
        }
    }

    public final Object initializeComponent(Class clas, HashSet resolutionPath) {
        try {
            if (TraceUtils.isEnabled()) {
                TraceUtils.beginSection(clas.getSimpleName());
            }
            if (resolutionPath.contains(clas)) {
                throw new IllegalStateException("Cannot initialize " + clas.getName() + ". Cycle detected.");
            }
            // A class already in the cache is returned as is, so each class is built at most once.
            if (!createdComponents.containsKey(clas)) {
                resolutionPath.add(clas);
                try {
                    ComponentModule componentModule = (ComponentModule) clas.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                    List dependencies = componentModule.dependencies();
                    if (!dependencies.isEmpty()) {
                        for (Class cls2 : (List<Class>) dependencies) {
                            if (!createdComponents.containsKey(cls2)) {
                                // Cycle example: A depends on B and B on A; the path holds {A, B}
                                // when A is requested again, the check above throws, and the
                                // caller's catch wraps it in InitializationException.
                                initializeComponent(cls2, resolutionPath);
                            }
                        }
                    }
                    Object create = componentModule.create(appContext);
                    resolutionPath.remove(clas);
                    createdComponents.put(clas, create);
                    return create;
                } catch (Throwable e) {
                    throw new InitializationException(e);
                }
            }
            return createdComponents.get(clas);
        } finally {
            Trace.endSection();
        }
    }
}
