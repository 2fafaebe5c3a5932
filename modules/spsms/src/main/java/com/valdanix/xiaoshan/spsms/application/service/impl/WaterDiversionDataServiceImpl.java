/*
 * Builds hourly, daily and monthly water-diversion statistics for each diversion line, stores them
 * in MongoDB, and serves them back as chart series. statisticalHour gathers line definitions, the
 * diversion windows inside one hour, flow readings and pump running records from remote services.
 * It writes one record per line to water_diversion_hour_avg and one running period-total record to
 * water_diversion_time_period_total. Outer lines (type 1) are valued from measured flow and inner
 * lines (type 0) from pump rated flow. statisticalDay rolls hour records into
 * water_diversion_day_avg and statisticalMonth rolls day records into water_diversion_month_avg,
 * so each level must be written before the level above is built. The query methods all go through
 * find, which fills a list of empty time slots from the stored records, and then fix flux and
 * yield to two decimals.
 */
package com.valdanix.xiaoshan.spsms.application.service.impl;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpDetail;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.spsms.SpsmsStationDetail;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.spsms.WaterDiversionLineDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.PumpGateStationFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.WaterDiversionLineFeign;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.util.DoubleUtils;
import com.valdanix.xiaoshan.hms.api.dto.response.MonitorHisData;
import com.valdanix.xiaoshan.hms.api.dto.response.MonitorHisDetailData;
import com.valdanix.xiaoshan.hms.api.dto.response.SiteHisData;
import com.valdanix.xiaoshan.hms.api.rpc.HydrologyDataFeignApi;
import com.valdanix.xiaoshan.spsms.api.dto.request.MultiWaterDiversionRequest;
import com.valdanix.xiaoshan.spsms.api.dto.request.SingleWaterDiversionRequest;
import com.valdanix.xiaoshan.spsms.api.dto.request.WaterDiversionStatisticRequest;
import com.valdanix.xiaoshan.spsms.api.dto.response.monitor.DeviceRunningTimeDTO;
import com.valdanix.xiaoshan.spsms.api.dto.response.monitor.RunningTimeDTO;
import com.valdanix.xiaoshan.spsms.api.dto.response.monitor.TimePeriod;
import com.valdanix.xiaoshan.spsms.api.dto.response.statistic.SpsmsTimeValueDTO;
import com.valdanix.xiaoshan.spsms.api.dto.response.statistic.WaterDiversionContrastDTO;
import com.valdanix.xiaoshan.spsms.api.enums.StatusType;
import com.valdanix.xiaoshan.spsms.application.dao.mongo.WaterDiversionData;
import com.valdanix.xiaoshan.spsms.application.dao.mongo.WaterDiversionTimePeriodData;
import com.valdanix.xiaoshan.spsms.application.service.RunningRecordService;
import com.valdanix.xiaoshan.spsms.application.service.SpsmsStatusService;
import com.valdanix.xiaoshan.spsms.application.service.WaterDiversionDataService;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

/**
 * Spring service bean whose only fields are injected collaborators; each call reads the remote
 * services and Mongo afresh and keeps nothing between calls.
 */
@Service
public class WaterDiversionDataServiceImpl implements WaterDiversionDataService {
    /**
     * The remote clients return a Result wrapper; the methods below check its rc and throw
     * UnifiedException carrying the error text instead of using a failed payload.
     */
    @Resource
    private WaterDiversionLineFeign waterDiversionLineFeign;
    @Resource
    private MongoTemplate  mongoTemplate;
    @Resource
    private SpsmsStatusService spsmsStatusService;
    @Resource
    private HydrologyDataFeignApi hydrologyDataFeignApi;
    @Resource
    private RunningRecordService recordService;
    @Resource
    private PumpGateStationFeignApi pumpGateStationFeignApi;

    /**
     * Expects time as an hour key in the form yyyy-MM-dd HH, which becomes the dataTime of every
     * record written here, so the day and month rollups and find can match it by string.
     */
    @Override
    public boolean statisticalHour(String time) {
        Result<List<WaterDiversionLineDTO>> result =waterDiversionLineFeign.listAllDetail();
        // Only RC_FAILED aborts here; any other rc goes on to use getRet.
        if(result.getRc()==Result.RC_FAILED){
            throw new UnifiedException(result.getErr());
        }else {
            List<WaterDiversionLineDTO> lines=result.getRet();
            List<WaterDiversionData> datas=new ArrayList<>();
            List<WaterDiversionData> innerDatas=new ArrayList<>();
            List<WaterDiversionData> outerDatas=new ArrayList<>();
            DateTimeFormatter dateTimeFormatter=DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            DateTimeFormatter df=DateTimeFormatter.ofPattern("yyyy-MM-dd HH");
            // The hour key is widened to a full timestamp, so a malformed key fails here with a
            // parse exception before anything is read or written.
            LocalDateTime startTime = LocalDateTime.parse(time + ":00:00", dateTimeFormatter);
            LocalDateTime endTime = startTime.plusHours(1);
            // confirmTime returns the diversion windows inside this hour as strings of the form
            // start~end, each side in yyyy-MM-dd HH:mm:ss, as the split and parse below require.
            List<String> ts=spsmsStatusService.confirmTime(startTime,endTime, StatusType.DIVERSION.getType());
            long sec=0L;
            // Sums the window lengths in seconds; windows 10:00:00~10:20:00 and 10:40:00~10:50:00
            // give 1200 + 600 = 1800 seconds.
            for (String t : ts) {
                String[] tStrs=t.split("~");
                Duration duration=Duration.between(LocalDateTime.parse(tStrs[0],dateTimeFormatter),LocalDateTime.parse(tStrs[1],dateTimeFormatter));
                sec+=duration.getSeconds();
            }
            // totalSec is the running time given to every outer line that has flow, and zero here
            // means no outer line gets a value this hour.
            Double totalSec=(double)sec;

            // Lines are split by type only; a line with a type other than 0 or 1 goes into neither
            // list and gets no record.
            List<WaterDiversionLineDTO> outers=lines.stream().filter(x->x.getLineType().intValue()==1).collect(Collectors.toList());
            List<WaterDiversionLineDTO> inners=lines.stream().filter(x->x.getLineType().intValue()==0).collect(Collectors.toList());
            if(!outers.isEmpty()){
                List<String> deviceCodes=outers.stream().map(WaterDiversionLineDTO::getDeviceCode).collect(Collectors.toList());
                List<String> dataCodes=new ArrayList<>();
                // The flow history is requested for this one data code only.
                dataCodes.add("ssll");
                Map<String,List<MonitorHisData>> fluxs=new HashMap<>();
                // With no diversion windows the history query is skipped, fluxs stays empty and
                // every outer line falls through to its zero defaults.
                if(!ts.isEmpty()){
                    Result<List<SiteHisData>> res=hydrologyDataFeignApi.queryMultiHisFluxData(deviceCodes,dataCodes,ts);
                    if(res.getRc()==Result.RC_FAILED){
                        throw new UnifiedException(res.getErr());
                    }else {
                        // Keyed by device code; if the service returns a device twice, the first
                        // entry is kept.
                        fluxs.putAll(res.getRet().stream().collect(Collectors.toMap(SiteHisData::getDeviceCode, SiteHisData::getDataList, (v1, v2) -> v1)));
                    }
                }

                // Every outer line gets a record even without readings, with all figures preset to
                // 0.0 so later averages and sums never meet a null.
                outers.forEach(v->{
                    List<MonitorHisData> monitorHisData=fluxs.get(v.getDeviceCode());
                    WaterDiversionData data=new WaterDiversionData();
                    data.setLineId(v.getId());
                    data.setDataTime(time);
                    data.setLineType(1);
                    data.setFlux(0.0);
                    data.setWaterYield(0.0);
                    data.setTotalTime(0.0);

                    data.setMaxFlux(0.0);
                    data.setSameTimeTotalFlux(0.0);
                    data.setSameTimeTotalTime(0.0);
                    data.setSameTimeWaterYield(0.0);
                    data.setSameTimeMaxFlux(0.0);
                    data.setSameTimeFlux(0.0);
                    data.setSameTimeMaxWaterYield(0.0);

                    // A value is only computed when the hour had diversion time and the device
                    // returned history.
                    if(totalSec>0&&monitorHisData!=null&&!monitorHisData.isEmpty()){
                        // Uses only the first history series of the device and keeps only readings
                        // collected strictly before the end of the hour.
                        List<MonitorHisDetailData> mdd=monitorHisData.get(0).getMonitorValList().stream().filter(hm->LocalDateTime.parse(hm.getCollectTime(),dateTimeFormatter).isBefore(endTime)).collect(Collectors.toList());
                        if(mdd!=null&&!mdd.isEmpty()){
                            // Mean of the reading values; a reading that is not numeric makes
                            // parseDouble throw and aborts the whole hour.
                            Double f= mdd.stream().mapToDouble(m->Double.parseDouble(m.getValue())).average().getAsDouble();
                            // The mean must exceed the line's initFlux to count; otherwise the
                            // line keeps zeros. Readings 2.0, 3.0, 4.0 give 3.0, and with 1800 s
                            // the yield is 1800 × 3.0 / 10000 = 0.54.
                            if(f!=null&&f>v.getInitFlux()){
                                data.setFlux( f);
                                data.setWaterYield( totalSec*data.getFlux()/10000);
                                data.setTotalTime( totalSec);

                                // This per-line value is replaced later by the maximum running
                                // time across all outer lines.
                                data.setSameTimeTotalTime( totalSec);
                                data.setMaxFlux(mdd.stream().mapToDouble(m->Double.parseDouble(m.getValue())).max().getAsDouble());

                            }
                        }
                    }
                    outerDatas.add(data);
                });
            }
            // Collects the merged running periods of every inner line so the union of inner
            // running time can be measured after the loop.
            List<TimePeriod> its=new ArrayList<>();
            if(!inners.isEmpty()){
                // Running records are requested for the stations of all inner lines over the same
                // diversion windows used for the outer lines.
                List<RunningTimeDTO> runningTimeDTOS=recordService.runningTime(inners.stream().map(WaterDiversionLineDTO::getPumpStaId).collect(Collectors.toList()),ts);
                // A null answer is treated as no running records, so every inner line keeps zeros.
                if(runningTimeDTOS==null){
                    runningTimeDTOS=new ArrayList<>();
                }
                if(runningTimeDTOS.isEmpty()){
                    runningTimeDTOS=new ArrayList<>();
                }
                // Station details supply each station's pump list with rated flows, which the
                // yield and peak-flow figures depend on.
                Result<List<SpsmsStationDetail>> rs=pumpGateStationFeignApi.siteInfo(inners.stream().map(WaterDiversionLineDTO::getPumpStaId).collect(Collectors.toList()));
                if(rs.getRc()==Result.RC_FAILED){
                    throw new UnifiedException(rs.getErr());
                }
                List<SpsmsStationDetail> stationDetails = rs.getRet();
                // A null station list is treated as empty, giving every inner line zero values.
                if(stationDetails==null){
                    stationDetails=new ArrayList<>();
                }
                if(stationDetails.isEmpty()){
                    stationDetails=new ArrayList<>();
                }
                // Station id to pump list; a null pump list becomes empty, and a duplicate station
                // keeps its first entry.
                Map<Long, List<PumpDetail>> pumpDetailMap     = stationDetails.stream().collect(Collectors.toMap(SpsmsStationDetail::getEntityId,sp->sp.getPumpList()!=null?sp.getPumpList():new ArrayList<>(),(v1,v2)->v1));
                // Station id to running record, first one kept on duplicates.
                Map<Long, RunningTimeDTO> longRunningTimeDTOMap = runningTimeDTOS.stream().collect(Collectors.toMap(RunningTimeDTO::getStaId,rt->rt,(v1,v2)->v1));

                // Each inner line gets a record preset to zeros; it only gains values when its
                // station has pumps and a running record with pump times.
                inners.forEach(inner->{
                    WaterDiversionData data=new WaterDiversionData();
                    data.setLineId(inner.getId());
                    data.setDataTime(time);
                    data.setLineType(0);
                    data.setFlux(0.0);
                    data.setWaterYield(0.0);
                    data.setTotalTime(0.0);

                    data.setMaxFlux(0.0);
                    data.setSameTimeTotalFlux(0.0);
                    data.setSameTimeWaterYield(0.0);
                    data.setSameTimeMaxFlux(0.0);
                    data.setSameTimeFlux(0.0);
                    data.setSameTimeMaxWaterYield(0.0);

                    List<PumpDetail>  pumpDetailList=pumpDetailMap.get(inner.getPumpStaId());
                    if(pumpDetailList!=null&&!pumpDetailList.isEmpty()){
                        // Pump id to pump detail, used to find the rated flow for each running
                        // record.
                        Map<Long,PumpDetail> pumpInfo=pumpDetailList.stream().collect(Collectors.toMap(PumpDetail::getId,p->p,(v1,v2)->v1));
                        RunningTimeDTO runningTimeDTO=longRunningTimeDTOMap.get(inner.getPumpStaId());
                        if(runningTimeDTO!=null&&runningTimeDTO.getPumpTimes()!=null){
                            double flux=0;
                            double waterYield=0;
                            double ratedFlow=0;
                            List<TimePeriod> timePeriods=new ArrayList<>();
                            List<List<TimePeriod>> times=new ArrayList<>();
                            List<Double> rf=new ArrayList<>();
                            // Running records whose pump is not in the station's pump list are
                            // ignored.
                            for (DeviceRunningTimeDTO deviceRunningTimeDTO : runningTimeDTO.getPumpTimes()) {
                                PumpDetail pi = pumpInfo.get(deviceRunningTimeDTO.getDeviceId());
                                if(pi!=null){
                                    // Yield adds rated flow × recorded running time / 10000, the
                                    // time cut to a whole number by longValue; rated flow 2.5 with
                                    // 3600 gives 0.9.
                                    waterYield+=pi.getRatedFlow()*deviceRunningTimeDTO.getTime().longValue()/10000;
                                    // All periods of the station's pumps are pooled so overlapping
                                    // pump runs can later be counted once for the line's running
                                    // time.
                                    timePeriods.addAll(deviceRunningTimeDTO.getTimePeriods());
                                    // times and rf are filled together, so index i of times holds
                                    // pump i's periods and index i of rf its rated flow; maxFlux
                                    // depends on this pairing.
                                    if(deviceRunningTimeDTO.getTimePeriods()!=null&&!deviceRunningTimeDTO.getTimePeriods().isEmpty()){
                                        rf.add(pi.getRatedFlow());
                                        // Duplicates are dropped by TimePeriod equality and the
                                        // rest ordered by start; equal starts keep their order
                                        // because sorting an ordered stream is stable.
                                        times.add(deviceRunningTimeDTO.getTimePeriods().stream().distinct().sorted(new Comparator<TimePeriod>() {
                                            @Override
                                            public int compare(TimePeriod o1, TimePeriod o2) {
                                                if(o1.getSt().isBefore(o2.getSt())){
                                                    return -1;
                                                }else if(o1.getSt().isAfter(o2.getSt())){
                                                    return 1;
                                                }else {
                                                    return 0;
                                                }
                                            }
                                        }).collect(Collectors.toList()));
                                    }
                                }
                            }

                            // maxFlux must run before innerTotalTime below, because the merge
                            // rewrites end times on the same TimePeriod objects that times holds.
                            if(!times.isEmpty()){
                                flux=maxFlux(times,rf);
                            }else{
                                flux=0;
                            }
                            //最大瞬时流量
                            data.setMaxFlux(flux);

                            data.setWaterYield(waterYield);

                            // The pooled periods are deduplicated and ordered by start, which
                            // innerTotalTime requires.
                            if(!timePeriods.isEmpty()){
                                timePeriods=timePeriods.stream().distinct().sorted(new Comparator<TimePeriod>() {
                                    @Override
                                    public int compare(TimePeriod o1, TimePeriod o2) {
                                        if(o1.getSt().isBefore(o2.getSt())){
                                            return -1;
                                        }else if(o1.getSt().isAfter(o2.getSt())){
                                            return 1;
                                        }else {
                                            return 0;
                                        }
                                    }
                                }).collect(Collectors.toList());
                                // The merged periods give the seconds in which at least one pump
                                // of the station ran, and are also kept in its for the union
                                // across inner lines.
                                List<TimePeriod> ft=innerTotalTime(timePeriods);
                                its.addAll(ft);
                                // Sums merged lengths in seconds; 10:00–10:30 and 10:20–10:50
                                // merge to 10:00–10:50, which is 3000 s.
                                data.setTotalTime( ft.stream().mapToDouble(value -> Double.parseDouble(Duration.between(value.getSt(),value.getEt()).getSeconds()+"")).sum());
                            }

                            // Average flow is yield × 10000 / running seconds, the inverse of the
                            // yield formula; yield 0.9 over 3600 s gives 2.5. Either value at zero
                            // yields 0 and avoids a division by zero.
                            if(waterYield==0||data.getTotalTime()==0){
                                data.setFlux(0.0);
                            }else{
                                data.setFlux(waterYield*10000/data.getTotalTime());

                            }
                        }
                    }
                    innerDatas.add(data);
                });

            }

            // Running period-total record for this hour, preset to zero totals and a zero count of
            // diversion days.
            WaterDiversionTimePeriodData waterDiversionTimePeriodData=new WaterDiversionTimePeriodData();
            waterDiversionTimePeriodData.setDataTime(time);
            waterDiversionTimePeriodData.setDayNum(0);
            waterDiversionTimePeriodData.setTimePeriodTotalWaterYield(0.0);
            waterDiversionTimePeriodData.setTimePeriodTotalWaterYieldAvg(0.0);
            waterDiversionTimePeriodData.setTimePeriodTotalWaterYieldMax(0.0);
            waterDiversionTimePeriodData.setDayNum(0);
            // tp is the latest period-total record at or before the same hour one day earlier, and
            // nowNum the latest at or before the previous hour. The fixed-width yyyy-MM-dd HH keys
            // make string order match time order.
            WaterDiversionTimePeriodData tp=mongoTemplate.findOne(
                    new Query().with(Sort.by(Sort.Order.desc("dataTime"))).addCriteria(Criteria.where("dataTime").lte(startTime.minusDays(1).format(df))).limit(1), WaterDiversionTimePeriodData.class, "water_diversion_time_period_total");
            WaterDiversionTimePeriodData nowNum=mongoTemplate.findOne(
                    new Query().with(Sort.by(Sort.Order.desc("dataTime"))).addCriteria(Criteria.where("dataTime").lte(startTime.minusHours(1).format(df))).limit(1), WaterDiversionTimePeriodData.class, "water_diversion_time_period_total");
            // The period total is fed by outer lines only; inner yields do not add to it.
            Double sameTimeTotalWaterYield=0.0;
            if(!outerDatas.isEmpty()){
                // Each outer record gets the same group figures across all outer lines; the list
                // is non-empty here, so getAsDouble cannot fail.
                outerDatas.forEach(data->{
                    data.setSameTimeFlux(outerDatas.stream().mapToDouble(WaterDiversionData::getFlux).average().getAsDouble());
                    // The group running time is the longest single outer line's time, not a sum.
                    data.setSameTimeTotalTime( outerDatas.stream().mapToDouble(WaterDiversionData::getTotalTime).max().getAsDouble());
                    data.setSameTimeMaxFlux( outerDatas.stream().mapToDouble(WaterDiversionData::getFlux).max().getAsDouble());
                    data.setSameTimeMaxWaterYield( outerDatas.stream().mapToDouble(WaterDiversionData::getWaterYield).max().getAsDouble());
                    data.setSameTimeWaterYield( outerDatas.stream().mapToDouble(WaterDiversionData::getWaterYield).average().getAsDouble());
                    data.setSameTimeTotalWaterYield( outerDatas.stream().mapToDouble(WaterDiversionData::getWaterYield).sum());
                    data.setSameTimeTotalFlux(outerDatas.stream().mapToDouble(WaterDiversionData::getFlux).sum());
                });
                // Every outer record carries the same group total, so reading it from the first is
                // enough.
                sameTimeTotalWaterYield=sameTimeTotalWaterYield+outerDatas.get(0).getSameTimeTotalWaterYield();
            }

            if(!innerDatas.isEmpty()){
                WaterDiversionData om=mongoTemplate.findOne(
                        new Query().addCriteria(Criteria.where("dataTime").is(startTime.minusHours(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH")))).addCriteria(Criteria.where("lineType").is(0)).limit(1), WaterDiversionData.class, "water_diversion_hour_avg");
                // Held in a one-element array because it is assigned after its declaration yet
                // read inside the lambda below, which needs an effectively final variable.
                Double[] smt={0d};
                if(!its.isEmpty()){
                    // The per-line merged periods are merged again across all inner lines, giving
                    // the seconds in which any inner line was running.
                    smt[0]=innerTotalTime(its.stream().distinct().sorted(new Comparator<TimePeriod>() {
                        @Override
                        public int compare(TimePeriod o1, TimePeriod o2) {
                            if(o1.getSt().isBefore(o2.getSt())){
                                return -1;
                            }else if(o1.getSt().isAfter(o2.getSt())){
                                return 1;
                            }else {
                                return 0;
                            }
                        }
                    }).collect(Collectors.toList())).stream().mapToDouble(value -> Double.parseDouble(Duration.between(value.getSt(),value.getEt()).getSeconds()+"")).sum();
                }
                // Each inner record gets the same group figures; its group running time is that
                // union of seconds, not the longest line as for outer lines.
                innerDatas.forEach(data->{
                    data.setSameTimeFlux( innerDatas.stream().mapToDouble(WaterDiversionData::getFlux).average().getAsDouble());
                    data.setSameTimeMaxFlux( innerDatas.stream().mapToDouble(WaterDiversionData::getFlux).max().getAsDouble());
                     data.setSameTimeTotalTime(smt[0]);
                    data.setSameTimeMaxWaterYield(innerDatas.stream().mapToDouble(WaterDiversionData::getWaterYield).max().getAsDouble());
                    data.setSameTimeWaterYield( innerDatas.stream().mapToDouble(WaterDiversionData::getWaterYield).average().getAsDouble());
                    data.setSameTimeTotalWaterYield(innerDatas.stream().mapToDouble(WaterDiversionData::getWaterYield).sum());
                    data.setSameTimeTotalFlux(innerDatas.stream().mapToDouble(WaterDiversionData::getFlux).sum());
                });
            }
            // No earlier period record exists, so this hour starts the series: day count 1 if it
            // had outer yield, else 0.
            if(nowNum==null){
                if(sameTimeTotalWaterYield>0){
                    waterDiversionTimePeriodData.setDayNum(1);
                }else{
                    waterDiversionTimePeriodData.setDayNum(0);
                }

                waterDiversionTimePeriodData.setTimePeriodTotalWaterYield(sameTimeTotalWaterYield);
            }else{
                LocalDateTime nowNumTime=LocalDateTime.parse(nowNum.getDataTime(),df);

                // Same calendar day as the previous record: the day total keeps accumulating, and
                // the day count rises only in the first hour of the day that has yield. With prior
                // total 0, count 4 and yield 1.2 now, the total becomes 1.2 and the count 5; the
                // next hour keeps 5.
                if(nowNumTime.getYear()==startTime.getYear()&&nowNumTime.getDayOfMonth()==startTime.getDayOfMonth()&&nowNumTime.getMonthValue()==startTime.getMonthValue()){
                    waterDiversionTimePeriodData.setTimePeriodTotalWaterYield(nowNum.getTimePeriodTotalWaterYield()+sameTimeTotalWaterYield);
                    if(nowNum.getTimePeriodTotalWaterYield()>0){
                        waterDiversionTimePeriodData.setDayNum(nowNum.getDayNum());
                    }else{
                        if(sameTimeTotalWaterYield>0){
                            waterDiversionTimePeriodData.setDayNum(nowNum.getDayNum()+1);
                        }else{
                            waterDiversionTimePeriodData.setDayNum(nowNum.getDayNum());
                        }
                    }

                }else{
                    // A new day: the total restarts from this hour, and the count rises if this
                    // hour already has yield.
                    if(sameTimeTotalWaterYield>0){
                        waterDiversionTimePeriodData.setDayNum(nowNum.getDayNum()+1);
                    }else{
                        waterDiversionTimePeriodData.setDayNum(nowNum.getDayNum());
                    }
                    waterDiversionTimePeriodData.setTimePeriodTotalWaterYield(sameTimeTotalWaterYield);
                }
            }
            // The average is the mean day total over counted diversion days; with no record from a
            // day earlier it is simply total / count, left at 0 while the count is 0.
            if(tp==null){
                if(waterDiversionTimePeriodData.getDayNum()>0){
                    waterDiversionTimePeriodData.setTimePeriodTotalWaterYieldAvg(waterDiversionTimePeriodData.getTimePeriodTotalWaterYield()/waterDiversionTimePeriodData.getDayNum());
                }
            }else {
                // Same count as a day earlier means no new diversion day, so that record's average
                // is carried over. Otherwise the old average is re-weighted: average 2.0 over 4
                // days and today's total 3.0 at count 5 give (8.0 + 3.0) / 5 = 2.2.
                if(waterDiversionTimePeriodData.getDayNum()>0){
                    if(waterDiversionTimePeriodData.getDayNum().equals(tp.getDayNum())){
                        waterDiversionTimePeriodData.setTimePeriodTotalWaterYieldAvg(tp.getTimePeriodTotalWaterYieldAvg());
                    }else{
                        waterDiversionTimePeriodData.setTimePeriodTotalWaterYieldAvg((tp.getTimePeriodTotalWaterYieldAvg()*tp.getDayNum()+waterDiversionTimePeriodData.getTimePeriodTotalWaterYield())/waterDiversionTimePeriodData.getDayNum());
                    }

                }
            }
            // The maximum is the larger of the previous record's maximum and the current day
            // total.
            if(tp==null){
                waterDiversionTimePeriodData.setTimePeriodTotalWaterYieldMax(waterDiversionTimePeriodData.getTimePeriodTotalWaterYield());
            }else{
                Double timePeriodTotalWaterYield=waterDiversionTimePeriodData.getTimePeriodTotalWaterYield();
                if(tp.getTimePeriodTotalWaterYieldMax()>timePeriodTotalWaterYield){
                    waterDiversionTimePeriodData.setTimePeriodTotalWaterYieldMax(tp.getTimePeriodTotalWaterYieldMax());
                }else{
                    waterDiversionTimePeriodData.setTimePeriodTotalWaterYieldMax(timePeriodTotalWaterYield);
                }
            }
            // Written every hour, even when all values are zero, so the next hour and the next day
            // always find a record to build on. These are inserts, so they add documents and do
            // not replace ones already stored for the same hour.
            mongoTemplate.insert(waterDiversionTimePeriodData,"water_diversion_time_period_total");
            datas.addAll(outerDatas);
            datas.addAll(innerDatas);
            // Hour records are stored outer lines first, then inner lines.
            if(!datas.isEmpty()){
                mongoTemplate.insert(datas,"water_diversion_hour_avg");
            }

            return true;
        }
    }

    /**
     * Expects time as a day key yyyy-MM-dd and reads that day's hour records by string range from
     * hour 00 up to, but not including, hour 00 of the next day.
     */
    @Override
    public boolean statisticalDay(String time) {
        DateTimeFormatter dateTimeFormatter=DateTimeFormatter.ofPattern("yyyy-MM-dd HH");
        LocalDateTime startTime = LocalDateTime.parse(time + " 00", dateTimeFormatter);
        LocalDateTime endTime = startTime.plusDays(1);
        Query query=new Query();
        query.addCriteria(Criteria.where("dataTime").gte(time+" 00").lt(endTime.format(dateTimeFormatter)));
        List<WaterDiversionData> hourDatas=mongoTemplate.find(query,WaterDiversionData.class,"water_diversion_hour_avg");
        // A day with no hour records writes nothing and still reports success.
        if(hourDatas.isEmpty()){
            return true;
        }else{
            // One day record is built per line from that line's hour records.
            Map<Long,List<WaterDiversionData>> hdg=hourDatas.stream().collect(Collectors.groupingBy(WaterDiversionData::getLineId));
            List<WaterDiversionData> datas=new ArrayList<>();
            List<WaterDiversionData> innerDatas=new ArrayList<>();
            List<WaterDiversionData> outerDatas=new ArrayList<>();
            hdg.forEach((k,v)->{
                if(!v.isEmpty()) {
                    WaterDiversionData data = new WaterDiversionData();
                    data.setLineId(k);
                    // The day's peak is the largest hourly peak.
                    data.setMaxFlux(v.stream().mapToDouble(WaterDiversionData::getMaxFlux).max().getAsDouble());
                    // Hourly seconds are summed and turned into hours: 1800 + 3600 + 900 s give
                    // 1.75 h.
                    data.setTotalTime(v.stream().mapToDouble(WaterDiversionData::getTotalTime).sum() / 3600d);

                    data.setSameTimeTotalTime(v.stream().mapToDouble(WaterDiversionData::getSameTimeTotalTime).sum() / 3600d);
                    // Keeps the largest hourly group flux sum, reading a missing value as 0.
                    data.setSameTimeMaxTotalFlux(v.stream().mapToDouble(x -> {
                        if (x.getSameTimeTotalFlux() == null) {
                            return 0d;
                        } else {
                            return x.getSameTimeTotalFlux();
                        }
                    }).max().getAsDouble());

                    // Day yield is the sum of hourly yields.
                    data.setWaterYield(v.stream().mapToDouble(WaterDiversionData::getWaterYield).sum());
                    if(data.getWaterYield()>0&&data.getTotalTime()>0){
                        // Hours are turned back into seconds so the flow matches the hourly
                        // formula: yield 0.9 over 1 h gives 0.9 × 10000 / 3600 = 2.5.
                        data.setFlux(data.getWaterYield() * 10000 / (data.getTotalTime() *3600));

                    }else{
                        data.setFlux(0d);

                    }
                    data.setLineType(v.get(0).getLineType());
                    data.setDataTime(time);
                    data.setLineType(v.get(0).getLineType());
                    // The line type of the first hour record decides the group, and outer records
                    // are inserted before inner ones.
                    if(data.getLineType()==0){
                        innerDatas.add(data);
                    }else{
                        outerDatas.add(data);
                    }
                }
            });
            datas.addAll(outerDatas);
            datas.addAll(innerDatas);
            if(!datas.isEmpty()){
                mongoTemplate.insert(datas,"water_diversion_day_avg");
            }
        }
        return true;
    }

    /**
     * Expects time as a month key yyyy-MM and reads day records from the first of that month up
     * to, but not including, the first of the next.
     */
    @Override
    public boolean statisticalMonth(String time) {
        DateTimeFormatter dateTimeFormatter=DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        DateTimeFormatter df=DateTimeFormatter.ofPattern("yyyy-MM-dd");
        LocalDateTime startTime = LocalDateTime.parse(time + "-01 00:00:00", dateTimeFormatter);
        LocalDateTime endTime = startTime.plusMonths(1);
        Query query=new Query();
        query.addCriteria(Criteria.where("dataTime").gte(time+"-01").lt(endTime.format(df)));
        List<WaterDiversionData> dayDatas=mongoTemplate.find(query,WaterDiversionData.class,"water_diversion_day_avg");
        // A month with no day records writes nothing and still reports success.
        if(dayDatas.isEmpty()){
            return true;
        }else{
            Map<Long,List<WaterDiversionData>> hdg=dayDatas.stream().collect(Collectors.groupingBy(WaterDiversionData::getLineId));
            List<WaterDiversionData> datas=new ArrayList<>();
            List<WaterDiversionData> innerDatas=new ArrayList<>();
            List<WaterDiversionData> outerDatas=new ArrayList<>();
            hdg.forEach((k,v)->{
                if(!v.isEmpty()) {
                    WaterDiversionData data = new WaterDiversionData();
                    data.setLineId(k);
                    data.setMaxFlux(v.stream().mapToDouble(WaterDiversionData::getMaxFlux).max().getAsDouble());
                    // Daily hours are summed and turned into days: 12 h and 6 h give 0.75.
                    data.setTotalTime(v.stream().mapToDouble(WaterDiversionData::getTotalTime).sum() / 24d);

                    data.setSameTimeTotalTime(v.stream().mapToDouble(WaterDiversionData::getSameTimeTotalTime).sum() / 24d);
                    // Keeps the largest daily value of the group flux-sum peak, reading a missing
                    // value as 0.
                    data.setSameTimeMaxTotalFlux(v.stream().mapToDouble(x -> {
                        if (x.getSameTimeMaxTotalFlux() == null) {
                            return 0d;
                        } else {
                            return x.getSameTimeMaxTotalFlux();
                        }
                    }).max().getAsDouble());

                    // Month yield is the sum of daily yields.
                    data.setWaterYield(v.stream().mapToDouble(WaterDiversionData::getWaterYield).sum());
                    if(data.getWaterYield()>0&&data.getTotalTime()>0){
                        // Days are turned back into seconds (× 3600 × 24) so the flow matches the
                        // hourly and daily formulas.
                        data.setFlux(data.getWaterYield() * 10000 / (data.getTotalTime() *3600*24));

                    }else{
                        data.setFlux(0d);

                    }
                    // dataTime is the month key itself, which is the key find matches monthly
                    // slots against.
                    data.setDataTime(time);
                    data.setLineType(v.get(0).getLineType());
                    if(v.get(0).getLineType()==0){
                        innerDatas.add(data);
                    }else{
                        outerDatas.add(data);
                    }
                }
            });
            datas.addAll(outerDatas);
            datas.addAll(innerDatas);
            if(!datas.isEmpty()){
                mongoTemplate.insert(datas,"water_diversion_month_avg");
            }
        }
        return true;
    }

    /**
     * Returns one line's series; for hourly series the slot keys gain :00:00 to read as full
     * timestamps, and flux and yield are fixed to two decimals.
     */
    @Override
    public List<SpsmsTimeValueDTO> statistic(WaterDiversionStatisticRequest request) {
        List<SpsmsTimeValueDTO>   res=find(request.getId(),request.getType(),request.getTime());
        if(!res.isEmpty()){
            res.forEach(v->{
                if(request.getType()==1){
                    v.setTime(v.getTime()+":00:00");
                }else if(request.getType()==2){

                }else{

                }
                if(v.getFlux()!=null){
                    v.setFlux(DoubleUtils.fixNumber(v.getFlux(),2));
                }
                if(v.getWaterYield()!=null){
                    v.setWaterYield(DoubleUtils.fixNumber(v.getWaterYield(),2));
                }
            });
        }
        return res;
    }

    /**
     * One series per requested period for the same line, each labelled with its period string and
     * post-processed like statistic.
     */
    @Override
    public List<WaterDiversionContrastDTO> singleContrast(SingleWaterDiversionRequest request) {
        List<WaterDiversionContrastDTO> res=new ArrayList<>();
        request.getTime().forEach(v->{
           WaterDiversionContrastDTO dto=new WaterDiversionContrastDTO();
           dto.setLabel(v);
           dto.setData(find(request.getId(),request.getType(),v));
           dto.getData().forEach(d->{
               if(request.getType()==1){
                   d.setTime(d.getTime()+":00:00");
               }else if(request.getType()==2){

               }else{

               }
               if(d.getFlux()!=null){
                   d.setFlux(DoubleUtils.fixNumber(d.getFlux(),2));
               }
               if(d.getWaterYield()!=null){
                   d.setWaterYield(DoubleUtils.fixNumber(d.getWaterYield(),2));
               }
           });
           res.add(dto);
        });
        return res;
    }

    /**
     * One series per requested line over the same period, labelled with the line's name.
     */
    @Override
    public List<WaterDiversionContrastDTO> multiContrast(MultiWaterDiversionRequest request) {
        Result<List<WaterDiversionLineDTO>> result=waterDiversionLineFeign.list(request.getId());
        // Unlike the other remote checks, any rc other than RC_SUCCESS aborts here.
        if(result.getRc()!=Result.RC_SUCCESS){
            throw new UnifiedException(result.getErr());
        }
        // Id to name, first kept on duplicates; a requested id the service does not return gets a
        // null label.
        Map<Long,String> names=result.getRet().stream().collect(Collectors.toMap(WaterDiversionLineDTO::getId,WaterDiversionLineDTO::getName,(v1,v2)->v1));
        List<WaterDiversionContrastDTO> res=new ArrayList<>();
        request.getId().forEach(v->{
            WaterDiversionContrastDTO waterDiversionContrastDTO=new WaterDiversionContrastDTO();
            waterDiversionContrastDTO.setLabel(names.get(v));
            waterDiversionContrastDTO.setData(find(v,request.getType(),request.getTime()));
            waterDiversionContrastDTO.getData().forEach(d->{
                if(request.getType()==1){
                    d.setTime(d.getTime()+":00:00");
                }else if(request.getType()==2){

                }else{

                }
                if(d.getFlux()!=null){
                    d.setFlux(DoubleUtils.fixNumber(d.getFlux(),2));
                }
                if(d.getWaterYield()!=null){
                    d.setWaterYield(DoubleUtils.fixNumber(d.getWaterYield(),2));
                }
            });
            res.add(waterDiversionContrastDTO);
        });
        return res;
    }

    /**
     * @param type 1-小时 2 日 3月
     */
    private List<SpsmsTimeValueDTO> find(long id,int type,String time){
        // time is a day key yyyy-MM-dd for hourly slots, a month key yyyy-MM for daily slots, and
        // otherwise a year key yyyy for monthly slots. Stored records fill slots only where their
        // dataTime equals a slot's time string exactly, and slots without a record keep whatever
        // generateEmptyDTO set.
        List<SpsmsTimeValueDTO> res=new ArrayList<>();
        Query query=new Query();
        query.with(Sort.by(Sort.Order.desc("dataTime")));
        query.addCriteria(Criteria.where("lineId").is(id));
        // A requested period starting after now returns its empty slots without querying.
        LocalDateTime now=LocalDateTime.now();
        DateTimeFormatter dateTimeFormatter=DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        if(type==1){
            res=SpsmsTimeValueDTO.generateEmptyDTO(time,1);
            if(LocalDateTime.parse(time+" 00:00:00",dateTimeFormatter).isAfter(now)){
                return res;
            }
            // Both ends are inclusive, covering hours 00 through 23 of the day.
            query.addCriteria(Criteria.where("dataTime").gte(time+" 00").lte(time+" 23"));
            // Keyed by dataTime; if a line has two records for the same key, the first returned is
            // kept.
            Map<String, WaterDiversionData> datas=mongoTemplate.find(query,WaterDiversionData.class,"water_diversion_hour_avg").stream().collect(Collectors.toMap(WaterDiversionData::getDataTime, v->v,(v1,v2)->v1));
            if(!datas.isEmpty()){
                res.forEach(v->{
                    WaterDiversionData data=datas.get(v.getTime());
                    if(data!=null){
                        v.setFlux(data.getFlux());
                        v.setWaterYield(data.getWaterYield());
                    }
                });
            }
        }else if(type==2){
            res=SpsmsTimeValueDTO.generateEmptyDTO(time,2);
            DateTimeFormatter df=DateTimeFormatter.ofPattern("yyyy-MM-dd");
            LocalDate st= LocalDate.parse(time+"-01",df);
            LocalDate et=st.plusMonths(1);
            if(LocalDateTime.parse(time+"-01 00:00:00",dateTimeFormatter).isAfter(now)){
                return res;
            }
            // The upper bound is the first day of the next month, excluded.
            query.addCriteria(Criteria.where("dataTime").gte(time+"-01").lt(et.format(df)));
            Map<String, WaterDiversionData> datas= mongoTemplate.find(query,WaterDiversionData.class,"water_diversion_day_avg").stream().collect(Collectors.toMap(WaterDiversionData::getDataTime, v->v,(v1,v2)->v1));
            LocalDate today=LocalDate.now();
            //查询的是本月时，用当天的小时数据补上今天
            if(today.getMonthValue()==st.getMonthValue()&&today.getYear()==st.getYear()){
                Query tq=new Query();
                tq.addCriteria(Criteria.where("lineId").is(id)).addCriteria(Criteria.where("dataTime").gte(today.format(df)+" 00").lte(today.format(df)+" 23"));
                List<WaterDiversionData> todayDatas=mongoTemplate.find(tq,WaterDiversionData.class,"water_diversion_hour_avg");
                if(todayDatas!=null&&!todayDatas.isEmpty()){
                    WaterDiversionData td=new WaterDiversionData();
                    td.setLineId(id);
                    td.setDataTime(today.format(df));
                    td.setFlux(todayDatas.stream().mapToDouble(WaterDiversionData::getFlux).average().getAsDouble());
                    td.setWaterYield(todayDatas.stream().mapToDouble(WaterDiversionData::getWaterYield).sum());
                    datas.put(td.getDataTime(),td);
                }
            }

            if(!datas.isEmpty()){
                res.forEach(v->{
                    WaterDiversionData data=datas.get(v.getTime());
                    if(data!=null){
                        v.setFlux(data.getFlux());
                        v.setWaterYield(data.getWaterYield());
                    }
                });
            }
        }else{
            res=SpsmsTimeValueDTO.generateEmptyDTO(time,3);
            DateTimeFormatter df=DateTimeFormatter.ofPattern("yyyy-MM");
            DateTimeFormatter df2=DateTimeFormatter.ofPattern("yyyy-MM-dd");
            // Parses the first day of the year in ISO format to get the year bounds.
            LocalDate st= LocalDate.parse(time+"-01-01");
            LocalDate et=st.plusYears(1);
            if(LocalDateTime.parse(time+"-01-01 00:00:00",dateTimeFormatter).isAfter(now)){
                return res;
            }
            // Month keys are yyyy-MM, so the range runs from January of the year up to, but not
            // including, January of the next year.
            query.addCriteria(Criteria.where("dataTime").gte(time+"-01").lt(et.format(df)));
            Map<String, WaterDiversionData> datas= mongoTemplate.find(query,WaterDiversionData.class,"water_diversion_month_avg").stream().collect(Collectors.toMap(WaterDiversionData::getDataTime, v->v,(v1,v2)->v1));
            LocalDate tm=LocalDate.now();
            //查询的是本年时，用本月的日数据补上本月
            if(tm.getYear()==st.getYear()){
                Query tq=new Query();
                // Covers the first day of the current month up to, but not including, the first
                // day of the next month.
                tq.addCriteria(Criteria.where("lineId").is(id)).addCriteria(Criteria.where("dataTime").gte(tm.format(df)+"-01").lt(LocalDate.parse(tm.format(df)+"-01",df2).plusMonths(1).format(df2)));
                List<WaterDiversionData> todayDatas=mongoTemplate.find(tq,WaterDiversionData.class,"water_diversion_day_avg");
                if(todayDatas!=null&&!todayDatas.isEmpty()){
                    WaterDiversionData td=new WaterDiversionData();
                    td.setLineId(id);
                    td.setDataTime(tm.format(df));
                    td.setFlux(todayDatas.stream().mapToDouble(WaterDiversionData::getFlux).average().getAsDouble());
                    td.setWaterYield(todayDatas.stream().mapToDouble(WaterDiversionData::getWaterYield).sum());
                    datas.put(td.getDataTime(),td);
                }
            }
            if(!datas.isEmpty()){
                res.forEach(v->{
                    WaterDiversionData data=datas.get(v.getTime());
                    if(data!=null){
                        v.setFlux(data.getFlux());
                        v.setWaterYield(data.getWaterYield());
                    }
                });
            }
        }
        return res;
    }

    /**
     * 合并按开始时间排好序的时间段中重叠或相连的部分
     */
    private List<TimePeriod> innerTotalTime(List<TimePeriod> timePeriods){
        // Takes the first remaining period, absorbs every later one that starts before or at its
        // end while stretching that end, removes the absorbed ones, and repeats until the list is
        // empty. The input list is emptied and the first period of each group is changed in place.
        // Example: 10:00–10:20, 10:10–10:30, 10:30–10:40, 11:00–11:10 give 10:00–10:40 and
        // 11:00–11:10.
        List<TimePeriod> finalPeriods=new ArrayList<>();
        // tar mirrors timePeriods index for index, so nulling tar[j] marks period j as absorbed.
        TimePeriod[] tar=new TimePeriod[timePeriods.size()];
        tar=timePeriods.toArray(tar);

            while (!timePeriods.isEmpty()){
                TimePeriod t1=timePeriods.get(0);
                TimePeriod n=t1;
                for(int j=1;j<timePeriods.size();j++){

                    TimePeriod t2=timePeriods.get(j);
                    // An overlapping period keeps the later of the two end times, so one that sits
                    // wholly inside n does not shorten it.
                    if(t2.getSt().isBefore(n.getEt())){
                        n.setSt(n.getSt());
                        n.setEt(t2.getEt().isBefore(n.getEt())?n.getEt():t2.getEt());
                        tar[j]=null;
                    }else if(t2.getSt().isEqual(n.getEt())){
                        n.setSt(n.getSt());
                        n.setEt(t2.getEt());
                        tar[j]=null;
                    }
                }

                // The list is rebuilt from the survivors, dropping the current head at index 0,
                // and tar is rebuilt to match for the next pass.
                timePeriods.clear();
                tar[0]=null;
                for (TimePeriod t : tar) {
                    if(t!=null){
                        timePeriods.add(t);
                    }
                }

                tar=new TimePeriod[timePeriods.size()];
                tar=timePeriods.toArray(tar);

                finalPeriods.add(n);

            }
        return finalPeriods;
    }
    private Integer maxSameRunning(List<List<TimePeriod>> times){
        int max=1;
        //任意两组求交集合并
        for(int i=0;i<times.size();i++){
            List<TimePeriod>  start=times.get(i);
            for(int j=0;j<start.size();j++){
                TimePeriod s=start.get(j);

                TimePeriod t=s;
                int num=1;
                for (int k=i+1; k < times.size(); k++) {
                    List<TimePeriod> end=times.get(k);
                    for(int m=0;m<end.size();m++){
                        TimePeriod e=end.get(m);
                        TimePeriod t1,t2;

                        if(e.getSt().isBefore(t.getSt())){
                            t1=e;
                            t2=t;
                        }else {
                            t1=t;
                            t2=e;
                        }
                        if(t1.getEt().isBefore(t2.getSt())){
                            continue;
                        }else {
                            TimePeriod td=new TimePeriod();
                            td.setSt(t2.getSt());
                            td.setEt(t1.getEt().isBefore(t2.getEt())?t1.getEt():t2.getEt());
                            t=td;
                            num++;
                            break;
                        }
                    }

                }

                if(num>max){
                    max=num;
                }
            }
        }
        return max;
    }

    /**
     * Estimates the largest total rated flow running at once. Starting from each period of each
     * pump, it walks the later pumps in order, takes the first period of each that still overlaps
     * the running intersection, narrows the intersection and adds that pump's flow. Example: A
     * 10:00–10:40 (2), B 10:30–11:00 (3), C 10:50–11:10 (1): from A the intersection becomes
     * 10:30–10:40 for 5, and C starts after it; from B it is 3 + 1 = 4; the result is 5.
     */
    private double maxFlux(List<List<TimePeriod>> times, List<Double> flux){
        double maxFlux=0;
        //任意两组求交集合并
        for(int i=0;i<times.size();i++){
            List<TimePeriod>  start=times.get(i);
            for(int j=0;j<start.size();j++){
                TimePeriod s=start.get(j);

                TimePeriod t=s;
                // flux is indexed in step with times, so flux.get(i) is the rated flow of the pump
                // whose periods are times.get(i).
                double mx=flux.get(i);
                for (int k=i+1; k < times.size(); k++) {
                    List<TimePeriod> end=times.get(k);
                    for(int m=0;m<end.size();m++){
                        TimePeriod e=end.get(m);
                        TimePeriod t1,t2;

                        // Orders the pair by start so one test decides overlap; on equal starts
                        // the running intersection counts as first.
                        if(e.getSt().isBefore(t.getSt())){
                            t1=e;
                            t2=t;
                        }else {
                            t1=t;
                            t2=e;
                        }
                        // Only a gap strictly between the two periods skips; periods that touch at
                        // an end count as running together.
                        if(t1.getEt().isBefore(t2.getSt())){
                            continue;
                        }else {
                            // The new intersection runs from the later start to the earlier end,
                            // and the break keeps at most one period per later pump.
                            TimePeriod td=new TimePeriod();
                            td.setSt(t2.getSt());
                            td.setEt(t1.getEt().isBefore(t2.getEt())?t1.getEt():t2.getEt());
                            t=td;
                            mx+=flux.get(k);
                            break;
                        }
                    }

                }

                if(mx>maxFlux){
                    maxFlux=mx;
                }
            }
        }
        return maxFlux;

    }

}
