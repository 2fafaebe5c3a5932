/*
 * Receives sensor payloads and routes them onward: flow, rain and water-quality readings go
 * straight to message-queue topics chosen by device type, while a pump and gate station payload is
 * split per station, parsed into PumpGateData objects and published one by one. Station keys
 * ending in P1 through P10 use one tag layout and all others a second layout. Both parsers build a
 * collect time, water levels, temperature, humidity and pump, gate and hoist lists, and drop a
 * station whose clock reads year zero or lags more than ten whole minutes. Items with a positive
 * water level become two-factor records that, in the prd profile, are posted over HTTP on a
 * background executor, with retries through the bean's own proxy.
 */
package com.valdanix.xiaoshan.dts.application.service.impl;

import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpRequest;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.dts.api.dto.GateDataVo;
import com.valdanix.xiaoshan.dts.api.dto.HoistDataVo;
import com.valdanix.xiaoshan.dts.api.dto.PumpDataVo;
import com.valdanix.xiaoshan.dts.api.dto.PumpGateData;
import com.valdanix.xiaoshan.dts.api.dto.ReceiveData;
import com.valdanix.xiaoshan.dts.api.dto.SendPumpGateData;
import com.valdanix.xiaoshan.dts.api.dto.SendPumpGateDataDetail;
import com.valdanix.xiaoshan.dts.api.enums.DeviceTypeEnum;
import com.valdanix.xiaoshan.dts.api.enums.PumpGateFactorEnum;
import com.valdanix.xiaoshan.dts.api.enums.PumpGateTypeEnum;
import com.valdanix.xiaoshan.dts.application.message.service.SendToMQService;
import com.valdanix.xiaoshan.dts.application.service.ReceiveDataService;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Lazy;
import org.springframework.retry.annotation.Backoff;
import org.springframework.retry.annotation.Retryable;
import org.springframework.stereotype.Service;

@Service
public class ReceiveDataServiceImpl implements ReceiveDataService {

    private static final Logger log = LoggerFactory.getLogger(ReceiveDataServiceImpl.class);

    /**
     * Topic for flow-station and rain-station data forwarded by receive.
     */
    @Value("${topic.hms.topic}")
    private String hmsTopic;

    /**
     * Topic that gets every PumpGateData item parsed from a pump and gate station payload, before
     * any platform filtering.
     */
    @Value("${topic.spsms.topic}")
    private String spsmsTopic;

    /**
     * Topic for water-quality station data forwarded by receive.
     */
    @Value("${topic.waterenv.topic}")
    private String waterenvTopic;

    /**
     * Runs the platform push in sendPumpGateData, so the HTTP call and its retry delays happen off
     * the caller's thread.
     */
    @Resource(name = "taskExecutor")
    private Executor executor;

    @Resource
    private SendToMQService sendToMQService;

    /**
     * This bean through its Spring proxy, so that sendData's retry applies to calls made here.
     */
    @Lazy
    @Resource
    private ReceiveDataServiceImpl self;

    /**
     * Active profile; the platform push happens only when it equals exactly "prd", so a value
     * listing several comma-separated profiles makes no push.
     */
    @Value("${spring.profiles.active}")
    private String env;

    /**
     * Shared pattern used both to format createTime and to parse collectTime back in the freshness
     * check and in loadSendData, so collectTime must keep this exact layout. DateTimeFormatter is
     * immutable, so one static instance serves all threads.
     */
    private static final DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * Readings are rounded to two decimals using this shared formatter. DecimalFormat is not
     * thread-safe, so formatting a double is synchronized on this instance.
     */
    private static final DecimalFormat df2 = new DecimalFormat("0.00") {
        @Override
        public synchronized StringBuffer format(double number, StringBuffer result, FieldPosition fieldPosition) {
            return super.format(number, result, fieldPosition);
        }
    };

    /**
     * Endpoint that sendData posts the wrapped record list to; it is fixed here and not read from
     * configuration.
     */
    private static final String URL = "http://api.platform.example:9011/sds/deviceFactorData/addDeviceFactorsData";

    /**
     * Stamps the push time and forwards the whole object to a topic chosen by device type. The log
     * text is serialized before the stamp, so it shows the push time as it arrived. A null device
     * type throws NullPointerException, and any type other than flow, rain or water quality throws
     * UnifiedException without publishing.
     */
    @Override
    public void receive(ReceiveData receiveData) {
        String msg = JSON.toJSONString(receiveData);
        receiveData.setPushTime(LocalDateTime.now());
        String deviceType = receiveData.getDeviceType();
        log.info("接收水文水质数据：" + msg);
        if (deviceType.equals(DeviceTypeEnum.FLOW_STATION.getType()) || deviceType.equals(DeviceTypeEnum.RAIN_STATION.getType())) {
            sendToMQService.send(hmsTopic, receiveData);
        } else if (deviceType.equals(DeviceTypeEnum.WATER_QUALITY_STATION.getType())) {
            sendToMQService.send(waterenvTopic, receiveData);
        } else {
            throw new UnifiedException("暂时只支持流量、雨量、水质数据接入啊");
        }
    }

    /**
     * Takes a JSON object whose keys are station codes and whose values are JSON objects of that
     * station's tags. An empty or null string publishes nothing. Each station yields zero or one
     * PumpGateData, and every station is parsed before anything is published, so an exception in
     * any parser ends the call with nothing sent.
     */
    @Override
    public void receivePumpGateData(String receiveData) {
        log.info("接收泵闸站数据：" + JSON.toJSONString(receiveData));
        if (StringUtils.isNotEmpty(receiveData)) {
            Map mapTypes = JSON.parseObject(receiveData);
            List<PumpGateData> list = new ArrayList<>();
            if (mapTypes != null) {
                // Each value is turned back into text and parsed again, so the parsers get a plain
                // Map keyed by tag name.
                mapTypes.forEach((k, v) -> {
                    Map jsonMap = JSON.parseObject(v.toString());
                    // Pattern.matches needs the whole key to match, so the key must end with one
                    // of the ten names: "P10" goes to parseOneToTenData, while "P11" goes to
                    // parseEleToEnd because it ends in "11", not in "P1".
                    if (Pattern.matches(".*(P1|P2|P3|P4|P5|P6|P7|P8|P9|P10)", k.toString())) {
                        list.addAll(parseOneToTenData(k, jsonMap));
                    } else {
                        list.addAll(parseEleToEnd(k, jsonMap));
                    }
                });
            }
            // The list is empty when every station was stale or had a zero year, and then nothing
            // reaches MQ or the platform.
            if (!CollectionUtils.isEmpty(list)) {
                List<SendPumpGateData> sendList = new ArrayList<>();
                // Every item is published to the MQ topic; only the platform list below is
                // filtered.
                list.forEach(item -> {
                    //先推给MQ，然后给各个系统自己取
                    sendToMQService.send(spsmsTopic, item);
                    //组织数据推送给平台
                    if (StringUtils.isNotEmpty(item.getExternalWater()) && StringUtils.isNotEmpty(item.getInternalWater())) {
                        // Both levels must be present and at least one above zero: internal "0.00"
                        // with external "1.25" is pushed, while two "0.00" readings are not.
                        if (Double.parseDouble(item.getExternalWater()) > 0
                                || Double.parseDouble(item.getInternalWater()) > 0) {
                            SendPumpGateData data = new SendPumpGateData();
                            loadSendData(data, item);
                            sendList.add(data);
                        }
                    }
                });
                // Outside the prd profile parsed items still reach MQ but nothing is posted; in
                // prd, sendPumpGateData returns at once and the post runs later on the executor.
                if (env.equals("prd") && CollectionUtils.isNotEmpty(sendList)) {
                    sendPumpGateData(sendList);
                }
            }
        }
    }

    /**
     * 本段数据解析是解析P1-P10数据
     */
    public List<PumpGateData> parseOneToTenData(Object k, Map jsonMap) {
        // Returns an empty list when the year reads 0000 or the collect time is more than ten
        // whole minutes old; otherwise a one-element list holding this PumpGateData, which is
        // filled in place throughout.
        PumpGateData pumpGateData = new PumpGateData();
        List<PumpGateData> list = new ArrayList<>();
        if (k != null) {
            Set<String> keySet = jsonMap.keySet();
            pumpGateData.setDeviceCode(k.toString());
            // Each clock tag arrives as a number, is floored and zero-padded to build collectTime
            // in df's layout: a minute value of 5.0 becomes "05". If any of the six tags is
            // missing, get returns null and toString throws NullPointerException.
            String year = String.format("%04d", (int) Math.floor(Double.parseDouble(jsonMap.get(k + "_NOW_YEAR").toString())));
            String month = String.format("%02d", (int) Math.floor(Double.parseDouble(jsonMap.get(k + "_NOW_MONTH").toString())));
            String day = String.format("%02d", (int) Math.floor(Double.parseDouble(jsonMap.get(k + "_NOW_DAY").toString())));
            String hour = String.format("%02d", (int) Math.floor(Double.parseDouble(jsonMap.get(k + "_NOW_HOUR").toString())));
            String minute = String.format("%02d", (int) Math.floor(Double.parseDouble(jsonMap.get(k + "_NOW_MINUTE").toString())));
            String second = String.format("%02d", (int) Math.floor(Double.parseDouble(jsonMap.get(k + "_NOW_SECOND").toString())));
            String collectTime = year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second;
            pumpGateData.setCollectTime(collectTime);
            pumpGateData.setCreateTime(df.format(LocalDateTime.now()));

            // A year tag of 0 pads to "0000" and the station is skipped, so a timestamp of zeros
            // never reaches LocalDateTime.parse, which would reject a zero month or day.
            if (!year.equals("0000")) {
                LocalDateTime nowTime = LocalDateTime.now();
                Duration duration = Duration.between(LocalDateTime.parse(collectTime, df), nowTime);
                // toMinutes truncates, so a lag of 10 minutes 59 seconds counts as 10 and is kept;
                // a collect time ahead of the server clock gives a negative value and is kept too.
                long minutes = duration.toMinutes();
                //时间误差在10分钟之内则收入数据
                if (minutes <= 10) {
                    //水位
                    if (jsonMap.get(k + "_YEWEI1") != null) {
                        // df2 rounds to two places: 3.14159 becomes "3.14" and 2 becomes "2.00".
                        // An absent level tag leaves the field unset, which keeps the station out
                        // of the platform push in receivePumpGateData.
                        pumpGateData.setInternalWater(df2.format(Double.valueOf(jsonMap.get(k + "_YEWEI1").toString())));
                    }
                    //水位2
                    if (jsonMap.get(k + "_YEWEI2") != null) {
                        pumpGateData.setExternalWater(df2.format(Double.valueOf(jsonMap.get(k + "_YEWEI2").toString())));
                    }
                    //温度
                    if (jsonMap.get(k + "_WENDU1") != null) {
                        pumpGateData.setTemperature(df2.format(Double.valueOf(jsonMap.get(k + "_WENDU1").toString())));
                    }
                    //湿度
                    if (jsonMap.get(k + "_SHIDU") != null) {
                        pumpGateData.setHumidity(df2.format(Double.valueOf(jsonMap.get(k + "_SHIDU").toString())));
                    }
                    // The ^ sits after .*, and without MULTILINE it matches only at the start, so
                    // .* must be empty: keys begin with P and one or two digits, then _PUMP with
                    // an optional digit and an underscore, an underscore and one or two digits, or
                    // _F and one or two digits.
                    Set<String> pumpKeys = keySet.stream()
                            .filter(e -> e.matches(".*(^P[0-9]{1,2}_PUMP[0-9]{0,1}_.*|^P[0-9]{1,2}_[0-9]{1,2}.*|^P[0-9]{1,2}_F[0-9]{1,2}.*)"))
                            .collect(Collectors.toSet());
                    if (!CollectionUtils.isEmpty(pumpKeys)) {
                        // Each key is grouped by pump number. "P2_PUMP3_RUNING" groups as "3", the
                        // character before the last underscore; "P2_1Uab" passes the second test
                        // and groups as "1", the character after it; anything else, such as
                        // "P2_F2", groups by its last character, "2". A key like "P2_PUMP_RUNING"
                        // has no digit and falls to the last rule, grouping as "G".
                        Map<String, List<String>> pumpKeyMap = pumpKeys.stream().collect(Collectors.groupingBy(x -> {
                            if (x.matches("P[0-9]{1,2}_PUMP[0-9]{1}_.*")) {
                                int i = x.lastIndexOf("_");
                                return x.substring(i - 1, i);
                            } else if (x.matches(".*_[0-9]{1}(U|I).*")) {
                                int i = x.lastIndexOf("_");
                                return x.substring(i + 1, i + 2);
                            } else {
                                return x.substring(x.length() - 1);
                            }
                        }));
                        List<PumpDataVo> pumpDatas = new ArrayList<>();
                        if (!pumpKeyMap.isEmpty()) {
                            // Each group becomes one PumpDataVo coded by its group key plus "#",
                            // e.g. "3#". Status tags such as "1.0" are parsed as double and cut to
                            // int 1; voltages and currents go through df2; frequency is stored as
                            // sent. groupingBy builds a HashMap, so the pump list follows map
                            // order, not pump number.
                            pumpKeyMap.forEach((k2, v2) -> {
                                PumpDataVo pumpDataVo = new PumpDataVo();
                                pumpDataVo.setPumpDeviceCode(k2 + "#");
                                v2.forEach(x -> {
                                    if (x.endsWith("_RUNING")) {
                                        pumpDataVo.setRunningStatus((int) Double.parseDouble(jsonMap.get(x).toString()));
                                    } else if (x.endsWith("_ERR")) {
                                        pumpDataVo.setFaultStatus((int) Double.parseDouble(jsonMap.get(x).toString()));
                                    } else if (x.endsWith("_AUTO")) {
                                        pumpDataVo.setRemoteOperation((int) Double.parseDouble(jsonMap.get(x).toString()));
                                    } else if (x.endsWith("Uab")) {
                                        pumpDataVo.setUab(df2.format(Double.valueOf(jsonMap.get(x).toString())));
                                    } else if (x.endsWith("Uac")) {
                                        pumpDataVo.setUac(df2.format(Double.valueOf(jsonMap.get(x).toString())));
                                    } else if (x.endsWith("Ubc")) {
                                        pumpDataVo.setUbc(df2.format(Double.valueOf(jsonMap.get(x).toString())));
                                    } else if (x.endsWith("Ia")) {
                                        pumpDataVo.setLa(df2.format(Double.valueOf(jsonMap.get(x).toString())));
                                    } else if (x.endsWith("Ib")) {
                                        pumpDataVo.setLb(df2.format(Double.valueOf(jsonMap.get(x).toString())));
                                    } else if (x.endsWith("Ic")) {
                                        pumpDataVo.setLc(df2.format(Double.valueOf(jsonMap.get(x).toString())));
                                    } else if (x.matches(".*_F[0-9]{1}")) {
                                        pumpDataVo.setFrequency(jsonMap.get(x).toString());
                                    }
                                });
                                pumpDatas.add(pumpDataVo);
                            });
                        }
                        // setPump runs only when at least one pump key exists, so a station
                        // without pump tags leaves the pump list untouched.
                        pumpGateData.setPump(pumpDatas);
                    }
                    // Gate tags are case-sensitive and need an underscore right after GATE or its
                    // digit, e.g. "P1_GATE2_RUNING"; this keeps them apart from the hoist tags
                    // below, where a letter follows the digit directly.
                    Set<String> gateKeys = keySet.stream()
                            .filter(e -> e.matches(".*(^P[0-9]{1,2}_GATE[0-9]{0,1}_.*)"))
                            .collect(Collectors.toSet());
                    if (!CollectionUtils.isEmpty(gateKeys)) {
                        Map<String, List<String>> gateKeyMap = gateKeys.stream().collect(Collectors.groupingBy(x -> {
                            String n = "";
                            if (x.matches("P[0-9]{1,2}_GATE[0-9]{0,1}_.*")) {
                                // The lookup checks the character before the last underscore
                                // for "E". A tag like "P1_GATE_RUNING" finds the E of "GATE"
                                // and groups as "1". "P1_GATE2_RUNING" has a digit there and
                                // groups as 2+1, which is "3". Keys that fail the outer pattern
                                // group under "".
                                if (x.charAt(x.lastIndexOf("_") - 1) == 'E') {
                                    n = "1";
                                } else {
                                    int i = x.lastIndexOf("_");
                                    n = Integer.valueOf(x.substring(i - 1, i)) + 1 + "";
                                }
                            }
                            return n;
                        }));
                        List<GateDataVo> gateDatas = new ArrayList<>();
                        if (!gateKeyMap.isEmpty()) {
                            // Suffix checks here have no leading underscore, so "P1_GATE_RUNING"
                            // sets running status and "P1_GATE_OPENED" full-open status.
                            gateKeyMap.forEach((k2, v2) -> {
                                GateDataVo gateDataVo = new GateDataVo();
                                gateDataVo.setGateDeviceCode(k2 + "#");
                                v2.forEach(x -> {
                                    if (x.endsWith("RUNING")) {
                                        gateDataVo.setRunningStatus((int) Double.parseDouble(jsonMap.get(x).toString()));
                                    } else if (x.endsWith("ERR")) {
                                        gateDataVo.setFaultStatus((int) Double.parseDouble(jsonMap.get(x).toString()));
                                    } else if (x.endsWith("AUTO")) {
                                        gateDataVo.setRemoteOperation((int) Double.parseDouble(jsonMap.get(x).toString()));
                                    } else if (x.endsWith("OPENED")) {
                                        gateDataVo.setFullOpenStatus((int) Double.parseDouble(jsonMap.get(x).toString()));
                                    } else if (x.endsWith("CLOSED")) {
                                        gateDataVo.setAllOffStatus((int) Double.parseDouble(jsonMap.get(x).toString()));
                                    }
                                });
                                // Every gate in the station gets the same degree, read from the
                                // single {k}_ZW1_OUT tag; if that tag is absent, get returns null
                                // and the parse throws.
                                gateDataVo.setGateDegree(df2.format(Double.parseDouble(jsonMap.get(k + "_ZW1_OUT").toString())));
                                gateDatas.add(gateDataVo);
                            });
                        }
                        pumpGateData.setGate(gateDatas);
                    }
                    // For every station but P4, hoists come from case-insensitive GATE or Valve
                    // tags where one digit is followed directly by A, R, E, O or C, such as
                    // "P2_Gate3Auto".
                    if (!k.equals("P4")) {
                        Set<String> hoistKeys = keySet.stream()
                                .filter(e -> e.matches(".*((?i)^P[0-9]{1,2}_(GATE|Valve)[0-9]{1}(A|R|E|O|C).*)"))
                                .collect(Collectors.toSet());
                        if (!CollectionUtils.isEmpty(hoistKeys)) {
                            // The group key is the character before the trailing word:
                            // "P2_Gate3Auto" groups as "3". Keys passing the filter must end in
                            // auto, run, opened, err or closed; the last branch assumes closed,
                            // and for any other ending lastIndexOf returns -1 and substring
                            // throws.
                            Map<String, List<String>> hoistKeyMap = hoistKeys.stream().collect(Collectors.groupingBy(x -> {
                                if (x.toLowerCase().endsWith("auto")) {
                                    int i = x.toLowerCase().lastIndexOf("auto");
                                    return x.substring(i - 1, i);
                                } else if (x.toLowerCase().endsWith("run")) {
                                    int i = x.toLowerCase().lastIndexOf("run");
                                    return x.substring(i - 1, i);
                                } else if (x.toLowerCase().endsWith("opened")) {
                                    int i = x.toLowerCase().lastIndexOf("opened");
                                    return x.substring(i - 1, i);
                                } else if (x.toLowerCase().endsWith("err")) {
                                    int i = x.toLowerCase().lastIndexOf("err");
                                    return x.substring(i - 1, i);
                                } else {
                                    int i = x.toLowerCase().lastIndexOf("closed");
                                    return x.substring(i - 1, i);
                                }
                            }));
                            List<HoistDataVo> hoistDatas = new ArrayList<>();
                            if (!hoistKeyMap.isEmpty()) {
                                hoistKeyMap.forEach((k2, v2) -> {
                                    // Group "5" of station P3 is left out of the hoist list.
                                    if (!(k.equals("P3") && k2.equals("5"))) {
                                        HoistDataVo hoistDataVo1 = new HoistDataVo();
                                        hoistDataVo1.setHoistDeviceCode(k2 + "#");
                                        v2.forEach(x -> {
                                            if (x.toLowerCase().endsWith("run")) {
                                                hoistDataVo1.setRunningStatus((int) Double.parseDouble(jsonMap.get(x).toString()));
                                            } else if (x.toLowerCase().endsWith("err")) {
                                                hoistDataVo1.setFaultStatus((int) Double.parseDouble(jsonMap.get(x).toString()));
                                            } else if (x.toLowerCase().endsWith("auto")) {
                                                hoistDataVo1.setRemoteOperation((int) Double.parseDouble(jsonMap.get(x).toString()));
                                            } else if (x.toLowerCase().endsWith("opened")) {
                                                hoistDataVo1.setFullOpenStatus((int) Double.parseDouble(jsonMap.get(x).toString()));
                                            } else if (x.toLowerCase().endsWith("closed")) {
                                                hoistDataVo1.setAllOffStatus((int) Double.parseDouble(jsonMap.get(x).toString()));
                                            }
                                        });
                                        hoistDatas.add(hoistDataVo1);
                                    }
                                });
                            }
                            pumpGateData.setHoist(hoistDatas);
                        }
                    } else {
                        //P4的进出阀门作为电动门记录
                        List<HoistDataVo> hoistDatas = new ArrayList<>();
                        // P4 gets four fixed hoists: valve 1 in and out become 1# and 2#, valve 2
                        // in and out become 3# and 4#. Each takes its fault status from the
                        // matching pump's _ERR tag, so 1# and 2# share P4_PUMP1_ERR and 3# and 4#
                        // share P4_PUMP2_ERR. Every tag read here must be present, or get returns
                        // null and the parse throws.
                        HoistDataVo hoistDataVo = new HoistDataVo();
                        hoistDataVo.setHoistDeviceCode("1#");
                        hoistDataVo.setRunningStatus((int) Double.parseDouble(jsonMap.get("P4_Valve1InOpenR").toString()));
                        hoistDataVo.setFaultStatus((int) Double.parseDouble(jsonMap.get("P4_PUMP1_ERR").toString()));
                        hoistDataVo.setRemoteOperation((int) Double.parseDouble(jsonMap.get("P4_Valve1InAuto").toString()));
                        hoistDataVo.setAllOffStatus((int) Double.parseDouble(jsonMap.get("P4_Valve1InClosed").toString()));
                        hoistDataVo.setFullOpenStatus((int) Double.parseDouble(jsonMap.get("P4_Valve1InOpened").toString()));

                        HoistDataVo hoistDataVo2 = new HoistDataVo();
                        hoistDataVo2.setHoistDeviceCode("2#");
                        hoistDataVo2.setRunningStatus((int) Double.parseDouble(jsonMap.get("P4_Valve1OutOpenR").toString()));
                        hoistDataVo2.setFaultStatus((int) Double.parseDouble(jsonMap.get("P4_PUMP1_ERR").toString()));
                        hoistDataVo2.setRemoteOperation((int) Double.parseDouble(jsonMap.get("P4_Valve1OutAuto").toString()));
                        hoistDataVo2.setAllOffStatus((int) Double.parseDouble(jsonMap.get("P4_Valve1OutClosed").toString()));
                        hoistDataVo2.setFullOpenStatus((int) Double.parseDouble(jsonMap.get("P4_Valve1OutOpened").toString()));

                        HoistDataVo hoistDataVo3 = new HoistDataVo();
                        hoistDataVo3.setHoistDeviceCode("3#");
                        hoistDataVo3.setRunningStatus((int) Double.parseDouble(jsonMap.get("P4_Valve2InOpenR").toString()));
                        hoistDataVo3.setFaultStatus((int) Double.parseDouble(jsonMap.get("P4_PUMP2_ERR").toString()));
                        hoistDataVo3.setRemoteOperation((int) Double.parseDouble(jsonMap.get("P4_Valve2InAuto").toString()));
                        hoistDataVo3.setAllOffStatus((int) Double.parseDouble(jsonMap.get("P4_Valve2InClosed").toString()));
                        hoistDataVo3.setFullOpenStatus((int) Double.parseDouble(jsonMap.get("P4_Valve2InOpened").toString()));

                        HoistDataVo hoistDataVo4 = new HoistDataVo();
                        hoistDataVo4.setHoistDeviceCode("4#");
                        hoistDataVo4.setRunningStatus((int) Double.parseDouble(jsonMap.get("P4_Valve2OutOpenR").toString()));
                        hoistDataVo4.setFaultStatus((int) Double.parseDouble(jsonMap.get("P4_PUMP2_ERR").toString()));
                        hoistDataVo4.setRemoteOperation((int) Double.parseDouble(jsonMap.get("P4_Valve2OutAuto").toString()));
                        hoistDataVo4.setAllOffStatus((int) Double.parseDouble(jsonMap.get("P4_Valve2OutClosed").toString()));
                        hoistDataVo4.setFullOpenStatus((int) Double.parseDouble(jsonMap.get("P4_Valve2OutOpened").toString()));
                        // Hoists are added in code order, so P4's list always reads 1# to 4#.
                        hoistDatas.add(hoistDataVo);
                        hoistDatas.add(hoistDataVo2);
                        hoistDatas.add(hoistDataVo3);
                        hoistDatas.add(hoistDataVo4);
                        pumpGateData.setHoist(hoistDatas);
                    }
                    // P8 is typed as a pump station and every other key routed here as a pump-gate
                    // station; loadSendData turns this type into the platform device prefix.
                    if (k.equals("P8")) {
                        pumpGateData.setType(PumpGateTypeEnum.PUMP_STATION.getType());
                    } else {
                        pumpGateData.setType(PumpGateTypeEnum.PUMP_GATE_STATION.getType());
                    }
                    // Only a fresh reading reaches the list; stale or zero-year stations return
                    // the empty list.
                    list.add(pumpGateData);
                }
            }
        }
        log.info("==========泵闸站P1-P10要消费的数据" + list);
        return list;
    }

    /**
     * 本段数据解析是解析P11-P28数据
     */
    public List<PumpGateData> parseEleToEnd(Object k, Map jsonMap) {
        // Follows the same steps as parseOneToTenData with the second tag layout: SW1_OUT and
        // SW2_OUT for internal and external water, HJ_WD and HJ_SD for temperature and humidity, B
        // or DB for pumps, ZM for gates and QB for hoists. The result again is empty or holds one
        // PumpGateData.
        PumpGateData pumpGateData = new PumpGateData();
        List<PumpGateData> list = new ArrayList<>();
        if (k != null) {
            Set<String> keySet = jsonMap.keySet();
            pumpGateData.setDeviceCode(k.toString());
            // As in the other parser, six clock tags build collectTime, and a missing one throws
            // NullPointerException.
            String year = String.format("%04d", (int) Math.floor(Double.parseDouble(jsonMap.get(k + "_NOW_YEAR").toString())));
            String month = String.format("%02d", (int) Math.floor(Double.parseDouble(jsonMap.get(k + "_NOW_MONTH").toString())));
            String day = String.format("%02d", (int) Math.floor(Double.parseDouble(jsonMap.get(k + "_NOW_DAY").toString())));
            String hour = String.format("%02d", (int) Math.floor(Double.parseDouble(jsonMap.get(k + "_NOW_HOUR").toString())));
            String minute = String.format("%02d", (int) Math.floor(Double.parseDouble(jsonMap.get(k + "_NOW_MINUTE").toString())));
            String second = String.format("%02d", (int) Math.floor(Double.parseDouble(jsonMap.get(k + "_NOW_SECOND").toString())));
            String collectTime = year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second;
            pumpGateData.setCollectTime(collectTime);
            pumpGateData.setCreateTime(df.format(LocalDateTime.now()));
            if (!year.equals("0000")) {
                LocalDateTime nowTime = LocalDateTime.now();
                Duration duration = Duration.between(LocalDateTime.parse(collectTime, df), nowTime);
                long minutes = duration.toMinutes();
                //时间误差在10分钟之内则收入数据
                if (minutes <= 10) {
                    //水位
                    if (jsonMap.get(k + "_SW1_OUT") != null) {
                        pumpGateData.setInternalWater(df2.format(Double.parseDouble(jsonMap.get(k + "_SW1_OUT").toString())));
                    }
                    //水位2
                    if (jsonMap.get(k + "_SW2_OUT") != null) {
                        pumpGateData.setExternalWater(df2.format(Double.parseDouble(jsonMap.get(k + "_SW2_OUT").toString())));
                    }
                    //温度
                    if (jsonMap.get(k + "_HJ_WD") != null) {
                        pumpGateData.setTemperature(df2.format(Double.parseDouble(jsonMap.get(k + "_HJ_WD").toString())));
                    }
                    //湿度
                    if (jsonMap.get(k + "_HJ_SD") != null) {
                        pumpGateData.setHumidity(df2.format(Double.parseDouble(jsonMap.get(k + "_HJ_SD").toString())));
                    }
                    // Pump keys start with P and one or two digits, then _B or _DB, an optional
                    // digit and an underscore, e.g. "P12_B2_YX".
                    Set<String> pumpKeys = keySet.stream()
                            .filter(e -> e.matches(".*(^P[0-9]{1,2}_(B|DB)[0-9]{0,1}_.*)"))
                            .collect(Collectors.toSet());
                    if (!CollectionUtils.isEmpty(pumpKeys)) {
                        // Only keys with a pump digit get a real group: "P12_B2_YX" groups as "2",
                        // the character before the last underscore. A key with no digit, such as
                        // "P12_B_YX", groups under "" and yields a pump coded "#".
                        Map<String, List<String>> pumpKeyMap = pumpKeys.stream().collect(Collectors.groupingBy(x -> {
                            String n = "";
                            if (x.matches(".*(^P[0-9]{1,2}_(B|DB)[0-9]{1}_.*)")) {
                                int i = x.lastIndexOf("_");
                                n = (x.substring(i - 1, i));
                            }
                            return n;
                        }));
                        List<PumpDataVo> pumpDatas = new ArrayList<>();
                        if (!pumpKeyMap.isEmpty()) {
                            pumpKeyMap.forEach((k2, v2) -> {
                                PumpDataVo pumpDataVo = new PumpDataVo();
                                pumpDataVo.setPumpDeviceCode(k2 + "#");
                                // The phase tags map crosswise onto the three voltage fields: _Ua
                                // fills Uab, _Ub fills Ubc and _Uc fills Uac. The _F frequency is
                                // kept as sent, without rounding.
                                v2.forEach(x -> {
                                    if (x.endsWith("_REM")) {
                                        pumpDataVo.setRemoteOperation((int) Double.parseDouble(jsonMap.get(x).toString()));
                                    } else if (x.endsWith("_YX")) {
                                        pumpDataVo.setRunningStatus((int) Double.parseDouble(jsonMap.get(x).toString()));
                                    } else if (x.endsWith("_ERR")) {
                                        pumpDataVo.setFaultStatus((int) Double.parseDouble(jsonMap.get(x).toString()));
                                    } else if (x.endsWith("_Ua")) {
                                        pumpDataVo.setUab(df2.format(Double.parseDouble(jsonMap.get(x).toString())));
                                    } else if (x.endsWith("_Uc")) {
                                        pumpDataVo.setUac(df2.format(Double.parseDouble(jsonMap.get(x).toString())));
                                    } else if (x.endsWith("_Ub")) {
                                        pumpDataVo.setUbc(df2.format(Double.parseDouble(jsonMap.get(x).toString())));
                                    } else if (x.endsWith("_Ia")) {
                                        pumpDataVo.setLa(df2.format(Double.parseDouble(jsonMap.get(x).toString())));
                                    } else if (x.endsWith("_Ib")) {
                                        pumpDataVo.setLb(df2.format(Double.parseDouble(jsonMap.get(x).toString())));
                                    } else if (x.endsWith("_Ic")) {
                                        pumpDataVo.setLc(df2.format(Double.parseDouble(jsonMap.get(x).toString())));
                                    } else if (x.endsWith("_F")) {
                                        pumpDataVo.setFrequency(jsonMap.get(x).toString());
                                    }
                                });
                                pumpDatas.add(pumpDataVo);
                            });
                        }
                        pumpGateData.setPump(pumpDatas);
                    }
                    // Gate keys use ZM with an optional digit, e.g. "P20_ZM1_KYX", grouped by that
                    // digit; a key without one groups under "".
                    Set<String> gateKeys = keySet.stream()
                            .filter(e -> e.matches(".*(^P[0-9]{1,2}_ZM[0-9]{0,1}_.*)"))
                            .collect(Collectors.toSet());
                    if (!CollectionUtils.isEmpty(gateKeys)) {
                        Map<String, List<String>> gateKeyMap = gateKeys.stream().collect(Collectors.groupingBy(x -> {
                            String n = "";
                            if (x.matches(".*(^P[0-9]{1,2}_ZM[0-9]{1}_.*)")) {
                                int i = x.lastIndexOf("_");
                                n = (x.substring(i - 1, i));
                            }
                            return n;
                        }));
                        List<GateDataVo> gateDatas = new ArrayList<>();
                        if (!gateKeyMap.isEmpty()) {
                            gateKeyMap.forEach((k2, v2) -> {
                                GateDataVo gateDataVo = new GateDataVo();
                                gateDataVo.setGateDeviceCode(k2 + "#");
                                // _KYX sets running, _KDW full-open and _GDW all-off status; the
                                // same suffixes fill hoists and P28's QB gates below.
                                v2.forEach(x -> {
                                    if (x.endsWith("_REM")) {
                                        gateDataVo.setRemoteOperation((int) Double.parseDouble(jsonMap.get(x).toString()));
                                    } else if (x.endsWith("_ERR")) {
                                        gateDataVo.setFaultStatus((int) Double.parseDouble(jsonMap.get(x).toString()));
                                    } else if (x.endsWith("_KYX")) {
                                        gateDataVo.setRunningStatus((int) Double.parseDouble(jsonMap.get(x).toString()));
                                    } else if (x.endsWith("_KDW")) {
                                        gateDataVo.setFullOpenStatus((int) Double.parseDouble(jsonMap.get(x).toString()));
                                    } else if (x.endsWith("_GDW")) {
                                        gateDataVo.setAllOffStatus((int) Double.parseDouble(jsonMap.get(x).toString()));
                                    }
                                });
                                // As in the first layout, every gate shares the station's
                                // {k}_ZW1_OUT degree, which must be present.
                                gateDataVo.setGateDegree(df2.format(Double.parseDouble(jsonMap.get(k + "_ZW1_OUT").toString())));
                                gateDatas.add(gateDataVo);
                            });
                        }
                        pumpGateData.setGate(gateDatas);
                    }
                    // The filter is case-insensitive but the grouping test below is not, so a
                    // lower-case key such as "P20_qb1_REM" passes the filter and groups under "".
                    Set<String> hoistKeys = keySet.stream().filter(e -> e.matches(".*((?i)^P[0-9]{1,2}_QB[0-9]{1}_.*)")).collect(Collectors.toSet());
                    if (!CollectionUtils.isEmpty(hoistKeys)) {
                        Map<String, List<String>> hoistKeyMap = hoistKeys.stream().collect(Collectors.groupingBy(x -> {
                            String n = "";
                            if (x.matches(".*(^P[0-9]{1,2}_QB[0-9]{1}_.*)")) {
                                int i = x.lastIndexOf("_");
                                n = (x.substring(i - 1, i));
                            }
                            return n;
                        }));
                        // For P28 the QB devices are recorded as gates with degree "0" instead of
                        // hoists, and setGate then replaces any gate list built from ZM tags
                        // above.
                        if (!k.equals("P28")) {
                            List<HoistDataVo> hoistDatas = new ArrayList<>();
                            if (!hoistKeyMap.isEmpty()) {
                                hoistKeyMap.forEach((k2, v2) -> {
                                    HoistDataVo hoistDataVo = new HoistDataVo();
                                    hoistDataVo.setHoistDeviceCode(k2 + "#");
                                    v2.forEach(x -> {
                                        if (x.endsWith("_REM")) {
                                            hoistDataVo.setRemoteOperation((int) Double.parseDouble(jsonMap.get(x).toString()));
                                        } else if (x.endsWith("_ERR")) {
                                            hoistDataVo.setFaultStatus((int) Double.parseDouble(jsonMap.get(x).toString()));
                                        } else if (x.endsWith("_KYX")) {
                                            hoistDataVo.setRunningStatus((int) Double.parseDouble(jsonMap.get(x).toString()));
                                        } else if (x.endsWith("_KDW")) {
                                            hoistDataVo.setFullOpenStatus((int) Double.parseDouble(jsonMap.get(x).toString()));
                                        } else if (x.endsWith("_GDW")) {
                                            hoistDataVo.setAllOffStatus((int) Double.parseDouble(jsonMap.get(x).toString()));
                                        }
                                    });
                                    hoistDatas.add(hoistDataVo);
                                });
                            }
                            pumpGateData.setHoist(hoistDatas);
                        } else {
                            List<GateDataVo> gateDataVos = new ArrayList<>();
                            if (!hoistKeyMap.isEmpty()) {
                                hoistKeyMap.forEach((k2, v2) -> {
                                    GateDataVo gateDataVo = new GateDataVo();
                                    gateDataVo.setGateDeviceCode(k2 + "#");
                                    v2.forEach(x -> {
                                        if (x.endsWith("_REM")) {
                                            gateDataVo.setRemoteOperation((int) Double.parseDouble(jsonMap.get(x).toString()));
                                        } else if (x.endsWith("_ERR")) {
                                            gateDataVo.setFaultStatus((int) Double.parseDouble(jsonMap.get(x).toString()));
                                        } else if (x.endsWith("_KYX")) {
                                            gateDataVo.setRunningStatus((int) Double.parseDouble(jsonMap.get(x).toString()));
                                        } else if (x.endsWith("_KDW")) {
                                            gateDataVo.setFullOpenStatus((int) Double.parseDouble(jsonMap.get(x).toString()));
                                        } else if (x.endsWith("_GDW")) {
                                            gateDataVo.setAllOffStatus((int) Double.parseDouble(jsonMap.get(x).toString()));
                                        }
                                    });
                                    gateDataVo.setGateDegree("0");
                                    gateDataVos.add(gateDataVo);
                                });
                            }
                            pumpGateData.setGate(gateDataVos);
                        }
                    }
                    // P11..P19 are recorded as pump stations and all later stations as pump-gate
                    // stations.
                    if (Pattern.matches(".*(P11|P12|P13|P14|P15|P16|P17|P18|P19)", k.toString())) {
                        pumpGateData.setType(PumpGateTypeEnum.PUMP_STATION.getType());
                    } else {
                        pumpGateData.setType(PumpGateTypeEnum.PUMP_GATE_STATION.getType());
                    }
                    // A station whose reading passed the freshness check is returned as the single
                    // element.
                    list.add(pumpGateData);
                }
            }
        }
        log.info("==========泵闸站P11-P28要消费的数据" + list);
        return list;
    }

    /**
     * Receives the filtered records from receivePumpGateData in the prd profile.
     */
    public void sendPumpGateData(List<SendPumpGateData> sendList) {
        // The push to the platform runs on the shared taskExecutor, so receivePumpGateData returns
        // before the HTTP call finishes. sendData is called through the proxy so that a failed push
        // is retried; a failure left after the retries ends the task and never reaches the caller.
        executor.execute(() -> {
            log.info("开始往平台推送数据");
            self.sendData(sendList);
            // This line runs whenever sendData returns normally, which includes a blank body, an
            // err field or an rc other than "0", since sendData only logs those.
            log.info("平台推送数据成功");
        });
    }

    /**
     * Fills data with the station's combined device code and two detail records, inner and outer
     * water level, sharing one acquisition timestamp. The item must come from the parsers, which
     * set its type and a collectTime in df's layout; receivePumpGateData checks both levels are
     * non-empty before calling.
     */
    public void loadSendData(SendPumpGateData data, PumpGateData item) {
        String deviceCode = "";
        List<SendPumpGateDataDetail> detailList = new ArrayList<>();
        // The prefix comes from DeviceTypeEnum: a pump-gate station uses the PUMP_GATE_STATION
        // type and a pump station the GATE_STATION type; any other type leaves the prefix empty,
        // so the code is just the station key.
        if (item.getType().equals(PumpGateTypeEnum.PUMP_GATE_STATION.getType())) {
            deviceCode += DeviceTypeEnum.PUMP_GATE_STATION.getType();
        } else if (item.getType().equals(PumpGateTypeEnum.PUMP_STATION.getType())) {
            deviceCode += DeviceTypeEnum.GATE_STATION.getType();
        }
        data.setDeviceCode(deviceCode + item.getDeviceCode());
        LocalDateTime localDateTime = LocalDateTime.parse(item.getCollectTime(), df);
        // collectTime carries no zone, so it is read as UTC+8: a reading at 12:00:00 becomes the
        // instant 04:00:00 UTC of the same day, in epoch milliseconds.
        long timestamp = localDateTime.toInstant(ZoneOffset.ofHours(8)).toEpochMilli();

        // deviceType carries the prefix alone, while deviceId carries the prefix plus station key,
        // matching data's device code.
        SendPumpGateDataDetail detail = new SendPumpGateDataDetail();
        detail.setDeviceId(deviceCode + item.getDeviceCode());
        detail.setDeviceType(deviceCode);
        detail.setDeviceFactorCode(PumpGateFactorEnum.INNER.getType());
        detail.setDeviceFactorValue(item.getInternalWater());
        detail.setAcquisitionDatetime(timestamp);


        SendPumpGateDataDetail outDetail = new SendPumpGateDataDetail();
        outDetail.setDeviceId(deviceCode + item.getDeviceCode());
        outDetail.setDeviceType(deviceCode);
        outDetail.setDeviceFactorCode(PumpGateFactorEnum.OUT.getType());
        outDetail.setDeviceFactorValue(item.getExternalWater());
        outDetail.setAcquisitionDatetime(timestamp);

        detailList.add(detail);
        detailList.add(outDetail);

        data.setDeviceFactorDataList(detailList);
    }

    /**
     * Spring Retry re-invokes this method on an exception that escapes it. The catch below logs a
     * failed HTTP call or parse and throws it on, so it is retried; the last failure reaches the
     * caller. Calls from inside this class go through the proxy (self) for the retry to apply.
     */
    @Retryable(value = Exception.class, maxAttempts = 3, backoff = @Backoff(delay = 2000, multiplier = 1.5))
    public void sendData(List<SendPumpGateData> dataList) {
        // With maxAttempts 3 the call runs at most three times: the first retry waits 2000 ms and
        // the second 2000 × 1.5 = 3000 ms, so a failing push waits five seconds in all, plus the
        // request times, before the last exception is thrown.
        try {
            String body = "";
            Gson gson = new Gson();
            Map<String, List<SendPumpGateData>> params = new HashMap<>();
            params.put("params", dataList);
            // Gson builds {"params": [...]} from the list, while the response is read with
            // fastjson.
            String jsonBody = gson.toJson(params);
            // The request waits up to 60000 ms; a connection failure or timeout throws and is
            // retried, while the response text is returned and judged below.
            body = HttpRequest.post(URL).timeout(60000).body(jsonBody).execute().body();
            // A blank body logs nothing and returns normally, so it counts as success and is not
            // retried; a present rc other than "0" also returns without logging.
            if (StrUtil.isNotBlank(body)) {
                Map mapTypes = JSON.parseObject(body);
                // An "err" field takes precedence over "rc". If "err" is absent and "rc" is also
                // absent, toString throws, and the catch below throws it on.
                if (mapTypes.get("err") != null) {
                    log.info("推送泵闸站数据失败，错误信息为{}", mapTypes.get("err").toString());
                } else if (mapTypes.get("rc").toString().equals("0")) {
                    log.info("推送泵闸站数据成功,推送数据为{}", jsonBody);
                }
            }
        } catch (Exception e) {
            log.error("error happened when sending data to platform,the error message is {}", e.getMessage());
            e.printStackTrace();
            // Because e is effectively final and the try block throws no checked exception, throw
            // e compiles without a throws clause; adding a call that throws a checked exception
            // inside the try would change that.
            throw e;
        }
    }
}
