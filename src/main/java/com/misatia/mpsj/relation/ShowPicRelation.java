/*
 * Keeps a list of picture addresses, which each getImgArray call replaces. openImgApp shows the
 * list full-screen in a ViewPager dialog, starting at the given picture. Glide loads each page as
 * it is created, and a tap on any picture closes the dialog.
 */
package com.misatia.mpsj.relation;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/** The big-picture viewer: getImgArray gives the pictures, openImgApp shows them from the tapped one; a tap closes it. */
public class ShowPicRelation {
    private final Activity activity;
    /**
     * Read live by the adapter of each open dialog, so getCount always reflects the current
     * contents.
     */
    private final List<String> imgs = new ArrayList<>();

    public ShowPicRelation(Activity activity) {
        this.activity = activity;
    }

    public void getImgArray(String img) {
        imgs.clear();
        imgs.add(img);
    }

    /**
     * Copies the items, so later changes to the caller's list do not reach here; duplicates are
     * kept.
     */
    public void getImgArray(List<String> list) {
        imgs.clear();
        imgs.addAll(list);
    }

    public void openImgApp(String img) {
        // Uses a black full-screen theme with no title bar, so the pager fills the whole screen.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imgs.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // Each page's key object is its ImageView, so identity comparison is enough.
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = new ImageView(activity);
                Glide.with(activity).load(imgs.get(position)).into(iv);
                iv.setOnClickListener(v -> dialog.dismiss());
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object o) {
                // ViewPager keeps only nearby pages; a removed page is rebuilt and reloaded by
                // instantiateItem when it is needed again.
                container.removeView((View) o);
            }
        });
        // indexOf finds the first match or -1 when img is not in the list, and max turns -1 into
        // page 0, so an unknown picture opens on the first one.
        pager.setCurrentItem(Math.max(0, imgs.indexOf(img)));
        dialog.setContentView(pager);
        dialog.show();
    }
}
