/*
 * Tab page panel that XTabbedPane fills with its position, its owning pane, and its title, tip and
 * icon. The pane reuses these stored fields when it rebuilds its tabs after a reorder. The id goes
 * to XPanel. When lastCode is 0, a null id is rejected and xlay is given 20 on each of its four
 * initial values.
 */
package com.pelviren.java;

import com.pelviren.client.XSystem;

import javax.swing.Icon;

public class XTabbedPage
	extends XPanel
{
	/**
	 * The position of this page in the owning pane's pages array, set when the page is added and
	 * reset after a reorder.
	 */
	public int pageIndex = 0;
	public int getPageIndex() throws Exception { return pageIndex; }

	public com.pelviren.java.XTabbedPane parentPane = null;
	public com.pelviren.java.XTabbedPane getParentx() throws Exception { return parentPane; }

    public String title = null;
    public String tip = null;
    public Icon icon = null;
	
	private static final String nullIdMessage = decode("");

	// XOR-decodes an embedded string with a five-value rolling key
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for(int i = 0; i < chars.length; i++)
		{
			int key;
			switch(i % 5)
			{
				case 0: key = 120; break;
				case 1: key = 80; break;
				case 2: key = 32; break;
				case 3: key = 34; break;
				default: key = 124; break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	public XTabbedPage(String id) throws Exception
	{
		super(id);
		
		if(XSystem.lastCode == 0)
		{
			if(id == null) throw new Exception(nullIdMessage);
			xlay.setInit(20, 20, 20, 20);
		}
	}
}
