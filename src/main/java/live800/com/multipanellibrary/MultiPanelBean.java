/*
 * Holds one panel item's drawable resource, string resource and click callback; the grid adapter
 * reads the resources to draw a cell, and the pager's item listener calls onClick.
 */
package live800.com.multipanellibrary;

public class MultiPanelBean {

    int drawableRes;
    int strRes;
    ClickListener onClickListener;

    public MultiPanelBean(int drawableRes, int strRes, ClickListener onClickListener) {
        this.drawableRes = drawableRes;
        this.strRes = strRes;
        this.onClickListener = onClickListener;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public int getStrRes() {
        return strRes;
    }

    public ClickListener getOnClickListener() {
        return onClickListener;
    }

    public interface ClickListener {
        void onClick();
    }
}
