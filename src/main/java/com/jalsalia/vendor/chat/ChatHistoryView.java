/*
 * Shows the locally stored chat history as a list, with an empty-state view when there is nothing
 * to show. loadHistory reads every stored chat from ChatDao on a new thread and posts the result
 * to the handler. On the handler's thread, the list is rebuilt without chats already in
 * ChatListView's chatting list, and refreshView then switches between the list and the empty view.
 * historyList is the same object the adapter holds, so it is changed in place and the adapter is
 * only notified. A tap opens ChatActivity for that chat, and a long press offers deletion, which
 * removes the chat from the store and reloads.
 */
package com.jalsalia.vendor.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.chat.model.ChatData;
import com.jalsalia.vendor.chatstore.ChatDao;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.TrackerUtils;
import com.jalsalia.vendor.views.CenterAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 对话历史视图
 */
public class ChatHistoryView extends LinearLayout {

    private ListView listView;
    private LinearLayout emptyView;
    
    private ChatHistoryAdapter adapter;
    
    private ArrayList<ChatData> historyList;
    
    private ChatDao historyStore;
    
    private Context context;
    
    /**
     * Created with no looper argument, so messages run on the thread that built this view; that
     * thread does all list and view updates.
     */
    private Handler handler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);            
            // A load that finishes after release finds these fields null and is ignored.
            if (historyList == null || listView == null) {
                return;
            }
            if (historyList != null && historyList.size() > 0) {
                // Clearing first makes every load replace the shown list instead of appending to
                // it.
                historyList.clear();
            } 
            
            @SuppressWarnings("unchecked")
            List<ChatData> list = (List<ChatData>)msg.obj;
            if (list != null) {
            	List<ChatData> chattingList = null;
            	if (ChatListView.getInstance() != null) {
            		chattingList = ChatListView.getInstance().getChattingList();
            	}
            	
            	// drop history entries that are already in the chatting list
            	if (chattingList != null && chattingList.size() > 0) {
            		// For each chatting entry, at most the first history entry with the same chat
            		// id, compared ignoring case, is removed. For example, chatting {A} and
            		// history {a, B} leave {B}; a history holding A twice keeps one copy.
            		for (int i = 0; i < chattingList.size(); i++) {
            			for (int j = 0; j < list.size(); j++) {
            				if (chattingList.get(i).getChatId().equalsIgnoreCase(list.get(j).getChatId())) {
            					list.remove(j);
            					break;
            				}
            			}
            		}        		
            	}
            	
                historyList.addAll(list);
            }
            
            refreshView();
        }
        
    };
    
    /**
     * initData must run before initView, because the adapter built in initView takes historyList.
     */
    public ChatHistoryView(Context context) {
        super(context);
        this.context = context;
        initData();
        initView();
    }
    
    /**
     * 删除对话
     * @param chatId
     */
    private void showDeleteDialog(final String chatId) {
        final CenterAlertDialog dialog = new CenterAlertDialog(context, 0, 2, true);
        dialog.setMessage(R.string.chat_list_item_delete_text);
        dialog.setWidth(getResources().getDimensionPixelSize(R.dimen.chat_login_layout_minwidth));
        
        dialog.setPositiveButton(R.string.chat_logout_dialog_confirm, new OnClickListener(){

            @Override
            public void onClick(View v) {
                // The delete only starts an asynchronous reload, so the list updates after the
                // dialog has already closed.
                deleteHistory(chatId);
                dialog.dismiss();
            }
            
        });
        
        dialog.setNegativeButton(R.string.chat_logout_dialog_cancel, new OnClickListener(){

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
            
        });
        
        dialog.setCancelListener(new CenterAlertDialog.CenterDialogCancelListener(){

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
            
        });
        
        dialog.show();
    }
    
    /**
     * 删除对话
     * @param chatId
     */
    private void deleteHistory(String chatId) {
        // The whole list is re-read instead of removing one row, so the chatting-list filter is
        // applied again.
        historyStore.deleteById(chatId);        
        loadHistory();
    }
    
    /**
     * 初始化数据
     */
    private void initData() {
        historyList = new ArrayList<ChatData>();
        historyStore = new ChatDao(context);        
    }
    
    /**
     * 初始化视图
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the layout params are given when the view is added at the end
        // of initView.
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.chat_history_view_layout,
                null);
        listView = (ListView) view.findViewById(R.id.chat_history_listview);
        emptyView = (LinearLayout) view.findViewById(R.id.chat_history_empty_text);
        // Compact mode: history rows never show an unread badge.
        adapter = new ChatHistoryAdapter(context, historyList, true);
        listView.setAdapter(adapter);
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position,
                    long arg3) {
                if (historyList != null && historyList.get(position) != null) {
                    ChatData data = historyList.get(position);
                    // The chat goes to ChatActivity as a Parcelable inside a bundle, together with
                    // a flag marking the history view as the starting point.
                    Intent intent = new Intent(context, ChatActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("data", data);
                    intent.putExtra("bundle", bundle); 
                    intent.putExtra("INTENT_START_FROM_HISTORY_VIEW", true);
                    context.startActivity(intent);   
                    TrackerUtils.trackActivity("active_service_dialogue");
                }
            }
            
        });
        
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View view,
                    int position, long arg3) {
                // A long press is consumed only when the row has a chat id to delete; otherwise it
                // returns false.
                if (historyList != null && historyList.get(position) != null
                        && !StringUtils.isEmpty(historyList.get(position).getChatId())) {
                    showDeleteDialog(historyList.get(position).getChatId());
                    return true;
                } else {
                    return false;
                }
            }
            
        });
        
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));        
    }
    
    /**
     * 刷新视图
     */
    private void refreshView() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();;
        }
        
        // The list and the empty view are always shown one at a time, chosen by whether any
        // history is left after filtering.
        if (historyList != null && historyList.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 加载对话列表
     */
    public void loadHistory() {
        // The handler is captured before the thread starts, so the thread still posts to it after
        // release sets the field to null.
        final Handler target = handler;
        new Thread(new Runnable(){

            @Override
            public void run() {
                // The database read runs off the thread that owns the view; only the handler
                // touches historyList.
                List<ChatData> list = historyStore.queryAll(); 
                Message msg = new Message();
                msg.obj = list;                
                target.sendMessage(msg);
            }            
        }).start();
    }
    
    /**
     * 释放资源
     */
    public void release() {
        if (listView != null) {
            listView = null;
        }
        if (adapter != null) {
            // The adapter's release empties historyList as well, since both hold the same list
            // object.
            adapter.release();
            adapter = null;
        }
        if (historyList != null) {
            historyList.clear();
            historyList = null;
        }
        handler = null;
        context = null;
    }

}
