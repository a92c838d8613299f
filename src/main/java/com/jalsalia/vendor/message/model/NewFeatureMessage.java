/*
 * Plain data holder for one new-feature message, with the same six string fields and accessor
 * pairs as the announcement message: time added, read flag, content, id, title and type.
 */
package com.jalsalia.vendor.message.model;

/**
 * 新功能消息
 */
public class NewFeatureMessage {

    public String getAdd_time() {
        return add_time;
    }

    public String getIs_read() {
        return is_read;
    }

    public String getNews_content() {
        return news_content;
    }

    public String getNews_id() {
        return news_id;
    }

    public String getNews_title() {
        return news_title;
    }

    public String getNews_type() {
        return news_type;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public void setNews_content(String news_content) {
        this.news_content = news_content;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public void setNews_title(String news_title) {
        this.news_title = news_title;
    }

    public void setNews_type(String news_type) {
        this.news_type = news_type;
    }

    /**
     * The id and the read flag are stored as text too, so comparisons or parsing are up to whoever
     * consumes these values.
     */
    private String add_time;
    private String is_read;
    private String news_content;
    private String news_id;
    private String news_title;
    private String news_type;
}
