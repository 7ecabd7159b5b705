package javaapplication5;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Keeps the Status header value of column 0 in line with the check boxes of the rows: SELECTED
 * when all are checked, DESELECTED when none is, INDETERMINATE otherwise. The state is taken when
 * the handler is made and again on every change of column 0.
 */
public class HeaderCheckBoxHandler implements TableModelListener {

    private final JTable table;

    public HeaderCheckBoxHandler(JTable table) {
        this.table = table;
        updateHeader();
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        if (e.getType() == TableModelEvent.UPDATE && (e.getColumn() == 0 || e.getColumn() == TableModelEvent.ALL_COLUMNS)) {
            updateHeader();
        }
    }

    private void updateHeader() {
        TableModel m = table.getModel();
        boolean all = true;
        boolean none = true;
        for (int row = 0; row < m.getRowCount(); row++) {
            if ((Boolean) m.getValueAt(row, 0)) {
                none = false;
            } else {
                all = false;
            }
        }
        Status status = all ? Status.SELECTED : (none ? Status.DESELECTED : Status.INDETERMINATE);
        table.getColumnModel().getColumn(0).setHeaderValue(status);
        table.getTableHeader().repaint();
    }
}
