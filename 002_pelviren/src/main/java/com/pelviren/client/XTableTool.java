/*
 * Builds Swing column and table models for viewing an XRowSet, with an optional field list
 * choosing which fields appear and in what order. getListColumn makes one styled TableColumn per
 * chosen field, and getListData copies each row's chosen values, formatted, into an XTableModel in
 * view mode. Both resolve the field list through getFieldIndexes, so column i of the column model
 * and position i of each data row refer to the same field. Style text is looked up per field name
 * through XLet.kRead and handed to ColumnStyle, which supplies alignment, colours, font and
 * widths.
 */
package com.pelviren.client;

import com.pelviren.bjnet.client.ColumnStyle;
import com.pelviren.java.XTableModel;
import com.pelviren.work.XField;
import com.pelviren.work.XLet;
import com.pelviren.work.XNum;
import com.pelviren.work.XRowSet;

import java.sql.Types;

import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class XTableTool
{
  public final static int MODE_VIEW = 1;

  private static String listSeparator;

  static
  {
    // decode the XOR-encoded separator
    char[] chString = "".toCharArray();
    for (int iIndexCharacter = 0; iIndexCharacter < chString.length; iIndexCharacter++)
    {
      chString[iIndexCharacter] ^= "stXk]".charAt(iIndexCharacter % 5);
    }
    listSeparator = new String(chString).intern();
  }

  /**
   * The model index passed in is the column's position in the chosen field list, not the field's
   * index in the rowset, because getListData stores values in that same order.
   */
  private static TableColumn createColumn( XField field, int iModelIndex, String style) throws Exception {
    TableColumn column = null;
    DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
    ColumnStyle columnStyle = null;

    columnStyle = new ColumnStyle( field, iModelIndex, XLet.kRead(style, field.getName(), ""));
    renderer.setHorizontalAlignment(columnStyle.horizontalAlignment);
    if (columnStyle.background != null)
      renderer.setBackground(columnStyle.background);
    if (columnStyle.foreground != null)
      renderer.setForeground(columnStyle.foreground);
    if (columnStyle.font != null)
      renderer.setFont(columnStyle.font);

    column = new TableColumn();
    column.setCellRenderer(renderer);
    column.setHeaderValue( field.getLangName());

    // Each width limit is applied only when positive, so a zero or negative style value leaves the
    // Swing default in place.
    if (columnStyle.width > 0)
      column.setWidth(columnStyle.width);
    if (columnStyle.width > 0)
      column.setPreferredWidth(columnStyle.width);
    if (columnStyle.maxWidth > 0)
      column.setMaxWidth(columnStyle.maxWidth);
    if (columnStyle.minWidth > 0)
      column.setMinWidth(columnStyle.minWidth);

    column.setModelIndex(iModelIndex);

    return column;
  }

  /**
   * A null or empty list selects every field in rowset order. Otherwise names are kept in list
   * order, names the rowset cannot find are dropped, and a name listed twice yields its index
   * twice.
   */
  private static int[] getFieldIndexes(XRowSet xs, String fieldlist) throws
      Exception {
    int[] iIndexes = new int[0];
    // field list 가 없으면 모든 컬럼을 표시 한다.
    if (fieldlist == null || fieldlist.equals(""))
    {
      iIndexes = new int[xs.getFields().length];
      for (int i = 0; i < iIndexes.length; i++)
      {
        iIndexes[i] = i;
      }
    }
    else
    {
      String[] sField = fieldlist.split(listSeparator);
      for (int i = 0; i < sField.length; i++)
      {
        if (xs.isFindField(sField[i]))
        {
          iIndexes = XLet.addArray(iIndexes, xs.getFieldIndex(sField[i]));
        }
      }
    }
    return iIndexes;
  }

  /**
   * Number fields are formatted by XNum and binary image fields are turned into an image object.
   * Any other value is returned unchanged.
   */
  private static Object formatValue(Object oValue, XField field) throws Exception {
    Object oResult = oValue;
    if (field.isNumberType())
    {
      oResult = XNum.getSelf().format( field, oValue);
    }
    else if (field.getType() == Types.LONGVARBINARY && field.isImageType())
    {
      oResult = XRowSet.getImageObject(oValue);
    }
    return oResult;
  }

  public static TableColumnModel getListColumn(XRowSet xs, String sStyle,
                                               String fieldlist) throws Exception {
    TableColumnModel cols = new DefaultTableColumnModel();
    int[] iIndexes = getFieldIndexes(xs, fieldlist);
    XField[] fieldsdefs = xs.getFields();
    for (int i = 0; i < iIndexes.length; i++)
    {
      cols.addColumn(createColumn( fieldsdefs[iIndexes[i]], i, sStyle));
    }
    // A margin of one pixel is set between columns, and only whole rows can be selected, not
    // single columns.
    cols.setColumnMargin(1);
    cols.setColumnSelectionAllowed(false);
    return cols;
  }

  public static TableColumnModel getListColumn(XRowSet xs) throws Exception {
    return getListColumn(xs, null, null);
  }

  public static TableColumnModel getListColumn(XRowSet xs, String sStyle) throws
      Exception {
    return getListColumn(xs, sStyle, null);
  }

  /**
   * Takes every second entry of the array from XLet.kArray, starting at the first, and joins them
   * with commas. For example, a result of name, w80, age, w40 gives "name,age".
   */
  public static String getFieldListFromStyle(String sStyle) throws Exception {
    String[] sStyleArr = XLet.kArray(sStyle);
    StringBuffer sbResult = new StringBuffer();
    for (int i = 0; i < sStyleArr.length; i += 2)
    {
      if (sbResult.length() > 0)
        sbResult.append(",");
      sbResult.append(sStyleArr[i]);
    }
    return sbResult.toString();
  }

  public static TableModel getListData(XRowSet xs, String fieldlist) throws
      Exception {
    int[] iIndexes = getFieldIndexes(xs, fieldlist);
    XTableModel dmModel = new XTableModel(getColumnCount(xs, fieldlist), MODE_VIEW);
    XField[] fieldsdefs = xs.getFields();
    // Rows are read until setRowIndex reports there is no row at that index, so an empty rowset
    // yields a model with no rows.
    for (int i = 0; xs.setRowIndex(i); i++)
    {
      Object[] data = new Object[iIndexes.length];
      for (int j = 0; j < iIndexes.length; j++)
      {
        data[j] = formatValue( xs.getObject( iIndexes[j]),
                              fieldsdefs[iIndexes[j]]);
      }
      dmModel.addRow(data);
    }
    return dmModel;
  }

  public static TableModel getListData(XRowSet xs) throws Exception {
    return getListData(xs, null);
  }

  /**
   * Fields are counted in rowset order, so each field is counted at most once however many times
   * the list names it.
   */
  public static int getColumnCount(XRowSet xs, String fieldlist) throws Exception {
    XField[] fieldsdefs = xs.getFields();
    int iResult = 0;
    if (fieldlist == null || fieldlist.equals(""))
    {
      iResult = fieldsdefs.length;
    }
    else
    {
      // Commas are added at both ends and the list is lowercased, so that each lowercased name id
      // can be matched as a whole comma-delimited entry by isFindId.
      fieldlist = XLet.add(",", fieldlist.toLowerCase(), ",");
      for (int i = 0; i < fieldsdefs.length; i++)
      {
        if (XLet.isFindId(fieldlist, fieldsdefs[i].getNameId()))
        {
          iResult++;
        }
      }
    }
    return iResult;
  }
}
