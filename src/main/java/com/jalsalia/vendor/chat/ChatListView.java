package com.jalsalia.vendor.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.chat.model.ChatData;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.TrackerUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 正在进行的对话列表(客服页的"对话中")
 */
public class ChatListView extends LinearLayout {

    private static ChatListView instance;

    private ListView listView;
    private LinearLayout emptyView;

    private ChatHistoryAdapter adapter;

    private ArrayList<ChatData> chattingList;

    private Context context;

    public ChatListView(Context context) {
        super(context);
        this.context = context;
        chattingList = new ArrayList<ChatData>();
        initView();
        instance = this;
    }

    public static ChatListView getInstance() {
        return instance;
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.chat_list_view_layout, null);
        listView = (ListView) view.findViewById(R.id.chat_list_listview);
        emptyView = (LinearLayout) view.findViewById(R.id.chat_list_empty);
        adapter = new ChatHistoryAdapter(context, chattingList, false);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChatData data = chattingList.get(position);
                // 打开对话即已读
                data.setCount(0);
                refreshChatList();
                Intent intent = new Intent(context, ChatActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", data);
                intent.putExtra("bundle", bundle);
                intent.putExtra("INTENT_START_FROM_HISTORY_VIEW", false);
                context.startActivity(intent);
                TrackerUtils.trackActivity("active_service_dialogue");
            }
        });

        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        refreshChatList();
    }

    private ChatData findByChatId(String chatId) {
        for (ChatData data : chattingList) {
            if (data.getChatId() != null && data.getChatId().equalsIgnoreCase(chatId)) {
                return data;
            }
        }
        return null;
    }

    /**
     * 合并对话: 已有的对话(同一chatId)更新信息并保留未读数，新的对话加入列表
     */
    public void refreshView(int page, List<ChatData> list) {
        if (list == null) {
            return;
        }
        if (page <= 1) {
            for (ChatData data : list) {
                if (data == null || StringUtils.isEmpty(data.getChatId())) {
                    continue;
                }
                ChatData old = findByChatId(data.getChatId());
                if (old != null) {
                    data.setCount(old.getCount());
                    if (StringUtils.isEmpty(data.getLastChatContent())) {
                        data.setLastChatContent(old.getLastChatContent());
                    }
                    chattingList.set(chattingList.indexOf(old), data);
                } else {
                    chattingList.add(data);
                }
            }
        }
        refreshChatList();
    }

    public boolean containsChat(String senderId) {
        return findBySenderId(senderId) != null;
    }

    private ChatData findBySenderId(String senderId) {
        for (ChatData data : chattingList) {
            if (data.getSenderId() != null && data.getSenderId().equalsIgnoreCase(senderId)) {
                return data;
            }
        }
        return null;
    }

    public void updateChat(String chatId, String lastContent, String lastTime) {
        ChatData data = findByChatId(chatId);
        if (data != null) {
            if (lastContent != null) {
                data.setLastChatContent(lastContent);
            }
            if (lastTime != null) {
                data.setLastUpdateTime(lastTime);
            }
        }
    }

    /**
     * 访客离开，对话移出列表(转入历史)
     */
    public void removeChat(String senderId) {
        ChatData data = findBySenderId(senderId);
        if (data != null) {
            chattingList.remove(data);
            refreshChatList();
        }
    }

    public void incrementUnread(String chatId) {
        ChatData data = findByChatId(chatId);
        if (data != null) {
            data.setCount(data.getCount() + 1);
            refreshChatList();
        }
    }

    /**
     * 最近有消息的对话排在前面
     */
    public void refreshChatList() {
        Collections.sort(chattingList, new Comparator<ChatData>() {
            @Override
            public int compare(ChatData lhs, ChatData rhs) {
                String l = lhs.getLastUpdateTime() == null ? "" : lhs.getLastUpdateTime();
                String r = rhs.getLastUpdateTime() == null ? "" : rhs.getLastUpdateTime();
                return r.compareTo(l);
            }
        });
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (listView != null) {
            listView.setVisibility(chattingList.size() > 0 ? View.VISIBLE : View.GONE);
            emptyView.setVisibility(chattingList.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    public void clearAll() {
        chattingList.clear();
        refreshChatList();
    }

    public List<String> getReceiverIds() {
        List<String> ids = new ArrayList<String>();
        for (ChatData data : chattingList) {
            ids.add(data.getSenderId());
        }
        return ids;
    }

    public List<ChatData> getChattingList() {
        return chattingList;
    }

    public void release() {
        if (instance == this) {
            instance = null;
        }
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
        listView = null;
        chattingList = new ArrayList<ChatData>();
        context = null;
    }
}
