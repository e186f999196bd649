/*
 * Binds ImageAndTextBean items into item_more_image_text rows, passing image loading to the
 * supplied listener and hiding R.id.view on the last row only.
 */
package com.lornetec.imviewlibrary.view;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.imviewlibrary.R;
import com.lornetec.imviewlibrary.data.ImageAndTextBean;
import com.lornetec.imviewlibrary.listener.LoadDisplayListener;

import java.util.List;

public class MoreRelatedIssuesAdapter extends BaseQuickAdapter<ImageAndTextBean,BaseViewHolder> {

    /**
     * Must be non-null, since convert calls it for every row without a check.
     */
    private LoadDisplayListener loadDisplayListener;
    private int size;

    public MoreRelatedIssuesAdapter(List<ImageAndTextBean> data,
                                    LoadDisplayListener loadDisplayListener) {
        super(R.layout.item_more_image_text, data);
        this.loadDisplayListener = loadDisplayListener;
        // The size is read here and read again in convert, so it follows later changes to the list.
        size = data.size();
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageAndTextBean item) {


        helper.setText(R.id.tv, item.getContent());
        ImageView imageView = helper.getView(R.id.imageView);
        //调用接口进行图片加载
        loadDisplayListener.loadDisplayFile(imageView,item.getPath());
        size = getData().size();
        // For example, with 4 items only position 3 hides R.id.view. Both branches set visibility
        // because a recycled holder may still carry the state of its previous row.
        if (helper.getAdapterPosition() == size - 1) {
            helper.setVisible(R.id.view, false);
        } else {
            helper.setVisible(R.id.view, true);
        }
    }
}
