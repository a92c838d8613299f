/*
 * Carries one push notification as a serializable bean: text and title, their colours, background,
 * show and expiry times, type codes, an icon and value, plus a nested SpecialData block that
 * itself holds an Added record. Every field is plain get/set with no validation, so any value,
 * including null, is stored as given. The only derived values are the two int colour getters,
 * which send content_color and title_color through the shared parseColor helper and fall back to 0
 * after logging when parsing throws.
 */
package com.jalsalia.sdk.push;

import com.jalsalia.vendor.utils.VendorLog;

import java.io.Serializable;

public class HttpPushMessage implements Serializable
{
    private String content;

    private String push_id;

    private String custom_property;

    private String group_id;

    private String content_color;

    private String title;

    //标题颜色
    private String title_color;
    //背景色 #ccc
    private String bg_color;
    //背景图
    private String bg_pic;
    //显示时间
    private long showTime;
    //过期时间
    private long expiredTime;

    private int msg_type;

    private SpecialData specialData;

    private int cssType;

    private String icon;

    private int type;

    private String value;

    public String getBg_color()
    {
        return this.bg_color;
    }

    public String getBg_pic()
    {
        return this.bg_pic;
    }

    public String getContent()
    {
        return this.content;
    }

    public String getContent_color()
    {
        return this.content_color;
    }

    public int getCssType()
    {
        return this.cssType;
    }

    public String getCustom_property()
    {
        return this.custom_property;
    }

    public long getExpiredTime()
    {
        return this.expiredTime;
    }

    public String getGroup_id()
    {
        return this.group_id;
    }

    public String getIcon()
    {
        return this.icon;
    }
    /**
     * Drops every '#' and reads the rest as hex. A three-digit short form is expanded first, and
     * eight digits keep their own alpha; otherwise 0x1000000 is subtracted to set a full alpha
     * byte: "#FF0000" gives 0xFF0000 - 0x1000000 = -65536 = 0xFFFF0000. A null colour, non-hex
     * text, or a value above 7FFFFFFF (eight digits with a high alpha) throws inside the try and
     * returns 0.
     */
    public int getIntContent_color(){
    	int i=0;
    	try {
			i=parseColor(this.content_color);
		} catch (Exception e) {
			// Catching Exception covers both a NullPointerException from a null colour and a
			// NumberFormatException from bad hex, and the caller cannot tell which one happened.
			VendorLog.logException("vendor", e);
		}
    	return i;
    }
    /**
     * Same conversion as getIntContent_color but on title_color. A result of 0 nearly always marks
     * a failure, since a valid "#000000" yields 0x000000 - 0x1000000 = -16777216 (opaque black);
     * only the eight-digit "00000000" also parses to 0.
     */
    public int getIntTitle_color(){
    	int i=0;
    	try {
    		i=parseColor(this.title_color);
		} catch (Exception e) {
			VendorLog.logException("vendor", e);
		}
    	return i;
    }

    /**
     * Static and free of side effects; callers must catch its exceptions, as both int getters do.
     */
    private static int parseColor(String color) {
        // replace removes every '#', not just a leading one, so "#ab#c" becomes "abc" and is then
        // treated as a short form.
        String hex = color.replace("#", "");
        if (hex.length() == 3) {
            // Doubles each digit: "#f80" becomes "ff8800", read as 0xFF8800 and returned as
            // 0xFF8800 - 0x1000000 = 0xFFFF8800.
            hex = "" + hex.charAt(0) + hex.charAt(0) + hex.charAt(1) + hex.charAt(1) + hex.charAt(2) + hex.charAt(2);
        }
        int v = Integer.parseInt(hex, 16);
        // Any length other than eight gets full alpha, so five- or seven-digit strings are
        // accepted too: "12345" gives 0x12345 - 0x1000000 = 0xFF012345.
        return hex.length() == 8 ? v : v - 0x1000000;
    }

    public int getMsg_type()
    {
        return this.msg_type;
    }

    public String getPush_id()
    {
        return this.push_id;
    }

    public long getShowTime()
    {
        return this.showTime;
    }

    public SpecialData getSpecialData()
    {
        return this.specialData;
    }

    public String getTitle()
    {
        return this.title;
    }

    public String getTitle_color()
    {
        return this.title_color;
    }

    public int getType()
    {
        return this.type;
    }

    public String getValue()
    {
        return this.value;
    }

    public void setBg_color(String paramString)
    {
        this.bg_color = paramString;
    }

    public void setBg_pic(String paramString)
    {
        this.bg_pic = paramString;
    }

    public void setContent(String paramString)
    {
        this.content = paramString;
    }

    public void setContent_color(String paramString)
    {
        this.content_color = paramString;
    }

    public void setCssType(int paramInt)
    {
        this.cssType = paramInt;
    }

    public void setCustom_property(String paramString)
    {
        this.custom_property = paramString;
    }

    public void setExpiredTime(long paramLong)
    {
        this.expiredTime = paramLong;
    }

    public void setGroup_id(String paramString)
    {
        this.group_id = paramString;
    }

    public void setIcon(String paramString)
    {
        this.icon = paramString;
    }

    public void setMsg_type(int paramInt)
    {
        this.msg_type = paramInt;
    }

    public void setPush_id(String paramString)
    {
        this.push_id = paramString;
    }

    public void setShowTime(long paramLong)
    {
        this.showTime = paramLong;
    }

    public void setSpecialData(SpecialData paramSpecialData)
    {
        this.specialData = paramSpecialData;
    }

    public void setTitle(String paramString)
    {
        this.title = paramString;
    }

    public void setTitle_color(String paramString)
    {
        this.title_color = paramString;
    }

    public void setType(int paramInt)
    {
        this.type = paramInt;
    }

    public void setValue(String paramString)
    {
        this.value = paramString;
    }

    /**
     * Lists every field in declaration order; specialData is printed through its own toString,
     * which SpecialData does not override, so it shows only the default class name and hash.
     */
    public String toString()
    {
        return "HttpPushMessage [content=" + this.content + ", push_id=" + this.push_id + ", custom_property=" + this.custom_property + ", group_id=" + this.group_id + ", content_color=" + this.content_color + ", title=" + this.title + ", title_color=" + this.title_color + ", bg_color=" + this.bg_color + ", bg_pic=" + this.bg_pic + ", showTime=" + this.showTime + ", expiredTime=" + this.expiredTime + ", msg_type=" + this.msg_type + ", specialData=" + this.specialData + ", cssType=" + this.cssType + ", icon=" + this.icon + ", type=" + this.type + ", value=" + this.value + "]";
    }

    /**
     * An inner (non-static) class, so each instance is tied to an enclosing HttpPushMessage and
     * can only be created through one, as in msg.new SpecialData(); serializing it also writes
     * that enclosing message.
     */
    public class SpecialData implements Serializable
    {
        private HttpPushMessage.SpecialData.Added added;
        private int status;

        public SpecialData()
        {
        }

        public HttpPushMessage.SpecialData.Added getAdded()
        {
            return this.added;
        }

        public int getStatus()
        {
            return this.status;
        }

        public void setAdded(HttpPushMessage.SpecialData.Added paramAdded)
        {
            this.added = paramAdded;
        }

        public void setStatus(int paramInt)
        {
            this.status = paramInt;
        }

        /**
         * Also an inner class, one level deeper: creating it needs a SpecialData instance
         * (special.new Added()), and its serialized form carries both enclosing objects.
         */
        public class Added implements Serializable
        {
            private String actId;
            private String picUrl;
            private String title;
            private String url;

            public Added()
            {
            }

            public String getActId()
            {
                return this.actId;
            }

            public String getPicUrl()
            {
                return this.picUrl;
            }

            public String getTitle()
            {
                return this.title;
            }

            public String getUrl()
            {
                return this.url;
            }

            public void setActId(String paramString)
            {
                this.actId = paramString;
            }

            public void setPicUrl(String paramString)
            {
                this.picUrl = paramString;
            }

            public void setTitle(String paramString)
            {
                this.title = paramString;
            }

            public void setUrl(String paramString)
            {
                this.url = paramString;
            }
        }
    }
}
