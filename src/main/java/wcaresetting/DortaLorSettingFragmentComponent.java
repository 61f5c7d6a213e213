package wcaresetting;

import com.ralrivan.presentation.dortalor.setting.DortaLorWithdrawFragment;

/** Injects a DortaLorWithdrawFragment; DortaLorSettingFragmentBase casts the fragment component to this. */
public interface DortaLorSettingFragmentComponent {
    void injectFragment(DortaLorWithdrawFragment fragment);
}
