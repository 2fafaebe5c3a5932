/*
 * Performs set operations on lists of TimeDTO intervals whose start and end are long timestamps,
 * such as the milliseconds returned by getTimeStamp. Each operation first sorts its input lists in
 * place by start time, so callers see their lists reordered. Each fills the duration of its
 * results as end minus start. The union and the single-list intersection also remove every element
 * from their input and return those same objects with updated bounds.
 */
package com.valdanix.xiaoshan.spsms.application.util;

import com.valdanix.xiaoshan.spsms.api.dto.response.drainage.TimeDTO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 时间段交集并集工具类
 *
 */
public class TimeUtil {
	
	static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	//两组时间段取交集
	public static List<TimeDTO> mulit_intersection(List<TimeDTO> pl,List<TimeDTO> run){

		// Every interval of pl is compared with every interval of run, giving one result per
		// overlapping pair; intervals that only touch at an end are skipped. For example, A from
		// 10 to 20 and B from 15 to 30 give 15 to 20 with a duration of 5.
		Collections.sort(pl, (a,b)->a.getStartTime().compareTo(b.getStartTime()));
		Collections.sort(run, (a,b)->a.getStartTime().compareTo(b.getStartTime()));
		List<TimeDTO> list = new ArrayList<TimeDTO>();
		for(TimeDTO A : pl) {
			long A1 = A.getStartTime();
			long A2 = A.getEndTime();
			for(TimeDTO B : run) {
				Long B1 = B.getStartTime();
				Long B2 = B.getEndTime();
				if(A2 <= B1 || A1 >= B2) {
			        continue;
				}
				else {
					TimeDTO dto = new TimeDTO();
			        // The four cases cover B ending inside A, B lying within A, B starting inside
			        // A, and B covering A. When more than one case holds, they set the same
			        // bounds.
			        if(B1 <= A1 && B2 > A1 && B2 <= A2) {
			        	dto.setStartTime(A.getStartTime()); dto.setEndTime(B.getEndTime());dto.setDuration(B2-A1);
			        }
			        if(B1 >= A1 && B2 <= A2) {
			        	dto.setStartTime(B.getStartTime());dto.setEndTime(B.getEndTime());dto.setDuration(B2-B1);
			        }
			        if(B1 >= A1 && B1 < A2 && B2 >= A2) {
			        	dto.setStartTime(B.getStartTime());dto.setEndTime(A.getEndTime());dto.setDuration(A2-B1);
			        }
			        if(B1 < A1 && B2 >= A2) {
			        	dto.setStartTime(A.getStartTime());dto.setEndTime(A.getEndTime());dto.setDuration(A2-A1);
			        }
			        list.add(dto);
				}
			}
		}
		System.out.println("交集时间段："+ "===" + list);
		return list;

	}

	//多个时间段取并集
	public static List<TimeDTO> mulit_union(List<TimeDTO> pl) {
		Collections.sort(pl, (a,b)->a.getStartTime().compareTo(b.getStartTime()));
		List<TimeDTO> SList = new ArrayList<TimeDTO>();
		// Each pass takes the earliest remaining interval and folds into it each later interval
		// that overlaps or touches it, removing those from pl; any others start a later pass. For
		// example, 1–5, 3–8 and 10–12 give 1–8 with a duration of 7, and 10–12.
		while(pl.size()>0) {
			TimeDTO timePeriodDTO = pl.remove(0);
			long A1 = timePeriodDTO.getStartTime();
			long A2 = timePeriodDTO.getEndTime();
			Iterator<TimeDTO> iterator = pl.iterator();
			while(iterator.hasNext()) {
				TimeDTO entry = iterator.next();
				Long B1 = entry.getStartTime();
				Long B2 = entry.getEndTime();
				if(A1 < B1 && A2 > B2) {
					iterator.remove();
				}
				if(A1 >= B1 && A2 <= B2) {
					A1 = B1;
					A2 = B2;
					iterator.remove();
				}
				if(A1 < B1 && A2 >= B1 && A2 <= B2) {
					iterator.remove();
					A2 = B2;
				}
				if(A2 > B2 && A1 >= B1 && A1 <= B2) {
					iterator.remove();
					A1 = B1;
				}
				if(A2 >= B1 && A2 > B2) {
				}

				timePeriodDTO.setStartTime(A1);
				timePeriodDTO.setEndTime(A2);
			}
			timePeriodDTO.setDuration(A2 - A1);
			SList.add(timePeriodDTO);
		}

		System.out.println("======SList:"+SList);
		return SList;

	}

	//多个时间段取交集
	public static List<TimeDTO> mulit_intersection(List<TimeDTO> pl) {
		Collections.sort(pl, (a,b)->a.getStartTime().compareTo(b.getStartTime()));
		List<TimeDTO> SList = new ArrayList<TimeDTO>();
		// Each pass narrows the earliest remaining interval to its overlap with the later
		// intervals it meets and removes those. For example, 1–5 and 3–8 give a single result,
		// 3–5, with a duration of 2.
		while(pl.size()>0) {
			TimeDTO timePeriodDTO = pl.remove(0);
			long A1 = timePeriodDTO.getStartTime();
			long A2 = timePeriodDTO.getEndTime();
			Iterator<TimeDTO> iterator = pl.iterator();
			while(iterator.hasNext()) {
				TimeDTO entry = iterator.next();
				Long B1 = entry.getStartTime();
				Long B2 = entry.getEndTime();
				if(A1 <= B1 && A2 >= B1 && A2 <= B2) {
					iterator.remove();
					A1 = B1;
				}
				if(A1 < B1 && A2 > B2) {
					iterator.remove();
					A1 = B1;
					A2 = B2;
				}
				if(A2 > B2 && A1 >= B1 && A1 <= B2) {
					iterator.remove();
					A2 = B2;
				}
				if(A2 >= B1 && A2 > B2) {
				}
				timePeriodDTO.setStartTime(A1);
				timePeriodDTO.setEndTime(A2);
			}
			timePeriodDTO.setDuration(A2 - A1);
			SList.add(timePeriodDTO);
		}

		System.out.println("======SList:"+SList);
		return SList;

	}
	
	/**
	 * Parses "yyyy-MM-dd HH:mm:ss" text into epoch milliseconds; any parsing failure returns 0.
	 */
	public static Long getTimeStamp(String time) {
		Long timestamp = 0L;
		try {
			Date date = format.parse(time);
			timestamp = date.getTime();
		}catch(Exception e) {
		}
		return timestamp;
		
	}

}
