/*
 * Groups pictures under one folder, identified by its path and name, with an ordered picture list
 * whose first entry supplies the cover. equals and hashCode both use only path and name, so two
 * folders with the same path and name match in sets and maps even when their picture lists differ.
 */
package com.jalsalia.vendor.workorder.model;

import java.util.ArrayList;

public class PicFolderItem {

    private String cover;
    private String name;
    private String path;
    /**
     * Starts empty and is appended to by addPic; setPicList replaces the whole list reference
     * rather than copying it.
     */
    private ArrayList<PictureItem> picList = new ArrayList<PictureItem>();

    public void addPic(PictureItem item) {
        this.picList.add(item);
    }

    /**
     * A null path or name matches only null; the picture list and cover are not compared.
     */
    public boolean equals(Object paramObject) {
        boolean ret = true;
        if (this == paramObject) {
            return ret;
        }
        if (paramObject == null) {
            return false;
        } else if (getClass() != paramObject.getClass()) {
            return false;
        } else {
            PicFolderItem localPicFolderItem = (PicFolderItem) paramObject;
            if (this.path == null) {
                if (localPicFolderItem.path != null) {
                    return false;
                }
            } else if (!this.path.equals(localPicFolderItem.path)) {
                return false;
            }
            if (this.name == null) {
                if (localPicFolderItem.name != null) {
                    ret = false;
                }
            } else if (!this.name.equals(localPicFolderItem.name)) {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Reads the first picture's path and also stores it in cover, so toString shows that cover
     * afterwards; a null first element returns null and leaves cover unchanged.
     */
    public String getCover() {
        String ret = null;
        PictureItem localPictureItem = this.picList.get(0);
        if (localPictureItem == null) {
            ret = null;
        } else {
            this.cover = localPictureItem.getPath();
            ret = this.cover;
        }
        return ret;
    }

    public String getName() {
        return this.name;
    }

    public String getPath() {
        return this.path;
    }

    public ArrayList<PictureItem> getPicList() {
        return this.picList;
    }

    /**
     * Computes 31 * (pathHash + 31) + nameHash, using 0 for a null field; e.g. with both null the
     * result is 31 * 31 = 961.
     */
    public int hashCode() {
        int ret = 0;
        int hash = 31;
        if (this.path == null) {
            ret = 0;
        } else {
            ret = this.path.hashCode();
        }
        ret += hash;
        hash = 31;
        return hash
                * ret
                + (this.name != null ? this.name.hashCode() : 0);
    }

    public void setCover(String paramString) {
        this.cover = paramString;
    }

    public void setName(String paramString) {
        this.name = paramString;
    }

    public void setPath(String paramString) {
        this.path = paramString;
    }

    public void setPicList(ArrayList<PictureItem> paramArrayList) {
        this.picList = paramArrayList;
    }

    /**
     * cover reflects only the last setCover or getCover call, not the current first picture.
     */
    public String toString() {
        return "PicFolderItem{name=\'" + this.name + '\'' + ", path=\'"
                + this.path + '\'' + ", cover=" + this.cover + ", picList="
                + this.picList + '}';
    }
}
