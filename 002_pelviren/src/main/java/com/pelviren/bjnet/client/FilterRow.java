package com.pelviren.bjnet.client;

import com.pelviren.client.XEvent;
import com.pelviren.client.XLayout;
import com.pelviren.client.XTool;
import com.pelviren.client.gui.XDlgFilter;
import com.pelviren.java.XButton;
import com.pelviren.java.XComboBox;
import com.pelviren.java.XTextField;
import com.pelviren.work.XLet;

import java.awt.FlowLayout;

import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

/**
 * One condition row of the filter dialog: link to the rows before it, field, comparison and value.
 * Its part of the filter is " LINK (field OP 'value')", or " LINK ([user filter])" when the value is typed as "[...]".
 */
public final class FilterRow extends JPanel {

    public XComboBox linkBox = null;
    public XComboBox fieldBox = null;
    public XComboBox logBox = null;
    public XTextField valueField = null;
    public String dateValue = null;

    private final XDlgFilter dialog;
    private int index;

    public FilterRow(XDlgFilter dlg, int rowIndex) throws Exception {
        dialog = dlg;
        index = rowIndex;
        setLayout(new FlowLayout(FlowLayout.LEFT, XLayout.ROW_GAP, 0));
        setOpaque(false);

        linkBox = new XComboBox(0, 8);
        for (int i = 0; i < XDlgFilter.LINK_ARRAY.length; i++)
            linkBox.addItem(XDlgFilter.LINK_ARRAY[i], XDlgFilter.LINK_ARRAY[i]);

        fieldBox = new XComboBox(0, 16);
        fieldBox.addActionListener(XEvent.getAction(dialog, "changeField", this));

        logBox = new XComboBox(0, 8);
        // LOG_ARRAY holds pairs: the shown text at an even index and its data at the next one. The
        // i + 1 bound drops a trailing odd entry.
        for (int i = 0; i + 1 < XDlgFilter.LOG_ARRAY.length; i += 2)
            logBox.addItem(XDlgFilter.LOG_ARRAY[i], XDlgFilter.LOG_ARRAY[i + 1]);

        valueField = new XTextField(20, 0);
        XLayout.setSize(valueField, XLayout.CHAR_WIDTH * 20, XLayout.CHAR_HEIGHT);
        // The Enter handler is bound to the row index passed here, not to the index field that
        // setFieldList later changes.
        valueField.addKeyListener(XEvent.getKeyPressed(XDlgFilter.class.getName(), "exeEnterKeyPress", XLet.Int(rowIndex)));

        XButton dateButton = XTool.getButton(null, "...", null, dialog, "doDlgDate", this);

        add(linkBox);
        add(fieldBox);
        add(logBox);
        add(valueField);
        add(dateButton);
        setSize(getPreferredSize());
    }

    /**
     * Fills the field box from a list "Name(field),Name(field),...": the name is shown, the field is used.
     */
    public void setFieldList(String fieldList, int rowIndex) throws Exception {
        index = rowIndex;
        // The first row has no rows before it, so its link box stays disabled.
        linkBox.setEnabled(index > 0);
        fieldBox.removeAllItems();
        String[] array = XLet.getString(fieldList).split(",");
        for (int i = 0; i < array.length; i++) {
            String entry = array[i].trim();
            // Empty entries, as from ",," or a trailing comma, are skipped.
            if (entry.length() < 1) continue;
            int k = entry.indexOf('(');
            // "Name(fld)" shows "Name" and uses "fld". "(fld)" has k = 0, so it shows the whole
            // entry and uses "fld". An entry without a closing ")" is used for both.
            if (k >= 0 && entry.endsWith(")"))
                fieldBox.addItem(k > 0 ? entry.substring(0, k) : entry, entry.substring(k + 1, entry.length() - 1));
            else
                fieldBox.addItem(entry, entry);
        }
        fieldBox.isChange();
    }

    /**
     * Shows a condition as XDlgFilter.parseFilterValue splits it; a user filter goes into the value as it is.
     */
    public void setCondition(String logic, String condition) throws Exception {
        linkBox.setData(logic);
        String[] parts = XDlgFilter.parseFilterValue(condition);
        if (parts == null) {
            valueField.setText("");
        } else if (parts.length < 3) {
            valueField.setText(parts[0]);
        } else {
            // A field is only chosen when the list is already filled. Otherwise the box keeps what
            // it had.
            if (fieldBox.getItemCount() > 0) fieldBox.setData(parts[0]);
            logBox.setData(parts[1]);
            valueField.setText(parts[2]);
        }
        fieldBox.isChange();
        // Keeps the value as loaded, before the user edits it.
        dateValue = valueField.getText();
    }

    /**
     * A field of another choice starts with an empty value.
     */
    public void refreshField() throws Exception {
        valueField.setText("");
    }

    public JTextComponent getDateField() {
        return valueField;
    }

    /**
     * This row's part of the filter, "" when its value is empty.
     */
    public String getFilterPart() throws Exception {
        String value = valueField.getText().trim();
        if (value.length() < 1) return "";
        String condition;
        if (XDlgFilter.isUserFilter(value)) {
            condition = "(" + value + ")";
        } else {
            // Without a field to compare there is no condition, so a plain value gives no part.
            if (fieldBox.getItemCount() < 1) return "";
            String op = logBox.getData();
            // LIKE without a wildcard becomes a contains match: "abc" becomes "%abc%". A value
            // already holding '%' is kept as typed.
            if (op.equals("LIKE") && value.indexOf('%') < 0) value = "%" + value + "%";
            condition = "(" + fieldBox.getData() + " " + op + " '" + XLet.getStringSql(value) + "')";
        }
        // The leading space lets the parts of all rows be joined directly into one filter.
        return " " + linkBox.getData() + " " + condition;
    }
}
