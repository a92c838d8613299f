/*
 * Turns a list of ChatData into list rows that show the chat id, a preview of the last message,
 * the formatted update time and, unless the adapter is compact, an unread badge. getView inflates
 * each row once and stores its child views in a ViewHolder tag, so recycled rows are only rebound
 * through bindViewHolder. formatPreview replaces image messages with a fixed label. The list is
 * held by reference, so release also empties the caller's list.
 */
package com.jalsalia.vendor.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.chat.media.ChatTimeFormatter;
import com.jalsalia.vendor.chat.model.ChatData;
import com.jalsalia.vendor.utils.StringUtils;

import java.util.ArrayList;

class ChatHistoryAdapter extends BaseAdapter {
    
    private Context context;
    
    private ArrayList<ChatData> items;
    
    /**
     * When true, the unread badge is hidden on every row, whatever the count.
     */
    private boolean compact;
    
    private LayoutInflater inflater;
    
    private class ViewHolder {
        ImageView icon;
        TextView memberId;
        TextView lastMessage;
        TextView time;
        TextView unreadCount;
    }
    
    ChatHistoryAdapter(Context context, ArrayList<ChatData> items, boolean compact) {
        this.context = context;
        this.items = items;
        this.compact = compact;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    /**
     * Null or blank content gives "". Content starting with "<img", or ending in a known image
     * extension, gives the localized image label. Any other content has every "<br>" removed, so
     * "hi<br>there" becomes "hithere".
     */
    private String formatPreview(String content) {
        if (content == null || StringUtils.isEmpty(content.trim())) {
            return "";
        }
        
        boolean isImage = content.startsWith("<img");        
        if (isImage) {
            return context.getString(R.string.chat_list_image_default);
        }
        
        // Lowercasing first makes "PHOTO.JPG" count as an image too.
        if (content.toLowerCase().endsWith(".jpg")
                || content.toLowerCase().endsWith(".png")
                || content.toLowerCase().endsWith(".jpeg")
                || content.toLowerCase().endsWith(".bmp")
                || content.toLowerCase().endsWith(".gif")) {
            return context.getString(R.string.chat_list_image_default);
        } else {
            content = content.replaceAll("<br>", "");
        }
        
        return content;
    }
       
    private void bindViewHolder(ViewHolder holder, ChatData data) {
        // An empty id leaves the row's current text unchanged, which on a recycled row is the text
        // of the chat it showed before.
        if (!StringUtils.isEmpty(data.getChatId())) {
            holder.memberId.setText(data.getChatId());
        }
        
        if (!compact && data.getCount() > 0) {
            int count = data.getCount();
            String countValue = String.valueOf(count);
            
            // Counts are capped for display: 7 shows "7", 150 shows "99+".
            if (count > 99) {
                countValue = "99+";
            }
            holder.unreadCount.setText(countValue);
            holder.unreadCount.setVisibility(View.VISIBLE);
        } else {
            // Reached in compact mode, or when the count is zero or negative.
            holder.unreadCount.setVisibility(View.GONE);
        }
        
        holder.lastMessage.setText(formatPreview(data.getLastChatContent()));
        holder.time.setText(ChatTimeFormatter.formatChatDate(data.getLastUpdateTime()));
    }
    
    /**
     * Clears and drops the shared list, so getCount returns 0 from then on and the caller's list
     * is left empty.
     */
    public void release() {
        context = null;
        inflater = null;
        if (items != null) {
            items.clear();
            items = null;
        }
    }
    
    @Override
    public int getCount() {
        return (items != null) ? items.size() : 0;
        
    }

    @Override
    public Object getItem(int position) {        
        return (items != null) ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;   
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        // With no items there is nothing to bind, so no row view is built.
        if (items == null || items.size() == 0) {
            return null;
        }
        
        ChatData data = items.get(position);
        
        ViewHolder holder;
        
        // The holder is created only when a row is first inflated; a recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.chat_service_list_item_layout,parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView)convertView.findViewById(R.id.icon);
            holder.memberId = (TextView) convertView.findViewById(R.id.member_id);
            holder.lastMessage = (TextView)convertView.findViewById(R.id.last_message);
            holder.time = (TextView)convertView.findViewById(R.id.time);
            holder.unreadCount = (TextView) convertView.findViewById(R.id.unread_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        bindViewHolder(holder, data);
        
        return convertView;
    }
    
}
