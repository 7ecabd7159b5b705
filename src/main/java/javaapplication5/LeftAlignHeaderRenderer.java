/*
 * Each call first lets the default cell renderer set the label text from the value. It then
 * overwrites the styling with the header's look, so one instance can serve any column of any
 * table.
 */
package javaapplication5;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Header renderer that draws the column title left-aligned, with the header's font and colours.
 */
public class LeftAlignHeaderRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // False selection and focus are passed so that no selection colours or focus border are
        // applied to a header cell.
        super.getTableCellRendererComponent(table, value, false, false, row, column);
        JTableHeader header = table.getTableHeader();
        setFont(header.getFont());
        setForeground(header.getForeground());
        setBackground(header.getBackground());
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        setHorizontalAlignment(JLabel.LEFT);
        return this;
    }
}
