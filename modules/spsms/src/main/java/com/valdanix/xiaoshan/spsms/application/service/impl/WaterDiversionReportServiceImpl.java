/*
 * Builds a water diversion report for a day, a month or a year. It fetches every diversion line
 * through the Feign client, loads that period's averaged records from MongoDB, and turns each
 * line's record into a display row of strings. Rows that have data are also split by line type
 * into two groups, and their totals fill the inner and outer summary rows. Every displayed value
 * is a string, with "-" meaning no data. The totals re-parse the per-line strings, so they are
 * computed from the already formatted numbers.
 */
package com.valdanix.xiaoshan.spsms.application.service.impl;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.spsms.WaterDiversionLineDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.WaterDiversionLineFeign;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.util.DoubleUtils;
import com.valdanix.xiaoshan.spsms.api.dto.request.WaterDiversionReportRequest;
import com.valdanix.xiaoshan.spsms.api.dto.response.statistic.WaterDiversionReportDTO;
import com.valdanix.xiaoshan.spsms.api.dto.response.statistic.WaterDiversionReportShowDTO;
import com.valdanix.xiaoshan.spsms.application.dao.mongo.WaterDiversionData;
import com.valdanix.xiaoshan.spsms.application.service.WaterDiversionReportService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

 @Service
public class WaterDiversionReportServiceImpl implements WaterDiversionReportService {
	
	@Resource
	private WaterDiversionLineFeign waterDiversionLineFeign;

	@Resource
	private MongoTemplate mongoTemplate;

	/**
	 * The request type selects the period: 1 reads the daily collection for one date, 2 reads the
	 * monthly collection for one month, and 3 covers a year by reading all of its months. The
	 * request time must use the same text form as the stored dataTime.
	 */
	@Override
	public WaterDiversionReportShowDTO report(WaterDiversionReportRequest request) {
		// The inner and outer summary rows start with "-" in every field and keep that value when
		// no line of their group has data.
		WaterDiversionReportShowDTO dto = new WaterDiversionReportShowDTO();
		WaterDiversionReportDTO inner = new WaterDiversionReportDTO();
		inner.setName("内部水循环合计");
		inner.setFlux("-");
		inner.setMaxFlux("-");
		inner.setSameTimeMaxFlux("-");
		inner.setTotalTime("-");
		inner.setWaterYield("-");
		WaterDiversionReportDTO outer = new WaterDiversionReportDTO();
		outer.setName("外部引配水合计");
		outer.setFlux("-");
		outer.setMaxFlux("-");
		outer.setSameTimeMaxFlux("-");
		outer.setTotalTime("-");
		outer.setWaterYield("-");
		List<WaterDiversionReportDTO> lineDatas = new ArrayList<>();
		// 获取所有分流线
		Result<List<WaterDiversionLineDTO>> result = waterDiversionLineFeign.list(new ArrayList<>());
		// A failed remote call stops the report and passes on the error text carried by the
		// result.
		if (result.getRc() == Result.RC_FAILED) {
			throw new UnifiedException(result.getErr());
		}
		List<WaterDiversionLineDTO> lines = result.getRet();
		Map<Long, WaterDiversionLineDTO> lineDTOMap = lines.stream().collect(Collectors.toMap(WaterDiversionLineDTO::getId, x -> x, (x1, x2) -> x1));
		// With no lines, the response is returned before inner, outer and lineDatas are set on it.
		if (lines.isEmpty()) {
			return dto;
		}
		// 获取每个线
		Map<Long, String> names = lines.stream().collect(Collectors.toMap(WaterDiversionLineDTO::getId,
				WaterDiversionLineDTO::getName, (v1, v2) -> v1));
		// 按统计类型查询日/月平均值
		Query query = new Query();
		// Records are sorted by lineId in descending order and then grouped per line, so for types
		// 1 and 2 only the first record of each line in that order, wds.get(0), is used.
		query.with(Sort.by(new Sort.Order(Sort.Direction.DESC,"lineId")));
		List<WaterDiversionData> datas;
		if (request.getType() == 1) {
			query.addCriteria(Criteria.where("dataTime").is(request.getTime()));
			datas = mongoTemplate.find(query, WaterDiversionData.class, "water_diversion_day_avg");
		}else if(request.getType()==2) {
			query.addCriteria(Criteria.where("dataTime").is(request.getTime()));
			datas = mongoTemplate.find(query, WaterDiversionData.class, "water_diversion_month_avg");
		}
		else {
			// 年份转为该年的月份范围
			query.addCriteria(Criteria.where("dataTime").gte(request.getTime()+"-01").lte(request.getTime()+"-12"));
			datas = mongoTemplate.find(query, WaterDiversionData.class, "water_diversion_month_avg");
		}
		// Lines with no record for the period are absent from this map, so get returns null for
		// them.
		Map<Long, List<WaterDiversionData>> yearMap = datas.stream().collect(Collectors.groupingBy(WaterDiversionData::getLineId));
		List<WaterDiversionReportDTO> innerDatas = new ArrayList<>();
		List<WaterDiversionReportDTO> outerDatas = new ArrayList<>();
		lines.forEach(line->{
			// Every line gets a row even without data. Only rows with data join innerDatas or
			// outerDatas, so lines without data never affect the totals.
			WaterDiversionReportDTO vo = new WaterDiversionReportDTO();
			vo.setId(line.getId());
			vo.setName(line.getName());
			vo.setFlux("-");
			vo.setMaxFlux("-");
			vo.setSameTimeMaxFlux("-");
			vo.setTotalTime("-");
			vo.setWaterYield("-");
			List<WaterDiversionData> wds = yearMap.get(line.getId());
			if(request.getType()!=3) {
				if ( wds == null || wds.isEmpty()){
					lineDatas.add(vo);
					return;
				}
				vo.setTotalTime(DoubleUtils.fixNumber(wds.get(0).getTotalTime(),1) + "");
				vo.setWaterYield(DoubleUtils.fixNumber(wds.get(0).getWaterYield(),2) + "");
				vo.setSameTimeTotalTime(DoubleUtils.fixNumber(wds.get(0).getSameTimeTotalTime(),2) + "");
				// 计算流量
				if(request.getType()==1) {
					// 水量：万立方米    时间:小时
					if (wds.get(0).getWaterYield() != 0D) {
						// Yield is in ten-thousand cubic metres and time is in hours. For example,
						// a yield of 1.8 over 5 hours gives 18000 / 18000 = 1.0 per second.
						vo.setFlux(DoubleUtils.fixNumber(wds.get(0).getWaterYield() * 10000D / (wds.get(0).getTotalTime() * 3600D),1) + "");
					} else {
						vo.setFlux("0");
					}
				} else {
					// 时间:天
					if (wds.get(0).getWaterYield() != 0D) {
						// Monthly time is counted in days. For example, a yield of 8.64 over 1 day
						// gives 86400 / 86400 = 1.0.
						vo.setFlux(DoubleUtils.fixNumber(wds.get(0).getWaterYield() * 10000D / (wds.get(0).getTotalTime() * 24D * 3600D),1) + "");
					} else {
						vo.setFlux("0");
					}
				}
				vo.setSameTimeMaxFlux(DoubleUtils.fixNumber(wds.get(0).getSameTimeMaxTotalFlux(),1) + "");
				vo.setMaxFlux(DoubleUtils.fixNumber(wds.get(0).getMaxFlux(),1) + "");
				// lineType 0 counts toward the inner total, and every other type counts toward the
				// outer total.
				if (line.getLineType() == 0) {
					innerDatas.add(vo);
				} else {
					outerDatas.add(vo);
				}
				lineDatas.add(vo);
			}else {
				// 年统计
				if ( wds == null || wds.isEmpty()){
					lineDatas.add(vo);
					return;
				}
				// Yearly values combine the months: time, yield and simultaneous time are summed,
				// while the peaks take the monthly maximum. max() has a value here because wds was
				// already checked to be non-empty.
				vo.setTotalTime(DoubleUtils.fixNumber(wds.stream().mapToDouble(WaterDiversionData::getTotalTime).sum(),1) + "");
				// 最大流量取，最大值
				vo.setMaxFlux(DoubleUtils.fixNumber(wds.stream().mapToDouble(WaterDiversionData::getMaxFlux).max().getAsDouble(),1) + "");
				vo.setWaterYield(DoubleUtils.fixNumber(wds.stream().mapToDouble(WaterDiversionData::getWaterYield).sum(),2) + "");
				vo.setSameTimeTotalTime(DoubleUtils.fixNumber(wds.stream().mapToDouble(WaterDiversionData::getSameTimeTotalTime).sum(),2) + "");
				// 计算平均流量
				if (vo.getTotalTime().equals("-") || !(Double.parseDouble(vo.getTotalTime()) > 0) || vo.getWaterYield().equals("-")) {
					vo.setFlux("0");
				} else {
					vo.setFlux(DoubleUtils.fixNumber(Double.parseDouble(vo.getWaterYield()) * 10000D / (Double.parseDouble(vo.getTotalTime()) * 24D * 3600D),1) + "");
				}
				// The year's simultaneous peak is the largest of all months.
				vo.setSameTimeMaxFlux(DoubleUtils.fixNumber(wds.stream().mapToDouble(WaterDiversionData::getSameTimeMaxTotalFlux).max().getAsDouble(),1) + "");
				if (line.getLineType() == 0) {
					innerDatas.add(vo);
				} else {
					outerDatas.add(vo);
				}
				lineDatas.add(vo);
			}
		});
		// 内部循环水合计
        // 1、内部循环水量进行累加 表达式：Sum(水量A, 水量B)
        // 2、内部循环同时流量，内部最大值 表达式：Max(同时流量A, 同时流量B)
        // 3、内部循环时间取最大值  表达式：Max(时长A, 时长B)
        // 4、内部循环流量=内部循环水量*10000/(内部循环时间*3600)，非日统计时时间按天换算
		if (!innerDatas.isEmpty()) {
			// The totals parse the row strings; every row in these lists had each field used here
			// set to a number. For example, on a daily report, rows with yields 1.0 and 0.8 and
			// simultaneous times 5 and 3 give a yield of 1.8, a time of 5 and a flux of 18000 /
			// 18000 = 1.0.
			inner.setWaterYield(DoubleUtils.fixNumber(innerDatas.stream().mapToDouble(x -> Double.parseDouble(x.getWaterYield())).sum(),2) + "");
			// The summary's max flux is the largest per-line simultaneous peak, not the largest
			// per-line max flux.
			inner.setMaxFlux(DoubleUtils.fixNumber(innerDatas.stream().mapToDouble(x -> Double.parseDouble(x.getSameTimeMaxFlux())).max().getAsDouble(),1) + "");
			inner.setTotalTime(DoubleUtils.fixNumber(innerDatas.stream().mapToDouble(x -> Double.parseDouble(x.getSameTimeTotalTime())).max().getAsDouble(),1) + "");
			if (inner.getTotalTime().equals("-") || !(Double.parseDouble(inner.getTotalTime()) > 0) || inner.getWaterYield().equals("-")) {
				inner.setFlux("0");
			} else {
				if (request.getType()==1) {
					inner.setFlux(DoubleUtils.fixNumber(Double.parseDouble(inner.getWaterYield()) * 10000D / (Double.parseDouble(inner.getTotalTime()) * 3600D),1) + "");
				} else {
					inner.setFlux(DoubleUtils.fixNumber(Double.parseDouble(inner.getWaterYield()) * 10000D / (Double.parseDouble(inner.getTotalTime()) * 24D * 3600D),1) + "");
				}
			}
		}

		// 外部引配水合计
        // 1、外部引配水量进行累加 表达式：Sum(水量A, 水量B)
        // 2、外部引配同时流量，取最大值 表达式：Max(同时流量A, 同时流量B)
        // 3、外部引配时间取最大值  表达式：Max(时长A, 时长B)
        // 4、外部引配流量=外部引配水量*10000/(外部引配时间*3600)，非日统计时时间按天换算
		if (!outerDatas.isEmpty()) {
			// This is the same aggregation as the inner total, applied to the rows whose lineType
			// is not 0.
			outer.setWaterYield(DoubleUtils.fixNumber(outerDatas.stream().mapToDouble(x -> Double.parseDouble(x.getWaterYield())).sum(),2) + "");
			outer.setMaxFlux(DoubleUtils.fixNumber(outerDatas.stream().mapToDouble(x -> Double.parseDouble(x.getSameTimeMaxFlux())).max().getAsDouble(),1) + "");
			outer.setTotalTime(DoubleUtils.fixNumber(outerDatas.stream().mapToDouble(x -> Double.parseDouble(x.getSameTimeTotalTime())).max().getAsDouble(),1) + "");
			if (outer.getTotalTime().equals("-") || !(Double.parseDouble(outer.getTotalTime()) > 0) || outer.getWaterYield().equals("-")) {
				outer.setFlux("0");
			} else {
				if (request.getType()==1) {
					outer.setFlux(DoubleUtils.fixNumber(Double.parseDouble(outer.getWaterYield()) * 10000D / (Double.parseDouble(outer.getTotalTime()) * 3600D),1) + "");
				} else {
					outer.setFlux(DoubleUtils.fixNumber(Double.parseDouble(outer.getWaterYield()) * 10000D / (Double.parseDouble(outer.getTotalTime())  * 24D * 3600D),1) + "");
				}
			}
		}

		// Both summaries are attached even when their group was empty, in which case their fields
		// stay "-".
		dto.setInner(inner);
		dto.setOuter(outer);
		dto.setLineDatas(lineDatas);
		return dto;
	}
}
