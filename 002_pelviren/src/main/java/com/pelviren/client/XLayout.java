/*
 * Positions Swing components at absolute pixel coordinates inside one container, acting as that
 * container's LayoutManager without doing any layout pass of its own. Each add, addH, addV or
 * addCom call computes a location once, registers the component and grows the
 * innerWidth/innerHeight extents that getWidth, getHeight and the preferred size report. Placement
 * is either grid-based, stacking each new row below everything placed so far, or relative to an
 * already placed base component to its right, left or below; for an XEdit, its tip label goes
 * first and the edit after it. Size strings such as "3c" or "2r" are turned into pixels by toInt
 * using the mutable CHAR_WIDTH and CHAR_HEIGHT. A detail section opened by setDetailBegin and
 * closed by setDetailEnd records the components added inside it and after it, so setDetailVisible
 * can hide the section and lift the rows below.
 */
package com.pelviren.client;

import com.pelviren.client.edit.XEComboBox;
import com.pelviren.client.edit.XEImage;
import com.pelviren.client.edit.XEText;
import com.pelviren.client.edit.XETextArea;
import com.pelviren.client.edit.XEdit;
import com.pelviren.client.edit.XEditCollection;
import com.pelviren.java.XFrame;
import com.pelviren.java.XLabel;
import com.pelviren.work.XLet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.RootPaneContainer;

/**
 * layoutContainer is empty, so components keep exactly the locations the add methods give them,
 * and the container's preferred and minimum size come from the margins plus the tracked extents.
 */
public class XLayout implements LayoutManager
{
    /**
     * Current pixel height of one row, used by toInt's "r" unit, by setSize with row counts and by
     * convertHeight, which measures against the fixed CHAR_HEIGHT_RD.
     */
    public static int         CHAR_HEIGHT      = 22;
    public static final int   CHAR_HEIGHT_RD   = 22;
    /**
     * Current pixel width of one character, used by the "c" unit and by convertWidth, which scales
     * reference widths by CHAR_WIDTH / CHAR_WIDTH_RD.
     */
    public static int         CHAR_WIDTH       = 8;
    public static final int   CHAR_WIDTH_RD    = 8;

    /**
     * Vertical space between stacked rows, used by addCom once something is placed, by addV, and
     * inside gridHeight.
     */
    public static int         ROW_GAP          = 4;
    public static final int   FRAME_HEAD_HEIGHT= 18;

    /**
     * Horizontal gap between a tip label and its edit; it is also the default margin on all four
     * sides until bindContainer replaces it.
     */
    public static final int   XEDIT_TIP_GAP    = 5;
    /**
     * Space that addComponents puts between consecutive components of one row.
     */
    public static final int   COMPONENT_GAP    = 10;

    public static int         TIP_LABEL_WIDTH  = 52;

    /**
     * Static, so it is shared by all layouts; addTipLabelWidth sets it and each bindContainer
     * resets it to 0, so an override lasts only until the next XLayout is built.
     */
    private static      int   tipLabelWidthOverride = 0;

    public        Container   container      = null;
    /**
     * Height of placed content below top, grown by setLocation when isLocationInner is set and
     * changed by the detail methods; addCom starts each new row below this extent.
     */
    public        int         innerHeight    = 0;

    /**
     * Width of placed content right of left, grown the same way; addComponents centres a row
     * against it.
     */
    public        int         innerWidth     = 0;

    /**
     * Margins around the inner area; getWidth and getHeight add them, and setLayoutSize enlarges
     * them to centre the layout.
     */
    public        int         bottom         = XEDIT_TIP_GAP;
    public        int         right          = XEDIT_TIP_GAP;
    public        int         left           = XEDIT_TIP_GAP;
    public        int         top            = XEDIT_TIP_GAP;

    /**
     * Pixel width of one grid column for gridx positions, computed from CHAR_WIDTH when the object
     * is built; at the default CHAR_WIDTH of 8 this is 100.
     */
    public        int         gridWidth      = convertWidth(100);
    /**
     * Pixel height of one grid row for gridy offsets, 26 with the defaults.
     */
    public        int         gridHeight     = CHAR_HEIGHT + ROW_GAP;

    /**
     * Offsets added to every location set through setLocation unless isPrevent is true; addGapLeft
     * and addGapTop accumulate them and clear does not reset them.
     */
    public        int         gapLeft        = 0;
    public        int         gapTop         = 0;

    /**
     * When set, registerComponent attaches this listener once to each focus-capable component that
     * any layout registers.
     */
    public static KeyListener keyListener    = null;


     // Detail Options (detailState: 0 = 없음, 1 = 시작, 2 = 종료)
     private Component[] detailComponents         = null;
     /**
      * Components added after setDetailEnd; they move by detailOffset when the section is shown or
      * hidden, while detailComponents holds the section's own components.
      */
     private Component[] detailMovedComponents    = null;
     /**
      * registerComponent reads this to decide which detail array a new component joins.
      */
     private byte        detailState              = 0;
     /**
      * Holds innerHeight at setDetailBegin; after setDetailEnd it holds the section's height, the
      * distance the later rows move.
      */
     private int         detailOffset             = 0;
     private XFrame      detailFrame              = null;
     private boolean     detailVisible            = true;

    // Column의 크기
    private static double     columnWidthCache = -1;




     /**
      * Converts a size string to pixels. A "c" prefix or suffix in either case means characters
      * times CHAR_WIDTH, and a lowercase "r" prefix or suffix means rows times CHAR_HEIGHT.
      * Anything else goes through XLet.getInt and, when setCharWidth is true, through
      * convertWidth. A leading "-" negates the result, and null or an empty remainder gives 0.
      * Examples at the defaults: "3c" is 24, "1.5r" is 33 and "-2r" is -44; the final int cast
      * cuts off any fraction.
      */
     public static int toInt(String s, boolean setCharWidth)
     {
            if(s==null) return 0;

            boolean bMinus = false;
            boolean bChar = false;
            boolean bCom = false;

            // The sign is stripped first so the unit letters are tested on the unsigned text.
            if(s.startsWith("-")){
                    bMinus = true;
                    s = s.substring(1);
            }

            double dw = 0;
            // 문자 폭 단위
            if (s.startsWith("c") || s.startsWith("C"))
            {
                bChar = true;
                s = s.substring(1);
            }
            else if(s.endsWith("c") || s.endsWith("C"))
            {
                bChar = true;
                s = s.substring(0, s.length()-1);
            }
            // 문자 높이 단위
            else if(s.startsWith("r"))
            {
                // The c tests come first, so a string that could match both units is read as
                // characters.
                bCom = true;
                s = s.substring(1);
                dw = Double.parseDouble(s) * CHAR_HEIGHT;
            }
            else if(s.endsWith("r"))
            {
                bCom = true;
                s = s.substring(0, s.length()-1);
                dw = Double.parseDouble(s) * CHAR_HEIGHT;
            }
            else if(s.equals("")){
                return 0;
            }
            else {
                // The value XLet.getInt returns is treated as a reference width; with CHAR_WIDTH
                // 10, a value of 100 becomes 125. addComponents passes false to keep raw pixels.
                dw = XLet.getInt(s);
                if(setCharWidth) dw = convertWidth((int)dw);
            }

            // Row units already have their pixel value in dw; character units are multiplied here,
            // after the unit letter was removed from s.
            if(!bCom){
               if(bChar)
                 dw = Double.parseDouble(s) * CHAR_WIDTH;
            }

            if(bMinus)
                dw = 0 - dw;

            return (int)dw;

     }

     public static int toInt(String s)
     {
         return toInt(s, true);
     }

     /**
      * @description constructor
      */
     public XLayout(Object container, int gridWidth, int top, int bottom, int left, int right) throws Exception
     {
         // bindContainer sets default margins of its own, so the given margins take effect only
         // through this later setInit.
         bindContainer(container, gridWidth, top, bottom, left, right);
         setInit(top, bottom, left, right);
     }

     public XLayout(Object container, int gridWidth) throws Exception
     {
         // The current field margins are passed, but bindContainer sets the margins from the
         // container kind: 20 on each side for a RootPaneContainer, 10 otherwise.
         bindContainer(container, gridWidth, top, bottom, left, right);
     }

     /**
      * Resolves the target container, sets default margins and takes gridWidth only when it is
      * above 10, otherwise keeping convertWidth(100). It then installs this object as the
      * container's layout and resets the extents and the shared tip label override.
      */
     private void bindContainer(Object container, int gridWidth, int top, int bottom, int left, int right) throws Exception
     {
        if(container instanceof RootPaneContainer)
        {
           this.container = ((RootPaneContainer)container).getContentPane();
           setInit(20,20,20,20);
        } else {
           this.container = (Container)container;
           setInit(10,10,10,10);
        }

        if(gridWidth > 10)
           this.gridWidth = gridWidth;

        this.container.setLayout(this);

        // 컴포넌트 사이즈를 구하기 위한 내부 초기화
        innerWidth  = 0;
        innerHeight = 0;
        tipLabelWidthOverride = 0;

     }

     /**
      * Full height, reported to Swing through minimumLayoutSize and used by setSize and
      * setLayoutSize.
      */
     public int getHeight() throws Exception
     {
            return top + innerHeight + bottom;
     }

     public int getWidth() throws Exception
     {
        return left + innerWidth + right;
     }

     /**
      * @description 옆에 위치할 edit컴포넌트의 위치를 계산
     */
     private void addHEdits(XEdit comBase, XEdit com1, int x_add, int y_add, boolean isLocationInner) throws Exception
     {
        // The casts require every XEdit passed here to also be a JComponent.
        addH((JComponent)comBase, (JComponent)com1, x_add, y_add, isLocationInner);

     }

     /**
      * Places com1 to the left of comBase. addH first registers and places com1 and its tip label
      * on comBase's row, with x_add 0 and without touching the extents. The pair is then moved so
      * it ends x_add pixels before comBase, or before comBase's tip label when it has one.
      * Example: comBase at x 200, com1 100 wide with a 52-wide label and x_add 10 give a pair 157
      * wide, so the label goes to 33 and com1 to 90.
      */
     private void addLeftPair(JComponent comBase, JComponent com1, int x_add, int y_add) throws Exception
     {
        addH(comBase, com1, 0, y_add, false);

        int mywidth = 0;
        XEdit edit = (comBase instanceof XEdit)?(XEdit)comBase:null;
        XEdit ctrl = (com1 instanceof XEdit)?(XEdit)com1:null;

        if(ctrl!=null && ctrl.getTipLabel()!=null) mywidth += ctrl.getTipLabel().getWidth() + XEDIT_TIP_GAP;
        mywidth += com1.getWidth();

        // This y already contains comBase's y plus y_add, because addH set it.
        int y = com1.getY();
        int x = comBase.getX();
        if(edit!=null && edit.getTipLabel()!=null)
            x = edit.getTipLabel().getX();

        x = x - mywidth - x_add;

        if(ctrl != null && ctrl.getTipLabel()!=null)
        {
           ctrl.getTipLabel().setLocation(x, y);
           x += ctrl.getTipLabel().getWidth() + XEDIT_TIP_GAP;
        }

        com1.setLocation(x, y);

     }

     /**
      * @description 아래에 위치할 edit컴포넌트의 위치를 계산
     */
     private void addVEdits(XEdit comBase, XEdit com1, int x_add, int y_add, boolean isLocationInner) throws Exception
     {
        addV((JComponent)comBase, (JComponent)com1, x_add, y_add, isLocationInner);

     }

     public static int getTipLabelWidth()
     {
        // The override is used only when it is at least 1, so addTipLabelWidth(-52) gives 0 and
        // falls back to the default.
        if(tipLabelWidthOverride < 1)
           return TIP_LABEL_WIDTH;
        else
           return tipLabelWidthOverride;
     }

     //-----------------------------------------------------------------
     // KeyListener를 일부 컨트롤에 자동으로 설정
     //-----------------------------------------------------------------
     private void registerComponent(JComponent com) throws Exception
     {
        // Components under 2 pixels in either direction count as unsized and get their preferred
        // size, so later placement math that reads getWidth and getHeight sees real values.
        if( com.getSize().height < 2 || com.getSize().width < 2)
            com.setSize(com.getPreferredSize());

        if(keyListener!=null)
        {
           // Focus를 갖을수 있는 컨트롤에 만 keyListener를 자동으로 설정한다.
           if(com.isRequestFocusEnabled())
           {
                // The listener is added only if it is not already present, so registering a
                // component twice does not duplicate key events.
                KeyListener[] keys = com.getKeyListeners();
                boolean isfind = false;
                for(int i=0; i<keys.length; i++)
                {
                    if(keys[i] == keyListener)
                    {
                       isfind = true;
                       break;
                    }
                }

                if(!isfind)
                    com.addKeyListener(keyListener);
           }
        }

        // Every placement path goes through here, so this is where a component joins the container
        // and the detail bookkeeping.
        container.add(com);

        // Inside an open detail section, the component is recorded for setDetailVisible and hidden
        // at once if the section starts hidden.
        if(detailState == 1)
        {
           // 디테일이 감춰진 상태이면 추가되는 컨트롤도 감춘다.
           detailComponents = appendComponent(detailComponents, com );
           if(!detailVisible)
                com.setVisible(false);
        }
        else {
           if(detailState == 2)
           {
                // After setDetailEnd, each new component is recorded to move with the rows below
                // the section, and it is lifted by detailOffset while the section is hidden.
                detailMovedComponents = appendComponent(detailMovedComponents, com );
                if(!detailVisible)
                    com.setLocation(com.getX(), com.getY() - detailOffset);
            }
        }
     }

     public void setSize() throws Exception
     {
        container.setSize(getWidth(), getHeight());
     }

     /**
      * Resets the extents so the next addCom row starts at top; margins, gaps and detail arrays
      * are kept.
      */
     public void clear() throws Exception
     {
         container.removeAll();
         innerHeight = 0;
         innerWidth  = 0;
     }


     public static GridBagLayout getGridBagLayout() throws Exception {
         return new GridBagLayout();
     }
     public static GridBagConstraints getGridBagConstraints() throws Exception {
         return new GridBagConstraints();
     }

     // 문자 폭 단위를 픽셀로 변환
     private static int scaleByCharWidth(double wd)
     {
         return (int)(wd * CHAR_WIDTH);
     }
     public static GridLayout getGridLayout(int gridx, int gridy, int hgap, int vgap) throws Exception
     {
         return new GridLayout(gridx, gridy, hgap, vgap);
     }

     public static Dimension getDimension(int width, int height) throws Exception
     {
         return new Dimension(width, height);
     }

     public static BorderLayout getBorderLayout(int hgap, int vgap) throws Exception
     {
         return new BorderLayout(hgap, vgap);
     }

     /**
      * Scales a width given for the reference character width 8 to the current CHAR_WIDTH: 100
      * stays 100 at the default and becomes 125 when CHAR_WIDTH is 10.
      */
     public static int convertWidth(int rd_width)
     {
         return scaleByCharWidth(rd_width / (double)CHAR_WIDTH_RD);
     }

     /**
      * Keeps the difference from the reference row height: with CHAR_HEIGHT 26, a reference height
      * of 30 becomes 34.
      */
     public static int convertHeight(int rd_height)
     {
         return CHAR_HEIGHT + (rd_height - CHAR_HEIGHT_RD);
     }

     /**
      * Adds value pixels per point of XLookFeel.UI_FONT_SIZE above 12, truncated toward zero. With
      * font size 14, convertGap(10, 1.5) is 10 + 3 = 13; with 11 it is 10 - 1 = 9.
      */
     public static int convertGap(int rd_gap, double value)
     {
         // 사용자 폰트의 사이즈에 따라 수치 차를 두기위해
         return rd_gap + (int)((XLookFeel.UI_FONT_SIZE - 12) * value);
     }

     public static Insets getInsets(int top, int bottom, int left, int right) throws Exception
     {
         // Arguments arrive in top, bottom, left, right order and are reordered here, because the
         // Insets constructor takes top, left, bottom, right.
         return new Insets(top, left, bottom, right);

     }

     public static GridBagConstraints getGridBagConstraints(int top, int bottom, int left, int right) throws Exception
     {
        GridBagConstraints gbc = getGridBagConstraints();
        gbc.insets = getInsets(top, bottom, left, right);
        return gbc;

     }

     public static void setGridBagConstraints(GridBagConstraints gbc, int gridx, int gridy, int gridwidth, int gridheight) throws Exception
     {
         gbc.gridx      = gridx;
         gbc.gridy      = gridy;
         gbc.gridwidth  = gridwidth;
         gbc.gridheight = gridheight;
     }

     /**
      * Toggles the detail section without any up/down buttons to swap.
      */
     public void setDetailVisible() throws Exception { setDetailVisible(!detailVisible, null, null); }

     public boolean isDetailVisible() throws Exception{ return detailVisible; }

     /**
      * Returns a new array one longer, with com at the end; the input array is not changed, and
      * null counts as empty.
      */
     private  Component[] appendComponent(Component[] list, Component com) throws Exception
     {
        if(list == null) list = new Component[]{};

        Component[] result = new Component[list.length + 1];
        System.arraycopy(list, 0, result, 0, list.length);
        result[list.length] = com;
        return result;
     }

     // 컬럼 하나의 Width값을 반환한다.
     public static double getColumnWidth()
     {
         // Measured once from an empty JLabel's preferred width and never recomputed afterwards.
         if(columnWidthCache < 0)
            columnWidthCache = new JLabel("").getPreferredSize().getWidth();

         return columnWidthCache;
     }

     /**
      * With useRdConvert, top and bottom go through convertHeight and left and right through
      * convertWidth, so margins given in reference units follow the current character size.
      */
     public void setInit(int top, int bottom, int left, int right, boolean useRdConvert) throws Exception
     {
        this.top    = (useRdConvert)?convertHeight(top):top;
        this.bottom = (useRdConvert)?convertHeight(bottom):bottom;

        this.left  = (useRdConvert)?convertWidth(left):left;
        this.right = (useRdConvert)?convertWidth(right):right;
     }
     public void setInit(int top, int bottom, int left, int right) throws Exception
     {
         setInit(top, bottom, left, right, false);
     }

     /**
      * @description Size를 모두 대입
      */
     public static void setSize(JComponent component, Dimension size) throws Exception
     {
         // Setting size, maximum, preferred and minimum together keeps any code that reads one of
         // them, such as registerComponent's fallback to the preferred size, consistent with this
         // size.
         component.setSize(size);
         component.setMaximumSize(size);
         component.setPreferredSize(size);
         component.setMinimumSize(size);
     }
     /**
      * @description 자동 크기로 모든 크기에 대입
      */
     public static void setSize(JComponent component) throws Exception
     {
         setSize(component, component.getPreferredSize());
     }
     /**
      * @description 가로,세로 크기로 모든 크기에 대입
      */
     public static void setSize(JComponent component, int cx, int cy) throws Exception
     {
        setSize(component, new Dimension(cx, cy));
     }
     /**
      * @description 문자 단위로 가로,세로 크기로 모든 크기에 대입
      */
     public static void setSize(JComponent component, int cx, int cy, int adjWidth, int adjHeight) throws Exception
     {
        // cx and cy count characters and rows: cx 10, cy 2 and adjustments 4 and 0 give 84 by 44
        // at the defaults.
        setSize(component, cx * CHAR_WIDTH + adjWidth, CHAR_HEIGHT * cy + adjHeight);
     }

     /**
      * @description 고정 위치
      */
     public void setLocation(JComponent com, int x, int y, boolean isLocationInner, boolean isPrevent) throws Exception
     {
         // isPrevent marks a direct placement from setLocationAdd: the component is registered
         // here and gapLeft/gapTop are not added. Other callers register it themselves and get the
         // accumulated gaps.
         if(isPrevent)
             registerComponent(com);
         else
         {
            x += gapLeft;
            y += gapTop;
         }

         com.setLocation(x, y);

         // Extents are measured from the margins: with top 10, a 22-high component at y 10 makes
         // innerHeight at least 22.
         if(isLocationInner)
         {
             int w  = x + com.getWidth() - this.left;
             int h  = y + com.getHeight() - this.top;
             if(innerWidth  < w) innerWidth  = w;
             if(innerHeight < h) innerHeight = h;
         }
     }

     public void setLocation(JComponent com, int x, int y, boolean isLocationInner) throws Exception
     {
         setLocation(com, x, y, isLocationInner, false);
     }



     public void setLocation(JComponent com, int x, int y) throws Exception
     {
         setLocation(com, x, y, true);
     }

     public void setLocation(JComponent com, int x_grid, int y_grid, int x_add, int y_add) throws Exception
     {
         // Example: x_grid 2 with gridWidth 100, x_add 5 and left 10 gives x 215. Unlike addCom,
         // this form neither stacks below innerHeight nor registers the component.
         setLocation(com, x_grid * gridWidth + x_add + left, y_grid * gridHeight + y_add + top);
     }

     /**
      * Registers the component and places it at exactly x, y, with no gap offsets and no growth of
      * the extents.
      */
     public void setLocationAdd(JComponent com, int x, int y) throws Exception
     {
         setLocation(com, x, y, false, true);
     }

     public void addGapLeft(int gap) throws Exception
     {
         gapLeft += gap;
     }

     public void addGapTop(int gap) throws Exception
     {
         gapTop += gap;
     }

    /**
     * @description Gap정보를 같이 전해받아 location에 설정
     */
    private static void shiftByGap(Component target, XGap gap)
    {
        // Moves the component by the gap's left and top, which setLayoutSize uses to follow its
        // enlarged margins.
        target.setLocation(target.getX() + gap.left, target.getY() + gap.top);
    }

    /**
     * Grid placement of an edit. With a tip label, the label takes the grid position and the edit
     * follows XEDIT_TIP_GAP to its right on the same row; otherwise the edit takes the position
     * itself.
     */
    public void add(XEdit com, int gridx, int gridy, int xadd, int yadd) throws Exception
     {
        XLabel child = null;
        // 만일 Tip문구를 갖고 있을때는 tipLabel에 위치를 준다.
        if((child = com.getTipLabel()) != null)
        {
            addCom(child, gridx, gridy, xadd, yadd);
            addComH(child, (JComponent)com, XEDIT_TIP_GAP, 0);
        } else {
            addCom((JComponent)com, gridx, gridy, xadd, yadd);
        }
     }

     public void add(XEdit com, int gridx, int gridy) throws Exception
     {
         add(com, gridx, gridy, 0,0);
     }

     /**
      * Offsets may use toInt units, e.g. "2c" for two characters.
      */
     public void add(XEdit com, int gridx, int gridy, String xadd, String yadd) throws Exception
     {
        add(com, gridx, gridy, toInt(xadd), toInt(yadd));
     }

    /**
     * Places com right of an already placed comBase. The tip label sits x_add past comBase's right
     * edge, and the edit sits a further label width plus XEDIT_TIP_GAP along, both measured from
     * comBase. Nothing happens when either argument is null.
     */
    public void add(JComponent comBase, XEdit com, int x_add, int y_add) throws Exception
    {
        if(com==null || comBase==null) return;
        
        // 만일 Tip정보를 갖고 있다면 tipLabel에 위치를 준다.
        if(com.getTipLabel()!=null)
        {
            addComH(comBase, com.getTipLabel(), x_add, y_add);
            // Tip문구를 가진 컨트롤은 해당 tipLabel의 위치를 고려해 더해준다.
            x_add += com.getTipLabel().getWidth() + XEDIT_TIP_GAP;
        }


        addComH(comBase, (JComponent)com, x_add, y_add);

    }



    /**
     * Anchors at the right edge of comBase, or of its tool button (XEText) or refresh button
     * (XEComboBox) when one exists. Example: comBase at x 100, 150 wide, no button, x_add 10 and a
     * 52-wide tip label on com1: the label goes to 260 and com1 to 317, both at comBase's y plus
     * y_add.
     */
    public void addH(JComponent comBase, JComponent com1, int x_add, int y_add, boolean isLocationInner) throws Exception
    {
        // Right를 XTEXT와 XEComboBox의 버튼에 맞춘다.
        JComponent hcom = comBase;
        if(comBase instanceof XEText)
        {
            XEText target = (XEText)comBase;
            if(target.getToolButton()!=null) hcom = target.getToolButton();
        } else {
            if(comBase instanceof XEComboBox)
            {
               XEComboBox target = (XEComboBox)comBase;
               if(target.getRefreshButton()!=null) hcom = target.getRefreshButton();
            }
        }
        x_add = hcom.getX() + hcom.getWidth() + x_add;
        y_add = hcom.getY() + y_add;

        // Only XEdit components carry tip labels; any other component is placed directly at the
        // anchor.
        XEdit com = (com1 instanceof XEdit)?(XEdit)com1:null;

        if((com != null) && (com.getTipLabel() != null))
        {
            registerComponent(com.getTipLabel());
            setLocation(com.getTipLabel(), x_add, y_add, isLocationInner);
            x_add += com.getTipLabel().getWidth() + XEDIT_TIP_GAP;
        }

        registerComponent(com1);
        setLocation(com1, x_add, y_add, isLocationInner);
    }

    public void addH(JComponent comBase, JComponent com, String x_add, String y_add, boolean isLocationInner) throws Exception
    {
        addH(comBase, com, toInt(x_add), toInt(y_add), isLocationInner);
    }

    /**
    * void addH(XEdit comBase, XEdit com, int x_add, int y_add)
    * @description 하나의 컬럼을 반환하는 GridRight값것을 베이스로 해서 옆에 간격만큼 떨어져 위치
    */
    public void addH(XEdit comBase, XEdit com, int x_add, int y_add) throws Exception
    {
        addHEdits(comBase, com, x_add, y_add, true);
    }

    public void addH(XEdit comBase, XEdit com, String x_add, String y_add) throws Exception
    {
        addHEdits(comBase, com, toInt(x_add), toInt(y_add), true);
    }

    public void addLeft(XEdit comBase, XEdit com, int x_add, int y_add) throws Exception
    {
        addLeftPair((JComponent)comBase, (JComponent)com, x_add, y_add);
    }

    public void addLeft(XEdit comBase, XEdit com, String x_add, String y_add) throws Exception
    {
        addLeft(comBase, com, toInt(x_add), toInt(y_add));
    }

    /**
    * @description 하나의 로우를 반환하는 GridMaxY를 베이스로 해서 아래에 위치
    */
    public void addV(JComponent comBase, JComponent com1, int x_add, int y_add, boolean isLocationInner) throws Exception
    {
        // Puts com1 one ROW_GAP below comBase, aligned with comBase's tip label or, without one,
        // with comBase itself. When com1 has a label but the base does not, the label is pulled
        // left so the edit field lines up with the base. Example: a base at x 100, y 10, 22 high,
        // and a 52-wide label give y 36, the label at 43 and the edit at 100.
        XEdit base = (comBase instanceof XEdit)?(XEdit)comBase:null;
        XEdit com = (com1 instanceof XEdit)?(XEdit)com1:null;

        if(base!=null && base.getTipLabel()!=null) x_add += base.getTipLabel().getX();
        else x_add += comBase.getX();

        y_add += comBase.getY() + comBase.getHeight() + ROW_GAP;

        if(com != null && com.getTipLabel() != null)
        {
            registerComponent(com.getTipLabel());
            if(base==null || base.getTipLabel()==null) x_add -= com.getTipLabel().getWidth() + XEDIT_TIP_GAP;
            setLocation(com.getTipLabel(), x_add, y_add, isLocationInner);
            x_add += com.getTipLabel().getWidth() + XEDIT_TIP_GAP;
        }

        registerComponent(com1);
        setLocation(com1, x_add, y_add, isLocationInner);
    }

    public void addV(XEdit comBase, XEdit com, int x_add, int y_add) throws Exception{addVEdits(comBase, com, x_add, y_add, true);}
    public void addV(XEdit comBase, XEdit com, String x_add, String y_add) throws Exception{addVEdits(comBase, com, toInt(x_add), toInt(y_add), true);}

    /**
    * @description Component를 추가한다.
    */
    public void addCom(JComponent com, int gridx, int gridy, int xadd, int yadd, boolean isAddGridHeight) throws Exception
    {
        // Stacks a new row below everything placed so far: y is top plus innerHeight plus gridy
        // rows plus yadd, with ROW_GAP once anything is placed. With top 10, a first 22-high row
        // makes innerHeight 22, so the next gridy 0 call lands at 36. Example for x: gridx 2,
        // gridWidth 100 and left 10 give 210.
        if(com==null) return;
        registerComponent(com);
        int x = gridx * gridWidth  + this.left + xadd;
        int y = this.top + this.innerHeight + (gridy * gridHeight) + yadd;
        if(this.innerHeight > 0) y += ROW_GAP;

        // With isAddGridHeight false the component is not counted in the extents, so the next
        // addCom row can start at the same height.
        setLocation(com, x, y, isAddGridHeight);
    }

    public void addCom(JComponent com, int gridx, int gridy, int xadd, int yadd) throws Exception
    {
        addCom(com, gridx, gridy, xadd, yadd, true);
    }

    public void addCom(JComponent com, int gridx, int gridy, String xadd, String yadd) throws Exception
    {
        addCom(com, gridx, gridy, toInt(xadd), toInt(yadd), true);
    }

    /**
    * @description Component를 추가한다.
    */
    public void addCom(JComponent com, int gridx, int gridy) throws Exception
    {
        addCom(com, gridx, gridy, 0, 0);
    }

    /**
     * @description 자동 계산하지 않히고 해당 좌표에 직접위치한다.
     */
    public void addComLocation(JComponent com, int x, int y, boolean isAddGridHeight) throws Exception
    {
        // Registers the component and places it at x, y plus gapLeft/gapTop, with no grid or
        // stacking arithmetic.
        if(com==null) return;
        registerComponent(com);

        setLocation(com, x, y, isAddGridHeight);
     }


    /**
     * Relative placement with no spacing of its own: addCase "V" in any case puts com directly
     * under comBase, and any other value puts it directly to the right. comBase must already have
     * its final location and size.
     */
    public void addCom(JComponent comBase, JComponent com, int addX, int addY, String addCase, boolean isAddedHeight) throws Exception
    {
        if(com==null) return;

        registerComponent(com);
        int mx = 0;
        int my = 0;

        if(addCase.equalsIgnoreCase("V")) my = comBase.getHeight();
        else mx = comBase.getWidth();

        setLocation(com, comBase.getX() + mx + addX, comBase.getY() + my + addY, isAddedHeight);

    }

    public void addComH(JComponent comBase, JComponent com, int addX, int addY, boolean isAddedHeight) throws Exception
    {
        addCom(comBase, com, addX, addY, "", isAddedHeight);
    }

    public void addComH(JComponent comBase, JComponent com, int addX, int addY) throws Exception
    {
        addCom(comBase, com, addX, addY, "", true);
    }

    public void addComH(JComponent comBase, JComponent com, String addX, String addY) throws Exception
    {
        addComH(comBase, com, toInt(addX), toInt(addY));
    }

    public void addComV(JComponent comBase, JComponent com, int addX, int addY, boolean isAddedHeight) throws Exception
    {
        addCom(comBase, com, addX, addY, "V", isAddedHeight);
    }

    public void addComV(JComponent comBase, JComponent com, int addX, int addY) throws Exception
    {
        addCom(comBase, com, addX, addY, "V", true);
    }

    public void addComV(JComponent comBase, JComponent com, String addX, String addY) throws Exception
    {
        addComV(comBase, com, toInt(addX), toInt(addY));
    }

    /**
     * @description comBase의 왼쪽에 위치시킨다.
    */
    public void addComLeft(JComponent comBase, JComponent com, int addX, int addY) throws Exception
    {
        // addComH registers com without counting it in the extents; the location is then replaced
        // so com ends addX pixels before comBase's left edge, at comBase's y.
        addComH(comBase, com, 0, 0, false);
        com.setLocation(comBase.getX() - com.getWidth() - addX, comBase.getY());
    }

    public void addComLeft(JComponent comBase, JComponent com, String addX, String addY) throws Exception
    {
        addComLeft(comBase, com, toInt(addX), toInt(addY));
    }

    /**
     * @description 주어진 사이즈에서 XLayout의 사이즈가 작을 경우에 XLayout전에 위치를 재계산한다.
    */
    public static XGap setLayoutSize(XLayout layout, int width, int height, int add_gapLeft) throws Exception
    {
        // Centres a placed layout inside width by height. Each axis where the layout is smaller
        // gets half the difference added to both of its margins, and every component already in
        // the container shifts by that amount. Example: a 300-wide layout in 501 gives offset 100
        // (201 / 2), so components move 100 plus add_gapLeft to the right. Components added later
        // are positioned from the enlarged margins.
        int offset;
        XGap gap = new XGap(0,0);

        // Layout의 사이즈를 기준으로 중앙으로 위치시킨다.
        // 만일 Layout의 Width가 작을 경우에는 left에 추가로 설정
        if((offset = layout.getWidth()) < width)
        {
            offset = (width - layout.getWidth()) / 2;
            layout.left  += offset;
            layout.right += offset;
            // add_gapLeft counts only when the width needs centring; otherwise gap.left stays 0.
            gap.left = add_gapLeft + offset;
        }

        // Layout의 Height가 작을 경우에는 top에 설정
        if((offset = layout.getHeight()) < height)
        {
            offset = (height - layout.getHeight()) / 2;
            layout.top    += offset;
            layout.bottom += offset;
            gap.top  = offset;
        }

        // 정해진 사이즈가 Layout보다 클때 해당 위치로 이동
        if(gap.left != 0 || gap.top != 0)
        {
            // The returned XGap tells the caller how far the components moved.
            Component[] com = layout.container.getComponents();
            for(int i=0;i<com.length;i++) shiftByGap(com[i], gap);
        }

        return gap;
    }
    /**
    * setLayoutSize(XLayout layout, int width, int height)
    */
    public static XGap setLayoutSize(XLayout layout, int width, int height) throws Exception
    {
        return setLayoutSize(layout, width, height, 0);
    }
    /**
    * setLayoutSize(int width, int height, int x_add)
    */
    public XGap setLayoutSize(int width, int height, int x_add) throws Exception
    {
        return setLayoutSize(this, width, height, x_add);
    }
    /**
    * setLayoutSize(int width, int height)
    */
    public XGap setLayoutSize(int width, int height) throws Exception
    {
        return setLayoutSize(this, width, height);
    }


    /**
     * Lays out one centred row at grid row gapY. The first pass sums the row width: each
     * component's width (its preferred width if it is still unsized), COMPONENT_GAP before every
     * component but the first, and each XGap's left. String entries are replaced in the caller's
     * array by XGaps holding raw pixels. Example: buttons 80 and 100 wide in an innerWidth of 400
     * span 190, so the first starts 105 past left.
     */
    public void addComponents(Object[] components, int gapY, int adjY, int x_add, XLayout targetLayout) throws Exception
    {
        int sumWidth     = 0;
        int hasLeftGap   = 1;
        int layout_width = 0;

        // 설정할 컴퍼넌트 목록의 길이를 구한다.
        for(int i=0;i<components.length;i++)
        {
            if(components[i] instanceof String)
                components[i] = new XGap(toInt(components[i].toString(), false));
            // Gap인 경우
            if(components[i] instanceof XGap)
               sumWidth += ((XGap)components[i]).left;
            else {
                int w_component = ((JComponent)components[i]).getWidth();

                // 사이즈가 정해지지 않았으면 선호 크기를 쓴다.
                if(w_component <= 0)
                    w_component = (int)((JComponent)components[i]).getPreferredSize().getWidth();

                sumWidth += ((hasLeftGap == 1)?0:COMPONENT_GAP) + w_component;

                hasLeftGap = 0;
            }
        }

        // width를 기준으로 center위치시킬 경우
        if(targetLayout==null)   layout_width = this.innerWidth;
        else            layout_width = targetLayout.getWidth() - this.left - this.right;

        // A row at least as wide as the space is not centred and starts at the given x_add.
        if(layout_width > sumWidth)
            x_add += (layout_width - sumWidth) / 2;

        Object prevCom = null;
        boolean hasComponent = true;

        for(int i=0;i<components.length;i++)
        {
            // Gap인 경우
            if(components[i] instanceof XGap)
            {
               // x add만 설정, y add는 없다.
               x_add += ((XGap)components[i]).left;
            } else {

                JComponent addcomponent = (JComponent)components[i];
                // 첫번째 컴퍼넌트 위치일경우
                if(hasComponent)
                {
                   addCom(addcomponent, 0, gapY, x_add, adjY);
                } else {
                   addComH((JComponent)prevCom, addcomponent, x_add, 0);
                }
                // Resetting to COMPONENT_GAP, then adding any following XGap, keeps the placed
                // spacing equal to what the first pass measured.
                x_add = COMPONENT_GAP;
                prevCom = addcomponent;
                hasComponent = false;
            }
        }
    }

    public void addComponents(Object[] components, int gapY, int adjY, int x_add) throws Exception
    {
        addComponents(components, gapY, adjY, x_add, null);
    }

    public void addComponents(Object[] components, int gapY, int adjY) throws Exception
    {
        addComponents(components, gapY, adjY, 0);
    }

    /**
     * Widens tip labels for all layouts until the next XLayout is built. Calls do not accumulate:
     * two calls with 10 give 62, not 72.
     */
    public static void addTipLabelWidth(int width)
    {
        tipLabelWidthOverride = TIP_LABEL_WIDTH + width;
    }

    /**
     * Accepts toInt units; "2c" adds 16 pixels at the defaults.
     */
    public static void addTipLabelWidth(String width)
    {
        addTipLabelWidth(toInt(width));
    }


    /**
     * @description 주어진 위치가 필드의 x위치에 동일 하도록 조정
     */
    public static void sameX(Object comVal, XEdit edit) throws Exception
    {
        // Moves an edit horizontally. If comVal is a component, the delta aligns the edit's field
        // with comVal's x; otherwise XLet.getInt reads comVal as the amount. The field is the
        // inner edit component, except for XEImage and XETextArea, which move as a whole. The tip
        // label and each non-null pack location component move by the same delta, so the group
        // keeps its shape.
        JComponent editComponent = (!(edit instanceof XEImage) && !(edit instanceof XETextArea))?edit.getEditComponent():(JComponent)edit;
        int xadd = (comVal instanceof JComponent)?((JComponent)comVal).getX() - editComponent.getX():XLet.getInt(comVal);

        editComponent.setLocation(editComponent.getX() + xadd, editComponent.getY());

        JComponent tipLabel = edit.getTipLabel();
        // Tip Label
        if( tipLabel!=null ) tipLabel.setLocation(tipLabel.getX() + xadd, tipLabel.getY());

        // 색인하는 다른 것을 포함태운다.
        JComponent[] packLocation = edit.getPackLocation();
        if(packLocation != null)
        {
           for(int i=0;i<packLocation.length;i++)
                if(packLocation[i]!=null) packLocation[i].setLocation(packLocation[i].getX() + xadd, packLocation[i].getY());
        }

    }

    /**
     * Since the source is a component, the delta is computed separately for each target.
     */
    public static void sameX(XEdit comVal, XEdit[] targetEdits) throws Exception
    {
        for(int i=0;i<targetEdits.length;i++) sameX(comVal, targetEdits[i]);
    }

    /**
     * Splits the list at the separator held in lookupStrings[2]. If the first entry starts with
     * the marker in lookupStrings[1], its text after the first two characters is an offset;
     * otherwise it names the edit to align with. Each further entry names an edit, fetched with
     * getXEdit(name, true) and moved.
     */
    public static void sameX(XEditCollection xc, String targetEdits) throws Exception
    {
        String[] target = targetEdits.split(lookupStrings[2]);

        Object source = target[0].trim();

        if(source.toString().startsWith(lookupStrings[1]))
            source = source.toString().substring(2);
        else
            source= xc.getXEdit(target[0]);


        for(int i=1;i<target.length;i++)
            sameX(source, xc.getXEdit(target[i], true));
    }



    /**
     * Puts the marker from lookupStrings[1] and the amount from toInt in front of targetEdits, so
     * sameX shifts the named edits by that amount instead of aligning them.
     */
    public static void moveX(XEditCollection xc, String moveVal, String targetEdits) throws Exception
    {
        targetEdits = lookupStrings[1] + toInt(moveVal) + "" + targetEdits;
        sameX(xc, targetEdits);
    }

    public static void moveX(XEditCollection xc, int moveVal, String targetEdits) throws Exception
    {
        // The int goes through toInt, where a plain number is rescaled by convertWidth.
        moveX(xc, String.valueOf(moveVal), targetEdits);
    }

    /**
     * @description 주어진 위치가 필드의 y위치에 동일 하도록 조정
     */
    public static void sameY(Object comVal, XEdit edit) throws Exception
    {
        // Vertical counterpart of sameX, with the same field choice, delta rule and group move
        // applied to y.
        JComponent editComponent = (!(edit instanceof XEImage) && !(edit instanceof XETextArea))?edit.getEditComponent():(JComponent)edit;
        int yadd = (comVal instanceof JComponent)?((JComponent)comVal).getY() - editComponent.getY():XLet.getInt(comVal);

        editComponent.setLocation(editComponent.getX(), editComponent.getY() + yadd);

        JComponent tipLabel = edit.getTipLabel();
        // Tip Label
        if( tipLabel!=null ) tipLabel.setLocation(tipLabel.getX(), tipLabel.getY() + yadd);

        // 색인하는 다른 것을 포함태운다.
        JComponent[] packLocation = edit.getPackLocation();
        if(packLocation != null)
        {
           for(int i=0;i<packLocation.length;i++)
                if(packLocation[i]!=null) packLocation[i].setLocation(packLocation[i].getX(), packLocation[i].getY() + yadd);
        }

    }

    public static void sameY(XEdit comVal, XEdit[] targetEdits) throws Exception
    {
        for(int i=0;i<targetEdits.length;i++) sameY(comVal, targetEdits[i]);
    }

    /**
     * Uses the same list format and source rules as the horizontal version.
     */
    public static void sameY(XEditCollection xc, String targetEdits) throws Exception
    {
        String[] target = targetEdits.split(lookupStrings[2]);

        Object source = target[0].trim();

        if(source.toString().startsWith(lookupStrings[1]))
            source = source.toString().substring(2);
        else
            source= xc.getXEdit(target[0]);


        for(int i=1;i<target.length;i++)
            sameY(source, xc.getXEdit(target[i], true));
    }



    public static void moveY(XEditCollection xc, String moveVal, String targetEdits) throws Exception
    {
        // A plain number in moveVal is scaled by toInt's convertWidth step, i.e. by CHAR_WIDTH /
        // 8.
        targetEdits = lookupStrings[1] + toInt(moveVal) + "" + targetEdits;
        sameY(xc, targetEdits);
    }

    public static void moveY(XEditCollection xc, int moveVal, String targetEdits) throws Exception
    {
        moveY(xc, String.valueOf(moveVal), targetEdits);
    }


    /**
     * @description XEditCollection에서 target로 지정된 컨트롤의 사이즈를 조정한다.
    */
    public static void adjustSize(XEditCollection xc, int width, int height, String targetEdits) throws Exception
    {
        // Collects the named edits that are components, then grows each one by width and height.
        String[] targetAry = targetEdits.split(lookupStrings[2]);

        JComponent[] com = null;

        for(int i=0;i<targetAry.length;i++)
        {
            XEdit targetEdit = xc.getXEdit(targetAry[i]);
            if(targetEdit != null && targetEdit instanceof JComponent)
               com = XEText.addComponentArray(com, (JComponent)targetEdit);
        }

        adjustSize(width, height, com);

    }

    /**
     * Adds width and height to each non-null component's current size. When the width changes, an
     * XEText's tool button moves by the same amount, keeping its distance from the field's right
     * edge. Only the current size changes; preferred and minimum sizes and the layout extents are
     * untouched.
     */
    public static void adjustSize(int width, int height, JComponent[] com) throws Exception
    {
        for(int i=0; i<com.length;i++)
        {
            if(com[i]==null) continue;
            com[i].setSize(com[i].getWidth() + width, com[i].getHeight() + height);

            if(width!=0)
            {
                if(com[i] instanceof XEText)
                {
                    JButton btn = ((XEText)com[i]).getToolButton();
                    // 툴버튼이 있으면 가로 변경만큼 이동시킨다.
                    if(btn != null) XLayout.adjustLocation(btn, width, 0);
                }
            }
        }

    }


    /**
     * @description 해당 XLayout의 모든 컴포넌트를 gap만큼 이동한다.
     */
    public void adjustLocation(int x, int y) throws Exception
    {
        // Shifts every component in the container, however it was added; the margins and extents
        // stay as they are.
        int len = container.getComponentCount();

        for(int i=0; i<len;i++)
        {
            Component com = container.getComponent(i);
            com.setLocation(com.getX() + x, com.getY() + y);
        }
    }

    /**
     * @description Component의 위치를 이동한다.
     */
    public static void adjustLocation(Component com, int x, int y) throws Exception
    {
        com.setLocation(com.getX() + x, com.getY() + y);
    }

    public static XGap getXGap(int left)
    {
        return new XGap(left);
    }

    /**
     * @description 컴포넌트 사이의 간격 (addComponents, setLayoutSize)
     */
    public static class XGap
    {
        /**
         * Horizontal spacing: addComponents adds it to the next component's offset, and
         * setLayoutSize fills it with its horizontal shift.
         */
        public int left = 0;
        /**
         * Vertical shift, set only by setLayoutSize; addComponents ignores it.
         */
        public int top  = 0;

        public XGap(int left) { this(left, 0); }

        public XGap(int left, int top)
        {
            this.left = left;
            this.top  = top;
        }
    }

    /**
     * Converts a character count to a truncated count of getColumnWidth()-wide columns: with a
     * measured width of 4.0, 10 characters at CHAR_WIDTH 8 give 80 / 4.0 = 20.
     */
    public static int getCharToColumn(int charLen)
    {
        return (int)(charLen * CHAR_WIDTH / getColumnWidth());
    }


    /**
     * @description Define Overriding Methods
     */
    public void removeLayoutComponent(Component com){}
    public void addLayoutComponent(String key, Component com){}

    /**
     * Swing calls this on validation; leaving it empty keeps the absolute locations set by the add
     * methods.
     */
    public void layoutContainer(Container container){}

    /**
     * Preferred and minimum size are the same: margins plus the tracked extents.
     */
    public Dimension preferredLayoutSize(Container container)
    {
            return minimumLayoutSize(container);
    }

    public Dimension minimumLayoutSize(Container container)
    {
       // getWidth and getHeight declare Exception, so the catch is needed to fit the LayoutManager
       // signature; null is returned only if they throw.
       try{
          return new Dimension(getWidth(), getHeight());
       } catch(Exception e) {}

       return null;
    }


    /**
    *  Detail의 상태를 저장하기 시작한다.
    */
    public void setDetailBegin(XFrame frame, Component btnUp, Component btnDn, boolean isDetailVisible) throws Exception
    {
        // Opens a detail section: components registered from now on are collected as detail
        // components, and the current innerHeight is saved as the section's start. Each button
        // gets a mouse listener built by XEvent from this layout, lookupStrings[0] and, with two
        // buttons, a Boolean plus both buttons. btnUp is shown only while the section is hidden
        // and btnDn only while it is shown. Must run before setDetailEnd and setDetailVisible,
        // which use detailFrame and detailOffset.
        detailState   = 1;
        detailFrame   = frame;
        detailOffset  = innerHeight;
        detailVisible = isDetailVisible;
        if(btnDn == null)
        {
            btnUp.addMouseListener(XEvent.getMouseClicked(this, lookupStrings[0], null));
        } else {
            btnUp.addMouseListener(XEvent.getMouseClicked(this, lookupStrings[0], new Object[]{XLet.Boolean(true), btnUp, btnDn}));
            btnDn.addMouseListener(XEvent.getMouseClicked(this, lookupStrings[0], new Object[]{XLet.Boolean(false), btnUp, btnDn}));
            btnUp.setVisible(!detailVisible);
            btnDn.setVisible(detailVisible);
        }
    }

    /**
     * Single-button form: btnUp gets a listener with no arguments, and its visibility is left
     * unchanged.
     */
    public void setDetailBegin(XFrame frame, Component btnUp, boolean isDetailVisible) throws Exception { setDetailBegin(frame, btnUp, null, isDetailVisible); }

    /**
     * Closes the section: detailOffset becomes the height the section added plus
     * addY_withoutLocation, and later components join the moved list. If the section starts
     * hidden, innerHeight drops by that height so following rows stack where the section begins.
     * Example: innerHeight 100 at begin and 160 now, with an extra 4, give offset 64 and
     * innerHeight 96.
     */
    public void setDetailEnd(int addY_withoutLocation) throws Exception
    {
        detailState  = 2;

        detailOffset = innerHeight - detailOffset + addY_withoutLocation;

        // 보이지 않는 상태
        if(detailVisible==false)
        {
            innerHeight  -= detailOffset;
        }

    }


    /**
     * Shows or hides the detail section: toggles its components, moves every later component down
     * or up by detailOffset, changes innerHeight by the same amount, swaps the buttons when given,
     * and re-packs detailFrame unless XSystem.mainDesk reports a maximised frame. Asking for the
     * current state returns at once, so the offset is never applied twice.
     */
    public void setDetailVisible(boolean isVisibleDetail, Component conNU, Component conND) throws Exception
    {
        // 같은 상태이면 벗어난다.
        if(isVisibleDetail == detailVisible) return;

        if(isVisibleDetail)
        {
            // Detail Component visible
            if(detailComponents != null){
               for(int i=0;i<detailComponents.length;i++)
                    detailComponents[i].setVisible(true);
            }

            // 아래 Row의 위치를 내린다.
            if(detailMovedComponents != null){
               for(int i=0;i<detailMovedComponents.length;i++)
                {
                    detailMovedComponents[i].setLocation(detailMovedComponents[i].getX(), detailMovedComponents[i].getY() + detailOffset);
                }
            }

            // XLayout 높이를 지정한다.
            innerHeight  += detailOffset;
        } else {

            // Detail Component hidden
            if(detailComponents != null){
               for(int i=0;i<detailComponents.length;i++)
                    detailComponents[i].setVisible(false);
            }

            // 아래 Row의 위치를 올린다.
            if(detailMovedComponents != null){
               for(int i=0;i<detailMovedComponents.length;i++)
                {
                   detailMovedComponents[i].setLocation(detailMovedComponents[i].getX(), detailMovedComponents[i].getY() - detailOffset);
                }
            }

            // XLayout 높이를 지정한다.
            innerHeight  -= detailOffset;
        }

        // conNU가 있으면 두개가 존재 상태이므로 visible을 반대로 가질수 있다.
        if(conNU!=null)
        {
           // conND is used whenever conNU is given, so the two must be passed together.
           conNU.setVisible(!isVisibleDetail);
           conND.setVisible(isVisibleDetail);
        }

        // Frame를 맞춘다. maximize일때는 사이즈를 조정하지 않는다.
        if(!XSystem.mainDesk.isMaxFrame())
        {
           detailFrame.viewPack(detailFrame.getWidth(), 0, true);
           detailFrame.setViewSize();
        }

        // Updated only after the moves, so the early return compares against the state the
        // components are actually in.
        detailVisible = isVisibleDetail;


    }


    /**
     * Three strings decoded once at class load: index 0 is passed to XEvent for the detail
     * buttons, index 1 marks an offset entry in the sameX/sameY lists, and index 2 separates list
     * entries.
     */
    private static String[]  lookupStrings;
    static{
        String[] array = new String[3];

        array[0] = decodeLookup("");
        array[1] = decodeLookup("");
        array[2] = decodeLookup("");

        lookupStrings = array;
    }

    // 문자 위치에 따른 XOR 키로 룩업 문자열을 복원한다.
    private static String decodeLookup(String encoded)
    {
        // XORs each character with a key that repeats every five positions, chosen by i % 5, then
        // interns the result so equal strings share one instance.
        char[] chars = encoded.toCharArray();
        for(int i=0; i<chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
                case 0:  key = 7;   break;
                case 1:  key = 108; break;
                case 2:  key = 90;  break;
                case 3:  key = 94;  break;
                default: key = 4;   break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return (new String(chars)).intern();
    }

}
