/*
 * Shows a work order's attachments as a labelled grid with a fold bar and download control for
 * each item. The host calls setData and then refresh, which syncs each item's status from
 * AttachmentDao, builds the adapter and caps it at eight cells. A grid tap opens a finished file,
 * pauses a running download or starts a new one through the service, and each open or start is
 * reported to TrackerUtils. updateProgress pushes a percentage into one item and redraws that
 * cell.
 */
package com.jalsalia.vendor.workorder.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalia.vendor.AppStyleable;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.utils.FileUtils;
import com.jalsalia.vendor.utils.TrackerUtils;
import com.jalsalia.vendor.utils.VendorLog;
import com.jalsalia.vendor.views.DetailPageItemView;
import com.jalsalia.vendor.workorder.WorkOrderDetailActivity;
import com.jalsalia.vendor.workorder.adapter.AttachmentGridAdapter;
import com.jalsalia.vendor.workorder.db.AttachmentDao;
import com.jalsalia.vendor.workorder.model.Attachment;
import com.jalsalia.vendor.workorder.service.DownloadService;

import java.util.ArrayList;
import java.util.List;

public class AttachmentView extends LinearLayout implements View.OnClickListener{
	private Context context;
	private Activity activity;
	private DetailPageItemView detailView;
	private AttachmentGridView gridView;
	private AttachmentGridAdapter adapter;
	private LinearLayout foldLayout;
	private TextView foldText;
	private ImageView foldImage;
	private boolean folded = false;
	private DownloadService downloadService;
	/**
	 * Chooses the tracker event in reportAction (1, 2 or 3) and is passed to startDownload as the
	 * downloader's type.
	 */
	private int actionType;
	private ArrayList<Attachment> attachments;
	private int preTextResId;
	/**
	 * Builds an event name and a JSON-like params string for the current actionType.
	 * attachmentAction is 1 for a download start and 2 for opening a finished file, as passed from
	 * onAttachmentClicked.
	 */
	private void reportAction(int attachmentAction, String fileName, String filePath) {
        String action = null;
        String params = null;
        switch (actionType) {
            case 1:
                action = "active_mgorder_picture";
                params = "{\"action_type\":\"" + attachmentAction + "\"}";
                break;
            case 2:
                action = "active_mgorder_accessory";
                // file type code reported to the tracker
                int type = 8;
                // The first matching resource array wins, so an extension listed in two arrays
                // gets the earlier code, and an extension found in none keeps the starting value.
                String extension = FileUtils.getExtension(filePath, fileName);
                if(FileUtils.isTypeOf(extension, context.getResources().getStringArray(R.array.image))){
                    type = 7;
                } else if(FileUtils.isTypeOf(extension, context.getResources().getStringArray(R.array.compressedFile))){
                    type = 6;
                } else if(FileUtils.isTypeOf(extension, context.getResources().getStringArray(R.array.text))){
                    type = 4;
                } else if(FileUtils.isTypeOf(extension, context.getResources().getStringArray(R.array.word))){
                    type = 1;
                } else if(FileUtils.isTypeOf(extension, context.getResources().getStringArray(R.array.excel))){
                    type = 2;
                } else if(FileUtils.isTypeOf(extension, context.getResources().getStringArray(R.array.ppt))){
                    type = 5;
                } else if(FileUtils.isTypeOf(extension, context.getResources().getStringArray(R.array.pdf))){
                    type = 3;
                } 
                params = "{\"action_type\":\"" + attachmentAction + "\", \"files_type\":\"" + type + "\"}";
                break;
            case 3:
                action = "active_mgorder_list_accessory";
                params = "{\"action_type\":\"" + attachmentAction + "\"}";
                break;

            default:
                break;
        }

        TrackerUtils.trackActivity(action, params);
    }
	/**
	 * The number of cells shown while collapsed; a longer list gets the fold bar.
	 */
	private final int maxVisibleCount = 8;
	
	private void readAttributes(AttributeSet attrs){
		// Reads the first attach_view attribute as a string resource id and falls back to
		// R.string.empty_string. The constructor runs this before initView, which uses the id.
		TypedArray typedArray = context.obtainStyledAttributes(attrs,AppStyleable.Styleable.attach_view);
		preTextResId = typedArray.getResourceId(0, R.string.empty_string);
		typedArray.recycle();
	}
	
	private void onAttachmentClicked(AdapterView<?> parent, int position){
		// The list comes from the grid's tag, which refresh sets.
		ArrayList<Attachment> list = (ArrayList<Attachment>)parent.getTag();
		if(list==null || list.get(position)==null){
			return;
		}
		Attachment attach = list.get(position);
		switch (attach.getStatus()) {
		case FINISHED:
			reportAction(2, attach.getName(), attach.getLocalPath());
			// If the file cannot be opened, statuses are reloaded from the database and the
			// clicked cell is redrawn; a failure while redrawing is only logged.
			if (!FileUtils.openAttachment(context, attach)) {
                syncStatus(attachments);
                try {
                    updateProgress(attach);
                } catch (Exception e) {
                    VendorLog.logException("vendor", e);
                }
            }
            break;
		case WAITING:
		case DOWNLOADING:
			if(getService() != null){
				getService().pauseDownload(attach);
			}
			break;
		// Any other status, such as PENDING, starts a download, and the tracker event is sent even
		// when no service is available.
		default:
			if(getService() != null){
				getService().startDownload(actionType, attach);
			}
			reportAction(1, attach.getName(), attach.getLocalPath());
			break;
		}
	}
	
	/**
	 * Each item is first reset to PENDING and then takes the status of the first stored attachment
	 * with an equal local path. For example, items A and B with only A stored as FINISHED end as A
	 * FINISHED and B PENDING. The inner scan costs list size times stored count comparisons.
	 */
	private void syncStatus(ArrayList<Attachment> list){
		List<Attachment> dbAttachments = AttachmentDao.getInstance(this.context.getApplicationContext()).getAttachments();
		for(Attachment attach: list){
			attach.setStatus(Attachment.Status.PENDING);
			for(Attachment dbAttach: dbAttachments){
				if(attach.getLocalPath().equals(dbAttach.getLocalPath())){
					attach.setStatus(dbAttach.getStatus());
					break;
				}
			}
		}
	}
	
	private void initView(){
		LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.attachment_view_layout, null);
		view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
		
		detailView = (DetailPageItemView)view.findViewById(R.id.text);
		gridView = (AttachmentGridView)view.findViewById(R.id.gridview);
		foldLayout = (LinearLayout)view.findViewById(R.id.fold_layout);
		foldText = (TextView)view.findViewById(R.id.fold_text);
		foldImage = (ImageView)view.findViewById(R.id.fold_image);
		if(detailView != null){
			detailView.setPreText(context.getString(preTextResId));
		}
		foldLayout.setOnClickListener(this);
		addView(view);
	}

	public AttachmentView(Context context){
		this(context,null);
	}
	
	public AttachmentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		readAttributes(attrs);
		initView();
	}
	
	/**
	 * Uses the service given to setData, or else asks the host activity for one when it is a
	 * WorkOrderDetailActivity. It can still return null, so callers check.
	 */
	private DownloadService getService(){
		if(downloadService == null && activity instanceof WorkOrderDetailActivity){
			downloadService = ((WorkOrderDetailActivity) activity).getDownloadService();
		}
		return downloadService;
	}
	
	public void refresh(){
		// An empty or missing list only shows the no-attachment text and leaves the grid, adapter
		// and fold bar untouched.
		if(attachments == null || attachments.size() <= 0){
			detailView.setText(this.context.getString(R.string.workorder_detail_pp_no_attachment));
			return;
		}
		detailView.setText("");
		syncStatus(attachments);
		adapter = new AttachmentGridAdapter(context, attachments);
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		gridView.setVisibility(View.VISIBLE);
		gridView.setTag(attachments);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				onAttachmentClicked(parent, position);
			}
		});
		// For example, 12 attachments show 8 cells and the unfold label; tapping the fold bar
		// shows 12, and tapping again returns to 8. Every refresh resets to the 8-cell state.
		if(attachments.size() > maxVisibleCount){
			foldLayout.setVisibility(View.VISIBLE);
			foldText.setText(R.string.attachment_unfold);
			foldImage.setImageResource(R.mipmap.attachment_unfold);
			adapter.setCount(maxVisibleCount);
			folded = false;
		}else{
			foldLayout.setVisibility(View.GONE);
		}
	}
	
	public void setData(Activity activity, DownloadService service, int actionType, ArrayList<Attachment> attachments){
		this.activity = activity;
		this.downloadService = service;
		this.actionType = actionType;
		this.attachments = attachments;
	}
	
	/**
	 * Matches the incoming attachment by local path, copies its percent into the listed item and
	 * has the adapter redraw that grid child. When no path matches, position stays 0 and the first
	 * cell is redrawn; a null argument redraws the whole grid.
	 */
	public void updateProgress(Attachment attachment){
		if (attachment != null) {
			int position = 0;
			for(Attachment _attachment: attachments){
				if(attachment.getLocalPath().equals(_attachment.getLocalPath())){
					position = attachments.indexOf(_attachment);
					_attachment.setDownloadPercent(attachment.getDownloadPercent());
					break;
				}
			}
			View view = gridView.getChildAt(position);
			adapter.refreshItem(view, position);
		}else{
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Drops the view's references to the context, activity and service.
	 */
	public void release(){
		this.context  = null;
		this.activity = null;
		this.downloadService = null;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fold_layout:
			// When folded is true, the whole list is shown with the fold label; when it is false,
			// the eight-cell cap applies with the unfold label.
			folded = !folded;
			if(folded){
				foldText.setText(R.string.attachment_fold);
				foldImage.setImageResource(R.mipmap.attachment_fold);
				adapter.setCount(attachments!=null ? attachments.size() :0);
			}else{
				foldText.setText(R.string.attachment_unfold);
				foldImage.setImageResource(R.mipmap.attachment_unfold);
				adapter.setCount(maxVisibleCount);
			}
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
}
