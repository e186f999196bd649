/*
 * Feeds a list of LinkSyncItem rows to a ListView, reusing row views through a LinkItemHolder kept
 * in each row's tag. Each item supplies three texts and an optional image URL that goes to the
 * BaseConfig image loader. The list is stored as given, not copied, so it must be non-null.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig;
import com.lornetec.live800sdk.R;

import java.util.List;

public class LinkSyncAdapter extends BaseAdapter {

    List<LinkSyncItem> items;
    private Context context;
    private int itemWidth;
    private BaseConfig imageLoader;

    @Override
    public int getCount() {
        // An empty list gives no rows.
        return items.size();
    }

    public LinkSyncAdapter(Context context, List<LinkSyncItem> items, int itemWidth, BaseConfig imageLoader) {
        this.context = context;
        this.items = items;
        this.itemWidth = itemWidth;
        this.imageLoader = imageLoader;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, and LinkItemClickListener also looks rows up by
        // position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinkItemHolder holder;
        LinkSyncItem item = items.get(position);
        if (convertView == null) {
            // Inflating with a null parent means the layout parameters on the row layout's root
            // are not applied, and the ListView gives the row default ones.
            convertView = LayoutInflater.from(context).inflate(R.layout.liv_item_link_synchronization, null);
            holder = new LinkItemHolder(this);

            holder.firstText = (TextView) convertView.findViewById(R.id.tv1);
            holder.secondText = (TextView) convertView.findViewById(R.id.tv2);
            holder.thirdText = (TextView) convertView.findViewById(R.id.tv3);
            holder.fourthText = (TextView) convertView.findViewById(R.id.tv4);
            holder.divider = convertView.findViewById(R.id.view);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv);
            convertView.setTag(holder);
        }else {
            holder = (LinkItemHolder) convertView.getTag();
        }
        // Every visible field is reset on each call, because convertView may be a recycled row
        // still showing another item.
        holder.firstText.setText(item.getFirstText());
        // The second text is never filled; INVISIBLE keeps its space in the row.
        holder.secondText.setVisibility(View.INVISIBLE);
        holder.thirdText.setText(item.getThirdText());
        holder.fourthText.setText(item.getFourthText());
        // the last item has no divider
        if (position == items.size() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // The icon is cleared, then loaded only when a loader and a non-empty URL exist; liv_error
        // is passed as the loader's fallback image.
        holder.icon.setImageDrawable(null);
        if (imageLoader != null) {
            if(!TextUtils.isEmpty(item.getImageUrl())){
                imageLoader.loadImage(holder.icon, item.getImageUrl(), R.drawable.liv_error);
            }
        }
        return convertView;
    }
}
