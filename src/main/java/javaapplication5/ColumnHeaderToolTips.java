package javaapplication5;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.HashMap;
import java.util.Map;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Shows a tool tip per column on a table header: add it to the header as mouse-motion listener.
 * Columns it holds no tip for (e.g. the columns of a later model) leave the header's tip alone.
 */
public class ColumnHeaderToolTips extends MouseMotionAdapter {

    private final Map<TableColumn, String> tips = new HashMap<TableColumn, String>();
    private TableColumn curCol;

    public void setToolTip(TableColumn col, String tooltip) {
        tips.put(col, tooltip);
    }

    @Override
    public void mouseMoved(MouseEvent evt) {
        JTableHeader header = (JTableHeader) evt.getSource();
        TableColumnModel colModel = header.getColumnModel();
        int vColIndex = colModel.getColumnIndexAtX(evt.getX());
        if (vColIndex >= 0) {
            TableColumn col = colModel.getColumn(vColIndex);
            if (col != curCol && tips.containsKey(col)) {
                header.setToolTipText(tips.get(col));
                curCol = col;
            }
        }
    }
}
