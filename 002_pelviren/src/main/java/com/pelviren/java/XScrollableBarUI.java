/*
 * Swing UI delegate that lays a bar out as a decrease button, a viewport showing the bar's
 * component, and an increase button, along the bar's axis. installUI sets every field, so it must
 * run before any listener method. Each viewport change checks whether the view is larger than the
 * bar. If it is, a ShowButtonsTask is scheduled on a shared timer; if not, both buttons are hidden
 * at once. Clicks on the buttons move the view position by half the viewport's extent, and
 * property changes pass arrow size or a new view component to the children.
 */
package com.pelviren.java;

import com.pelviren.bjnet.client.BarViewport;
import com.pelviren.bjnet.client.ShowButtonsTask;
import com.pelviren.client.XSystem;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Timer;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ComponentUI;

public class XScrollableBarUI
	extends ComponentUI
	implements SwingConstants, MouseListener, ChangeListener, PropertyChangeListener
{
    private XScrollableBar scrollBar;
    private JViewport viewport;
    private JButton increaseButton;
    private JButton decreaseButton;
    /**
     * One daemon Timer serves every instance, so scheduled tasks run on that timer thread and do
     * not keep the JVM alive.
     */
    private static final Timer timer = new Timer(true);

	public static ComponentUI createUI(JComponent paramJComponent)
    {
        return new XScrollableBarUI();
    }

	@Override
	public void installUI(JComponent paramJComponent)
    {
		// The component must be an XScrollableBar; any other type throws ClassCastException here.
		scrollBar = (XScrollableBar)paramJComponent;

        scrollBar.getIncrement();
        boolean smallArrows = scrollBar.isSmallArrows();
        // The UIManager entry must hold an Integer, because a missing entry gives null and
        // unboxing it throws NullPointerException.
        int buttonWidth = ((Integer) UIManager.get(strings[0])).intValue();

        decreaseButton = createButton(scrollBar.isHorizontal() ? WEST : NORTH, buttonWidth, smallArrows);
        // Both buttons start hidden, and stateChanged decides their visibility once the viewport
        // reports a size.
        decreaseButton.setVisible(false);
        decreaseButton.addMouseListener(this);

        increaseButton = createButton(scrollBar.isHorizontal() ? EAST : SOUTH, buttonWidth, smallArrows);
        increaseButton.setVisible(false);
        increaseButton.addMouseListener(this);

		int axis = scrollBar.isHorizontal() ? BoxLayout.X_AXIS : BoxLayout.Y_AXIS;
		scrollBar.setLayout(new BoxLayout(scrollBar, axis));

		viewport = new BarViewport(this);
		viewport.setView(scrollBar.getComponent());

		// Under BoxLayout the add order is the on-screen order: decrease button first, then the
		// viewport, then the increase button.
		scrollBar.add(decreaseButton);
		scrollBar.add(viewport);
		scrollBar.add(increaseButton);

		viewport.addChangeListener(this);
		scrollBar.addPropertyChangeListener(this);
    }

	@Override
	public void uninstallUI(JComponent paramJComponent)
    {
		scrollBar.removeAll();

		viewport.removeChangeListener(this);
		scrollBar.removePropertyChangeListener(this);
    }

	public void propertyChange(PropertyChangeEvent paramPropertyChangeEvent)
    {
        if(strings[3].equals(paramPropertyChangeEvent.getPropertyName()))
        {
            ((Integer) paramPropertyChangeEvent.getNewValue()).intValue();
        } else 
		if(strings[1].equals(paramPropertyChangeEvent.getPropertyName()))
        {
            // The new value must be a Boolean. The casts below hold because createButton always
            // builds XScrollableBarButton instances.
            boolean smallArrows = ((Boolean)paramPropertyChangeEvent.getNewValue()).booleanValue();
			((XScrollableBarButton)decreaseButton).setSmallArrows(smallArrows);
            ((XScrollableBarButton)increaseButton).setSmallArrows(smallArrows);
		} else
        if(strings[2].equals(paramPropertyChangeEvent.getPropertyName()))
        {
            viewport.setView((Component)paramPropertyChangeEvent.getNewValue());
        }
    }

	public void stateChanged(ChangeEvent paramChangeEvent)
    {
        // For example, a horizontal bar 200 pixels wide holding a view 350 pixels wide overflows,
        // while a view 180 pixels wide does not.
        boolean overflow;
		if(scrollBar.isHorizontal())
			overflow = scrollBar.getWidth() < viewport.getViewSize().width;
		else
			overflow = scrollBar.getHeight() < viewport.getViewSize().height;
		
		if(overflow)
		{
            if(!decreaseButton.isVisible() || !increaseButton.isVisible())
            {
				// A task is scheduled only while at least one button is hidden, but several change
				// events in that window can each schedule one.
				timer.schedule(new ShowButtonsTask(this), 20L);
            }
        } else
        {
			decreaseButton.setVisible(false);
            increaseButton.setVisible(false);
			// The layout is redone so the viewport takes the space the hidden buttons gave up.
			scrollBar.doLayout();
        }
    }

    public void mouseClicked(MouseEvent paramMouseEvent)
    {
        int code = XSystem.lastCode;
        
        Object source = paramMouseEvent.getSource();
        Point point = viewport.getViewPosition();
		int extent;
		// When lastCode is 0 the extent is the viewport's size along the bar's axis; otherwise it
		// is always the viewport's height.
		if(code == 0)
		{
			if(scrollBar.isHorizontal())
				extent = viewport.getWidth();
			else
				extent = viewport.getHeight();
		}
		else
		{
				extent = viewport.getHeight();
		}
		
        // Integer division truncates, so an extent of 201 gives a step of 100.
        int step = 1 * extent / 2;
        int clicks = paramMouseEvent.getClickCount();

        boolean horizontal;
        if(code == 0)
		{
			// A multi-click asks for a 5000-pixel jump, which the clamping below limits to the
			// edge of the view.
			if(clicks > 1)
			{
				step = 5000;
			}
			horizontal = scrollBar.isHorizontal();
		}
		else
		{
			horizontal = clicks != 0;
		}
        
        if(horizontal) 
		{
        	if(source == decreaseButton)
        	{
                // When lastCode is nonzero the shifted point is dropped without being applied;
                // otherwise it is clamped at 0 before use.
                point.x -= step;
        		if(code != 0)
        			return;
				if(point.x < 0)
					point.x = 0;
        		viewport.setViewPosition(point);
        		return;
        	}
			if(code == 0)
			{
				// This is the room left past the visible area. For a view 1000 wide, an extent of
				// 300, x at 600 and a step of 150, the room is 100, so x snaps to 700.
				if(viewport.getViewSize().width - point.x - viewport.getExtentSize().width > step)
				{
					point.x += step;
				}
				else
				{
					point.x = viewport.getViewSize().width - viewport.getExtentSize().width;
				}
			}
            viewport.setViewPosition(point);
        } else
        {
        	// On the vertical path any source other than the decrease button is treated as an
        	// increase.
        	if(source != decreaseButton)
        	{
				if(code == 0)
				{
					if(viewport.getViewSize().height - point.y - viewport.getExtentSize().height > step)
					{
						point.y += step;
					}
					else
					{
						point.y = viewport.getViewSize().height - viewport.getExtentSize().height;
					}
				}
        		viewport.setViewPosition(point);
        		return;
        	}
            point.y -= step;
			if(code != 0)
				return;
			if(point.y < 0)
				point.y = 0;
        	viewport.setViewPosition(point);
        }
    }

    /**
     * Centre alignment lets BoxLayout centre each button across the bar's thickness.
     */
    public final JButton createButton(int direction, int width, boolean smallArrows)
    {
        XScrollableBarButton xScrollableBarButton = new XScrollableBarButton(direction, width, smallArrows);
        xScrollableBarButton.setAlignmentX(JComponent.CENTER_ALIGNMENT);
        xScrollableBarButton.setAlignmentY(JComponent.CENTER_ALIGNMENT);
		return xScrollableBarButton;
    }

	/**
	 * The static accessors return the bar and buttons of a given instance; they stay null until
	 * installUI has run.
	 */
	public static final XScrollableBar getScrollBar(XScrollableBarUI paramXScrollableBarUI)
	{
		return paramXScrollableBarUI.scrollBar;
	}

	public static final JButton getDecreaseButton(XScrollableBarUI paramXScrollableBarUI)
	{
		return paramXScrollableBarUI.decreaseButton;
	}

	public static final JButton getIncreaseButton(XScrollableBarUI paramXScrollableBarUI)
	{
		return paramXScrollableBarUI.increaseButton;
	}

	private static final String[] strings =	{
			decode(""),
			decode(""),
			decode(""),
			decode("")
			};

	// XOR-decodes an embedded string with a five-value rolling key
	private static String decode(String s)
	{
		// Each character is XORed with the key picked by its index mod 5, so index 7 uses the key
		// for case 2. Interning makes equal results share one instance.
		char[] chars = s.toCharArray();
		for(int i = 0; i < chars.length; i++)
		{
			int key;
			switch(i % 5)
			{
				case 0: key = 70; break;
				case 1: key = 81; break;
				case 2: key = 98; break;
				case 3: key = 8; break;
				default: key = 119; break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

    public void mouseEntered(MouseEvent e) 	{}
    public void mouseExited(MouseEvent e)	{}
    public void mousePressed(MouseEvent e) 	{}
    public void mouseReleased(MouseEvent e) {}
}
