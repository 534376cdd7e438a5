/*
 * Settings screen: inflates its layout, builds AppPreferences from the host activity and attaches
 * a SettingClickListener to each of four option rows, each listener given this fragment and its
 * row's index from 0 to 3.
 */
package sound.recorder.widget.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import je.SettingClickListener;

import prefs.AppPreferences;

import m5.FragmentSettingBinding;

import sound.recorder.widget.base.BaseFragmentWidget;

import v7.Checks;

public class FragmentSetting extends BaseFragmentWidget {

    /**
     * Replaced on every onCreateView; null before the first one.
     */
    public FragmentSettingBinding binding;
    public AppPreferences preferences2;
    public final String label;
    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
    }

    public FragmentSetting() {
        this.label = "";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Checks.checkNotNullParameter(inflater, "inflater");
        this.binding = FragmentSettingBinding.inflate(inflater, container);

        // Preferences are built from requireActivity() on every onCreateView, replacing any earlier instance.
        this.preferences2 = new AppPreferences(this.k0());
        FragmentSettingBinding currentBinding = this.binding;
        // With no binding, no row gets a listener.
        if (currentBinding != null) {
            // The second argument selects which setting the listener handles
            ((LinearLayout) currentBinding.firstOption).setOnClickListener(new SettingClickListener(this, 0));
            ((LinearLayout) currentBinding.secondOption).setOnClickListener(new SettingClickListener(this, 1));
            ((LinearLayout) currentBinding.thirdOption).setOnClickListener(new SettingClickListener(this, 2));
            ((LinearLayout) currentBinding.fourthOption).setOnClickListener(new SettingClickListener(this, 3));
        }

        currentBinding = this.binding;
        // A null binding makes this return null, which the fragment framework treats as a fragment
        // with no view.
        return currentBinding != null ? (ScrollView) currentBinding.root : null;
    }
}
