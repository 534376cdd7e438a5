/*
 * Per-child layout parameters for a CoordinatorLayout. Margins and size come from the superclass,
 * and the extra fields hold gravity, keyline, inset-edge and anchor settings plus an optional
 * LayoutBehavior. The XML constructor reads these settings from a styled attribute array. When a
 * behavior class name is given, it resolves the name, builds the behavior reflectively through a
 * per-thread constructor cache and attaches it. setBehavior later swaps behaviors, detaching the
 * old one before attaching the new.
 */
package app.coordinator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import res.StyleableAttrs;
import util.StringHelper;

public final class CoordinatorLayoutParams extends ViewGroup.MarginLayoutParams {

    public View anchorView;
    public LayoutBehavior behavior;
    public boolean behaviorSet = false;
    public boolean blockedAfter;
    public boolean blockedInitial;
    public int dodgeInsetEdge;
    public boolean dodgeFlag;
    public View dependencyView;
    public int gravity;
    public int insetGravity;
    public int keylineAnchorId;
    public int keylineIndex;
    public final Rect insetsRect;
    public int anchorId;
    public int insetEdge;
    public int anchorGravity;

    /**
     * Type 0 answers with blockedInitial, type 1 with blockedAfter, and every other type with
     * false.
     */
    public final boolean isBlocked(int type) {
        if (type != 0) {
            boolean blocked;
            if (type != 1) {
                blocked = false;
            } else {
                blocked = this.blockedAfter;
            }

            return blocked;
        } else {
            return this.blockedInitial;
        }
    }

    public final void setBehavior(LayoutBehavior newBehavior) {
        LayoutBehavior current = this.behavior;
        // Setting the same behavior again does nothing, so neither callback fires twice.
        if (current != newBehavior) {
            if (current != null) {
                current.onDetachedFromLayoutParams();
            }

            this.behavior = newBehavior;
            // behaviorSet becomes true even when the new behavior is null, which records that an
            // explicit choice was made.
            this.behaviorSet = true;
            if (newBehavior != null) {
                newBehavior.onAttachedToLayoutParams(this);
            }
        }
    }
    public CoordinatorLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.gravity = 0;
        this.insetGravity = 0;
        this.keylineIndex = -1;
        this.keylineAnchorId = -1;
        this.insetEdge = 0;
        this.dodgeInsetEdge = 0;
        this.insetsRect = new Rect();
        // Each index read below is a position in StyleableAttrs.coordinatorLayoutParams. The
        // defaults of 0 and -1 match the field values set just above, so an absent attribute
        // leaves its field unchanged.
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttrs.coordinatorLayoutParams);
        this.gravity = array.getInteger(0, 0);
        this.keylineAnchorId = array.getResourceId(1, -1);
        this.insetGravity = array.getInteger(2, 0);
        this.keylineIndex = array.getInteger(6, -1);
        this.insetEdge = array.getInt(5, 0);
        this.dodgeInsetEdge = array.getInt(4, 0);
        // behaviorSet records whether the attribute is present, so an empty class name still marks
        // it set while behavior stays null.
        this.behaviorSet = array.hasValue(3);
        if (this.behaviorSet) {
            String className = array.getString(3);
            String widgetPackage = CoordinatorLayout.WIDGET_PACKAGE_NAME;
            LayoutBehavior inflated;
            if (TextUtils.isEmpty(className)) {
                inflated = null;
            } else {
                // a leading dot is relative to the app package, a bare name to the widget package
                if (className.startsWith(".")) {
                    // For example, package com.example and name .Foo give com.example.Foo.
                    StringBuilder builder = new StringBuilder();
                    builder.append(context.getPackageName());
                    builder.append(className);
                    className = builder.toString();
                } else if (className.indexOf(46) < 0) {
                    String packagePrefix = CoordinatorLayout.WIDGET_PACKAGE_NAME;
                    if (!TextUtils.isEmpty(packagePrefix)) {
                        className = packagePrefix + '.' + className;
                    }
                }

                try {
                    // Resolved constructors are cached by full class name in a per-thread map,
                    // created on first use, so each class is looked up by reflection once per
                    // thread.
                    Map cached = (Map) CoordinatorLayout.sConstructors.get();
                    Map constructors = cached;
                    if (cached == null) {
                        constructors = new HashMap();
                        CoordinatorLayout.sConstructors.set(constructors);
                    }

                    Constructor found = (Constructor) constructors.get(className);
                    Constructor constructor = found;
                    if (found == null) {
                        constructor = Class.forName(className, false, context.getClassLoader()).getConstructor(CoordinatorLayout.CONSTRUCTOR_PARAMS);
                        constructor.setAccessible(true);
                        constructors.put(className, constructor);
                    }

                    // The behavior class needs a public constructor matching CONSTRUCTOR_PARAMS,
                    // and it receives this same context and attribute set. Any failure in lookup
                    // or construction, such as a missing class, is rethrown as a RuntimeException
                    // naming the class.
                    inflated = (LayoutBehavior) constructor.newInstance(context, attrs);
                } catch (Exception e) {
                    throw new RuntimeException(StringHelper.concat("Could not inflate Behavior subclass ", className), e);
                }
            }

            this.behavior = inflated;
        }

        // The array is recycled before attaching, and the attach callback runs only for a non-null
        // behavior.
        array.recycle();
        if (this.behavior != null) {
            this.behavior.onAttachedToLayoutParams(this);
        }
    }
    public CoordinatorLayoutParams() {
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so both width and height wrap their content.
        super(-2, -2);
        this.gravity = 0;
        this.insetGravity = 0;
        this.keylineIndex = -1;
        this.keylineAnchorId = -1;
        this.insetEdge = 0;
        this.dodgeInsetEdge = 0;
        this.insetsRect = new Rect();
    }

    public CoordinatorLayoutParams(CoordinatorLayoutParams source) {
        // Only size and margins come from the source; all coordinator-specific fields start at
        // their defaults.
        super(source);
        this.gravity = 0;
        this.insetGravity = 0;
        this.keylineIndex = -1;
        this.keylineAnchorId = -1;
        this.insetEdge = 0;
        this.dodgeInsetEdge = 0;
        this.insetsRect = new Rect();
    }

    public CoordinatorLayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
        this.gravity = 0;
        this.insetGravity = 0;
        this.keylineIndex = -1;
        this.keylineAnchorId = -1;
        this.insetEdge = 0;
        this.dodgeInsetEdge = 0;
        this.insetsRect = new Rect();
    }

    public CoordinatorLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
        this.gravity = 0;
        this.insetGravity = 0;
        this.keylineIndex = -1;
        this.keylineAnchorId = -1;
        this.insetEdge = 0;
        this.dodgeInsetEdge = 0;
        this.insetsRect = new Rect();
    }
}
