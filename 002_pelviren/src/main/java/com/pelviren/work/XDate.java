package com.pelviren.work;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 날짜/시간 문자열 (날짜 yyyy-MM-dd, 시간 HH:mm:ss, 일시 yyyy-MM-dd HH:mm:ss).
 * 입력 문자열은 숫자만 보고 읽는다 (2026-12-11 = 20261211).
 */
public class XDate {

	private static final String FMT_DATE = "yyyy-MM-dd";
	private static final String FMT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";

	/** 현재 일시 */
	public static String getNow() {
		return new SimpleDateFormat(FMT_DATE_TIME).format(new Date());
	}

	/** 오늘 날짜 */
	public static String getDate() {
		return new SimpleDateFormat(FMT_DATE).format(new Date());
	}

	/** 날짜 부분 (java.util.Date 또는 날짜/일시 문자열) */
	public static String formatDate(Object value) throws Exception {
		if (value == null) return "";
		if (value instanceof Date) return new SimpleDateFormat(FMT_DATE).format((Date) value);
		String d = digits(value.toString());
		if (d.length() < 8) return value.toString();
		return d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6, 8);
	}

	/** 일시 (초까지, 없는 시간은 0) */
	public static String formatDateTime(String value) throws Exception {
		String d = digits(value) + "000000";
		if (d.length() < 14) return value;
		return formatDate(d) + " " + d.substring(8, 10) + ":" + d.substring(10, 12) + ":" + d.substring(12, 14);
	}

	/** 날짜에 일 수를 더한다. */
	public static String getDateAdd(String date, int days) throws Exception {
		Calendar c = toCalendar(date);
		c.add(Calendar.DATE, days);
		return formatDate(c.getTime());
	}

	/** to - from 일 수 */
	public static int getDateDiff(String from, String to) throws Exception {
		long ms = toCalendar(to).getTimeInMillis() - toCalendar(from).getTimeInMillis();
		return (int) Math.round(ms / 86400000.0);
	}

	/** 그 달의 첫날 */
	public static String getDateFirst(String date) throws Exception {
		return getDateThis(date, 1);
	}

	/** 그 달의 마지막 날 */
	public static String getDateLast(String date) throws Exception {
		return getDateThis(date, 31);
	}

	/** 그 달의 day 일 (그 달에 없는 날이면 마지막 날) */
	public static String getDateThis(String date, int day) throws Exception {
		Calendar c = toCalendar(date);
		c.set(Calendar.DATE, Math.min(day, c.getActualMaximum(Calendar.DATE)));
		return formatDate(c.getTime());
	}

	/** 날짜가 from ~ to 안에 있는가 (빈 쪽은 열려 있다) */
	public static boolean isRangeDate(String date, String from, String to) throws Exception {
		String d = formatDate(date);
		if (from != null && from.trim().length() > 0 && d.compareTo(formatDate(from)) < 0) return false;
		if (to != null && to.trim().length() > 0 && d.compareTo(formatDate(to)) > 0) return false;
		return true;
	}

	/** 일시의 시각(HH:mm)이 from ~ to 안에 있는가 (자정을 넘는 범위 가능, 범위가 없으면 false) */
	public static boolean isRangeTime(String dateTime, String from, String to) throws Exception {
		if (from == null || to == null || from.trim().length() < 1 || to.trim().length() < 1) return false;
		String t = digits(dateTime);
		t = (t.length() > 6) ? t.substring(8, 12) : (t + "0000").substring(0, 4);
		String f = (digits(from) + "0000").substring(0, 4), e = (digits(to) + "0000").substring(0, 4);
		if (f.compareTo(e) <= 0) return t.compareTo(f) >= 0 && t.compareTo(e) <= 0;
		return t.compareTo(f) >= 0 || t.compareTo(e) <= 0;
	}

	/**
	 * 입력 글을 now 를 기준으로 채워 읽는다.
	 * type 1 날짜, 2 시간, 3 일시, 4 년-월, 5 월-일, 6 년. 입력에 없는 앞자리는 now 에서 가져온다.
	 */
	public static String parse(String text, String now, int type) throws Exception {
		String n = digits(now); // yyyyMMddHHmmss
		String d = parts(text);
		String full;
		switch (type) {
		case 1: full = fill(n.substring(0, 8), d); return formatDate(full);
		case 2:
			if (d.length() % 2 == 1) d = "0" + d;
			full = (d + "000000").substring(0, 6);
			return full.substring(0, 2) + ":" + full.substring(2, 4) + ":" + full.substring(4, 6);
		case 3:
			String datePart = text.trim().split(" ")[0];
			String timePart = text.trim().indexOf(' ') > 0 ? text.trim().substring(text.trim().indexOf(' ') + 1) : "";
			return parse(datePart, now, 1) + " " + parse(timePart, now, 2);
		case 4: full = fill(n.substring(0, 6), d); return full.substring(0, 4) + "-" + full.substring(4, 6);
		case 5: full = fill(n.substring(4, 8), d); return full.substring(0, 2) + "-" + full.substring(2, 4);
		default: return fill(n.substring(0, 4), d);
		}
	}

	/**
	 * 전표 번호 등을 형식에 맞춘다: 형식의 '#' 자리에 값의 글자(구분 기호 제외)가 차례로 들어가고,
	 * 그 밖의 형식 글자는 그대로 쓴다. 남는 값 글자는 뒤에 붙는다.
	 */
	public static String formatListNo(String format, String value) throws Exception {
		if (value == null || value.trim().length() < 1) return "";
		if (format == null || format.length() < 1) return value;
		StringBuffer v = new StringBuffer();
		char[] cs = value.trim().toCharArray();
		for (int i = 0; i < cs.length; i++) if (Character.isLetterOrDigit(cs[i])) v.append(cs[i]);
		StringBuffer out = new StringBuffer();
		int p = 0;
		for (int i = 0; i < format.length() && p < v.length(); i++) {
			char f = format.charAt(i);
			if (f != '#' && Character.toUpperCase(f) == Character.toUpperCase(v.charAt(p))) p++;
			out.append(f == '#' ? v.charAt(p++) : f);
		}
		return out.append(v.substring(p)).toString();
	}

	// 숫자만
	private static String digits(String s) {
		if (s == null) return "";
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) if (Character.isDigit(s.charAt(i))) sb.append(s.charAt(i));
		return sb.toString();
	}

	// 입력의 숫자 묶음들 (구분 기호로 나뉜 둘째 묶음부터는 두 자리로 채운다: 2025-1-3 = 20250103)
	private static String parts(String s) {
		String[] ps = s.trim().split("[^0-9]+");
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < ps.length; i++) sb.append((i > 0 && ps[i].length() == 1) ? "0" + ps[i] : ps[i]);
		return sb.toString();
	}

	// 기준값 base 의 뒷자리를 입력 숫자로 바꾼다 (입력이 길면 입력의 앞자리만)
	private static String fill(String base, String d) {
		if (d.length() >= base.length()) return d.substring(0, base.length());
		if (d.length() % 2 == 1) d = "0" + d;
		return base.substring(0, base.length() - d.length()) + d;
	}

	private static Calendar toCalendar(String date) throws Exception {
		Calendar c = Calendar.getInstance();
		c.setLenient(false);
		c.setTime(new SimpleDateFormat(FMT_DATE).parse(formatDate(date)));
		return c;
	}
}
