/*
 * Expands periods into lists of finer TimeValueDTO slots and turns a count of seconds into Chinese
 * day, hour, minute and second text. The slots are in year-month, year-month-day and "day
 * HH:00:00" form, with only the time field set. Each expander keeps the input order and emits its
 * slots in ascending order within each input; an empty input gives an empty list.
 */
package com.valdanix.xiaoshan.spsms.application.util;

import com.valdanix.xiaoshan.common.dto.TimeValueDTO;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PeriodUtil {

    /**
     * Shared SimpleDateFormat, not thread safe: getDay parses with it under its lock.
     */
    public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Each year string gives twelve entries, s-01 through s-12, zero-padded by the "00" pattern.
     */
    public static List<TimeValueDTO> getMonth(List<String> year) {
        List<TimeValueDTO> monthList  = new ArrayList<>();
        DecimalFormat decimalFormat = new DecimalFormat("00");
        for (String s : year) {
            for (int i=1;i<=12;i++) {
                TimeValueDTO dto = new TimeValueDTO();
                String numFormat = decimalFormat.format(i);
                dto.setTime(s+"-"+numFormat);
                monthList.add(dto);
            }
        }
        return monthList;
    }

    public static List<TimeValueDTO> getDay(List<String> month){
        List<TimeValueDTO> dayList = new ArrayList<>();
        DecimalFormat decimalFormat = new DecimalFormat("00");
        for (String s : month) {
            // The month string gets "-01" appended and is parsed to find the month's length, so
            // February of a leap year yields 29 entries. If parsing fails, the stack trace is
            // printed and the calendar keeps the current time, so the current month's length is
            // used.
            Calendar calendar = Calendar.getInstance();
            try {
                synchronized (sdf) {
                    calendar.setTime(sdf.parse(s+"-01"));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            int j = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);//是这个月的多少天
            for (int i = 1;i<=j;i++) {
                TimeValueDTO dto = new TimeValueDTO();
                String numFormat = decimalFormat.format(i);
                dto.setTime(s+"-"+numFormat);
                dayList.add(dto);
            }
        }
        return dayList;
    }

    /**
     * Each day gives 24 entries, from "d 00:00:00" to "d 23:00:00".
     */
    public static List<TimeValueDTO> getHour(List<String> day){
        List<TimeValueDTO> hourList = new ArrayList<>();
        DecimalFormat decimalFormat = new DecimalFormat("00");
        for (String s : day) {
            String d=s;
            for (int i=0;i<=23;i++) {
                TimeValueDTO dto = new TimeValueDTO();
                String numFormat = decimalFormat.format(i);
                dto.setTime(d+" "+numFormat+":00:00");
                hourList.add(dto);
            }
        }
        return hourList;
    }

    /**
     *   多少秒转换为时间，多少天，多少小时，多少分钟，多少秒
     *
     * @param second 秒级别的时间
     */
    public static String secondToTime(long second){
        // For example, 90061 seconds is 1 day, 1 hour, 1 minute and 1 second, giving 1天1小时1分1秒; a
        // total under one day starts with 0天.
        long days = second / 86400;            //转换天数
        second = second % 86400;            //剩余秒数
        long hours = second / 3600;            //转换小时
        second = second % 3600;                //剩余秒数
        long minutes = second /60;            //转换分钟
        second = second % 60;                //剩余秒数
        if(days>0){
            return days +"天"  + hours +"小时" + minutes +"分"+second+"秒";
        }else{
            return "0天" +hours +"小时" + minutes +"分"+second+"秒";
        }
    }


}
