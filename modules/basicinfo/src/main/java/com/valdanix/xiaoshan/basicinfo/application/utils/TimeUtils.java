/*
 * Computes calendar-unit boundaries on epoch milliseconds with Joda-Time in the default time zone.
 * getStartTime snaps a time down to the start of its unit, getEndTime gives the unit's last
 * millisecond, and the stepped getStartTime snaps and then moves by whole units. getTimes chains
 * these to list unit starts in a range, and the isSame checks compare calendar fields, defaulting
 * the second time to now. Month-boundary strings come from java.util.Calendar instead.
 */
package com.valdanix.xiaoshan.basicinfo.application.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.joda.time.DateTime;

public class TimeUtils {

	/**
	 * Rebuilds a DateTime from the input's fields, zeroing every field below the unit; a null time
	 * gives null. E.g. 10:37:25.480 with HOUR gives 10:00:00.000 the same day.
	 */
	public static Long getStartTime(Long time, TimeEnum timeEnum){
		if(time==null) return null;
		switch (timeEnum) {
		case SECOND:
			return new DateTime(new DateTime(time).getYear(), new DateTime(time).getMonthOfYear(), new DateTime(time).getDayOfMonth(), new DateTime(time).getHourOfDay(), new DateTime(time).getMinuteOfHour(), new DateTime(time).getSecondOfMinute(), 0).getMillis();
		case MINUTE:
			return new DateTime(new DateTime(time).getYear(), new DateTime(time).getMonthOfYear(), new DateTime(time).getDayOfMonth(), new DateTime(time).getHourOfDay(), new DateTime(time).getMinuteOfHour(), 0, 0).getMillis();
		case HOUR:
			return new DateTime(new DateTime(time).getYear(), new DateTime(time).getMonthOfYear(), new DateTime(time).getDayOfMonth(), new DateTime(time).getHourOfDay(), 0, 0, 0).getMillis();
		case DAY:
			return new DateTime(new DateTime(time).getYear(), new DateTime(time).getMonthOfYear(), new DateTime(time).getDayOfMonth(), 0, 0, 0, 0).getMillis();
		case WEEK:
			// Joda numbers Monday 1 to Sunday 7, so going back dayOfWeek-1 days lands on Monday,
			// e.g. Wednesday (3) goes back two days; DAY then clears the clock.
			return getStartTime(new DateTime(time).plusDays(-new DateTime(time).getDayOfWeek()+1).getMillis(), TimeEnum.DAY);
		case MONTH: 
			return new DateTime(new DateTime(time).getYear(), new DateTime(time).getMonthOfYear(), 1, 0, 0, 0, 0).getMillis();
		case YEAR: 
			return new DateTime(new DateTime(time).getYear(), 1, 1, 0, 0, 0, 0).getMillis();
		default:
			break;
		}
		return null;
	}
	
	/**
	 * Mirrors getStartTime but fills each field below the unit with its maximum, giving an
	 * inclusive end.
	 */
	public static Long getEndTime(Long time, TimeEnum timeEnum){
		if(time==null) return null;
		switch (timeEnum) {
		case SECOND:
			return new DateTime(new DateTime(time).getYear(), new DateTime(time).getMonthOfYear(), new DateTime(time).getDayOfMonth(), new DateTime(time).getHourOfDay(), new DateTime(time).getMinuteOfHour(), new DateTime(time).getSecondOfMinute(), 999).getMillis();
		case MINUTE:
			return new DateTime(new DateTime(time).getYear(), new DateTime(time).getMonthOfYear(), new DateTime(time).getDayOfMonth(), new DateTime(time).getHourOfDay(), new DateTime(time).getMinuteOfHour(), 59, 999).getMillis();
		case HOUR:
			return new DateTime(new DateTime(time).getYear(), new DateTime(time).getMonthOfYear(), new DateTime(time).getDayOfMonth(), new DateTime(time).getHourOfDay(), 59, 59, 999).getMillis();
		case DAY:
			return new DateTime(new DateTime(time).getYear(), new DateTime(time).getMonthOfYear(), new DateTime(time).getDayOfMonth(), 23, 59, 59, 999).getMillis();
		case WEEK:
			// Goes forward a week and back to Monday, i.e. next Monday, takes its midnight and
			// subtracts 1 ms, giving Sunday 23:59:59.999.
			return getStartTime(new DateTime(time).plusWeeks(1).plusDays(-new DateTime(time).getDayOfWeek()+1).getMillis(), TimeEnum.DAY)-1;
		case MONTH: 
			// Month lengths vary, so it takes the start of the following month minus 1 ms; any
			// time in a leap-year February gives the 29th at 23:59:59.999.
			return getStartTime(new DateTime(time).plusMonths(1).getMillis(), timeEnum)-1;
		case YEAR: 
			return new DateTime(new DateTime(time).getYear(), 12, 31, 23, 59, 59, 999).getMillis();
		default:
			break;
		}
		return null;
	}
	
	/**
	 * Snaps to the unit start like the two-argument form, then adds step units, which may be
	 * negative. E.g. 10:37 with HOUR and step 2 gives 12:00.
	 */
	public static Long getStartTime(Long time, TimeEnum timeEnum,Integer step){
		if(time == null) return null;
		switch (timeEnum) {
		case SECOND:
			return new DateTime(new DateTime(time).getYear(), new DateTime(time).getMonthOfYear(), new DateTime(time).getDayOfMonth(), new DateTime(time).getHourOfDay(), new DateTime(time).getMinuteOfHour(), new DateTime(time).getSecondOfMinute(), 0).plusSeconds(step).getMillis();
		case MINUTE:
			return new DateTime(new DateTime(time).getYear(), new DateTime(time).getMonthOfYear(), new DateTime(time).getDayOfMonth(), new DateTime(time).getHourOfDay(), new DateTime(time).getMinuteOfHour(), 0, 0).plusMinutes(step).getMillis();
		case HOUR:
			return new DateTime(new DateTime(time).getYear(), new DateTime(time).getMonthOfYear(), new DateTime(time).getDayOfMonth(), new DateTime(time).getHourOfDay(), 0, 0, 0).plusHours(step).getMillis();
		case DAY:
			return new DateTime(new DateTime(time).getYear(), new DateTime(time).getMonthOfYear(), new DateTime(time).getDayOfMonth(), 0, 0, 0, 0).plusDays(step).getMillis();
		case WEEK:
			// Moving to Monday before adding weeks keeps every result on a Monday midnight.
			return getStartTime(new DateTime(time).plusDays(-new DateTime(time).getDayOfWeek()+1).plusWeeks(step).getMillis(), TimeEnum.DAY);
		case MONTH: 
			return  new DateTime(new DateTime(time).getYear(), new DateTime(time).getMonthOfYear(), 1, 0, 0, 0, 0).plusMonths(step).getMillis();
		case YEAR: 
			return  new DateTime(new DateTime(time).getYear(), 1, 1, 0, 0, 0, 0).plusYears(step).getMillis();
		default:
			break;
		}
		return null;
	}
	
	public static Boolean isSameDay(Long originalTime){
		return isSameDay(originalTime, DateTime.now().getMillis());
	}
	
	public static Boolean isSameDay(Long originalTime,Long newTime){
		if(originalTime!=null && newTime!=null){
			// Checking year and month first stops equal day numbers in different months from
			// matching.
			return isSameYear(originalTime, newTime) && isSameMonth(originalTime, newTime) && new DateTime(originalTime).getDayOfMonth() == new DateTime(newTime).getDayOfMonth();
		}else{
			return false;
		}
	}
	
	private static Boolean isSameWeek(Long originalTime){
		return isSameWeek(originalTime, DateTime.now().getMillis());
	}
	
	private static Boolean isSameWeek(Long originalTime,Long newTime){
		if(originalTime!=null && newTime!=null){
			return isSameYear(originalTime, newTime) && new DateTime(originalTime).getWeekOfWeekyear() == new DateTime(newTime).getWeekOfWeekyear();
		}else{
			return false;
		}
	}
	
	private static Boolean isSameMonth(Long originalTime){
		return isSameMonth(originalTime, DateTime.now().getMillis());
	}
	
	public static Boolean isSameMonth(Long originalTime,Long newTime){
		if(originalTime!=null && newTime!=null){
			return isSameYear(originalTime, newTime) && new DateTime(originalTime).getMonthOfYear() == new DateTime(newTime).getMonthOfYear();
		}else{
			return false;
		}
	}

	public static Boolean isSameYear(Long originalTime){
		return isSameYear(originalTime, DateTime.now().getMillis());
	}
	
	private static Boolean isSameYear(Long originalTime,Long newTime){
		if(originalTime!=null && newTime!=null){
			// Years are read in the default zone, so the answer can differ for the same two
			// instants under another zone.
			return new DateTime(originalTime).getYear() == new DateTime(newTime).getYear();
		}else{
			return false;
		}
	}
	
	public static List<Long> getTimes(Long startTime, Long endTime, TimeEnum timeEnum){
		return  getTimes(startTime, endTime, timeEnum, 1);
	}
	
	/**
	 * Both bounds must be non-null and step positive for the loop to unbox and advance. The start
	 * is snapped down, then each start below endTime is collected; e.g. 09:30 to 12:00 with HOUR
	 * and step 1 gives 09:00, 10:00 and 11:00, excluding endTime.
	 */
	public static List<Long> getTimes(Long startTime, Long endTime, TimeEnum timeEnum, Integer step){
		startTime = getStartTime(startTime, timeEnum);
		List<Long> times = new ArrayList<>();
		while (startTime<endTime) {
			times.add(startTime);
			startTime = getStartTime(startTime, timeEnum, step);
		}
		return times;
	}

	/**
	 * month is 1-based and shifted to Calendar's 0-based month; the result reads yyyy-MM-dd
	 * 00:00:00.
	 */
	public static String getFirstDayOfMonth(int year, int month) {
		Calendar cal = Calendar.getInstance();
		// 先置为1号，避免当前日期超出目标月份天数时月份溢出
		cal.set(Calendar.DAY_OF_MONTH, 1);
		// 设置年份
		cal.set(Calendar.YEAR, year);
		// 设置月份
		cal.set(Calendar.MONTH, month - 1);
		// 获取某月最小天数
		int firstDay = cal.getActualMinimum(Calendar.DAY_OF_MONTH);
		// 设置日历中月份的最小天数
		cal.set(Calendar.DAY_OF_MONTH, firstDay);
		// 格式化日期
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String firstDayOfMonth = sdf.format(cal.getTime());
		firstDayOfMonth+=" 00:00:00";
		return firstDayOfMonth;
	}
	
	/**
	* 取得某月最后一天
	*/
	public static String getLastDayOfMonth(int year, int month) {
		Calendar cal = Calendar.getInstance();
		// 先置为1号，避免当前日期超出目标月份天数时月份溢出
		cal.set(Calendar.DAY_OF_MONTH, 1);
		// 设置年份
		cal.set(Calendar.YEAR, year);
		// 设置月份
		cal.set(Calendar.MONTH, month - 1);
		// 获取某月最大天数
		int lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		// 设置日历中月份的最大天数
		cal.set(Calendar.DAY_OF_MONTH, lastDay);
		// 格式化日期
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// The day set above is the month's actual maximum, so February yields 28 or 29 by year;
		// the appended time marks the last whole second.
		String lastDayOfMonth = sdf.format(cal.getTime());
		lastDayOfMonth+=" 23:59:59";
		return lastDayOfMonth;
	}

	/**
	 * Units the boundary methods accept, each with a stable integer code from 0 for seconds to 6
	 * for years.
	 */
	public enum TimeEnum{
		SECOND(0),
		MINUTE(1),
		HOUR(2),
		DAY(3),
		WEEK(4),
		MONTH(5),
		YEAR(6);
		private int code;

		TimeEnum(int code) {
			this.code = code;
		}
		
		/**
		 * Searches the constants in order; an unknown code gives null.
		 */
		public static TimeEnum valueOfCode(int code){
			for(TimeEnum timeEnum : TimeEnum.values()){
				if(timeEnum.getCode() == code){
					return timeEnum;
				}
			}
			return null;
		}

		public int getCode() {
			return code;
		}
	}
}
