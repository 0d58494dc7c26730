/*
 * Shows a modal two-button dialog whose layout is inflated at creation from an XML file in the
 * app's assets, with child views found by tag rather than by id. The caller builds it with an
 * Activity, fills title, message, button labels, image and single-button mode through chained
 * setters, then calls show(). On first show, onCreate inflates the layout and runs initView,
 * refreshView and initEvent in that order. show() then runs refreshView again, so the fields are
 * copied onto the views each time. Button taps go only to the registered OnClickBottomListener.
 */
package com.torravia.rzspgzc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class same1 extends Dialog  {
    /**
     * Root of the inflated layout; it stays null until onCreate runs, and every tag lookup
     * searches under it.
     */
    View lay;
    
    /**
     * Read once in the constructor and used only by initView to size the scroll area, so a later
     * rotation does not change that size.
     */
    private int screenWidth;
    private int screenHeight;
    
    private  Button negtiveBn, positiveBn;
    private  TextView messageTv, titleTv;
    private  View columnLineView;
    private  ImageView imageIv;
    private  String message, title, positive, negtive;
    /**
     * -1 means no image, and refreshView then hides the ImageView.
     */
    private  int imageResId = -1;
    /**
     * When true, refreshView hides the negative button and the column divider, leaving one button.
     */
    private boolean isSingle = false;
    /**
     * If no listener is set, taps on either button do nothing.
     */
    public  OnClickBottomListener onClickBottomListener;
    private Context actContext;

    public same1(Context context) {
        super(context);
        actContext = context;
        
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        screenWidth = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = ((Activity)context).getWindowManager().getDefaultDisplay().getHeight();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getAssetsLayout adds the "assets/" prefix to this path, so the layout's children must
        // carry the tags that initView searches for.
        lay = getAssetsLayout("res/layout/common_dialog_layout_sdk1.xml");
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(lay);
        setCanceledOnTouchOutside(true);
        
        // The window fills the screen with a transparent background, so only the inflated layout's
        // own drawing is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(false);
        
        // initView must run first because refreshView and initEvent use the view fields it fills.
        initView();
        refreshView();
        initEvent();
        // The back key does not close the dialog, and neither button dismisses it here, so closing
        // is up to the listener's owner.
        this.setCancelable(false);
    }
    //support assets
    public View getAssetsLayout(String filename){
        // Opens the compiled XML through the AssetManager and inflates it with no parent view; on
        // any exception it prints the stack trace and returns null. The parser is closed by
        // try-with-resources.
        AssetManager am = this.actContext.getResources().getAssets();
        
        try (XmlResourceParser parser = am.openXmlResourceParser("assets/" + filename)) {
          LayoutInflater inflater = (LayoutInflater) actContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
          return inflater.inflate(parser, null);
        } catch (Exception e) {
          e.printStackTrace();
          return null;
        }
    }
    public View getViewByTag(View viewGroup, Object obj){
        // Searches the given view and its descendants, returning null when no view has the tag.
        return viewGroup.findViewWithTag(obj);
    }
    public static int getResId(Context context, String resourceName, String resType) {
        // getIdentifier returns 0 when no resource of that name and type exists in the app's
        // package.
        return context.getResources().getIdentifier(resourceName, resType, context.getPackageName());
    }
    private void initEvent() {
        positiveBn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });
        negtiveBn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegtiveClick();
                }
            }
        });
    }

    private void refreshView() {
    	// A null or empty title hides the title view, while an empty message leaves the message
    	// view's current text unchanged.
    	if (!TextUtils.isEmpty(title)) {
    		titleTv.setText(title);
    		titleTv.setVisibility(View.VISIBLE);
    	} else {
    		titleTv.setVisibility(View.GONE);
    	}
        
        if (!TextUtils.isEmpty(message)) {
            messageTv.setText(message);
        }
        // 如果没有positive 直接显示“确定
        if (!TextUtils.isEmpty(positive)) {
            positiveBn.setText(positive);
        } else {
            positiveBn.setText("确定");
        }
        // 如果没有negtive 直接显示“不同意
        if (!TextUtils.isEmpty(negtive)) {
            negtiveBn.setText(negtive);
        } else {
            negtiveBn.setText("不同意");
        }
        //如果没有图片，自动隐藏ImageView
        if (imageResId != -1) {
            imageIv.setImageResource(imageResId);
            imageIv.setVisibility(View.VISIBLE);
        } else {
            imageIv.setVisibility(View.GONE);
        }
        //根据isSingle判断是不是要分割线和另一个按钮
        if (isSingle) {
            columnLineView.setVisibility(View.GONE);
            negtiveBn.setVisibility(View.GONE);
        } else {
            negtiveBn.setVisibility(View.VISIBLE);
            columnLineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {
        // On first call, super.show() creates the dialog and runs onCreate; the refreshView that
        // follows applies setter changes made since then.
        super.show();
        refreshView();
    }

    private void initView() {
    	negtiveBn = (Button) getViewByTag(lay, "negtive_sdk");
    	positiveBn = (Button) getViewByTag(lay, "positive_sdk");
    	titleTv = (TextView) getViewByTag(lay, "title_sdk");
    	messageTv = (TextView) getViewByTag(lay, "message_sdk");
    	imageIv = (ImageView) getViewByTag(lay, "image_sdk");
    	columnLineView = getViewByTag(lay, "column_line_sdk");
    	
    	FrameLayout fly = (FrameLayout) getViewByTag(lay, "scrollTextView_sdk");
    	FrameLayout.LayoutParams vlp = null;
    	// Example: landscape 2340x1080 gives a scroll area 540 px tall (1080*1/2), portrait
    	// 1080x2340 gives 1560 px (2340*2/3); multiplication runs before the division.
    	if(screenWidth > screenHeight){
    		vlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,screenHeight * 1/2);
    	}else{
    		vlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,screenHeight * 2 / 3);
    	}
    	vlp.gravity = Gravity.CENTER;
    	fly.setLayoutParams(vlp);
    }

    /**
     * Each setter only stores its value and returns this for chaining; the view changes on the
     * next refreshView.
     */
    public same1 setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public same1 setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public same1 setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getPositive() {
        return positive;
    }

    public same1 setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public String getNegtive() {
        return negtive;
    }

    public same1 setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }

    public int getImageResId() {
        return imageResId;
    }

    public boolean isSingle() {
        return isSingle;
    }

    public same1 setSingle(boolean single) {
        isSingle = single;
        return this;
    }

    public same1 setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }

    public interface OnClickBottomListener {
        /**
         * 积极按钮的点击事件
         */
        public void onPositiveClick();

        /**
         * 消极按钮的点击事件
         */
        public void onNegtiveClick();
    }
}
