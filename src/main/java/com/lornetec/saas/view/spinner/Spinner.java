/*
 * Dropdown-like control: setData stores the option list, shows its first entry and installs a
 * click listener that opens a PopupWindow listing the other options. Picking a row there, or
 * calling setSelectedItem or selectById, updates selectedItem along with the title text and the
 * icon loaded through Glide, and getSelectedStatus reads the choice back. setData should run
 * first, because it installs the click listener and getSelectedStatus needs a selection. The view
 * field starts GONE and is set to INVISIBLE when the popup opens and when it is dismissed.
 */
package com.lornetec.saas.view.spinner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lornetec.base.display.ApplicationHelper;
import com.lornetec.base.display.DisplayUtils;
import com.lornetec.saas.R;
import com.lornetec.saas.adapter.SpinnerAdapter;

import java.util.ArrayList;

/**
 * Function: 模仿Spinner控件
 */
public class Spinner extends ConstraintLayout {

    @BindView(R.id.left_iv)
    ImageView leftIv;
    @BindView(R.id.content_tv)
    TextView contentTv;
    @BindView(R.id.right_iv)
    ImageView rightIv;
    @BindView(R.id.spinnerCl)
    ConstraintLayout spinnerCl;
    @BindView(R.id.view)
    View view;
    /**
     * popup显示的内容
     */
    private ArrayList<SpinnerItem> popupItems;
    /**
     * 列表数据
     */
    private ArrayList<SpinnerItem> items = null;
    /**
     * 当前选中的item
     */
    private SpinnerItem selectedItem;
    private final Context context;
    private PopupWindow popupWindow;

    public Spinner(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.view_spinner, this);
        // Binding must follow inflation because ButterKnife looks the annotated views up among the
        // children just inflated; the same three steps repeat in every constructor.
        ButterKnife.bind(this);
        view.setVisibility(GONE);
    }

    public Spinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.view_spinner, this);
        ButterKnife.bind(this);
        view.setVisibility(GONE);
    }

    public Spinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.view_spinner, this);
        ButterKnife.bind(this);
        view.setVisibility(GONE);
    }


    public void setSelectedItem(SpinnerItem selectedItem) {
        this.selectedItem = selectedItem;
        contentTv.setText(ApplicationHelper.getString(selectedItem.getTitleRes()));
        Glide.with(context).load(selectedItem.getIconRes()).into(leftIv);
    }

    /**
     * Matches on status, not itemId; the first match wins, and no match or a null or empty list
     * leaves the selection unchanged.
     */
    public void selectById(int status) {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (status == items.get(i).getStatus()) {
                    setSelectedItem(items.get(i));
                    break;
                }
            }
        }
    }


    public void setData(final ArrayList<SpinnerItem> items) {
        this.items = items;
        // Requires a non-empty list, since get(0) throws on an empty one; the first entry becomes
        // the initial selection.
        selectedItem = this.items.get(0);
        contentTv.setText(ApplicationHelper.getString(selectedItem.getTitleRes()));
        Glide.with(context).load(selectedItem.getIconRes()).into(leftIv);
        // Each call replaces the listener; a click greys the background, sets view to INVISIBLE
        // and opens the popup below this spinner.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerCl.setBackgroundColor(getResources().getColor(R.color.auxiliaryColorGray3));
                // Spinner.this is needed because the click parameter is also named view.
                Spinner.this.view.setVisibility(INVISIBLE);
                showPopup(view);
            }
        });
    }

    /**
     * Throws a NullPointerException before any selection exists, that is, before setData or
     * setSelectedItem.
     */
    public int getSelectedStatus() {
        return selectedItem.getStatus();
    }

    /**
     * Plain holder of resource ids and integer keys; getTitle resolves the string only when it is
     * called.
     */
    public static class SpinnerItem {
        /**
         * 该item的id
         */
        private int itemId;
        /**
         * 显示的文字
         */
        @StringRes
        private int titleRes;
        @DrawableRes
        private int iconRes;
        /**
         * Key used by selectById and getSelectedStatus, independent of itemId.
         */
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        @DrawableRes
        public int getIconRes() {
            return iconRes;
        }

        public void setIconRes(@DrawableRes int iconRes) {
            this.iconRes = iconRes;
        }

        @StringRes
        public int getTitleRes() {
            return titleRes;
        }

        public String getTitle() {
            return ApplicationHelper.getString(titleRes);
        }

        public void setTitleRes(@StringRes int titleRes) {
            this.titleRes = titleRes;
        }

        public int getItemId() {
            return this.itemId;
        }

        public void setItemId(int itemId) {
            this.itemId = itemId;
        }


    }


    /**
     * 显示下拉选项的PopupWindow
     *
     * @param anchor
     */

    public void showPopup(final View anchor) {
        // A fresh copy is built on each open, so removing the current choice never alters items.
        popupItems = new ArrayList<>();
        popupItems.addAll(items);
        // getItemId returns int, so this is List.remove(int index): the entry at position itemId
        // is dropped, which excludes the current choice only when each itemId equals that item's
        // index in items (for example itemIds 0, 1, 2 in a three-item list).
        popupItems.remove(selectedItem.getItemId());
        final SpinnerAdapter spinnerAdapter = new SpinnerAdapter(popupItems, context);
        View layout = LayoutInflater.from(context).inflate(R.layout.view_spinner_popup_window, null);

        RecyclerView recyclerView = layout.findViewById(R.id.relative_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(spinnerAdapter);
        popupWindow = new PopupWindow();
        // Any dismissal, including an outside tap, restores the white background.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                spinnerCl.setBackgroundColor(getResources().getColor(R.color.auxiliaryColorWhite));

                view.setVisibility(INVISIBLE);
            }
        });
        // The popup takes the spinner's width and a fixed 114dp height converted to pixels;
        // focusable plus outside-touchable lets a tap elsewhere dismiss it.
        popupWindow.setWidth(getWidth());
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setHeight(DisplayUtils.dp2px(114.0F));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(layout);
        popupWindow.showAsDropDown(anchor);
        spinnerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes popupItems, which lacks the current choice, so the item is read
                // from popupItems rather than items.
                selectedItem = popupItems.get(position);
                contentTv.setText(ApplicationHelper.getString(selectedItem.getTitleRes()));
                Glide.with(context).load(selectedItem.getIconRes()).into(leftIv);
                spinnerCl.setBackgroundColor(getResources().getColor(R.color.auxiliaryColorWhite));
                view.setVisibility(INVISIBLE);
                // Dismissing also runs the dismiss listener; the reference is then dropped and a
                // new popup is built on the next open.
                popupWindow.dismiss();
                popupWindow = null;
            }
        });
    }


}
