/*
 * Looks up the views of an inflated GDT draw item. video_layout and layout_container_ad are typed
 * as the GDT MediaView and NativeAdContainer, so the layout must declare those classes under these
 * ids; ids missing from root leave their fields null.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevel.union.sdk.R;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

/** The views of listitem_gdt_ad_draw_video, the GDT native draw layout. */
public class GDTDrawVideoAdViewHolder {
    /**
     * A view under this id that is not a NativeAdContainer fails the cast in the constructor; the
     * same holds for MediaView on video_layout.
     */
    public NativeAdContainer layout_container_ad;
    public MediaView video_layout;
    public RelativeLayout adInfoContainer;
    public TextView ad_video_time;
    public View layoutTitle;
    public TextView ad_title;
    public TextView tv_ad_desc;
    public View layoutAction;
    public TextView ad_action;
    public RelativeLayout rl_ad_detail_card;
    public ImageView iv_app_icon;
    public TextView tv_app_name;
    public TextView tv_app_desc;
    public TextView tv_video_ad_action;
    public ImageView iv_close;

    public GDTDrawVideoAdViewHolder(View root) {
        layout_container_ad = root.findViewById(R.id.layout_container_ad);
        video_layout = root.findViewById(R.id.video_layout);
        adInfoContainer = root.findViewById(R.id.adInfoContainer);
        ad_video_time = root.findViewById(R.id.ad_video_time);
        layoutTitle = root.findViewById(R.id.layoutTitle);
        ad_title = root.findViewById(R.id.ad_title);
        tv_ad_desc = root.findViewById(R.id.tv_ad_desc);
        layoutAction = root.findViewById(R.id.layoutAction);
        ad_action = root.findViewById(R.id.ad_action);
        rl_ad_detail_card = root.findViewById(R.id.rl_ad_detail_card);
        iv_app_icon = root.findViewById(R.id.iv_app_icon);
        tv_app_name = root.findViewById(R.id.tv_app_name);
        tv_app_desc = root.findViewById(R.id.tv_app_desc);
        tv_video_ad_action = root.findViewById(R.id.tv_video_ad_action);
        iv_close = root.findViewById(R.id.iv_close);
    }
}
