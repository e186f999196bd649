package live800.com.multipanellibrary;

import java.util.ArrayList;
import java.util.List;

/**
 * The more panel's grid shape (rows and columns on one page) and its items, in order.
 */
public class BaseMultiPanelConfig {
    private int rows;
    private int columns;
    private List<MultiPanelBean> multiPanelBeans = new ArrayList<>();

    public BaseMultiPanelConfig(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }

    public int getRows() {
        return rows;
    }

    public int getColumns() {
        return columns;
    }

    public List<MultiPanelBean> getMultiPanelBeans() {
        return multiPanelBeans;
    }

    public void setMultiPanelBeans(ArrayList<MultiPanelBean> multiPanelBeans) {
        this.multiPanelBeans = multiPanelBeans;
    }
}
