/*
 * A title bar that inflates a fixed layout and shows or hides its back, create-order, edit,
 * QR-scan and filter controls from boolean attributes, with the title taken from a string
 * resource. Each control's click is forwarded to the hosting Context, cast to StateListener at
 * click time, so the Context passed in must implement it. The title gets equal left and right
 * margins from the visible controls unless a margin attribute is given, and the create-order, edit
 * and QR-scan setters widen it the same way. release drops the held references.
 */
package com.jalsalia.vendor.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalia.vendor.AppStyleable;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.views.callback.StateListener;

public class TitleBar extends RelativeLayout{

	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 返回按钮
	 */
	private ImageView backButton;
	/**
	 * 筛选按钮
	 */
	private ImageView filterButton;

	/** 聊天设置按钮 */
	private ImageView chatSettingButton;
	/**
	 * 标题文本
	 */
	private TextView titleText;
	/**
	 * 二维码扫描按钮
	 */
	private ImageView qrScanButton;
	/**
	 * 编辑消息按钮
	 */
	private TextView editButton;

	/** 新建工单 */
	private TextView createOrderButton;

	private int titleResId;
	private boolean backVisible;
	private boolean createOrderVisible;
	private boolean editVisible;
	private boolean qrScanVisible;
	private boolean filterVisible;
	/**
	 * Zero means no explicit margin, and the margins then follow the visible controls.
	 */
	private int titleMargin;

	public TitleBar(Context context) {
		this(context, null);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initAttributes(attrs);
		initViews();
	}

	/**
	 * 初始化属性
	 * @param attrs
	 */
	private void initAttributes(AttributeSet attrs) {
		TypedArray ta = context.obtainStyledAttributes(attrs, AppStyleable.Styleable.title_bar);
		// 标题
		titleResId = ta.getResourceId(5, R.string.launcher_name);
		// 返回按钮
		backVisible = ta.getBoolean(0, false);
		// 新建工单按钮
		createOrderVisible = ta.getBoolean(1, false);
		// 编辑消息按钮
		editVisible = ta.getBoolean(2, false);
		// 筛选按钮
		filterVisible = ta.getBoolean(4, false);
		// 二维码扫描按钮
		qrScanVisible = ta.getBoolean(3, false);
		// 标题边距
		titleMargin = ta.getDimensionPixelOffset(6, 0);
		ta.recycle();

	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		// 将自定义的布局文件设置给当前的TitleBar
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating without a parent ignores the layout's root layout parameters, so match-parent
		// params are set here before the view is added at the end.
		View titleView = inflater.inflate(R.layout.main_title_bar_layout, null);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		titleView.setLayoutParams(rlp);
		// 返回按钮
		backButton = (ImageView) titleView.findViewById(R.id.title_bar_back);
		// 筛选按钮
		filterButton = (ImageView) titleView.findViewById(R.id.title_bar_filter);
		// 标题文字
		titleText = (TextView) titleView.findViewById(R.id.title_bar_text);
		// 新建工单
		createOrderButton = (TextView) titleView.findViewById(R.id.create_work_order_textview);
		// 编辑消息按钮
		editButton = (TextView) titleView.findViewById(R.id.title_bar_edit_message);
		// 二维码扫描按钮
		qrScanButton = (ImageView) titleView.findViewById(R.id.qr_scan_imageview);
		// 聊天设置按钮
		chatSettingButton = (ImageView) titleView.findViewById(R.id.title_bar_chat_setting);
		
		// The chat setting button keeps its layout visibility; only setChatSettingVisible changes
		// it.
		backButton.setVisibility(backVisible ? View.VISIBLE : View.GONE);
		// 新建工单
		createOrderButton.setVisibility(createOrderVisible ? View.VISIBLE : View.GONE);
		// 编辑消息
		editButton.setVisibility(editVisible ? View.VISIBLE : View.GONE);
		// 二维码
		qrScanButton.setVisibility(qrScanVisible ? View.VISIBLE : View.GONE);
		// 筛选
		filterButton.setVisibility(filterVisible ? View.VISIBLE : View.GONE);
		
		if (null != titleText) {
			titleText.setText(titleResId);
		}
		
		// Equal margins keep the centred title clear of the controls on both sides. The
		// create-order check runs last and overrides the other: with back and create-order both
		// visible, the margin is the create-order width plus the common_padding_8 dimension.
		if (titleMargin == 0) {
			if (this.backVisible || qrScanVisible || filterVisible || editVisible) {
				this.setTitleTextMargin((int) context.getResources().getDimension(R.dimen.title_bar_height));
			}
			
			if (this.createOrderVisible) {
				this.setTitleTextMargin((int) (context.getResources().getDimension(R.dimen.titlebar_create_order_from_width) + context.getResources().getDimension(R.dimen.common_padding_8)));
			}
		} else {
			this.setTitleTextMargin(titleMargin);
		}
		
		
		
		// 添加事件
		backButton.setOnClickListener(new OnClickListener() {
			
			// Each click casts the Context at that moment, and one that does not implement
			// StateListener throws ClassCastException. The mapping is: back calls onHide,
			// create-order onReset, edit onRetry, QR scan onClear, chat setting onMore and filter
			// onShow.
			@Override
			public void onClick(View v) {
				((StateListener) context).onHide();
			}
		});
		
		createOrderButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((StateListener) context).onReset();
			}
		});
		
		editButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((StateListener) context).onRetry();
			}
		});
		
		qrScanButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((StateListener) context).onClear();
			}
		});
		
		chatSettingButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((StateListener) context).onMore();
			}
		});
		filterButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((StateListener) context).onShow();
			}
		});
		
		addView(titleView);
	}

	/**
	 * 释放回收利用
	 * @return void
	 */
	public void release () {
		// After this, setTitleText and setTitleTextMargin find titleText null and do nothing.
		if (null != backButton) {
			backButton.setImageDrawable(null);
			backButton = null;
		}
		
		if (null != filterButton) {
			filterButton.setImageDrawable(null);
			filterButton = null;
		}
		
		titleText = null;
		context = null;
	}

	public ImageView getChatSettingView() {
		return chatSettingButton;
	}

	/**
	 * 设置聊天按钮是否可见
	 * @param visibility
	 */
	public void setChatSettingVisible(boolean visibility) {
		chatSettingButton.setVisibility(visibility ? View.VISIBLE : View.GONE);
	}

	/**
	 * 设置新建工单是否可见
	 * @param visibility
	 */
	public void setCreateWorkOrderVisible(boolean visibility) {
		// The margin grows only when no explicit margin was given; hiding the button leaves the
		// margin unchanged.
		if (visibility && titleMargin == 0) {
			this.setTitleTextMargin((int) (context.getResources().getDimension(R.dimen.titlebar_create_order_from_width) + context.getResources().getDimension(R.dimen.common_padding_8)));
		}
		
		createOrderButton.setVisibility(visibility? View.VISIBLE : View.GONE);
	}
	
	/**
	 * 设置编辑按钮文字
	 * @param editText
	 */
	public void setEditButtonText(String editText) {
		editButton.setText(editText);
	}

	/**
	 * 设置编辑按钮是否可见
	 * @param visibility
	 */
	public void setEditButtonVisible(boolean visibility) {
		// Same rule as the create-order setter, using the title bar height as the margin.
		if (visibility && titleMargin == 0) {
			this.setTitleTextMargin((int) context.getResources().getDimension(R.dimen.title_bar_height));
		}
		editButton.setVisibility(visibility? View.VISIBLE : View.GONE);
	}

	/**
	 * 设置二维码按钮是否可见
	 * @param visiblity
	 */
	public void setQRScanButtonVisible(boolean visiblity) {
		int visible = visiblity ? View.VISIBLE : View.GONE;

		if (visiblity && titleMargin == 0) {
			this.setTitleTextMargin((int) context.getResources().getDimension(R.dimen.title_bar_height));
		}
		
		qrScanButton.setVisibility(visible);
	}

	/**
	 * 设置标题
	 * @param title
	 */
	public void setTitleText(String title) {
		if (null != this.titleText) {
			this.titleText.setText(title);
		}
	}
	
	/**
	 * 设置标题左右边距
	 * @param margin
	 * @return void
	 */
	public void setTitleTextMargin(int margin) {
		if (null != this.titleText) {
			// The cast requires the title's parent in the inflated layout to be a RelativeLayout;
			// the same value is applied on both sides.
			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) this.titleText.getLayoutParams();
			param.setMargins(margin, 0, margin, 0);
			this.titleText.setLayoutParams(param);
		}
	}
}
