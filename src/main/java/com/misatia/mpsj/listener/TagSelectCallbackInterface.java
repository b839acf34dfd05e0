package com.misatia.mpsj.listener;

/**
 * Reports a tapped spec tag: the spec row and the tag's index within it.
 */
public interface TagSelectCallbackInterface {
    void showCallback(int position, int downposition);
}
