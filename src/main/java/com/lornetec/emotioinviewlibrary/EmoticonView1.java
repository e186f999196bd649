/*
 * Shows every emoticon in one scrolling grid next to a separate delete button. The layout is
 * inflated in each constructor. Whenever the view gets a non-zero size, it records that size and
 * rebinds the grid with a new EmoticonPanelAdapter, so setConfig must be called before the first
 * layout or binding throws. Tapping a cell inserts that emoticon, the button deletes, and during
 * scrolling the icons in the last column fade as they reach the delete button.
 */
package com.lornetec.emotioinviewlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class EmoticonView1 extends RelativeLayout {

    private EmoticonConfig config;
    private int width = 0;
    private int height = 0;
    private View rootView;

    public EmoticonView1(Context context) {
        super(context);
        init();
    }

    public EmoticonView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmoticonView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_emotioin_1, this);
    }

    private void checkConfigAndBind() {
        if (config == null) {
            throw new RuntimeException("ILoadDraw!=null&&IEmoticonConfig!=null&&IEmotionSelectedListener!=null");
        }
        setupGridView();
    }

    private void setupGridView() {
        final GridView gridView = rootView.findViewById(R.id.emoticon_panel_grid_view);
        final ImageView deleteButton = rootView.findViewById(R.id.emoticon_panel_delete_btn);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the emoticon index, since this grid has no delete cell.
                config.insertEmoticon(config.getEditText(), position);
            }
        });
        gridView.setNumColumns(config.getColumns());
        final EmoticonPanelAdapter emoticonPanelAdapter = new EmoticonPanelAdapter(getContext(), width, config);
        gridView.setAdapter(emoticonPanelAdapter);
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Reused buffers that getLocationInWindow fills in place on every scroll event.
            private int[] iconLocation = new int[2];
            private int[] indicatorLocation = new int[2];

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (view.getChildCount() < 0) {
                    return;
                }
                int count = view.getChildCount();
                // Visits child indices columns - 1, 2 * columns - 1 and so on, which is the last
                // cell of each visible row; a missing child ends the pass.
                for (int i = config.getColumns() - 1; i <= count; i += config.getColumns()) {
                    RelativeLayout panelItem = (RelativeLayout) view.getChildAt(i);
                    if (panelItem == null) {
                        return;
                    }
                    ImageView panelImage = (ImageView) panelItem.getChildAt(0);
                    if (panelImage != null && panelImage.getHeight() > 0) {
                        panelImage.getLocationInWindow(iconLocation);
                        deleteButton.getLocationInWindow(indicatorLocation);
                        int iconTop = iconLocation[1];
                        int indicatorTop = indicatorLocation[1];
                        int imageHeight = panelImage.getHeight();
                        // deltaY is how far the delete button's top lies below the icon's top, in
                        // window coordinates. An icon wholly above the button's top keeps alpha
                        // 255, an icon whose top has passed the button's top gets 0, and in
                        // between the alpha scales linearly: a 100 px icon with deltaY 40 gets 255
                        // * 40 / 100 = 102.
                        int deltaY = indicatorTop - iconTop;
                        if (deltaY > imageHeight) {
                            panelImage.setImageAlpha(255);
                        } else if (deltaY < 0) {
                            panelImage.setImageAlpha(0);
                        } else {
                            panelImage.setImageAlpha((int) (255 * deltaY * 1.0f / imageHeight));
                        }
                    }
                }
            }
        });
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                config.deleteEmoticon(config.getEditText());
            }
        });
        // Posting queues the refresh until after the grid's current layout pass, so the adapter
        // redraws its cells once the grid has been laid out.
        gridView.post(new Runnable() {
            @Override
            public void run() {
                emoticonPanelAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero-sized passes are ignored, so binding happens only when there is a real width for
        // sizing the cells.
        if (w > 0 && h > 0) {
            width = w;
            height = h;
            checkConfigAndBind();
        }
    }

    public void setConfig(EmoticonConfig config) {
        this.config = config;
    }
}
