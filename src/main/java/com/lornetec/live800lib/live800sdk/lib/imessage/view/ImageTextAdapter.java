/*
 * Binds a list of image-and-text items to rows in a list widget, showing each item's title and
 * loading its image through the supplied ImageLoader. Rows are inflated once and reused through an
 * ImageTextHolder stored as the view tag. A divider separates rows and is hidden on the last one.
 * Each bind attaches a fresh ImageTextClickListener, which reports the tapped item's content and
 * title to the ActionCallback.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornetec.live800lib.live800sdk.lib.imessage.listener.ImageLoader;
import com.lornetec.live800lib.live800sdk.lib.imessage.model.ImageTextItem;
import com.lornetec.live800sdk.R;

import java.util.List;

public class ImageTextAdapter extends BaseAdapter {

    /**
     * Held by reference, so changes the caller makes to this list show up after
     * notifyDataSetChanged; the click listener reads actionListener directly.
     */
    List<ImageTextItem> items;
    ActionCallback actionListener;
    private ImageLoader imageLoader;
    Context context;

    public ImageTextAdapter(final Context context, final List<ImageTextItem> items, final ImageLoader imageLoader, final ActionCallback onActionListener) {
        this.context = context;
        this.items = items;
        this.imageLoader = imageLoader;
        this.actionListener = onActionListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(final int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // The item is looked up before the view is prepared so the title, image and click listener
        // all refer to the same position.
        ImageTextItem item = items.get(position);

        View v = convertView;
        ImageTextHolder holder;
        // A null convertView means a new row: inflate it and cache its child views in a holder
        // tag; otherwise reuse the holder the earlier inflate stored.
        if (convertView == null) {
            v = View.inflate(context, R.layout.liv_item_more_image_text, null);
            holder = new ImageTextHolder(this);
            holder.textView = (TextView) v.findViewById(R.id.tv);
            holder.imageView = (ImageView) v.findViewById(R.id.imageView);
            holder.dividerView = v.findViewById(R.id.view);
            v.setTag(holder);
        } else {
            holder = (ImageTextHolder) convertView.getTag();
        }

        holder.textView.setText(item.getTitle());
        imageLoader.loadImage(holder.imageView, item.getImageUrl());

        // INVISIBLE keeps the divider's space on the last row while hiding it. Example: with 3
        // items only position 2 hides it; the else branch must reset it because recycled rows may
        // have had it hidden.
        if (position == items.size() - 1) {
            holder.dividerView.setVisibility(View.INVISIBLE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        // The listener is replaced on every bind so a recycled row reports its current item, not
        // the one it was first built for.
        v.setOnClickListener(new ImageTextClickListener(this, item));

        return v;
    }
}
