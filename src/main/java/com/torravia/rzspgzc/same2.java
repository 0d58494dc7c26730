/*
 * Shows a consent dialog with two buttons and a link line, inflated at creation from the same
 * asset layout used by same1 and found by view tags. The positive tap reaches the listener only
 * when the agree checkbox is ticked, and otherwise a toast is shown. A config asset can pre-tick
 * and hide that checkbox. refreshView builds the link text and attaches clickable spans that open
 * the two agreement pages through McSdkManager. The default negative label depends on the SDK
 * channel string.
 */
package com.torravia.rzspgzc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torravia.McSdkManager;
import com.torravia.ui.Callback;

public class same2 extends Dialog {
    View lay;
    
    private int screenWidth;
    private int screenHeight;
    
    private  Button negtiveBn, positiveBn;
    /**
     * agreeText shows agreeTextContent, and the two bracketed titles in it become links in
     * refreshView.
     */
    private  TextView messageTv, titleTv, agreeText ;
    private  View columnLineView;
    private  ImageView imageIv;
    private  String message, title, positive, negtive;
    private  int imageResId = -1;
    private boolean isSingle = false;
    private CheckBox chkagree;
    public  OnClickBottomListener onClickBottomListener;
    private Context actContext;
    /**
     * Must contain the exact strings passed to addTextClick, because span positions come from
     * indexOf over this text.
     */
    private String agreeTextContent = "阅读并同意《用户服务协议》和《隐私政策》。";
    /**
     * Put into the toast shown when the positive button is tapped without consent; replace it with
     * setDialogGameType.
     */
    String gametype="游戏";

    public same2(Context context) {
        super(context);
        actContext = context;
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        screenWidth = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = ((Activity)context).getWindowManager().getDefaultDisplay().getHeight();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lay = getAssetsLayout("res/layout/common_dialog_layout_sdk1.xml");
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(lay);
        
        FrameLayout.LayoutParams vlp = null;
        // Example: landscape 2340x1080 gives a panel 1350 px wide (1080*5/4); portrait uses the
        // full screen width. Height always wraps the content.
        if(screenWidth > screenHeight){
        	vlp = new FrameLayout.LayoutParams(screenHeight * 5 / 4,LayoutParams.WRAP_CONTENT);
        }else{
        	vlp = new FrameLayout.LayoutParams(screenWidth,LayoutParams.WRAP_CONTENT);
        }
        
    	vlp.gravity = Gravity.CENTER;
    	lay.setLayoutParams(vlp);

        setCanceledOnTouchOutside(false);
        
        // initView must run first because refreshView and initEvent use the view fields it fills,
        // including chkagree and agreeText.
        initView();
        refreshView();
        initEvent();
        // The back key and outside touches do not close the dialog, and neither button dismisses
        // it here.
        this.setCancelable(false);
    }
    //support assets
    public View getAssetsLayout(String filename){
        AssetManager am = this.actContext.getResources().getAssets();
        
        // Opens the compiled XML through the AssetManager and inflates it with no parent view; on
        // any exception it prints the stack trace and returns null.
        try (XmlResourceParser parser = am.openXmlResourceParser("assets/" + filename)) {
          LayoutInflater inflater = (LayoutInflater) actContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
          return inflater.inflate(parser, null);
        } catch (Exception e) {
          e.printStackTrace();
          return null;
        }
    }
    public View getViewByTag(View viewGroup, Object obj){
        return viewGroup.findViewWithTag(obj);
    }
    public static int getResId(Context context, String resourceName, String resType) {
        return context.getResources().getIdentifier(resourceName, resType, context.getPackageName());
    }
    public void setDialogGameType(String type)
    {
    	gametype=type;
    }
    private void initEvent() {
        positiveBn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                	// The listener is called only when the checkbox is ticked; when Check_Agree is
                	// "0" it is pre-ticked and hidden, so taps go straight through.
                	if(chkagree.isChecked()){
                		 onClickBottomListener.onPositiveClick();
                	}else{
                		Toast.makeText(actContext, "您需要勾选同意才能进入"+gametype,Toast.LENGTH_LONG).show();
                	}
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
    	if (!TextUtils.isEmpty(title)) {
    		titleTv.setText(title);
    		titleTv.setVisibility(View.VISIBLE);
    	} else {
    		titleTv.setVisibility(View.GONE);
    	}
        if (!TextUtils.isEmpty(message)) {
            messageTv.setText(message);
        }
        // 如果没有positive 直接显示“同意并继续
        if (!TextUtils.isEmpty(positive)) {
            positiveBn.setText(positive);
        } else {
            positiveBn.setText("同意并继续");
        }
        // 如果没有negtive 直接显示“不同意(XM、OPPO渠道显示为退出)
        if (!TextUtils.isEmpty(negtive)) {
            negtiveBn.setText(negtive);
        } else {
        	// Only used when no negative text was set; a channel starting with "XM" or "OPPO" gets
        	// a different fixed label than all others.
        	if(McSdkManager.getInstance().umChannel.startsWith("XM") || McSdkManager.getInstance().umChannel.startsWith("OPPO")){
        		negtiveBn.setText("退出");
        	}else{
        		negtiveBn.setText("不同意");
        	}
        }
        // Must come before the addTextClick calls below, which search agreeText's current text for
        // the link titles.
        agreeText.setText(agreeTextContent);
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
        System.out.println(agreeTextContent);
        // A single builder gets both link spans, so the second addTextClick call keeps the first
        // call's span when it sets the text again.
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(agreeTextContent);
	    addTextClick(style, "《隐私政策》", new Callback(){
	    	public void doCallBack() { 
	    		McSdkManager.getInstance().ysxy(actContext);
	    	}
	    });
	    addTextClick(style, "《用户服务协议》", new Callback(){
	    	public void doCallBack() { 
	    		McSdkManager.getInstance().yhxy(actContext);
	    	}
	    });
    }
    public void addTextClick(SpannableStringBuilder style, String ctext, final Callback cb){
        System.out.println(agreeText.getText().toString());
        // ctext must occur in the displayed text, since indexOf gives -1 otherwise; the first
        // occurrence is used.
        int start = agreeText.getText().toString().indexOf(ctext);
        int end = start + ctext.length();
        ClickableSpan clickableSpan = new ClickableSpan(){
            @Override
            public void onClick(View widget) { 
                cb.doCallBack();
            }
        };
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the link.
        style.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreeText.setText(style);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#0000FF"));
        style.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        agreeText.setMovementMethod(LinkMovementMethod.getInstance());
        agreeText.setText(style);
    }
    @Override
    public void show() {
        // On first call, super.show() runs onCreate; the refreshView after it rebuilds labels and
        // links from the current fields on every show.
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
    	agreeText = (TextView) getViewByTag(lay, "agree_text");
    	chkagree = (CheckBox) getViewByTag(lay, "agree_CheckBox");
    	// Reads config.txt from assets and takes the value between the string tags under the
    	// Check_Agree key; only "0" pre-ticks and hides the box, and any other value shows it
    	// unticked.
    	String config = McSdkManager.getInstance().getAssetFile(actContext,"config.txt");
        if(McSdkManager.getInstance().getStr(config,"Check_Agree","<string>","</string>").equals("0"))
        {
        	chkagree.setChecked(true);
    	  	chkagree.setVisibility(View.GONE);
        }else{
        	chkagree.setChecked(false);
    	  	chkagree.setVisibility(View.VISIBLE);
        }
    	
    	FrameLayout fly = (FrameLayout) getViewByTag(lay, "scrollTextView_sdk");
    	FrameLayout.LayoutParams vlp = null;
    	// Example: landscape 2340x1080 gives a scroll area of 1170x216, portrait 1080x2340 gives
    	// 864x1170.
    	if(screenWidth > screenHeight){
    		vlp = new FrameLayout.LayoutParams(screenWidth/2,screenHeight*1/5);
    	}else{
    		vlp = new FrameLayout.LayoutParams(screenWidth * 4/5,screenHeight * 1 / 2);
    	}
    	vlp.gravity = Gravity.CENTER;
    	fly.setLayoutParams(vlp);



    }

    /**
     * Each setter only stores its value and returns this for chaining; the view changes on the
     * next refreshView.
     */
    public same2 setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public same2 setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public same2 setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getPositive() {
        return positive;
    }

    public same2 setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public String getNegtive() {
        return negtive;
    }

    public same2 setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }

    public int getImageResId() {
        return imageResId;
    }

    public boolean isSingle() {
        return isSingle;
    }

    public same2 setSingle(boolean single) {
        isSingle = single;
        return this;
    }

    public same2 setImageResId(int imageResId) {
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
