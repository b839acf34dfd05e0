/*
 * Feeds plain strings to a flow-layout tag group. For each position it inflates item_sxbq and sets
 * its text to that string, applying no selection styling. It also declares ViewHolderTag, a simple
 * holder for the two views of that layout.
 */
package com.misatia.mpsj.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misatia.mpsj.R;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.List;

public class TagAdapter extends com.zhy.view.flowlayout.TagAdapter {
    private List<String> spec;
    private LayoutInflater mInflater;

    public TagAdapter(List<String> spec, LayoutInflater mInflater) {
        super(spec);
        this.spec = spec;
        this.mInflater = mInflater;
    }

    @Override
    public View getView(FlowLayout parent, int position, Object o) {
        // A new view is inflated on each call; none is recycled.
        ViewHolderTag holderTag = new ViewHolderTag();
        View convertView = mInflater.inflate(R.layout.item_sxbq, null);
        holderTag.rl_backg = (RelativeLayout) convertView.findViewById(R.id.rl_backg);
        holderTag.tv_sxname = (TextView) convertView.findViewById(R.id.tv_sxname);
        // Prefixing "" turns a null entry into the text "null" instead of passing null to setText.
        holderTag.tv_sxname.setText("" + spec.get(position));

        return convertView;
    }
    /**
     * Plain holder for the tag background and label views, filled during getView.
     */
    public static class ViewHolderTag {
        public RelativeLayout rl_backg;
        public TextView tv_sxname;
    }
}
