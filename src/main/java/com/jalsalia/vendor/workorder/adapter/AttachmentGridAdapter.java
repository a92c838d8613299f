/*
 * Builds grid tiles for attachments, each with a display name, a thumbnail or type icon, and a
 * download-state indicator. getView creates or reuses a holder. bindAttachment then sets the name
 * and calls updateThumbnail, which sizes the tile to a quarter of the usable screen width, picks
 * the picture from the file extension, and maps the attachment status to a progress state. The row
 * count is kept apart from the list: it is set at construction and changed only through setCount.
 * refreshItem rebinds one view that is already on screen without redrawing the whole grid.
 */
package com.jalsalia.vendor.workorder.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.utils.FileUtils;
import com.jalsalia.vendor.utils.PathUtils;
import com.jalsalia.vendor.workorder.model.Attachment;
import com.jalsalia.vendor.workorder.model.Attachment.Status;
import com.jalsalia.vendor.workorder.view.DownProgressView;

import java.util.ArrayList;

public class AttachmentGridAdapter extends BaseAdapter
{
    class AttachmentViewHolder
    {
        FrameLayout layout;
        ImageView image;
        TextView name;
        DownProgressView progress;
    }

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Attachment> attachments;
    /**
     * Returned by getCount in place of attachments.size(). getItem indexes the list directly, so
     * this value must not be larger than the list.
     */
    private int count;
    
    public AttachmentGridAdapter(Context context, ArrayList<Attachment> attachments)
    {
        this.context = context;
        this.attachments = attachments;
        this.count = this.attachments == null ? 0 : this.attachments.size();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    private void bindAttachment(AttachmentViewHolder viewHolder, Attachment attachment)
    {
        String name = FileUtils.getDisplayName(attachment.getName(), attachment.getLocalPath());
        viewHolder.name.setText(name);
        updateThumbnail(viewHolder, attachment);
    }
    
    /**
     * Decodes an image file into an RGB_565 bitmap, which uses 2 bytes per pixel. The sample size
     * comes from the average of the width and height ratios against the requested size.
     */
    public static Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight)
    {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // This first pass only fills outWidth and outHeight and allocates no pixel memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        options.inJustDecodeBounds = false;

        final int width = options.outWidth;
        final int height = options.outHeight;
        int inSampleSize = 1;
        // A requested dimension of zero skips the ratio, which also avoids dividing by zero, and
        // leaves a sample size of 1.
        if(0 != reqWidth && 0 != reqHeight)
        {
            // Example: a 1200x1600 image with a requested size of 150x192 gives 1200/150=8 and
            // 1600/192=8 (integer division), so (8+8)>>1 gives 8.
            inSampleSize = (width / reqWidth + height / reqHeight) >> 1;
            // Images smaller than the requested size give a ratio of 0, which is raised to 1,
            // meaning full size.
            if(inSampleSize < 1)
            {
                inSampleSize = 1;
            }
        }
        // On screens narrower than 480 px, a full-size decode becomes a half-size decode. Larger
        // sample sizes are kept as they are.
        options.inSampleSize = (1 == inSampleSize && AppContext.getScreenWidth() < 480) ? 2 : inSampleSize;

        return BitmapFactory.decodeFile(filePath, options);
    }
    
    private void updateThumbnail(AttachmentViewHolder viewHolder, Attachment attachment)
    {

        // The usable width is the screen width minus both side margins and the three gaps between
        // four columns. Example: 1080 - 2*16 - 3*8 = 1024, then 1024/4 = 256 px wide and 256*9/7 =
        // 329 px high.
        int length = (int) (AppContext.getScreenWidth() - context.getResources().getDimension(R.dimen.workorder_attachment_margin_left) * 2 - 3 * context.getResources().getDimension(R.dimen.workorder_attachment_horizontal_space));
        length /= 4;
        // The cast requires the tile's image_layout to sit inside a LinearLayout in the item
        // layout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.layout.getLayoutParams();
        layoutParams.width = length;
        layoutParams.height = (length * 9) / 7;
        viewHolder.layout.setLayoutParams(layoutParams);
        
        Status status = attachment.getStatus();
        String serverPath = attachment.getName();
        String localPath = attachment.getLocalPath();
        // FIT_XY is the default for icons. A decoded image switches to CENTER_INSIDE below, and
        // setting it here resets a recycled tile.
        viewHolder.image.setScaleType(ScaleType.FIT_XY);
        String name = FileUtils.getDisplayName(localPath, serverPath);
        // Extensions are checked in this order and the first matching group wins. Anything that
        // matches no group falls through to the generic icon.
        if(FileUtils.hasExtension(name, context.getResources().getStringArray(R.array.image)))
        {
            // Only a finished download has a local file to decode. Pending, failed and in-progress
            // images show a placeholder.
            if(status == Status.FINISHED)
            {
                // Only the last path segment of the name is used, joined to the attachments
                // directory. For example, "a/b/photo.jpg" becomes the attachments directory plus
                // "photo.jpg".
                String file = PathUtils.getAttachmentsDir() + name.substring(name.lastIndexOf("/") + 1);
                Bitmap bitmap = decodeSampledBitmap(file, length, (length * 9) / 7);
                viewHolder.image.setScaleType(ScaleType.CENTER_INSIDE);
                viewHolder.image.setImageBitmap(bitmap);
            }
            else
            {
                viewHolder.image.setImageResource(R.mipmap.attachment_image_default);
            }
        }
        else if(FileUtils.hasExtension(name, context.getResources().getStringArray(R.array.audio)))
        {
            viewHolder.image.setImageResource(R.mipmap.attachment_default);
        }
        else if(FileUtils.hasExtension(name, context.getResources().getStringArray(R.array.video)))
        {
            viewHolder.image.setImageResource(R.mipmap.attachment_default);
        }
        else if(FileUtils.hasExtension(name, context.getResources().getStringArray(R.array.compressedFile)))
        {
            viewHolder.image.setImageResource(R.mipmap.attachment_zip_default);
        }
        else if(FileUtils.hasExtension(name, context.getResources().getStringArray(R.array.webText)))
        {
            viewHolder.image.setImageResource(R.mipmap.attachment_default);
        }
        else if(FileUtils.hasExtension(name, context.getResources().getStringArray(R.array.text)))
        {
            viewHolder.image.setImageResource(R.mipmap.attachment_txt_default);
        }
        else if(FileUtils.hasExtension(name, context.getResources().getStringArray(R.array.word)))
        {
            viewHolder.image.setImageResource(R.mipmap.attachment_doc_default);
        }
        else if(FileUtils.hasExtension(name, context.getResources().getStringArray(R.array.excel)))
        {
            viewHolder.image.setImageResource(R.mipmap.attachment_excel_default);
        }
        else if(FileUtils.hasExtension(name, context.getResources().getStringArray(R.array.ppt)))
        {
            viewHolder.image.setImageResource(R.mipmap.attachment_ppt_default);
        }
        else if(FileUtils.hasExtension(name, context.getResources().getStringArray(R.array.pdf)))
        {
            viewHolder.image.setImageResource(R.mipmap.attachment_pdf_default);
        }
        else
        {
            viewHolder.image.setImageResource(R.mipmap.attachment_default);
        }
        // progress states: 0 pending, 1 in progress, 2 finished, 3 failed
        if(status == Status.PENDING)
        {
            viewHolder.progress.setState(0);
        }
        else if(status == Status.FINISHED)
        {
            viewHolder.progress.setState(2);
        }
        else if(status == Status.FAILED)
        {
            viewHolder.progress.setState(3);
        }
        else
        {
            // Every status other than PENDING, FINISHED and FAILED is shown as in progress.
            viewHolder.progress.setState(1);
        }
    }
    
    /**
     * Changes only the number getCount reports. It does not redraw the grid, so the caller must
     * notify the adapter.
     */
    public void setCount(int count)
    {
        this.count = count;
    }

    /**
     * The view must come from this adapter's getView, because its tag is cast to this adapter's
     * holder.
     */
    public void refreshItem(View view, int position)
    {
        AttachmentViewHolder viewHolder = (AttachmentViewHolder) view.getTag();
        bindAttachment(viewHolder, (Attachment) getItem(position));
    }
    
    @Override
    public int getCount()
    {
        return count;
    }

    @Override
    public Object getItem(int position)
    {
        return null == attachments ? null : (Attachment) attachments.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        AttachmentViewHolder viewHolder;
        if(null == convertView)
        {
            viewHolder = new AttachmentViewHolder();
            // Inflating against the parent without attaching lets the item's root layout
            // parameters be resolved for the grid.
            convertView = inflater.inflate(R.layout.workorder_attachment_gridview_item, parent, false);
            viewHolder.layout =  (FrameLayout) convertView.findViewById(R.id.image_layout);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.progress = (DownProgressView) convertView.findViewById(R.id.progress);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (AttachmentViewHolder) convertView.getTag();
        }
        bindAttachment(viewHolder, (Attachment) getItem(position));
        return convertView;
    }
}
