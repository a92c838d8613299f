/*
 * Shows a grid of picture thumbnails for a picture chooser and marks the pictures that are in a
 * separate selected list with a mask and a checked box. setPictures replaces the picture list and
 * redraws the grid. The selected list is held by reference through setSelectedPictures and must be
 * set before the grid first draws, because getView checks membership in it for every row. Glide
 * loads each thumbnail with a centre crop, a placeholder and a cross-fade.
 */
package com.jalsalia.vendor.workorder.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.workorder.model.PictureItem;

import java.util.List;

/**
 * 选择图片界面pictureGrid的adapter
 */

public class PictureGridAdapter extends BaseAdapter
{
    private Context context;
    private List<PictureItem> pictures;
    /**
     * A row counts as selected when contains finds its item, which uses PictureItem.equals.
     */
    private List<PictureItem> selectedPictures;

    public PictureGridAdapter(Context context, List<PictureItem> pictures)
    {
        this.context = context;
        this.pictures = pictures;
    }

    class PictureViewHolder
    {
        ImageView thumb;
        View mask;
        CheckBox checkBox;
    }

    public void setPictures(List<PictureItem> pictures)
    {
        this.pictures = pictures;
        notifyDataSetChanged();
    }

    public void setSelectedPictures(List<PictureItem> selectedPictures)
    {
        // Stores the list without redrawing. Changes to the shared list show only after the
        // adapter is notified.
        this.selectedPictures = selectedPictures;
    }

    @Override
    public int getCount()
    {
        return pictures.size();
    }

    @Override
    public Object getItem(int i)
    {
        return pictures.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        PictureViewHolder viewHolder;
        if(view == null)
        {
            view = View.inflate(context, R.layout.select_pic_item, null);
            viewHolder = new PictureViewHolder();
            viewHolder.thumb = (ImageView) view.findViewById(R.id.iv_thumb);
            viewHolder.mask = view.findViewById(R.id.mask);
            viewHolder.checkBox = (CheckBox) view.findViewById(R.id.cb_check);
            view.setTag(viewHolder);
        }
        else
        {
            viewHolder = (PictureViewHolder) view.getTag();
        }

        PictureItem pictureItem = pictures.get(i);
        // Glide ties the load to the context and replaces any earlier request on the reused
        // ImageView, so a recycled cell does not show the previous picture once this load
        // completes.
        com.bumptech.glide.Glide.with(context).load(pictureItem.getPath()).centerCrop().placeholder(R.mipmap.attachment_default).crossFade().into(viewHolder.thumb);
        // Both branches set the mask and the box, because a recycled cell keeps the previous
        // picture's selection state.
        if(selectedPictures.contains(pictureItem))
        {
            viewHolder.mask.setVisibility(View.VISIBLE);
            viewHolder.checkBox.setChecked(true);
        }
        else
        {
            viewHolder.mask.setVisibility(View.GONE);
            viewHolder.checkBox.setChecked(false);
        }

        return view;
    }
}
