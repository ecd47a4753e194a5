/*
 * Looks up, once, the views of an inflated draw ad item so the ad code can fill them without
 * searching the tree again. Each field is null when its id is not in root's tree, so the holder
 * must be built on the layout it is named for.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevel.union.sdk.R;

/** The views of listitem_ad_draw_video, the full TT draw feed layout. */
public class DrawVideoAdViewHolder {
    public RelativeLayout layout_container_ad;
    public FrameLayout video_layout;
    public ImageView img_thumb;
    public LinearLayout ll_ad_detail;
    public ImageView iv_head_icon;
    public TextView user_nick_name;
    public TextView tv_desc;
    public TextView btn_video_ad_action;
    public RelativeLayout rl_ad_detail_card;
    public ImageView iv_app_icon;
    public TextView tv_app_name;
    public TextView tv_app_desc;
    public TextView tv_video_ad_action;
    public ImageView iv_close;
    public ProgressBar pb_ad;

    /**
     * The generic findViewById takes each field's type, so a view of another class under one of
     * these ids throws ClassCastException here rather than later.
     */
    public DrawVideoAdViewHolder(View root) {
        layout_container_ad = root.findViewById(R.id.layout_container_ad);
        video_layout = root.findViewById(R.id.video_layout);
        img_thumb = root.findViewById(R.id.img_thumb);
        ll_ad_detail = root.findViewById(R.id.ll_ad_detail);
        iv_head_icon = root.findViewById(R.id.iv_head_icon);
        user_nick_name = root.findViewById(R.id.user_nick_name);
        tv_desc = root.findViewById(R.id.tv_desc);
        btn_video_ad_action = root.findViewById(R.id.btn_video_ad_action);
        rl_ad_detail_card = root.findViewById(R.id.rl_ad_detail_card);
        iv_app_icon = root.findViewById(R.id.iv_app_icon);
        tv_app_name = root.findViewById(R.id.tv_app_name);
        tv_app_desc = root.findViewById(R.id.tv_app_desc);
        tv_video_ad_action = root.findViewById(R.id.tv_video_ad_action);
        iv_close = root.findViewById(R.id.iv_close);
        pb_ad = root.findViewById(R.id.pb_ad);
    }
}
