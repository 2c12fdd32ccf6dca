/*
 * Tabbed pane that keeps a pages array of XTabbedPage in step with its tabs. addPage rejects empty
 * or repeated ids, adds the tab, and grows the array by one so the new page's index is its last
 * slot. Pages are found by index or by id. setPageIndex places one page at a chosen slot, packs
 * the others around it in their old order, and rebuilds the tabs from the fields stored on each
 * page.
 */
package com.pelviren.java;

import com.pelviren.client.XSystem;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.JTabbedPane;

public class XTabbedPane
	extends JTabbedPane
{
	private static final String[] strings = new String[]
	{
		decode(""),
		decode("")
	};

	// XOR-decodes an embedded string with a five-value rolling key
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for(int i = 0; i < chars.length; i++)
		{
			int key;
			switch(i % 5)
			{
				case 0: key = 52; break;
				case 1: key = 29; break;
				case 2: key = 110; break;
				case 3: key = 36; break;
				default: key = 67; break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}


	public String id = null;
	
	public com.pelviren.java.XTabbedPage[] pages = new com.pelviren.java.XTabbedPage[0];
	
	public XTabbedPane()
	{
	}
	/**
	 * Puts the page into the first null slot. If no slot is null the page is not stored.
	 */
	private void insertPage(XTabbedPage[] _pages, XTabbedPage page) throws Exception
	{
		for(int i = 0; i < _pages.length; i++)
		{
			if(_pages[i] == null) 
			{
				_pages[i] = page;
				break;
			}
		}
	}
	/**
	 * With no tab selected, getSelectedIndex gives -1, so getPage returns null.
	 */
	public XTabbedPage getSelectedPage() throws Exception
	{
		int index = this.getSelectedIndex();
		
		return getPage(index);
	}
	
	public XTabbedPane(String id)	                	
	{
		this();
		
		this.id = id;
	}

	public XTabbedPage addPage(String id, String title, Icon icon, String tip) throws Exception
	{
		return addPage(new XTabbedPage(id), title, icon, tip);
	}
	
	public XTabbedPage addPage(String id, String title, Icon icon, String tip, Color c) throws Exception
	{
		XTabbedPage page = addPage(id, title, icon, tip);
		page.setBackground(c);
		return page;
	}
	
	public XTabbedPage addPage(XTabbedPage page, String title, Icon icon, String tip) throws Exception
	{
		if(page.getNameId().equals("")) throw new Exception(strings[1]);
		if(getPage(page.getNameId()) != null) throw new Exception(strings[0]);
		
		page.icon = icon;
		page.tip = tip;
		page.title = title;
		
		super.addTab(title, icon, page, tip);
		
		// The index is the old array length, so the first page added gets 0 and the third gets 2.
		page.pageIndex = pages.length;
		page.parentPane = this;

		// The local array shadows the field; it is one slot longer and replaces the field only
		// after the copy is done.
		com.pelviren.java.XTabbedPage[] pages = new com.pelviren.java.XTabbedPage[this.pages.length + 1];
		System.arraycopy(this.pages, 0, pages, 0, this.pages.length);
		pages[page.pageIndex] = page;
		this.pages = pages;

		return page;
	}

	public void setPageIndex(String pageId, int _pageIndex) throws Exception
	{
		if(XSystem.lastCode == 0) if(_pageIndex < 0) return;
		if(_pageIndex < pages.length) 
		{
			XTabbedPage page = getPage(pageId); if(page == null) return;
			
			// For example, with pages A, B and C, moving C to slot 0 stores C first, then
			// insertPage fills the free slots with A and B, giving C, A, B.
			com.pelviren.java.XTabbedPage[] pages = new com.pelviren.java.XTabbedPage[this.pages.length];
			pages[_pageIndex] = page;
			
			// the remaining pages keep their order around the moved one
			for(int i = 0; i < this.pages.length; i++)
			{
				// Only when lastCode is 0 is the moved page skipped, because it already sits at
				// its new slot.
				if(XSystem.lastCode != 0 || !this.pages[i].equals(page))
					insertPage(pages, this.pages[i]);
			}
			
			this.pages = pages;
			// All tabs are removed and re-added in array order, and each page's pageIndex is
			// resynced to its new slot.
			this.removeAll();
			if(XSystem.lastCode == 0) for(int i = 0; i < this.pages.length; i++)
			{
				super.addTab(this.pages[i].title, this.pages[i].icon, this.pages[i], this.pages[i].tip); 
				this.pages[i].pageIndex = i;
			}
		}
	}
	public XTabbedPage getPage(int _pageIndex) throws Exception
	{
		if(_pageIndex < 0 || _pageIndex >= pages.length) return null;
		return pages[_pageIndex];
	}
	/**
	 * A linear scan that returns the first page whose id matches, so it relies on addPage having
	 * rejected duplicate ids.
	 */
	public XTabbedPage getPage(String id) throws Exception
	{
		for(int i = 0; i < pages.length; i++)
		{
			if(pages[i].getNameId().equals(id))
				return pages[i];
		}
		
		return null;
	}
}
