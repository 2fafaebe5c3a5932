package com.valdanix.xiaoshan.waterenv.application.utils;

import org.joda.time.DateTime;

/**
 * 时间区间工具：毫秒时间截取到所在年/月/周/日等的起止
 */
public class TimeUtils {

	/**
	 * Truncates an epoch-millis time to the start of the given unit in the default time zone. A
	 * null time gives null. For example, 10:37:42.500 with HOUR gives 10:00:00.000.
	 */
	public static Long getStartTime(Long time, TimeEnum timeEnum){
		if(time==null) return null;
		// A null timeEnum throws NullPointerException here rather than giving null.
		switch (timeEnum) {
		case SECOND:
			// Rebuilds the time from its own fields in the default zone with the smaller fields
			// zeroed. SECOND only clears the milliseconds, so 10:37:42.500 gives 10:37:42.000.
			return new DateTime(new DateTime(time).getYear(), new DateTime(time).getMonthOfYear(), new DateTime(time).getDayOfMonth(), new DateTime(time).getHourOfDay(), new DateTime(time).getMinuteOfHour(), new DateTime(time).getSecondOfMinute(), 0).getMillis();
		case MINUTE:
			return new DateTime(new DateTime(time).getYear(), new DateTime(time).getMonthOfYear(), new DateTime(time).getDayOfMonth(), new DateTime(time).getHourOfDay(), new DateTime(time).getMinuteOfHour(), 0, 0).getMillis();
		case HOUR:
			return new DateTime(new DateTime(time).getYear(), new DateTime(time).getMonthOfYear(), new DateTime(time).getDayOfMonth(), new DateTime(time).getHourOfDay(), 0, 0, 0).getMillis();
		case DAY:
			// This is local midnight, so the same instant can fall on different days under
			// different default time zones.
			return new DateTime(new DateTime(time).getYear(), new DateTime(time).getMonthOfYear(), new DateTime(time).getDayOfMonth(), 0, 0, 0, 0).getMillis();
		case WEEK:
			// Joda numbers Monday as 1 and Sunday as 7, so subtracting dayOfWeek-1 days lands on
			// Monday. A Sunday moves back six days.
			return getStartTime(new DateTime(time).plusDays(-new DateTime(time).getDayOfWeek()+1).getMillis(), TimeEnum.DAY);
		case MONTH: 
			// MONTH and YEAR also reset the day, and for YEAR the month too, to 1.
			return new DateTime(new DateTime(time).getYear(), new DateTime(time).getMonthOfYear(), 1, 0, 0, 0, 0).getMillis();
		case YEAR: 
			return new DateTime(new DateTime(time).getYear(), 1, 1, 0, 0, 0, 0).getMillis();
		default:
			break;
		}
		return null;
	}
	
	/**
	 * Gives the last millisecond of the unit that contains the time, so a unit spans start to end
	 * inclusive.
	 */
	public static Long getEndTime(Long time, TimeEnum timeEnum){
		// A null time gives null, as in getStartTime.
		if(time==null) return null;
		switch (timeEnum) {
		case SECOND:
			// Keeps the unit's own fields and sets the smaller ones to their largest values, so
			// 10:37:42.500 with MINUTE gives 10:37:59.999.
			return new DateTime(new DateTime(time).getYear(), new DateTime(time).getMonthOfYear(), new DateTime(time).getDayOfMonth(), new DateTime(time).getHourOfDay(), new DateTime(time).getMinuteOfHour(), new DateTime(time).getSecondOfMinute(), 999).getMillis();
		case MINUTE:
			return new DateTime(new DateTime(time).getYear(), new DateTime(time).getMonthOfYear(), new DateTime(time).getDayOfMonth(), new DateTime(time).getHourOfDay(), new DateTime(time).getMinuteOfHour(), 59, 999).getMillis();
		case HOUR:
			return new DateTime(new DateTime(time).getYear(), new DateTime(time).getMonthOfYear(), new DateTime(time).getDayOfMonth(), new DateTime(time).getHourOfDay(), 59, 59, 999).getMillis();
		case DAY:
			return new DateTime(new DateTime(time).getYear(), new DateTime(time).getMonthOfYear(), new DateTime(time).getDayOfMonth(), 23, 59, 59, 999).getMillis();
		case WEEK:
			// Takes the next Monday's midnight minus 1 ms, which is Sunday 23:59:59.999 of this
			// week.
			return getStartTime(new DateTime(time).plusWeeks(1).plusDays(-new DateTime(time).getDayOfWeek()+1).getMillis(), TimeEnum.DAY)-1;
		case MONTH: 
			// Uses the next month's start minus 1 ms, which follows month lengths. For example,
			// any day in February 2024 gives Feb 29 23:59:59.999.
			return getStartTime(new DateTime(time).plusMonths(1).getMillis(), timeEnum)-1;
		case YEAR: 
			// December always has 31 days, so the year end can be built directly.
			return new DateTime(new DateTime(time).getYear(), 12, 31, 23, 59, 59, 999).getMillis();
		default:
			break;
		}
		return null;
	}
	
	/**
	 * Codes run from 0 for the finest unit to 6 for the coarsest. valueOfCode finds a value by
	 * these codes, so each code must stay distinct.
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
		 * Looks up a value by its numeric code. An unknown code gives null, not an exception.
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
