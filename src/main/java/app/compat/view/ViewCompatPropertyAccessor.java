/*
 * Reads, writes and compares one of three view properties through ViewPropertyCalls, chosen by
 * mode. Mode 0 selects a first Boolean flag, 1 selects text, and any other value selects a second
 * Boolean flag. The same mode switch drives readValue, writeValue and hasChanged, so a single
 * instance always handles one property consistently.
 */
package app.compat.view;

import app.compat.property.ViewPropertyAccessor;

import android.text.TextUtils;
import android.view.View;

public final class ViewCompatPropertyAccessor extends ViewPropertyAccessor {
    public final int mode;

    public ViewCompatPropertyAccessor(int key, Class type, int targetApi, int behavior, int mode) {
        // Passes 0 to the superclass, then assigns the inherited key, type, targetApi and behavior
        // fields directly.
        super(0);
        this.mode = mode;
        this.key = key;
        this.type = type;
        this.targetApi = targetApi;
        this.behavior = behavior;
    }

    @Override
    public final Object readValue(View view) {
        switch (this.mode) {
            case 0:
                return ViewPropertyCalls.getFirstFlag(view);
            case 1:
                return ViewPropertyCalls.getText(view);
            default:
                return ViewPropertyCalls.getSecondFlag(view);
        }
    }

    @Override
    public final void writeValue(View view, Object value) {
        switch (this.mode) {
            case 0:
                // The cast throws ClassCastException for a non-Boolean value; null passes through
                // the cast.
                ViewPropertyCalls.setFirstFlag(view, (Boolean) value);
                return;
            case 1:
                ViewPropertyCalls.setText(view, (CharSequence) value);
                return;
            default:
                ViewPropertyCalls.setSecondFlag(view, (Boolean) value);
                return;
        }
    }

    @Override
    public final boolean hasChanged(Object value, Object newValue) {
        switch (this.mode) {
            case 0: {
                Boolean oldFlag = (Boolean) value;
                // A null flag counts as false, so the XOR reports a change only when exactly one
                // side is true; for example, null to FALSE gives false and null to TRUE gives
                // true.
                boolean oldOff = oldFlag == null || !oldFlag.booleanValue();
                Boolean newFlag = (Boolean) newValue;
                return oldOff ^ (newFlag == null || !newFlag.booleanValue());
            }
            case 1:
                // TextUtils.equals treats two nulls as equal and otherwise compares content, so
                // null to empty text counts as a change.
                return !TextUtils.equals((CharSequence) value, (CharSequence) newValue);
            default: {
                Boolean oldFlag = (Boolean) value;
                boolean oldOff = oldFlag == null || !oldFlag.booleanValue();
                Boolean newFlag = (Boolean) newValue;
                return oldOff ^ (newFlag == null || !newFlag.booleanValue());
            }
        }
    }
}
