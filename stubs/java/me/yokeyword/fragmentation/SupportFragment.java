// Stand-in for the Fragmentation library (not served): the fragment type that SupportActivity adds, shows and hides.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;

public class SupportFragment extends Fragment {
}
