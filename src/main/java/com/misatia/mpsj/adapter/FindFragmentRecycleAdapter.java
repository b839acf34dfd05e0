/*
 * Renders a mixed feed of H5Bean.DataBean items in three layouts, chosen per item from its type
 * string by the MultiTypeDelegate set up in the constructor. Type "1" uses the video layout, "2"
 * the multi-picture layout and "3" the text-with-picture layout. convert switches on the holder's
 * view type and fills the title, author name and avatar, counts, and images loaded with Picasso or
 * Glide. Image calls sit in try blocks so that a throwing load does not abort the rest of the
 * bind.
 */
package com.misatia.mpsj.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.squareup.picasso.Picasso;
import com.misatia.mpsj.R;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.H5Bean;
import com.misatia.mpsj.utils.MyVideoThumbLoader;

import java.util.List;

import wseemann.media.FFmpegMediaMetadataRetriever;

public class FindFragmentRecycleAdapter extends BaseQuickAdapter<H5Bean.DataBean, BaseViewHolder> {
    /**
     * These three values are both what getItemType returns and the keys the layouts are registered
     * under, so the two uses must stay in step.
     */
    private static final int TEXT_NEWS = 100;
    private static final int CENTER_SINGLE_PIC_NEWS = 200;
    private static final int RIGHT_VIDEO_NEWS = 300;
    private final MyVideoThumbLoader myVideoThumbLoader = new MyVideoThumbLoader();
    public FindFragmentRecycleAdapter(@Nullable List<H5Bean.DataBean> data) {
        super(data);
        setMultiTypeDelegate(new MultiTypeDelegate<H5Bean.DataBean>() {
            @Override
            protected int getItemType(H5Bean.DataBean dataBean) {
                // getType() must not be null, since equals is called on it for each comparison.
                if (dataBean.getType().equals("1")) {
                    return RIGHT_VIDEO_NEWS;
                } else if (dataBean.getType().equals("2")) {
                    return CENTER_SINGLE_PIC_NEWS;
                } else if (dataBean.getType().equals("3")) {
                    return TEXT_NEWS;
                }
                // Any other type gets view type 0, which has no layout registered here and no case
                // in convert, so convert binds nothing for such a row.
                return 0;
            }
        });

        //完成注册
        getMultiTypeDelegate()
                .registerItemType(TEXT_NEWS, R.layout.item_istext_pic)
                .registerItemType(CENTER_SINGLE_PIC_NEWS, R.layout.item_ispics)
                .registerItemType(RIGHT_VIDEO_NEWS, R.layout.item_isvideo);
    }

    @Override
    protected void convert(BaseViewHolder helper, H5Bean.DataBean item) {
        switch (helper.getItemViewType()) {
            case TEXT_NEWS:
                    helper.setText(R.id.tv_titel, "" + item.getTitle());
                    helper.setText(R.id.tv_text, "" + item.getSynopsis());
                    // getThumb() must not be null. Only the first thumbnail is shown, and an empty
                    // list hides pic entirely so the row collapses to text.
                    if (item.getThumb().size() > 0) {
                        helper.getView(R.id.pic).setVisibility(View.VISIBLE);
                        try {
                            Picasso.with(GlobalApplication.getContext()).load((String) item.getThumb().get(0)).fit().centerCrop().error(R.mipmap.defalutpic).placeholder(R.mipmap.defalutpic).into((ImageView) helper.getView(R.id.pic));
                        } catch (Exception e) {
                            ImageView pic = helper.getView(R.id.pic);
                            Picasso.with(GlobalApplication.getContext()).cancelRequest(pic);
                            pic.setImageResource(R.mipmap.defalutpic);
                        }

                    } else {
                        helper.getView(R.id.pic).setVisibility(View.GONE);
                    }
                    // A throwing avatar load is ignored, and civ_headpic keeps whatever it last
                    // showed.
                    try {
                        Picasso.with(GlobalApplication.getContext()).load(item.getUp_img()).fit().centerCrop().error(R.mipmap.defalutpic).placeholder(R.mipmap.defalutpic).into((ImageView) helper.getView(R.id.civ_headpic));
                    } catch (Exception e) {
                    }
                    helper.setText(R.id.tv_name, "" + item.getUp_name());
                    // The view count gets the "人浏览" suffix, so browse_count 25 gives "25人浏览".
                    helper.setText(R.id.tv_looknum, item.getBrowse_count() + "人浏览");
                break;
            case CENTER_SINGLE_PIC_NEWS:
                helper.setText(R.id.tv_titel,""+item.getTitle());
                // With more than three thumbnails, the first three are shown and rl_isthree shows
                // "+" followed by the total count, not the remainder; for example, five thumbnails
                // give "+5".
                if(item.getThumb().size()>3){
                    try {
                        Picasso.with(GlobalApplication.getContext()).load((String) item.getThumb().get(0)).fit().centerCrop().error(R.mipmap.defalutpic).placeholder(R.mipmap.defalutpic).into((ImageView) helper.getView(R.id.iv_pic1));
                        // The second picture goes through Glide with no placeholder or error image
                        // configured, unlike the Picasso loads beside it.
                        Glide.with(GlobalApplication.getContext()).load(item.getThumb().get(1)).into((ImageView) helper.getView(R.id.iv_pic2));
                        Picasso.with(GlobalApplication.getContext()).load((String) item.getThumb().get(2)).fit().centerCrop().error(R.mipmap.defalutpic).placeholder(R.mipmap.defalutpic).into((ImageView) helper.getView(R.id.pic3));
                    } catch (Exception e) {
                    }
                    // Visibility is set after the try block, so the three views are shown even
                    // when one of the load calls threw.
                    helper.getView(R.id.iv_pic1).setVisibility(View.VISIBLE);
                    helper.getView(R.id.iv_pic2).setVisibility(View.VISIBLE);
                    helper.getView(R.id.pic3).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_picnum,"+"+item.getThumb().size());
                    helper.getView(R.id.rl_isthree).setVisibility(View.VISIBLE);
                }else if (item.getThumb().size() == 3) {
                    try {
                        Picasso.with(GlobalApplication.getContext()).load((String) item.getThumb().get(0)).fit().centerCrop().error(R.mipmap.defalutpic).placeholder(R.mipmap.defalutpic).into((ImageView) helper.getView(R.id.iv_pic1));
                        Glide.with(GlobalApplication.getContext())
                                .load(item.getThumb().get(1))
                                .into((ImageView) helper.getView(R.id.iv_pic2));
                        Picasso.with(GlobalApplication.getContext()).load((String) item.getThumb().get(2)).fit().centerCrop().error(R.mipmap.defalutpic).placeholder(R.mipmap.defalutpic).into((ImageView) helper.getView(R.id.pic3));
                    } catch (Exception e) {
                    }
                    helper.getView(R.id.iv_pic1).setVisibility(View.VISIBLE);
                    helper.getView(R.id.iv_pic2).setVisibility(View.VISIBLE);
                    helper.getView(R.id.pic3).setVisibility(View.VISIBLE);
                    helper.getView(R.id.rl_isthree).setVisibility(View.GONE);
                }else if (item.getThumb().size() == 2) {
                    try {
                        Picasso.with(GlobalApplication.getContext()).load((String) item.getThumb().get(0)).fit().centerCrop().error(R.mipmap.defalutpic).placeholder(R.mipmap.defalutpic).into((ImageView) helper.getView(R.id.iv_pic1));
                        Glide.with(GlobalApplication.getContext())
                                .load(item.getThumb().get(1))
                                .into((ImageView) helper.getView(R.id.iv_pic2));
                    } catch (Exception e) {
                    }
                    helper.getView(R.id.iv_pic1).setVisibility(View.VISIBLE);
                    helper.getView(R.id.iv_pic2).setVisibility(View.VISIBLE);
                    helper.getView(R.id.pic3).setVisibility(View.GONE);
                    helper.getView(R.id.rl_isthree).setVisibility(View.GONE);
                }else if (item.getThumb().size() == 1) {
                    try {
                        Picasso.with(GlobalApplication.getContext()).load((String) item.getThumb().get(0)).fit().centerCrop().error(R.mipmap.defalutpic).placeholder(R.mipmap.defalutpic).into((ImageView) helper.getView(R.id.iv_pic1));
                    } catch (Exception e) {

                    }
                    helper.getView(R.id.iv_pic1).setVisibility(View.VISIBLE);
                    helper.getView(R.id.iv_pic2).setVisibility(View.GONE);
                    helper.getView(R.id.pic3).setVisibility(View.GONE);
                    helper.getView(R.id.rl_isthree).setVisibility(View.GONE);
                }else {
                    helper.getView(R.id.iv_pic1).setVisibility(View.GONE);
                    helper.getView(R.id.iv_pic2).setVisibility(View.GONE);
                    helper.getView(R.id.pic3).setVisibility(View.GONE);
                    helper.getView(R.id.rl_isthree).setVisibility(View.GONE);
                }
                try {
                    Picasso.with(GlobalApplication.getContext()).load(item.getUp_img()).fit().centerCrop().error(R.mipmap.defalutpic).placeholder(R.mipmap.defalutpic).into((ImageView) helper.getView(R.id.civ_headpic));
                } catch (Exception e) {
                }
                helper.setText(R.id.tv_name, "" + item.getUp_name());
                helper.setText(R.id.tv_looknum, item.getBrowse_count() + "人浏览");
                break;
            case RIGHT_VIDEO_NEWS:
                // The is_like flag picks both the heart image and the colour of the like count, so
                // the two always change together.
                if (item.isIs_like()) {
                    try {
                        Glide.with(GlobalApplication.getContext())
                                .load(R.mipmap.dianzanfx)
                                .into((ImageView) helper.getView(R.id.iv_good));

                    } catch (Exception e) {
                    }
                    helper.setTextColor(R.id.tv_goodnum, Color.parseColor("#e2000d"));

                } else {
                    try {
                        Glide.with(GlobalApplication.getContext())
                                .load(R.mipmap.new_love_tabbar)
                                .into((ImageView) helper.getView(R.id.iv_good));

                    } catch (Exception e) {
                    }
                    helper.setTextColor(R.id.tv_goodnum, Color.parseColor("#a7a7a7"));
                }
                helper.setText(R.id.tv_titel,""+item.getTitle());
                try {
                    Picasso.with(GlobalApplication.getContext()).load(item.getUp_img()).fit().centerCrop().error(R.mipmap.defalutpic).placeholder(R.mipmap.defalutpic).into((ImageView) helper.getView(R.id.civ_headpic));
                } catch (Exception e) {
                }
                helper.setText(R.id.tv_name,""+item.getUp_name());
                helper.setText(R.id.tv_saynum,""+item.getComment_count());
                // The like count is shown from like_count, separately from the is_like styling
                // above.
                helper.setText(R.id.tv_goodnum,""+item.getLike_count());
                final FFmpegMediaMetadataRetriever mm = new FFmpegMediaMetadataRetriever();
                try {
                    // The first thumbnail serves as the video cover. An empty thumb list throws
                    // here, and the catch leaves iv_pic with its previous content.
                    Picasso.with(GlobalApplication.getContext()).load((String) item.getThumb().get(0)).fit().centerCrop().error(R.mipmap.defalutpic).placeholder(R.mipmap.defalutpic).into((ImageView) helper.getView(R.id.iv_pic));
                } catch (Exception e) {
                }finally {
                    mm.release();
                }
                break;
        }

    }
}
