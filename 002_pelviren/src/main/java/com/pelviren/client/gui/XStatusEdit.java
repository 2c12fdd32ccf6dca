package com.pelviren.client.gui;

import com.pelviren.client.XLayout;
import com.pelviren.client.XLookFeel;
import com.pelviren.client.XTool;
import com.pelviren.java.XLabel;
import com.pelviren.work.XDate;
import com.pelviren.work.XLang;
import com.pelviren.work.XLet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Информационная обвязка редактора
 *
 */
public class XStatusEdit extends JPanel {

    /**
     * Промежуток между надписями
     */
    public static final int LABEL_GAP = 3;
    /**
     * Используемые переменные языка
     */
    private static final XLang x_lang;
    /**
     * Все надписи значимых элементов
     */
    public HashMap labels = new HashMap();
    /**
     * Шаблон надписи дополнительной информации
     */
    public String infoFormat = x_lang.wk(strings[19]);
    /**
     * Описание /комментарии/ поля
     */
    private static final String TOOL_TIP;
    /**
     * Идентификатор класса
     */
    public static final String CLASS_ID;
    /**
     * Цвет рамок надписей
     */
    public static final Color BORDER_COLOR;
    /**
     * Основной цвет надписей
     */
    public static final Color FORE_COLOR;
    /**
     * Цвет предостережения
     */
    public static final Color WARNING_COLOR;
    /**
     * Строковые константы класса
     */
    private static String[] strings;

    static {
        String[] saStrings = new String[31];
        CLASS_ID = unmask(toMaskedChars(""));
        saStrings[0] = unmask(toMaskedChars(""));
        saStrings[1] = unmask(toMaskedChars(""));
        saStrings[2] = unmask(toMaskedChars(""));
        saStrings[3] = unmask(toMaskedChars(""));
        saStrings[4] = unmask(toMaskedChars(""));
        saStrings[5] = unmask(toMaskedChars(""));
        saStrings[6] = "\\(";
        saStrings[7] = "\\)";
        saStrings[8] = ",";
        saStrings[9] = " ";
        saStrings[10] = unmask(toMaskedChars(""));
        saStrings[11] = unmask(toMaskedChars(""));
        saStrings[12] = "Center";
        saStrings[13] = unmask(toMaskedChars(""));
        saStrings[14] = unmask(toMaskedChars(""));
        saStrings[15] = unmask(toMaskedChars(""));
        saStrings[16] = "0";
        saStrings[17] = "East";
        saStrings[18] = unmask(toMaskedChars(""));
        saStrings[19] = unmask(toMaskedChars(""));
        saStrings[20] = "msg";
        saStrings[21] = unmask(toMaskedChars(""));
        saStrings[22] = unmask(toMaskedChars(""));
        saStrings[23] = unmask(toMaskedChars(""));
        saStrings[24] = unmask(toMaskedChars(""));
        saStrings[25] = unmask(toMaskedChars(""));
        saStrings[26] = unmask(toMaskedChars(""));
        saStrings[27] = unmask(toMaskedChars(""));
        saStrings[28] = unmask(toMaskedChars(""));
        saStrings[29] = unmask(toMaskedChars(""));
        saStrings[30] = unmask(toMaskedChars(""));
        strings = saStrings;
        x_lang = new XLang ((byte) 7, strings[30]);
        TOOL_TIP = x_lang.wk (unmask(toMaskedChars("")));
        BORDER_COLOR = new Color(0xaa, 0xaa, 0xaa);
        FORE_COLOR = new Color(0x14, 0x3e, 0x00);
        WARNING_COLOR = new Color(0xcc, 0, 0);
    }

    /**
     * Конструктор по умолчанию
     */
    public XStatusEdit () throws Exception {

        this (null, null);
    }

    /**
     * Создает конструктор с указанием формата элементов
     * @param sFormat данная группы текста (0)
     * @param sValue данная группы текста (1)
     */
    public XStatusEdit (String sFormat, String sValue) throws Exception {

        this (sFormat, sValue, null, null);
    }

    /**
     * Конструктор с указанием формата и описания элементов
     * @param sFormat формат создаваемых элементов
     * @param sValue дополнение к формату
     * @param sDefWidth предопределенные ширины элементов
     * @param sDefTips описания к элементам
     */
    public XStatusEdit (String sFormat, String sValue, String sDefWidth,
            String sDefTips) throws Exception {

        if (sFormat == null) sFormat = strings[15];
        // Дополняем формат переданными данными
        sFormat = XLet.kInsert (sFormat, sValue);
        // Если есть пользовательские данные
        if (XLet.kFind (sFormat, strings[18])) {
            // Убираем пользовательские значения
            String[] sExVals = XLet.kRead (sFormat, strings[18], "")
                    .split (strings[14]);
            for (int i = 0; i < sExVals.length; i++)
                sFormat = XLet.kDelete (sFormat, sExVals[i]);
            sFormat = XLet.kDelete (sFormat, strings[18]);
        }
        // Размещаем создаваемую надпись сообщений
        sFormat = XLet.kWrite (sFormat, strings[20], strings[16]);
        // Предустановленная ширина надписей
        if (sDefWidth == null) sDefWidth = strings[13];
        // Описания надписей
        if (sDefTips == null) sDefTips = TOOL_TIP;

        // Внешний вид
        setBorder (XLookFeel.getEmptyBorder (1, 1, 1, 1));
        setLayout (new BorderLayout (LABEL_GAP, 0));

        // Надписи:
        // Основная панель надписей
        JPanel jpnlInfo = new JPanel ();
        jpnlInfo.setLayout (null);
        // Размещение надписей
        XLayout xlayOut = new XLayout (jpnlInfo, 100);
        xlayOut.setInit (0, 0, 0, 0);
        // Формируем специальные надписи
        int iSpecialCn = buildLabels (xlayOut, sFormat, sDefWidth, sDefTips);
        // Размещаем надписи
        if (iSpecialCn > 0) add (jpnlInfo, strings[17]);
        // Основное сообщение
        add (getLabel (strings[20]), strings[12]);

        // Установка текста по умолчанию
        setMsg (" ", null);
        setInfo (0, 0);
        // остальные извещатели
        setVoid (0);
        setClsTime ("");

    }

    /**
     * Строит все доступные надписи и возвращает их количество
     * @param xMainLay размещающий макет основной
     * @param sFormat формат создаваемых специальных элементов
     * @param sDefWidth общая предопределенная ширина элементов
     * @param sDefTips общие описания к элементам
     * @return Количество надписей
     */
    private int buildLabels (XLayout xMainLay, String sFormat,
                                        String sDefWidth, String sDefTips)
            throws Exception {

        // Массив с форматом
        String[] saFrmt = XLet.kArray (sFormat);
        if (saFrmt == null || saFrmt.length < 1)
                throw new Exception (strings[24]);
        int iElCn = 0;
        XLabel xlastEl = null;
        // Формирование всех надписей
        for (int i = 0; i < saFrmt.length; i+=2) {
            // Имя надписи
            String sName = saFrmt[i].trim ();
            // Параметры надписи
            String[] saParm = saFrmt[i + 1].trim ().split (strings[14]);
            // Ширина элемента
            int iWidth = XLayout.convertWidth (Integer.parseInt (saParm[0]));
            if (iWidth < 5)
                // Задана предопределеная ширина
                iWidth = XLayout.convertWidth (XLet.kRead (sDefWidth, sName, 0));
            int iHeight = XLet.kRead (sFormat, strings[25],
                    XLayout.CHAR_HEIGHT - 2);
            // Выравнивание
            int iAlign = JLabel.CENTER;
            if (saParm.length > 1) {
                String sAlign = saParm[1].trim ().toLowerCase ();
                if (sAlign.equals ("")) iAlign = JLabel.LEFT;
                else if (sAlign.equals (""))
                        iAlign = JLabel.RIGHT;
            }

            // Создание надписи
            XLabel xlabEl = new XLabel ();
            // Внешний вид
            xlabEl.setBorder (XLookFeel.getLineBorder (BORDER_COLOR, 1, false));
            XLayout.setSize (xlabEl, iWidth, iHeight);
            xlabEl.setHorizontalAlignment (iAlign);
            xlabEl.setVerticalAlignment (JLabel.CENTER);
            xlabEl.setForeground (FORE_COLOR);
            // Иформация для элемента
            xlabEl.setToolTipText (XLet.kRead (sDefTips, sName, null));
            // Запоминаем для последующей передачи его данных
            labels.put (sName, xlabEl);

            // Надпись сообщения размещается отдельно
            if (sName.equals (strings[20])) {
                continue;
            }
            if (xlastEl == null)
                xMainLay.addCom (xlabEl, 0, 0, 0, 0);
            else
                xMainLay.addComH (xlastEl, xlabEl, LABEL_GAP, 0);
            xlastEl = xlabEl;
            // Имеется еще один элемент
            iElCn++;

        }    // Создание надписи

        // Количество надписей
        return iElCn;

    }    // buildLabels ();

    /**
     * Готовит символы строки к снятию маски
     * @param s замаскированная строка
     * @return Символы строки
     */
    private static char[] toMaskedChars (String s) {
        char[] cs = s.toCharArray ();
        // Односимвольная строка маскируется отдельно
        if (cs.length == 1) {
            cs[0] ^= 0x5a;
        }
        return cs;
    }

    /**
     * Снимает маску с символов строки
     * @param cs замаскированные символы
     * @return Исходная строка
     */
    private static String unmask (char[] cs) {
        for (int i = 0; i < cs.length; i++) {
            int iKey;
            switch (i % 5) {
                case 0:
                    iKey = 34;
                    break;
                case 1:
                    iKey = 7;
                    break;
                case 2:
                    iKey = 16;
                    break;
                case 3:
                    iKey = 107;
                    break;
                default:
                    iKey = 90;
                    break;
            }
            cs[i] = (char) (cs[i] ^ iKey);
        }
        return new String (cs).intern ();
    }

    /**
     * Возвращает указанную надпись или null, если её нет
     * @param sLabel имя надписи
     * @return Искомая надпись
     */
    public XLabel getLabel (String sLabel) throws Exception {

        return (XLabel) labels.get (sLabel);
    }

    /**
     * Устанавливает строку с названием задания
     * @param sWName имя задания
     */
    public void setWorkName (String sWName) throws Exception {
        // Имя задания
        XLabel xlabWName = getLabel (strings[11]);
        if (xlabWName == null) return;

        xlabWName.setText (sWName);
    }    // setWorkName ();

    /**
     * Задает номер текущей записи и общее количество записей
     * @param iCurrentRec номер текущей записи
     * @param iAllRecCn общее количество записей
     */
    public void setInfo (int iCurrentRec, int iAllRecCn) throws Exception {
        // Текущий номер записи
        XLabel xlabInfo = getLabel (strings[0]);
        if (xlabInfo == null) return;

        xlabInfo.setText (XLet.replace (XLet.replace (
                infoFormat, strings[1], String.valueOf (iCurrentRec)),
                strings[2], String.valueOf (iAllRecCn)));
    }

    /**
     * Общий флаг закрытия списка, используемый в определенных условиях
     * @param iCloseList флаг
     */
    public void setCloseList (int iCloseList) throws Exception {
        // Флаг закрытия списка
        XLabel xlabCloseList = getLabel (strings[21]);
        if (xlabCloseList == null) return;

        xlabCloseList.setText ((iCloseList == 1) ?
                x_lang.wk (strings[21]) : x_lang.wk (strings[3]));
        xlabCloseList.setForeground ((iCloseList == 1) ?
                WARNING_COLOR : FORE_COLOR);
    }    // setCloseList ()

    /**
     * Предупреждение об аннулированности текущей позиции
     * @param iVoid флаг аннулирования
     */
    public void setVoid (int iVoid) throws Exception {
        // Флаг аннулирования
        XLabel xlabVoid = getLabel (strings[4]);
        if (xlabVoid == null) return;

        xlabVoid.setText ((iVoid == 1) ? x_lang.wk (strings[4]) :
                                         x_lang.wk (strings[3]));
        xlabVoid.setForeground ((iVoid == 1) ? WARNING_COLOR : FORE_COLOR);
    }

    /**
     * Устанавливает время закрытия записи
     * @param sClsTime время закрытия записи
     */
    public void setClsTime (String sClsTime) throws Exception {
        // Время закрытия в виде короткой даты
        XLabel xlabClsTime = getLabel (strings[26]);
        if (xlabClsTime == null) return;
        // Установка времени закрытия
        boolean bTimed = true;
        String sToolTip = XLet.kRead (TOOL_TIP, strings[26], "");
        if (sClsTime == null || sClsTime.length () < 5) {
            xlabClsTime.setText (x_lang.wk (strings[27]));
            bTimed = false;
            xlabClsTime.setToolTipText (sToolTip);
        } else {
            xlabClsTime.setText (XDate.formatDate (sClsTime));
            xlabClsTime.setToolTipText (
                    XLet.add (sToolTip, " ",
                            XDate.formatDateTime (sClsTime)));
        }
        xlabClsTime.setForeground (bTimed ? WARNING_COLOR : FORE_COLOR);
    }

    /**
     * Устанавливает значение надписи AcPerem
     * @param sAcPerem значение надписи
     */
    public void setAcPerem (String sAcPerem) throws Exception {
        XLabel xlabPerem = getLabel (strings[28]);
        if (xlabPerem == null) return;
        // Установка значения
        boolean bTimed = true;
        String sToolTip = XLet.kRead (TOOL_TIP, strings[28], "");
        if (sAcPerem == null || sAcPerem.length () < 5) {
            xlabPerem.setText (x_lang.wk (strings[29]));
            bTimed = false;
            xlabPerem.setToolTipText (sToolTip);
            xlabPerem.setCursor (XTool.DEFAULT_CURSOR);
        } else {
            xlabPerem.setText (sAcPerem);
            xlabPerem.setToolTipText (XLet.add (sToolTip,
                    " ", sAcPerem));
            xlabPerem.setCursor (XTool.HAND_CURSOR);
        }
        xlabPerem.setForeground (bTimed ? WARNING_COLOR : FORE_COLOR);
    }

    /**
     * Устанавливает строку текущей записи
     * @param sRec текущая запись
     * @param sRecFull подсказка к записи
     */
    public void setMsg (String sRec, String sRecFull) throws Exception {
        // Строка текущей записи
        XLabel xlabMsg = getLabel (strings[20]);
        if (xlabMsg == null) return;

        xlabMsg.setText (" " + XLet.getString (sRec));
        xlabMsg.setToolTipText ((sRecFull == null) ? null : XLet.add (
                x_lang.wk (strings[23]), strings[22], sRecFull));
    }

    /**
     * Задает информацию об исходном фильтре, позволяя затем воссоздать его
     * @param sFilterProp непосредственный фильтр
     * @param sFullRec список имен
     */
    public void setFilter (String sFilterProp, String sFullRec)
            throws Exception {
        // Если пустой фильтр - пустое сообщение
        if (sFilterProp == null || sFilterProp.equals ("")) {
            setMsg ("", null);
            return;
        }

        // Удаляем пакет фильтра:
        String sRecFull = XDlgFilter.getFilterDelPack (sFilterProp);
        // Подлинный список имен
        StringBuffer strBuf = new StringBuffer ();
        String[] saNamesList = sFullRec.split (strings[8]);
        // Пары всех доступных логик
        String[] saLALogic = XDlgFilter.LOG_ARRAY;
        // Список описаний строки фильтра
        String[] saRecFull = sRecFull.split (strings[7]);
        for (int i = 0; i < saRecFull.length; i++) {
            if (saRecFull[i].trim ().equals ("")) continue;
            // Имя и условие фильтра
            String[] saCmp = saRecFull[i].split (strings[6]);
            // Логическая связь с условиями, предшествующими связываемым
            String sLogic = saCmp[0].trim ();
            if (!sLogic.equals (""))
                    strBuf.append (strings[9]).
                            append (XLang.cls (strings[5] + 
                            sLogic)).append (" ");
            appendFilter (saCmp[1], strBuf, saNamesList, saLALogic);
        }

        // Текущий фильтр
        setMsg (strBuf.toString (), sRecFull);

    }    // setFilter ();

    /**
     * Добавляет в буффер описание фильтра без логики
     * @param sCmpVal строка с описанием параметра фильтра
     * @param strBuf сборный фильтр
     * @param saNamesList список реальных имен
     * @param saLALogic логическая привязка
     */
    private void appendFilter (String sCmpVal, StringBuffer strBuf,
            String[] saNamesList, String[] saLALogic) throws Exception {
        // Условие сравнения
        String[] saCmpVal = XDlgFilter.parseFilterValue (sCmpVal);
        if (saCmpVal == null) {
            strBuf.append (strings[10]);
            return;
        }
        if (saCmpVal.length < 3) {
            strBuf.append (saCmpVal[0]);
            return;
        }

        // Подлинное имя столбца - начальный индекс
        int iNmStart = -1;
        for (int j = 0; j < saNamesList.length; j++) {
            // Ищем имя сравниваемого столбца:
            iNmStart = saNamesList[j].indexOf ("(" + saCmpVal[0] +
                    ")");
            if (iNmStart <= 0)
                    // Не нашли имени сравниваемого столбца
                    continue;
            strBuf.append (saNamesList[j].substring (0, iNmStart));
            break;
        }
        // Привязка логики, если есть
        for (int j = 0; j < saLALogic.length; j+=2)
                if (saLALogic[j + 1].equals (saCmpVal[1])) {
            // Найдена логика
            iNmStart = saLALogic[j].indexOf ('(');
            strBuf.append (" ").
                    append (saLALogic[j].substring (iNmStart));
        }
        strBuf.append (" ").append (saCmpVal[2]);
    }

    /**
     * Возвращает строку языка
     * @param str ключ строки
     * @return Строка языка
     */
    public static String xlang (String str) throws Exception {
        return XLang.str (str);
    }

}    // Class XStatusEdit
