/*
 * Lists picture folders, each row showing a cover image, a folder name, a picture count, and a
 * check mark on the selected folder. The selected index is set at construction and changed through
 * setSelectedIndex, which redraws the list. Each row compares its own position to that index, so
 * at most one row is checked. Covers are loaded asynchronously by Universal Image Loader from
 * local files, using the application-wide display options.
 */
package com.jalsalia.vendor.workorder.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.ApplicationController;
import com.jalsalia.vendor.workorder.model.PicFolderItem;

import java.util.List;

/**
 * 图片文件夹适配器
 */
public class PicFolderAdapter extends BaseAdapter
{
    class FolderViewHolder
    {
        ImageView cover;
        TextView name;
        TextView count;
        ImageView check;
    }

    private Context context;
    private List<PicFolderItem> folders;
    /**
     * A row index. A value outside the list, such as -1, leaves every row unchecked.
     */
    private int selected;

    public PicFolderAdapter(Context context, List<PicFolderItem> folders, int selected)
    {
        this.context = context;
        this.folders = folders;
        this.selected = selected;
    }

    /**
     * Redrawing makes visible rows rebind, so the old check mark disappears and the new one shows.
     */
    public void setSelectedIndex(int pos){
        selected = pos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        // The folder list must not be null. No null check is made here or in getView.
        return folders.size();
    }

    @Override
    public Object getItem(int i)
    {
        return folders.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        FolderViewHolder viewHolder;
        if(view == null)
        {
            view = View.inflate(context, R.layout.pic_folder_pop_item, null);
            viewHolder = new FolderViewHolder();
            viewHolder.cover = (ImageView) view.findViewById(R.id.iv_dir);
            viewHolder.name = (TextView) view.findViewById(R.id.tv_dir_name);
            viewHolder.count = (TextView) view.findViewById(R.id.tv_dir_img_amount);
            viewHolder.check = (ImageView) view.findViewById(R.id.iv_dir_select);
            view.setTag(viewHolder);
        }
        else
        {
            viewHolder = (FolderViewHolder) view.getTag();
        }

        PicFolderItem folderItem = folders.get(i);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("file://" + folderItem.getCover() , viewHolder.cover, ApplicationController.displayOptions);
        viewHolder.name.setText(folderItem.getName());
        // The count and the unit string are joined before valueOf is called. For example, 12
        // pictures give "12" followed by the unit text.
        viewHolder.count.setText(String.valueOf(folderItem.getPicList().size() + context.getString(R.string.select_pic_unit)));
        // Both branches set visibility, because a recycled row keeps whatever visibility its
        // previous folder left.
        if(i == selected){
            viewHolder.check.setVisibility(View.VISIBLE);
        }else{
            viewHolder.check.setVisibility(View.GONE);
        }
        return view;
    }

}
