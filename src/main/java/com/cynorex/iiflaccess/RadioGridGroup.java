/*
 * Keeps at most one AppCompatRadioButton checked among the radio buttons added to this grid, as a
 * radio group does. The internal hierarchy listener gives each added radio button an id if it
 * lacks one and attaches the shared check listener. When a button is checked, that listener
 * unchecks the stored one, records the new id and notifies the callback. protectFromCheckedChange
 * marks checks the group makes itself, so the listener ignores them instead of recursing.
 */
package com.cynorex.iiflaccess;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CompoundButton;
import android.widget.GridLayout;

import androidx.appcompat.widget.AppCompatRadioButton;

import java.util.concurrent.atomic.AtomicInteger;

public class RadioGridGroup extends GridLayout {

    // holds the checked id; the selection is empty by default
    private int checkedId = View.NO_ID;
    // tracks children radio buttons changes
    private CompoundButton.OnCheckedChangeListener childOnCheckedChangeListener;
    // when true, childOnCheckedChangeListener discards events
    private boolean protectFromCheckedChange = false;
    //add listener
    private OnCheckedChangeCallback onCheckedChangeCallback;
    // the hierarchy change listener
    private CheckedHierarchyChangeListener checkedHierarchyChangeListener;

    /**
     * Counter for generated ids, shared by all instances and threads.
     */
    private static final AtomicInteger nextGeneratedId = new AtomicInteger(1);

    public RadioGridGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        initListeners();
    }

    /**
     * Uses super.setOnHierarchyChangeListener to install the internal listener, because the public
     * override below only stores a listener inside it.
     */
    private void initListeners() {
        childOnCheckedChangeListener = new CheckedRadioButtonListener();
        super.setOnHierarchyChangeListener(checkedHierarchyChangeListener = new CheckedHierarchyChangeListener());
    }

    /**
     * Generates an id for a child view. Ids are generated in increasing
     * integer order and wrap back to 1 after 0x00FFFFFF.
     *
     * @return an id usable with {@link View#setId}
     */
    public static int generateViewId() {
        // Retries until compareAndSet wins, so concurrent callers never get the same id. Example:
        // when the counter holds 0x00FFFFFF, that value is returned and 1 is stored for the next
        // call.
        int result, newValue;
        do {
            result = nextGeneratedId.get();
            newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
        } while (!nextGeneratedId.compareAndSet(result, newValue));

        return result;
    }

    private void setChildChecked(int id, boolean checked) {
        // findViewById also searches deeper descendants; a missing or non-radio view is ignored.
        View view = findViewById(id);
        if (view != null && view instanceof AppCompatRadioButton) {
            ((AppCompatRadioButton) view).setChecked(checked);
        }
    }

    /**
     * Stores the checked id and notifies the registered callback.
     *
     * @param id the id of the checked radio button, or -1 for none
     */
    private void setCheckedId(int id) {
        checkedId = id;
        if (onCheckedChangeCallback != null) {
            onCheckedChangeCallback.onCheckedChanged(this, checkedId);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // A button that is already checked when added replaces the current selection: the old one
        // is unchecked with events suppressed, then the new id is recorded and the callback fires.
        // This runs before super.addView, so the child's check listener is not attached yet.
        if (child instanceof AppCompatRadioButton) {
            final AppCompatRadioButton button = (AppCompatRadioButton) child;

            if (button.isChecked()) {
                protectFromCheckedChange = true;
                if (checkedId != View.NO_ID) {
                    setChildChecked(checkedId, false);
                }
                protectFromCheckedChange = false;
                setCheckedId(button.getId());
            }
        }

        super.addView(child, index, params);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // re-applies the stored checked id to its radio button
        if (checkedId != View.NO_ID) {
            // The flag stops the setChecked call from re-entering the child listener; the callback
            // still fires once through setCheckedId.
            protectFromCheckedChange = true;
            setChildChecked(checkedId, true);
            protectFromCheckedChange = false;
            setCheckedId(checkedId);
        }
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(RadioGridGroup.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(RadioGridGroup.class.getName());
    }

    /**
     * Fires for checks and unchecks alike, since isChecked is not read. For a tap on B while A is
     * stored, A is unchecked with events suppressed, then B's id is stored and passed to the
     * callback.
     */
    private class CheckedRadioButtonListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (protectFromCheckedChange) return;

            protectFromCheckedChange = true;
            if (checkedId != View.NO_ID) {
                setChildChecked(checkedId, false);
            }
            protectFromCheckedChange = false;

            int id = buttonView.getId();
            setCheckedId(id);

        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeCallback onCheckedChangeCallback) {
        this.onCheckedChangeCallback = onCheckedChangeCallback;
    }

    public interface OnCheckedChangeCallback {
        void onCheckedChanged(RadioGridGroup group, int checkedId);
    }

    /**
     * Does the group's own bookkeeping first, then forwards each event to any listener the caller
     * supplied.
     */
    private class CheckedHierarchyChangeListener implements OnHierarchyChangeListener{

        private OnHierarchyChangeListener onHierarchyChangeListener;

        public void onChildViewAdded(View parent, View child) {
            if (parent == RadioGridGroup.this && child instanceof AppCompatRadioButton ) {
                int id = child.getId();

                // A radio button without an id gets a generated one so setChildChecked can find it
                // later.
                if (id == View.NO_ID) {
                    // generates an id if it's missing
                    id = generateViewId();
                    child.setId(id);
                }
                ((AppCompatRadioButton) child).setOnCheckedChangeListener(
                        childOnCheckedChangeListener);
            }

            if (onHierarchyChangeListener != null) {
                onHierarchyChangeListener.onChildViewAdded(parent, child);
            }
        }

        public void onChildViewRemoved(View parent, View child) {
            // Detaches the shared listener so a removed button no longer changes the group's
            // selection.
            if (parent == RadioGridGroup.this && child instanceof AppCompatRadioButton) {
                ((AppCompatRadioButton) child).setOnCheckedChangeListener(null);
            }

            if (onHierarchyChangeListener != null) {
                onHierarchyChangeListener.onChildViewRemoved(parent, child);
            }
        }
    }

    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener onHierarchyChangeListener) {

        // Stores the caller's listener inside the internal one, so the internal listener stays
        // installed and keeps forwarding.
        checkedHierarchyChangeListener.onHierarchyChangeListener = onHierarchyChangeListener;
    }
}
