/*
 * A Serializable record of one quick reply phrase, with its id, an owner id, text content and a
 * default flag, so it can travel as an Intent extra, which is how the edit screen receives it. The
 * no-argument constructor leaves every field null or false for callers that fill it through
 * setters.
 */
package com.jalsalia.vendor.chat.quickReply.model;

import java.io.Serializable;

/**
 * 快捷短语model
 */
public class QuickPhrase  implements Serializable {

    private String phraseID;
    private String uaID;
    private String content;
    private boolean isDefault;

    public QuickPhrase(){
    }

    public QuickPhrase(String phraseID, String uaID, String content, boolean isDefault){
        this.phraseID = phraseID;
        this.uaID = uaID;
        this.content = content;
        this.isDefault = isDefault;
    }

    public String getContent() {
        return content;
    }

    public String getPhraseID() {
        return phraseID;
    }

    public String getUaID() {
        return uaID;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIsDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void setPhraseID(String phraseID) {
        this.phraseID = phraseID;
    }

    public void setUaID(String uaID) {
        this.uaID = uaID;
    }

    @Override
    public String toString() {
        // Content is quoted in the output but the two ids are not, so a null id prints as null.
        return "QuickPhrase{" +
                "phraseID=" + phraseID +
                ", uaID=" + uaID +
                ", content='" + content + '\'' +
                ", isDefault=" + isDefault +
                '}';
    }
}
