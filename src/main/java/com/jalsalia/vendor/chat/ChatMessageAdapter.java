/*
 * Renders a conversation's messages as list rows, using one of three layouts chosen by source
 * type: incoming, outgoing or phrase, and reminder. getView inflates a row for its view type,
 * collects its child views into a ViewHolder, then bindMessage sets an optional time separator and
 * the content. The content is either text or an image fetched through ImageLoader and scaled, and
 * outgoing rows also get a send status. Links in the text are rewired to open an in-app web page.
 * Send status comes from ChatActivity's pending messages plus a 45-second timer per row position,
 * which reports failure back to ChatActivity. messages is the caller's list, and release empties
 * it, cancels the timers and drops references.
 */
package com.jalsalia.vendor.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.chat.media.ChatTimeFormatter;
import com.jalsalia.vendor.chat.media.ImageLoader;
import com.jalsalia.vendor.chat.model.ChatMessageData;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.VendorLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

class ChatMessageAdapter extends BaseAdapter {

    /**
     * One send timeout timer per row position, not per message. While a position has an entry,
     * later sending messages shown at that position start no new timer. Entries are removed when
     * the timer fires, when a message that is not sending is bound at that position, and by release.
     */
    private Map<Integer,Timer> timers = new Hashtable<Integer,Timer>();
    
    /**
     * Used to start the link and image-zoom activities, so it must be able to launch activities.
     */
    private Context context;
    
    private List<ChatMessageData> messages;
    
    private LayoutInflater inflater;
    
    private ImageLoader imageLoader;
    
    /**
     * Takes the place of each URLSpan, so tapping a link opens ChatCommonWebActivity with the URL
     * instead of the span's default action.
     */
    private class UrlClickSpan extends ClickableSpan {
    	
    	private String url;
    	
    	UrlClickSpan(String url) {
    		this.url = url;
    	}
    	
		@Override
		public void onClick(View widget) {
    		Intent intent = new Intent(context, ChatCommonWebActivity.class);
    		intent.putExtra("INTENT_TAG_URL", url);
    		context.startActivity(intent);
		}
    	
    }
    
    /**
     * imageWidth and imageHeight hold the image view's size from the inflated layout, so
     * resetImageSize can undo the size that showScaledImage set for an earlier image.
     */
    public static class ViewHolder {
        RelativeLayout timeLayout;
        TextView timeText;
        ImageView fromImage;
        TextView contentText;
        ImageView contentImage;
        int imageWidth;
        int imageHeight;
        RelativeLayout statusLayout;
        ProgressBar sendProgress;
        ImageView failIcon;
    }
    
    ChatMessageAdapter(Context context, List<ChatMessageData> list) {
        this.context = context;
        messages = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader();
    }

    /**
     * PHRASE shares the outgoing layout. Any other source type gets null.
     */
    private View inflateItemView(ChatMessageData data, ViewGroup parent) {
        View view = null;
        
        switch(data.getSourceType()) {
        case FROM:
            view = inflater.inflate(R.layout.chat_message_layout_from, parent, false);
            break;
        case PHRASE:
        case TO:
            view = inflater.inflate(R.layout.chat_message_layout_to, parent, false);
            break;
        case REMINDER:
            view = inflater.inflate(R.layout.chat_message_layout_reminder, parent, false);
            break;
        default:
            break;
        }
        
        return view;
    }    
    
    /**
     * Only shrinks images. Landscape or square images are capped at a third of the screen width,
     * portrait ones at a quarter, and height keeps the aspect ratio. On a 1080-pixel screen an
     * 800x600 bitmap gets 360x270, and a 400x800 bitmap gets 270x540.
     */
    private void showScaledImage(ImageView imageView, Bitmap fromBitmap) {
        int width = fromBitmap.getWidth();
        int height = fromBitmap.getHeight();
        int baseWidth;
        if (width >= height) {
            baseWidth = AppContext.getScreenWidth() / 3;
        } else {
            baseWidth = AppContext.getScreenWidth() /4;
        }
        
        imageView.setImageBitmap(fromBitmap);
        
        // Smaller bitmaps keep the layout size restored by resetImageSize.
        if (width > baseWidth) {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.width = baseWidth;
            params.height = baseWidth * height / width ;
            imageView.setLayoutParams(params);
        }
    }
    
    private void resetImageSize(ViewHolder holder) {
        ViewGroup.LayoutParams params = holder.contentImage.getLayoutParams();
        params.width = holder.imageWidth;
        params.height = holder.imageHeight;
        holder.contentImage.setLayoutParams(params);
    }
    
    /**
     * Acts only when the TextView's text is Spannable; other text is left as it is. Every existing
     * span is dropped, and a UrlClickSpan is added over each former URLSpan range.
     */
    private void linkifyText(TextView textView) {
    	if (null != textView && null != textView.getText()) {
		    CharSequence text = textView.getText();
		    if (text instanceof Spannable) {
		    	int len = text.length();
		    	Spannable spanText = (Spannable) text;
		    	URLSpan[] spans = spanText.getSpans(0, len, URLSpan.class);  
	    
		    	SpannableStringBuilder ssb = new SpannableStringBuilder(text);
		    	// clearSpans also removes the original URLSpans, so only the replacements remain
		    	// clickable.
		    	ssb.clearSpans();
		    	
		    	for (URLSpan span : spans) {
		    		ssb.setSpan(new UrlClickSpan(span.getURL()), spanText.getSpanStart(span), spanText.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		    	}
		    	textView.setText(ssb);
	    	}
    	}
    }
    
    /**
     * Content takes one of three forms: an "<img" tag whose src value is shown as an image, text
     * ending in an image extension shown as an image, or anything else shown as text without
     * "<br>".
     */
    private void bindContent(ViewHolder holder, ChatMessageData data) {
        final String content = data.getMsg();
        
        // Blank content returns before any view is changed, so a recycled row keeps showing what
        // it showed before.
        if (StringUtils.isEmpty(content.trim())) {
            return;
        }
        
        boolean isImage = content.startsWith("<img");
        
        if (isImage) {   
            String imgurl = content;
            
            // The URL is the text between src=" and the next double quote. A tag without src=" is
            // used whole.
            if (content.contains("src=\"")) {            
                int start = content.indexOf("src=\"");
                int end = 0;
                
                start = start + "src=\"".length();
                end = content.indexOf("\"", start);
                imgurl = content.substring(start, end);
            }
            
            // A protocol-relative src such as "//x/a.png" gets "http:" added in front.
            if (imgurl.startsWith("//")) {
                imgurl = "http:"+imgurl;
            }            
            holder.contentText.setVisibility(View.GONE);
            holder.contentImage.setVisibility(View.VISIBLE);
            // The URL is stored as the view's tag. The load callback compares it with its own URL,
            // so a recycled view that has since been given another image is not overwritten by a
            // late result.
            holder.contentImage.setTag(imgurl);
            resetImageSize(holder);
            
            final String url = imgurl;
            Bitmap fromBitmap = imageLoader.loadImage(holder.contentImage, imgurl, new ImageLoader.OnImageLoadedListener() {

                @Override
                public void onImageLoaded(ImageView imageView, Bitmap bitmap) {
                    final String path = (String)imageView.getTag();
                    if (bitmap != null && !StringUtils.isEmpty(path) && path.equalsIgnoreCase(url)) {
                        showScaledImage(imageView, bitmap);
                    }
                }
                
            });

            // A bitmap returned at once is shown now. Otherwise a placeholder stays until the
            // listener receives the bitmap.
            if (fromBitmap != null) {
                showScaledImage(holder.contentImage, fromBitmap);
            } else {
                holder.contentImage.setImageResource(R.mipmap.empty_photo);
            }
            
            // The click handler reads the tag, so zoom always opens the image the view currently
            // shows.
            holder.contentImage.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    String path = (String)view.getTag();
                    openImageZoom(path);
                }});
            
            return;
        }        
        
        // The extension test runs on lowercased text, and the whole content is used as the image
        // URL.
        if (content.toLowerCase().endsWith(".jpg")
                || content.toLowerCase().endsWith(".png")
                || content.toLowerCase().endsWith(".jpeg")
                || content.toLowerCase().endsWith(".bmp")
                || content.toLowerCase().endsWith(".gif")) {
            
            holder.contentText.setVisibility(View.GONE);
            holder.contentImage.setVisibility(View.VISIBLE);
            holder.contentImage.setTag(content);
            resetImageSize(holder);
            final String url = content;
            Bitmap fromBitmap = imageLoader.loadImage(holder.contentImage, content, new ImageLoader.OnImageLoadedListener() {

                @Override
                public void onImageLoaded(ImageView imageView, Bitmap bitmap) {
                    final String path = (String)imageView.getTag();
                    if (bitmap != null && !StringUtils.isEmpty(path) && path.equalsIgnoreCase(url)) {
                        showScaledImage(imageView, bitmap);
                    }
                }
                
            });

            if (fromBitmap != null) {
                showScaledImage(holder.contentImage, fromBitmap);
            } else {
                holder.contentImage.setImageResource(R.mipmap.empty_photo);
            }
           
            holder.contentImage.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    String path = (String)view.getTag();
                    openImageZoom(path);
                }});
            
        } else {
            holder.contentText.setVisibility(View.VISIBLE);
            // Reminder rows have no image view, so the field can be null here.
            if (holder.contentImage != null) {
                holder.contentImage.setVisibility(View.GONE);
            }
            String msg = content.trim().replaceAll("<br>", "");
            holder.contentText.setText(msg);
        }                
    }
    
    /**
     * Only outgoing and phrase rows get a status, because only their holders have the status
     * views.
     */
    private void bindMessage(ViewHolder holder, ChatMessageData data, int position) {
        bindTime(holder, data.getSendTime(), position);
        bindContent(holder, data);
        switch(data.getSourceType()) {
        case PHRASE:
        case TO:
            bindStatus(holder, data, position);
            break;
        default:
            break;
        }    
    }
    
    /**
     * The first row always shows a time separator. Any later row shows one only when its send time
     * differs from the previous message's by more than a minute.
     */
    private void bindTime(ViewHolder holder, String time, int position) {
        if (position == 0) {
            holder.timeLayout.setVisibility(View.VISIBLE);
            holder.timeText.setText(ChatTimeFormatter.formatChatDateTime(time));
        } else {
            String previousTime = messages.get(position - 1).getSendTime();
            if (isTimeSeparatorNeeded(time, previousTime)) {
                holder.timeLayout.setVisibility(View.VISIBLE);
                holder.timeText.setText(ChatTimeFormatter.formatChatDateTime(time));
            } else {
                holder.timeLayout.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Gathers every image in the conversation, in message order, so the zoom screen can page
     * through them, with path marking the image to open first. imgList stays null when there are
     * no messages.
     */
    private void openImageZoom(String path) {
        Intent intent = new Intent(AppContext.getContext(), ChatImgZoomActivity.class);
        ArrayList<String> imgList = null;
        
        if (messages != null && messages.size() > 0) {
            imgList = new ArrayList<String>();
            for (int i = 0; i < messages.size(); i ++) {
                ChatMessageData msgData = messages.get(i);
                String content = msgData.getMsg();
                String lowerContent = content.toLowerCase();
                if (lowerContent.endsWith(".jpg") || lowerContent.endsWith(".png") || lowerContent.endsWith(".jpeg")
                        || lowerContent.endsWith(".bmp") || lowerContent.endsWith(".gif")) {
                    imgList.add(content);
                } else if (content.startsWith("<img")) {                 
                    String imgurl = content;                    
                    if (content.contains("src=\"")) {                  
                        int start = content.indexOf("src=\"");
                        int end = 0;                        
                        start = start + "src=\"".length();
                        end = content.indexOf("\"", start);
                        imgurl = content.substring(start, end);
                        if (imgurl.startsWith("//")) {
                            imgurl = "http:"+imgurl;
                        }
                    }                    
                    imgList.add(imgurl);
                }             
            }            
        }
        
        intent.putStringArrayListExtra("imgList", imgList);
        intent.putExtra("path", path);
        
        // the chat screen's context: the application context has no task to start an activity in
        context.startActivity(intent);
    }
    
    /**
     * Separator rule: a null previous time gives true. Otherwise both times are parsed as
     * "yyyy-MM-dd HH:mm:ss.S" and the absolute gap is compared with 60,000 ms, so 10:00:00.0
     * against 10:01:30.0 is 90,000 ms and gives true, and exactly 60 s gives false. A parse
     * failure is logged and gives false.
     */
    private boolean isTimeSeparatorNeeded(String currentTime, String prevTime) {
        if (null != prevTime) {
            SimpleDateFormat simpleDataformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.CHINA);
            try {
                Date currentDate = simpleDataformat.parse(currentTime);
                Date prevDate = simpleDataformat.parse(prevTime);
                long diffMillisecond = currentDate.getTime() - prevDate.getTime();
                if(Math.abs(diffMillisecond) > 60000L) {
                    return true;
                }
            } catch (ParseException e) {
                VendorLog.logException("vendor", e);
            }
        } else {
            return true;
        }
        
        return false;
    }
    
    /**
     * A message in progress is still sending while its send time, used here as its id, matches
     * the send time of a pending message in ChatActivity, compared ignoring case.
     */
    private static boolean isSending(ChatMessageData data) {
        boolean isSending = false;
        // With no ChatActivity instance, no message counts as sending.
        if (ChatActivity.getInstance() != null) {
            List<ChatMessageData> list = ChatActivity.getInstance().getPendingMessages();
            String messageId = data.getSendTime();
            if (list != null && list.size() > 0 && !StringUtils.isEmpty(messageId)) {
                for (int i = 0; i < list.size(); i ++) {
                    if (list.get(i).getSendTime().equalsIgnoreCase(messageId)) {
                        isSending = true;
                    }
                }
            }
        }
        return isSending;
    }
    
    /**
     * A position with no timer is a no-op. Removing from the map before cancelling means the
     * position can start a new timer at its next bind.
     */
    private void cancelTimer(int position) {
        Timer timer = timers.remove(position);
        if (timer != null) {
            timer.cancel();
        }
    }
    
    /**
     * INPROGRESS shows a spinner while the message is pending. FAIL shows a clickable fail icon
     * that resends. SUCCESS hides the status area. Every branch except a still-sending message
     * cancels the position's timer.
     */
    private void bindStatus(ViewHolder holder, final ChatMessageData data, final int position) {
        
        switch(data.getStatus()) {
        case INPROGRESS:
            // Only a sending message shows the spinner. Otherwise the status area is hidden.
            if (isSending(data)) {
                holder.statusLayout.setVisibility(View.VISIBLE);
                holder.sendProgress.setVisibility(View.VISIBLE);
                holder.failIcon.setVisibility(View.GONE);
                
                // report the send as failed if this message is still pending after the timeout
                if (!timers.containsKey(position)) {
                    final Timer timer = new Timer();
                    timers.put(position, timer);
                    // The task keeps its own reference to the map, because release sets the field
                    // to null while a task may still run.
                    final Map<Integer,Timer> owner = timers;
                    
                    // The task runs once, 45,000 ms after scheduling.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Cancelling the timer inside its only task lets the timer's thread
                            // end.
                            timer.cancel();
                            synchronized (owner) {
                                // Removes the entry only if it is still this timer, so a newer
                                // timer stored for the same position is kept. Locking the
                                // Hashtable itself matches the lock its own methods and release
                                // use.
                                if (owner.get(position) == timer) {
                                    owner.remove(position);
                                }
                            }
                            if (null != ChatActivity.getInstance()) {
	                            ChatActivity.getInstance().runOnUiThread(new Runnable() {
	                                @Override
	                                public void run() {
	                                	// Checked again on the UI thread, so a message that left
	                                	// the pending list before this ran is not reported as
	                                	// failed.
	                                	if (isSending(data)) ChatActivity.getInstance().onSendResult(false);
	                                }
	                            });
                            }
                        }
                    }, 45000L);
                }
            } else {
                // The message is no longer pending, so the timeout for this position is no longer
                // needed.
                cancelTimer(position);
                holder.sendProgress.setVisibility(View.GONE);
                holder.failIcon.setVisibility(View.GONE);
                holder.statusLayout.setVisibility(View.GONE);
            }
            
            break;
        case FAIL:
            cancelTimer(position);
            holder.statusLayout.setVisibility(View.VISIBLE);
            holder.sendProgress.setVisibility(View.GONE);
            holder.failIcon.setVisibility(View.VISIBLE);
            
            // The listener reads the message from the tag at click time, so it resends the message
            // now bound to this row.
            holder.statusLayout.setTag(data);
            holder.statusLayout.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    
                    final ChatMessageData failedMsg = (ChatMessageData)v.getTag();
                    
                    if (ChatActivity.getInstance() != null && failedMsg != null) {
                        ChatActivity.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (ChatActivity.getInstance() != null) ChatActivity.getInstance().resendMessage(failedMsg);
                            }
                        });
                    }
                    
                }
                
            });
            
            break;
        case SUCCESS:
            cancelTimer(position);
            holder.sendProgress.setVisibility(View.GONE);
            holder.failIcon.setVisibility(View.GONE);
            holder.statusLayout.setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }
    
    /**
     * Clears the caller's list, since messages is the list passed to the constructor. Timers still
     * in the map are cancelled before it is cleared.
     */
    public void release() {
        if (messages != null) {
            if (messages.size() > 0) {
                messages.clear();
            }
            messages = null;
        }
        
        if (timers != null) {
            // Holds the same lock as the timer tasks, so no task removes an entry while the timers
            // are being cancelled.
            synchronized (timers) {
                for (Timer timer : timers.values()) {
                    timer.cancel();
                }
                timers.clear();
            }
            timers = null;
        }
        
        imageLoader = null;
        inflater = null;
        context = null; 
    }

    @Override
    public int getCount() {
        return (messages == null) ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return  (messages == null) ? null : messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
   
    @Override
    public int getViewTypeCount() {
        // getItemViewType returns the source type's ordinal, which must stay below this count.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessageData data = messages.get(position);
        return data.getSourceType().ordinal();
    }

    /**
     * Because the view type is the source type's ordinal, a recycled convertView always has the
     * layout that matches data.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
                        
        final ChatMessageData data = messages.get(position);
        
        ViewHolder holder;
        
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflateItemView(data, parent);
            
            switch(data.getSourceType()) {
            case TO:
            case PHRASE:
                // A missing view ID, such as a null time layout, is caught and logged, leaving the
                // holder partly filled.
                try {
                    holder.timeLayout = (RelativeLayout) convertView.findViewById(R.id.time_layout);
                    holder.timeText = (TextView) holder.timeLayout.findViewById(R.id.time);
                    holder.fromImage = (ImageView) convertView.findViewById(R.id.to_image);
                    holder.contentText = (TextView) convertView.findViewById(R.id.to_content);
                    holder.contentImage = (ImageView) convertView.findViewById(R.id.to_content_image);
                    holder.statusLayout = (RelativeLayout) convertView.findViewById(R.id.status_layout);
                    holder.sendProgress = (ProgressBar) convertView.findViewById(R.id.send_progress);
                    holder.failIcon = (ImageView) convertView.findViewById(R.id.fail);
                } catch (Exception e) {
                    // no IDs found in layout
                	VendorLog.logException("vendor", e);
                }
                break;
            case FROM:
                try {
                    holder.timeLayout = (RelativeLayout) convertView.findViewById(R.id.time_layout);
                    holder.timeText = (TextView) holder.timeLayout.findViewById(R.id.time);
                    holder.fromImage = (ImageView) convertView.findViewById(R.id.from_image);
                    holder.contentText = (TextView) convertView.findViewById(R.id.from_content);                                    
                    holder.contentImage = (ImageView) convertView.findViewById(R.id.from_content_image);
                } catch (Exception e) {
                    // no IDs found in layout
                	VendorLog.logException("vendor", e);
                }
                break;
            case REMINDER:
                try {
                    holder.timeLayout = (RelativeLayout) convertView.findViewById(R.id.time_layout);
                    holder.timeText = (TextView) holder.timeLayout.findViewById(R.id.time);
                    holder.contentText = (TextView) convertView.findViewById(R.id.reminder);                                    
                } catch (Exception e) {
                    // no IDs found in layout
                	VendorLog.logException("vendor", e);
                }
                break;
            default:
                break;
            }
            // The layout's image size is recorded once, at inflation, before any scaling changes
            // it.
            if (holder.contentImage != null) {
                holder.imageWidth = holder.contentImage.getLayoutParams().width;
                holder.imageHeight = holder.contentImage.getLayoutParams().height;
            }
            if (convertView != null) {
                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        
        bindMessage(holder, data, position);
        // Runs after binding, so it rewrites links in the text that was just set.
        linkifyText(holder.contentText);
        
        return convertView;
    }
}
