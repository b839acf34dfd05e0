// Stand-in for the Fragmentation library (not served): adds, shows and hides SupportFragments in one container
// through the support FragmentManager (roots load with the activity's start, as the library's queue does; shows and
// hides happen at once); each fragment is tagged with its class name.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity {

    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... fragments) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            ft.add(containerId, fragments[i], fragments[i].getClass().getName());
            if (i != showPosition) ft.hide(fragments[i]);
        }
        ft.commitAllowingStateLoss();
    }

    public void showHideFragment(SupportFragment show) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction().show(show);
        for (Fragment f : getSupportFragmentManager().getFragments())
            if (f != show && f instanceof SupportFragment && !f.isHidden()) ft.hide(f);
        ft.commitNowAllowingStateLoss();
    }

    @SuppressWarnings("unchecked")
    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        return (T) getSupportFragmentManager().findFragmentByTag(fragmentClass.getName());
    }
}
