/*
 * Mutable text builder around a public StringBuffer. Every add overload appends its argument with
 * StringBuffer.append and returns this, so calls can be chained. Each value constructor seeds the
 * buffer through the matching add.
 */
package com.pelviren.java;

	public class XString
	{
		/**
		 * The field is public, and clear swaps in a new buffer instead of emptying this one, so
		 * anyone holding the old buffer keeps its old text.
		 */
		public java.lang.StringBuffer data = new java.lang.StringBuffer();
		public XString()
		{
		}

		public int length()
		{
			return data.length();
		}

		public void clear()
		{
			data = new java.lang.StringBuffer();
		}

		public String toString()
		{
			return data.toString(); 
		}

		public XString(String value)	{ add(value); }
		/**
		 * An int argument widens to this long constructor, because there is no int constructor.
		 */
		public XString(long value)	{ add(value); }
		public XString(double value){ add(value); }
		public XString(StringBuffer value){ add(value); }
		public XString(Object value)	{ add(value); }
		
		public XString add(String in_data)	{ data.append(in_data); return this; }
		public XString add(int in_data)		{ data.append(in_data); return this; }
		public XString add(long in_data)	{ data.append(in_data); return this; }
		public XString add(float in_data)	{ data.append(in_data); return this; }
		public XString add(double in_data)	{ data.append(in_data); return this; }
		public XString add(char in_data)	{ data.append(in_data); return this; }
		public XString add(char[] in_data)	{ data.append(in_data); return this; }
		public XString add(char[] in_data, int offset, int len)	{ data.append(in_data, offset, len); return this; }
		public XString add(boolean in_data)	{ data.append(in_data); return this; }
		public XString add(Object in_data)	{ data.append(in_data); return this; }
		public XString add(StringBuffer in_data)	{ data.append(in_data); return this; }
		/**
		 * Only the other builder's buffer contents are appended; it is not linked to this one
		 * afterwards.
		 */
		public XString add(XString in_data) { data.append(in_data.data); return this; }
	}
