/*
 * Status bar that hands formats, widths and tips to XStatusEdit, then keeps one label showing a
 * selection count. setSelectCount finds that label by key through getLabel and rebuilds its text
 * from selectFormat; the constructor starts it at 0.
 */
package com.pelviren.client.gui;

import com.pelviren.work.XLang;
import com.pelviren.work.XLet;

import javax.swing.JLabel;

public class XStatusView extends XStatusEdit {
	/**
	 * Instance field, so it is set after the superclass constructor returns and before
	 * setSelectCount runs.
	 */
	public String selectFormat = lang.wk(strings[0]);

	private static String [] strings = {
		/* 0 */ unmask(toMaskedChars("")),
		/* 1 */ unmask(toMaskedChars("")),
		/* 2 */ unmask(toMaskedChars("")), 
		/* 3 */ unmask(toMaskedChars("")),
		/* 4 */ unmask(toMaskedChars("")),
		/* 5 */ unmask(toMaskedChars("")),
	};

	private static final XLang lang = new XLang((byte)7, strings[5]);
	private static final String defaultWidths = null;
	private static final String defaultTips = lang.wk(unmask(toMaskedChars("")));

	public XStatusView ()throws Exception {
		this(null, null);
	}

	private static char []toMaskedChars(String s) {
	   char r[] = s.toCharArray();
	   // single-character strings get an extra mask on their only char
	   if (r.length == 1) r[0] ^= 32;
	   return r;
	}

	/**
	 * XORs each char in place with a key by position modulo 5 (60, 64, 98, 107, 32) and interns
	 * the result.
	 */
	private static String unmask(char r[]) {
	   for (int i = 0 ;; i++) {
	      if (i == r.length) return new String(r).intern();
	      switch (i%5) {
	         case 0: r[i] ^= 60; break;
	         case 1: r[i] ^= 64; break;
	         case 2: r[i] ^= 98; break;
	         case 3: r[i] ^= 107; break;
	         default: r[i] ^= 32;
	      };
	   }
	}
	
	public XStatusView (String infoFmt, String selectFmt)  throws Exception {
		// A null info format falls back to strings[1]; infoFormat is then overwritten.
		super(infoFmt==null ? strings[1] : infoFmt, selectFmt, defaultWidths, defaultTips);
		infoFormat = lang.wk(strings[2]);

		setSelectCount(0);
	}

  public void setSelectCount(int count) throws Exception {
     JLabel label;
     // No label under key strings[4] makes this a no-op; otherwise strings[3] in selectFormat is
     // replaced by the count.
     if ((label = getLabel(strings[4]))==null) return;
     label.setText(XLet.replace(selectFormat, strings[3], ""+count));
  }
}

/*
 * Local Variables:
 *   indent-tabs-mode: t
 *   tab-width:        3
 *   my-work-depth     3
 *   my-language       java
 * End:
 */
