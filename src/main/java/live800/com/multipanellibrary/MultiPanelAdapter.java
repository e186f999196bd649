/*
 * Fills one page of the panel grid with at most columns times rows items, starting at a fixed
 * index into the config's bean list. The constructor divides the page height by the row count to
 * get each cell's height. getView recycles cells through a ViewHolder, forces every cell to that
 * height, and sets the bean's string as the cell text and its drawable above the text.
 */
package live800.com.multipanellibrary;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MultiPanelAdapter extends BaseAdapter {
    private Context context = null;
    private int startIndex;
    private float perHeight;
    final int perPage;
    BaseMultiPanelConfig config;
    private final float ivSize;

    public MultiPanelAdapter(Context context, int perWidth, int perHeight, int startIndex, BaseMultiPanelConfig config) {
        this.context = context;
        this.startIndex = startIndex;
        this.config = config;
        this.perPage = this.config.getColumns() * this.config.getRows();
        // A 720 px wide page with 4 columns gives 180 px per column.
        float perWidth2 = perWidth * 1.0f / config.getColumns();
        this.perHeight = perHeight * 1.0f / config.getRows();
        ivSize = Math.min(perWidth2 * 1.0f, this.perHeight * 1.0f);
    }

    @Override
    public int getCount() {
        // On the last page fewer cells are shown. With 10 beans, startIndex 8 and perPage 8, the
        // count is min(2, 8) = 2.
        return Math.min(config.getMultiPanelBeans().size() - startIndex, perPage);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        // The id is the absolute index into the bean list, not the position within the page.
        return startIndex + arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_icon,
                    null);
            holder.layout = (RelativeLayout) convertView
                    .findViewById(R.id.item_multi_panel_layout);
            holder.textView = (TextView) convertView
                    .findViewById(R.id.item_multi_panel_layout_tv);
            // The holder is stored under the layout id as the tag key, and the same key is used to
            // read it back on reuse.
            convertView.setTag(R.layout.item_icon, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.layout.item_icon);
        }
        ViewGroup.LayoutParams layoutParams = holder.layout.getLayoutParams();
        // A freshly inflated view has no parent, so its layout params can be absent and are built
        // here.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) perHeight);
        }
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The height is truncated to whole pixels, so 300 px over 2 rows gives 150.
        layoutParams.height = (int) perHeight;
        holder.layout.setLayoutParams(layoutParams);
        int index = startIndex + position;
        // Cells whose absolute index is past the end of the list get no text or drawable set here.
        if (index < config.getMultiPanelBeans().size()) {
            MultiPanelBean multiPanelBean = config.getMultiPanelBeans().get(index);
            Drawable drawable = holder.textView.getContext().getResources().getDrawable(multiPanelBean.getDrawableRes());
            holder.textView.setText(multiPanelBean.getStrRes());
            holder.textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }
        return convertView;
    }

    private static class ViewHolder {
        RelativeLayout layout;
        TextView textView;
    }
}
