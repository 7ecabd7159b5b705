package javaapplication5;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Header renderer of the check box column: draws the column's Status header value as a check box
 * (INDETERMINATE as a checked, greyed box). A click on that header checks every row, or clears
 * every row when all are checked; HeaderCheckBoxHandler then updates the header value.
 */
public class HeaderRenderer implements TableCellRenderer {

    private final JCheckBox check = new JCheckBox();

    public HeaderRenderer(final JTableHeader header, final int targetColumnIndex) {
        check.setHorizontalAlignment(JCheckBox.CENTER);
        check.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        check.setBorderPainted(true);
        header.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                JTable table = header.getTable();
                int viewColumn = header.columnAtPoint(e.getPoint());
                if (viewColumn < 0 || table.convertColumnIndexToModel(viewColumn) != targetColumnIndex) {
                    return;
                }
                TableColumn column = table.getColumnModel().getColumn(viewColumn);
                // Every load of results makes a new renderer on the same header; only the one
                // that still draws the column acts on the click.
                if (column.getHeaderRenderer() != HeaderRenderer.this) {
                    return;
                }
                boolean b = column.getHeaderValue() != Status.SELECTED;
                TableModel m = table.getModel();
                for (int row = 0; row < m.getRowCount(); row++) {
                    m.setValueAt(b, row, targetColumnIndex);
                }
            }
        });
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        JTableHeader header = table.getTableHeader();
        check.setBackground(header.getBackground());
        check.setSelected(value != Status.DESELECTED);
        check.setEnabled(value != Status.INDETERMINATE);
        return check;
    }
}
