/*
 * Supplies rows for a list widget from a list of QuickPhrase objects. getView reuses recycled rows
 * through a ViewHolder stored as the row's tag, writes the phrase text with a coloured prefix
 * label for the default phrase, and shows either a checkbox or an arrow depending on editMode.
 * setEditMode changes that flag and asks the widget to redraw the visible rows.
 */
package com.jalsalia.vendor.chat.quickReply.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.chat.quickReply.model.QuickPhrase;

import java.util.List;

public class QuickReplyAdapter extends BaseAdapter {

    private Context context;

    private List<QuickPhrase> phrases;

    private boolean editMode = false;

    public QuickReplyAdapter(Context context, List<QuickPhrase> phrases) {
        this.context = context;
        this.phrases = phrases;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget never asks getView or getItem for a row of
        // it.
        return phrases == null ? 0 : phrases.size();
    }

    @Override
    public Object getItem(int position) {
        return phrases == null ? null : phrases.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever the list changes and do not stay with a
        // phrase.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QuickReplyAdapter.ViewHolder holder = null;
        // Only a fresh row is inflated and bound; a recycled row already carries its holder as its
        // tag, so every recycled row must have been built by this adapter.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.quick_reply_list_item, null);
            holder = new QuickReplyAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (QuickReplyAdapter.ViewHolder) convertView.getTag();
        }

        QuickPhrase phrase = phrases.get(position);

        if( phrase.isDefault() ){
            String prefixTxt = context.getString(R.string.phrase_default_label) ;
            String txt = prefixTxt + phrase.getContent() ;

            SpannableStringBuilder builder = new SpannableStringBuilder(txt) ;
            ForegroundColorSpan redSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.title_bar_background));
            // Only the prefix gets the colour: for a 4-character label the span covers indices 0
            // to 3, and the phrase text after it keeps the default colour.
            builder.setSpan(redSpan, 0, prefixTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvContent.setText(builder);
        }else{
            holder.tvContent.setText(phrase.getContent());
        }

        // Both branches set both views, since a recycled row may still show the other mode's
        // state.
        if (editMode) {
            holder.ivCheckbox.setVisibility(View.VISIBLE);
            holder.ivCheckbox.setImageResource(R.mipmap.imageview_unselected);
            holder.arrow.setVisibility(View.GONE);
        } else {
            holder.ivCheckbox.setVisibility(View.GONE);
            holder.arrow.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.quick_reply_layout)
        RelativeLayout quickReplyLayout;
        @BindView(R.id.iv_checkbox)
        ImageView ivCheckbox;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.arrow)
        View arrow;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
