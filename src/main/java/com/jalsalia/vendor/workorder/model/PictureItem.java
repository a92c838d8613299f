/*
 * Holds a picture's path, name and byte size, built from a MediaStore cursor row or from a File,
 * and carried between screens as a Parcelable. The parcel constructor reads the three fields in
 * the order writeToParcel writes them, so the two must change together. Equality and hash rest on
 * the path alone, and the folder helpers derive the parent directory from that path.
 */
package com.jalsalia.vendor.workorder.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import java.io.File;

/**
 * A picture picked for upload. Two items are equal when their paths are, so a list sent through an
 * intent still matches the pictures of the grid.
 */
public class PictureItem implements Parcelable {

    private String path;

    private String name;

    /**
     * Size in bytes, taken from the MediaStore column or from File.length().
     */
    private long size;

    /**
     * Required by Parcelable; rebuilds each item through the parcel constructor.
     */
    public static final Parcelable.Creator<PictureItem> CREATOR = new Parcelable.Creator<PictureItem>() {
        @Override
        public PictureItem createFromParcel(Parcel parcel) {
            return new PictureItem(parcel);
        }

        @Override
        public PictureItem[] newArray(int size) {
            return new PictureItem[size];
        }
    };

    public PictureItem() {
    }

    /**
     * Reads path, name and size in that order, the order writeToParcel writes them.
     */
    protected PictureItem(Parcel parcel) {
        path = parcel.readString();
        name = parcel.readString();
        size = parcel.readLong();
    }

    /**
     * Reads the row the cursor stands on (MediaStore images: data, display name, size).
     */
    public static PictureItem fromCursor(Cursor cursor) {
        PictureItem item = new PictureItem();
        // Expects the query to have selected the DATA column. Name and size below are optional and
        // fall back to the file.
        item.path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        int nameIndex = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
        item.name = nameIndex >= 0 ? cursor.getString(nameIndex) : null;
        if (item.name == null) {
            // Without a display name, the last path segment is used: /sdcard/DCIM/a.jpg gives
            // a.jpg.
            item.name = new File(item.path).getName();
        }
        int sizeIndex = cursor.getColumnIndex(MediaStore.Images.Media.SIZE);
        // When the size column is missing, the length is read from disk, which is 0 if the file
        // does not exist.
        item.size = sizeIndex >= 0 ? cursor.getLong(sizeIndex) : new File(item.path).length();
        return item;
    }

    public static PictureItem fromFile(File file) {
        PictureItem item = new PictureItem();
        item.path = file.getAbsolutePath();
        item.name = file.getName();
        item.size = file.length();
        return item;
    }

    /**
     * The folder holding the picture, named after the directory.
     */
    public PicFolderItem getFolder() {
        // A path with no parent, such as a bare file name, gives a folder with an empty name and
        // an empty path.
        File dir = new File(path).getParentFile();
        PicFolderItem folder = new PicFolderItem();
        folder.setPath(getFolderPath());
        folder.setName(dir != null ? dir.getName() : "");
        return folder;
    }

    public String getFolderPath() {
        File dir = new File(path).getParentFile();
        return dir != null ? dir.getAbsolutePath() : "";
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PictureItem other = (PictureItem) o;
        // Only the path counts, so items with the same path but different names or sizes are
        // equal. This lets contains and remove on a list find an item after it has been through a
        // parcel.
        return path == null ? other.path == null : path.equals(other.path);
    }

    @Override
    public int hashCode() {
        // Matches equals: the same path gives the same hash, and a null path hashes to 0.
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(path);
        parcel.writeString(name);
        parcel.writeLong(size);
    }
}
