/*
 * Shows a full-screen translucent dialog with a title, a message, optional sub-title and
 * lower-title rows, an optional web image, and either one button or two buttons. The constructors
 * only store text and listeners; the views exist only after onCreate inflates the layout, so every
 * view setter runs from onCreate. onCreate first uses setLayout to look up the views, then pushes
 * the stored values into them. It then hides whichever button row mButton says is unused and hides
 * any empty extra title rows.
 */
package com.zenmerex.water2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yelp.android.webimageview.ImageLoader;
import com.yelp.android.webimageview.WebImageView;

public class ExitDialog extends Dialog {
	/**
	 * mContent2 and mContent3 start as empty strings. When a constructor leaves them unset,
	 * onCreate sees length 0 and hides the sub-title and lower-title rows.
	 */
	private String mTitle, mContent ,mContent2 = "",mContent3 = "";
	private String mOK;
	private View.OnClickListener mLeftClickListener;
	private View.OnClickListener mRightClickListener;
	private View.OnClickListener mPopupClickListener;
	private TextView mTitleView, mContentView,mSubTitle,mLowTitle;
	private LinearLayout Btn_Cancel, Btn_Ok,Btn_Ok2;
	LinearLayout l_Ment1,l_subTitle,l_lowTitle,l_twobutton,l_onebutton;
	private TextView t_OK,t_OK2;
	private String mIMG;
	WebImageView exit_img;
	/**
	 * The value is 1 for single-button constructors and 2 for two-button ones. The context-only
	 * constructor leaves it 0, which setOK treats like 2 by hiding the one-button row.
	 */
	private int mButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A fresh LayoutParams with FLAG_DIM_BEHIND and dimAmount 0.8 darkens whatever is behind
		// the dialog to 80% dim.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.8f;
		getWindow().setAttributes(lpWindow);
		
		// The image loader is initialised before the layout's WebImageView is asked to load mIMG
		// below.
		ImageLoader.initialize(getContext(), null);
		setContentView(R.layout.exit_dialog);
		exit_img = (WebImageView) findViewById(R.id.exit_img);
		exit_img.setImageUrl(mIMG);

		// This must run after setContentView and before the setters that follow, because those
		// setters use the view fields it fills in.
		setLayout();
		setTitle(mTitle);
		setContent(mContent);
		setContent2(mContent2);
		setContent3(mContent3);
		setOK(mOK);
		setClickListener(mLeftClickListener, mRightClickListener,mPopupClickListener);
		
		// With a sub-title present, the message area is left-aligned instead of keeping its layout
		// gravity. Without one, the sub-title row is removed from the layout entirely.
		if(mContent2.length()>0) l_Ment1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		else l_subTitle.setVisibility(View.GONE);
		if(mContent3.length()<=0) l_lowTitle.setVisibility(View.GONE);

	}
	
	/**
	 * An empty override means the back key neither cancels nor dismisses the dialog, so closing
	 * depends on the button listeners.
	 */
	@Override
	public void onBackPressed()
	{
	}
	public ExitDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
	}
	/**
	 * This is the single-button form: singleListener ends up on Btn_Ok2, and the message and
	 * button label stay unset.
	 */
	public ExitDialog(Context context, String title, View.OnClickListener singleListener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.mTitle = title;
		this.mLeftClickListener = singleListener;
		mButton = 1;
	}
	public ExitDialog(Context context, String title, String content,String ok, View.OnClickListener singleListener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.mTitle = title;
		this.mContent = content;
		this.mContent2 = "";
		this.mContent3 = "";
		this.mOK = ok;
		this.mLeftClickListener = singleListener;
		mButton = 1;
	}
	
	/**
	 * This is the two-button form with sub-title and lower-title text. leftListener goes to
	 * Btn_Cancel and rightListener to Btn_Ok. No popup listener is set, so the message area gets a
	 * null click listener.
	 */
	public ExitDialog(Context context, String title, String content, String ok, View.OnClickListener leftListener, View.OnClickListener rightListener,String sub_title,String low_title) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.mTitle = title;
		this.mContent = content;
		this.mContent2 = sub_title;
		this.mContent3 = low_title;
		this.mOK = ok;
		this.mLeftClickListener = leftListener;
		this.mRightClickListener = rightListener;
		mButton = 2;
	}
	
	/**
	 * This is the two-button form with an image URL and a third listener for taps on the message
	 * area. Both extra title rows are left empty, so they are hidden.
	 */
	public ExitDialog(Context context, String title, String content,String ok,String img, View.OnClickListener leftListener, View.OnClickListener rightListener,View.OnClickListener popupListener ) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.mTitle = title;
		this.mContent = content;
		this.mContent2 = "";
		this.mContent3 = "";
		this.mOK = ok;
		this.mIMG = img;
		this.mLeftClickListener = leftListener;
		this.mRightClickListener = rightListener;
		this.mPopupClickListener = popupListener;
		mButton = 2;
	}
	
	private void setTitle(String title) {
		mTitleView.setText(title);
	}

	private void setContent(String content) {
		mContentView.setText(content);
	}
	private void setContent2(String content) {
		mSubTitle.setText(content);
	}
	private void setContent3(String content) {
		mLowTitle.setText(content);
	}
	/**
	 * The same label is written to both buttons' text, and then the button row not matching
	 * mButton is set to GONE. For example, mButton 2 keeps l_twobutton and hides l_onebutton.
	 */
	private void setOK(String ok) {
		t_OK.setText(ok);
		t_OK2.setText(ok);
		if(mButton == 1)
		{
			l_twobutton.setVisibility(View.GONE);
		}else {
			l_onebutton.setVisibility(View.GONE);
		}
		
	}


	/**
	 * When both listeners are given, the two-button row and the message area are wired. When only
	 * the left listener is given, it goes on the single button. If only the right listener is
	 * given, no view gets a listener.
	 */
	private void setClickListener(View.OnClickListener leftListener, View.OnClickListener rightListener,View.OnClickListener popupListener ) {
		if (leftListener != null && rightListener != null ) {
			Btn_Cancel.setOnClickListener(leftListener);
			Btn_Ok.setOnClickListener(rightListener);
			l_Ment1.setOnClickListener(popupListener);
		} else if (leftListener != null && rightListener == null ) {
			Btn_Ok2.setOnClickListener(leftListener);
		}
	}

	private void setLayout() {
		l_twobutton = (LinearLayout)findViewById(R.id.l_twobutton);
		l_onebutton = (LinearLayout)findViewById(R.id.l_onebutton);
		l_Ment1 = (LinearLayout)findViewById(R.id.l_Ment1);
		mTitleView = (TextView) findViewById(R.id.t_Alert_Title);
		mContentView = (TextView) findViewById(R.id.t_Ment1);
		Btn_Cancel = (LinearLayout) findViewById(R.id.Btn_Cancel);
		Btn_Ok = (LinearLayout) findViewById(R.id.Btn_Ok);
		Btn_Ok2 = (LinearLayout) findViewById(R.id.Btn_Ok2);
		t_OK = (TextView) findViewById(R.id.t_OK);
		t_OK2 = (TextView) findViewById(R.id.t_OK2);
		l_subTitle = (LinearLayout) findViewById(R.id.l_subTitle);
		mSubTitle = (TextView) findViewById(R.id.mSubTitle);
		l_lowTitle = (LinearLayout) findViewById(R.id.l_lowTitle);
		mLowTitle = (TextView) findViewById(R.id.mLowTitle);
	}

}
