/*
 * Builds a themed dialog showing a text message, an optional share label and an optional top
 * image, plus a cancel image that dismisses it. The constructor sizes the window, binds the views
 * and starts a short scale-in animation on the root layout. The shorter constructors pass true for
 * the flags they omit, and callers that show the share label attach its action afterwards through
 * setShare.
 */
package com.selbeza.reliable.redpocket.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.net.util.AppUtils;

public  class RedDialog extends Dialog {
	
	private static int theme = R.style.Dialog;
	private TextView red_share;
	public  RedDialog(final Context context,String content,boolean showShare,boolean showTop){
		super(context, theme);
        setContentView(R.layout.dialog_red);
        final WindowManager.LayoutParams lp = getWindow().getAttributes();

        // Width is the screen width minus 60 times the application's dip value; with a width of
        // 1080 and dip of 3 that is 1080 - 180 = 900. The attributes are written back with
        // setAttributes so the new width takes effect.
        lp.width = (int) (AppUtils.getApplication().screenwidth - AppUtils.getApplication().dip * 60);
          getWindow().setAttributes(lp);
          TextView textView = (TextView) findViewById(R.id.red_content);
          textView.setText(content);
          red_share = (TextView)findViewById(R.id.red_share);
          if (showShare){
        	  red_share.setVisibility(View.VISIBLE);
          }else{
        	  red_share.setVisibility(View.GONE);
          }
          ImageView cancel = (ImageView) findViewById(R.id.red_cancel);
          ImageView red_top = (ImageView) findViewById(R.id.red_top);
          if (showTop){
        	  red_top.setVisibility(View.VISIBLE);
          }else{
        	  red_top.setVisibility(View.GONE);
          }
          cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
          RelativeLayout layout = (RelativeLayout) findViewById(R.id.root);

          // Grows the root from zero to 1.5 times its size about its centre.
          ScaleAnimation scaleAnimationBig = new ScaleAnimation(0.0f, 1.5f, 0.0f, 1.5f,
                  Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
          scaleAnimationBig.setInterpolator(new AccelerateInterpolator());
          scaleAnimationBig.setRepeatCount(0);//重复次数
          scaleAnimationBig.setFillAfter(true);//动画执行完后，是否停留在执行完的状态

          // Scales from 1.0 to 1.0, so this child leaves the size as the first one sets it.
          ScaleAnimation scaleAnimationSmall = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f,
                  Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
          scaleAnimationSmall.setInterpolator(new AccelerateInterpolator());
          scaleAnimationSmall.setRepeatCount(0);//重复次数
          scaleAnimationSmall.setFillAfter(true);//动画执行完后，是否停留在执行完的状态
          AnimationSet animationSet = new AnimationSet(false);
          //当设置为true的时候，动画的插值器是使用的 animationset的插值器，
          //否则使用各自的
          animationSet.setFillAfter(false);
          animationSet.addAnimation(scaleAnimationBig);
          animationSet.addAnimation(scaleAnimationSmall);
          // The set passes this duration to both children, so both run together for 200 ms.
          animationSet.setDuration(200);
          layout.startAnimation(animationSet);
	}
	public  RedDialog(final Context context,String content,boolean showTop){
		this(context,content,true,showTop);
	}
	public  RedDialog(final Context context,String content){
		this(context,content,true,true);
	}
	/**
	 * red_share is bound in the constructor, so this works any time after construction; a later
	 * call replaces the earlier listener.
	 */
	public void setShare(android.view.View.OnClickListener listener){
		red_share.setOnClickListener(listener);
	}
}
