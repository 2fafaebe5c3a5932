/*
 * Pulls water-quality records from a remote data service in two scheduled XXL-JOB handlers and
 * forwards them to WaterenvDataReceiveService. Each run signs the configured user id with an RSA
 * private key (getCipherText) and exchanges that for a token (getToken). Then, for every
 * WaterQualityStation, it reads the newest stored collect time for the station's device code and
 * asks the data-provider endpoint for rows after that time (queryDataByFilter or
 * queryDataByFilter1). Each returned line is parsed as one JSON record, and its known keys become
 * FactorValues that share the record's parsed time. The sorted list goes out as one ReceiveData
 * per station, and the static formatter sdf is shared by both handlers under a lock on itself.
 */
package com.valdanix.xiaoshan.waterenv.application.job;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ArrayUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.valdanix.xiaoshan.dts.api.dto.FactorValues;
import com.valdanix.xiaoshan.dts.api.dto.ReceiveData;
import com.valdanix.xiaoshan.dts.api.enums.DeviceTypeEnum;
import com.valdanix.xiaoshan.waterenv.api.enums.SdsFactorEnum;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.WaterLevelRealData;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.WaterQualityStation;
import com.valdanix.xiaoshan.waterenv.application.dao.mapper.WaterStationMapper;
import com.valdanix.xiaoshan.waterenv.application.message.service.WaterenvDataReceiveService;
import com.valdanix.xiaoshan.waterenv.application.service.WaterLevelRealDataService;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

@Component
public class YunLiWaterQualityDataJob {
    private static final Logger log = LoggerFactory.getLogger(YunLiWaterQualityDataJob.class);
    /**
     * Injected from the yunli.* properties. userId and aksk feed getCipherText, and address is the
     * base URL for both the token and the data endpoints. tableName is the path segment used only
     * by getYunLiWaterQualityData, because the tributary handler shadows it with a local constant.
     */
    @Value("${yunli.userId}")
    private  String userId;
    @Value("${yunli.aksk}")
    private  String aksk;
    @Value("${yunli.tableName}")
    private  String tableName;
    @Value("${yunli.address}")
    private  String address;

    /**
     * Shared parser for remote record timestamps. SimpleDateFormat keeps mutable parse state, so
     * every parse below holds this object's monitor. That also serializes the two handlers when
     * their parsing overlaps.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    @Resource
    private WaterStationMapper stationMapper;
    @Resource
    private WaterenvDataReceiveService service;

    @Resource
    private WaterLevelRealDataService waterLevelRealDataService;

    /**
     * Handler for the main table: it authenticates once per run, then fetches and forwards new
     * rows station by station, reading the time from key "jcsj" and the values from keys sw, ph,
     * ze, rjy, gmsyzs, ad, zl and zongdan. Checked exceptions from signing, token parsing and
     * timestamp parsing propagate out of the handler.
     */
    @XxlJob("getYunLiWaterQualityData")
    public void getYunLiWaterQualityData() throws NoSuchPaddingException, NoSuchAlgorithmException, IllegalBlockSizeException, BadPaddingException, InvalidKeyException, InvalidKeySpecException, IOException, ParseException {

        // Built fresh on every run, since the signed text embeds the current time.
        String cipherText = getCipherText(userId, aksk);
        RestTemplate restTemplate = new RestTemplate();
        // getToken returns null only for a 2xx status other than OK or CREATED. With
        // RestTemplate's default error handler, 4xx and 5xx responses throw instead, and that
        // exception ends the whole run.
        String token = getToken(restTemplate, address, cipherText);

        if (token!=null){
          log.info("token obtained");
          // A null wrapper selects every station without a condition. An empty table means nothing
          // is fetched or sent.
          List<WaterQualityStation> list = stationMapper.selectList(null);
          if (CollUtil.isNotEmpty(list)){
              for (WaterQualityStation station : list){
                  String deviceCode = station.getDeviceCode();
                  String lastTime = null;
                  // Loads all stored rows for this device, newest collect time first, and uses
                  // only the first as a watermark. It is formatted in the same pattern the filter
                  // compares against. For example, a latest row at yyyy-MM-dd 10:00:00 yields
                  // jcsj>'yyyy-MM-dd 10:00:00', so that row is not fetched again. With no stored
                  // rows, lastTime stays null and the query falls back to the last hour.
                  List<WaterLevelRealData> list1 = waterLevelRealDataService.list(new LambdaQueryWrapper<WaterLevelRealData>().eq(WaterLevelRealData::getDeviceCode, deviceCode).orderByDesc(WaterLevelRealData::getCollectTime));
                  if (CollUtil.isNotEmpty(list1)){
                      WaterLevelRealData waterLevelRealData = list1.get(0);
                      lastTime = waterLevelRealData.getCollectTime().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                  }
                  // One ReceiveData per station per run. The device type is fixed and pushTime is
                  // the local send moment.
                  ReceiveData receiveData = new ReceiveData();
                  receiveData.setDeviceCode(deviceCode);
                  receiveData.setDeviceType(DeviceTypeEnum.WATER_QUALITY_STATION.getType());
                  receiveData.setPushTime(LocalDateTime.now());
                  List<FactorValues> factorValues = new ArrayList<>();
                  String s = queryDataByFilter(restTemplate,address,token,tableName,deviceCode,lastTime);
                  // A null result means the request failed, threw, or returned an empty body. The
                  // station is then skipped without calling receive.
                  if(null == s){
                      continue;
                  }
                  // The body is read as newline-delimited records, one JSON object per line.
                  String[] split = s.split("\n");
                  for (int i = 0; i < split.length ; i++) {
                      JSONObject jsonObject = JSONObject.parseObject(split[i]);
                      long time;
                      // Milliseconds are taken in the JVM default time zone. A ParseException here
                      // leaves the handler, so stations later in the list are not processed in
                      // this run.
                      synchronized (sdf) {
                          time = sdf.parse((String) jsonObject.get("jcsj")).getTime();
                      }
                      // Each key is optional: a missing key yields null and adds no value. Values
                      // are forwarded as the strings received, and the factor code comes from
                      // SdsFactorEnum.getOurFactorByYunLi with the same key name.
                      String sw = (String) jsonObject.get("sw");
                      if (null != sw ){
                          FactorValues values = new FactorValues();
                          // createTime is when the value was built locally, and datetime is the
                          // remote record time. Every key from the same line therefore shares one
                          // datetime.
                          values.setCreateTime(System.currentTimeMillis());
                          values.setDatetime(time);
                          values.setValue(sw);
                          values.setFactorCode(SdsFactorEnum.getOurFactorByYunLi("sw"));
                          factorValues.add(values);
                      }

                      String ph = (String) jsonObject.get("ph");
                      if (null != ph ){
                          FactorValues values = new FactorValues();
                          values.setCreateTime(System.currentTimeMillis());
                          values.setDatetime(time);
                          values.setValue(ph);
                          values.setFactorCode(SdsFactorEnum.getOurFactorByYunLi("ph"));
                          factorValues.add(values);
                      }

                      String ze = (String) jsonObject.get("ze");
                      if (null != ze ){
                          FactorValues values = new FactorValues();
                          values.setCreateTime(System.currentTimeMillis());
                          values.setDatetime(time);
                          values.setValue(ze);
                          values.setFactorCode(SdsFactorEnum.getOurFactorByYunLi("ze"));
                          factorValues.add(values);
                      }

                      String rjy = (String) jsonObject.get("rjy");
                      if (null != rjy ){
                          FactorValues values = new FactorValues();
                          values.setCreateTime(System.currentTimeMillis());
                          values.setDatetime(time);
                          values.setValue(rjy);
                          values.setFactorCode(SdsFactorEnum.getOurFactorByYunLi("rjy"));
                          factorValues.add(values);
                      }

                      String gmsyzs = (String) jsonObject.get("gmsyzs");
                      if (null != gmsyzs ){
                          FactorValues values = new FactorValues();
                          values.setCreateTime(System.currentTimeMillis());
                          values.setDatetime(time);
                          values.setValue(gmsyzs);
                          values.setFactorCode(SdsFactorEnum.getOurFactorByYunLi("gmsyzs"));
                          factorValues.add(values);
                      }

                      String ad = (String) jsonObject.get("ad");
                      if (null != ad ){
                          FactorValues values = new FactorValues();
                          values.setCreateTime(System.currentTimeMillis());
                          values.setDatetime(time);
                          values.setValue(ad);
                          values.setFactorCode(SdsFactorEnum.getOurFactorByYunLi("ad"));
                          factorValues.add(values);
                      }

                      String zl = (String) jsonObject.get("zl");
                      if (null != zl ){
                          FactorValues values = new FactorValues();
                          values.setCreateTime(System.currentTimeMillis());
                          values.setDatetime(time);
                          values.setValue(zl);
                          values.setFactorCode(SdsFactorEnum.getOurFactorByYunLi("zl"));
                          factorValues.add(values);
                      }

                      String zongdan = (String) jsonObject.get("zongdan");
                      if (null != zongdan ){
                          FactorValues values = new FactorValues();
                          values.setCreateTime(System.currentTimeMillis());
                          values.setDatetime(time);
                          values.setValue(zongdan);
                          values.setFactorCode(SdsFactorEnum.getOurFactorByYunLi("zongdan"));
                          factorValues.add(values);
                      }
                  }
                  // Orders values oldest record first. Stream.sorted is stable on a list, so
                  // values from the same line keep their key order. For example, lines at 10:00
                  // and then 09:00 send the 09:00 values first.
                  factorValues = factorValues.stream().sorted(Comparator.comparing(FactorValues::getDatetime)).collect(Collectors.toList());
                  receiveData.setFactorValues(factorValues);
                  // Called even when no line carried any known key, in which case the factor list
                  // is empty.
                  service.receive(receiveData);
              }
          }
        }
    }

    /**
     * Same flow as getYunLiWaterQualityData against a fixed tributary table, using
     * queryDataByFilter1 and the time key "datatime". Its record keys differ and are mapped onto
     * the factor lookups used by the main handler, plus an extra cond factor.
     */
    @XxlJob("getTributaryWaterQualityData")
    public void getTributaryWaterQualityData() throws NoSuchPaddingException, NoSuchAlgorithmException, IllegalBlockSizeException, BadPaddingException, InvalidKeyException, InvalidKeySpecException, IOException, ParseException {
        String cipherText = getCipherText(userId, aksk);
        RestTemplate restTemplate = new RestTemplate();
        // This local variable shadows the configured tableName field, so the property has no
        // effect on this handler.
        String tableName = "dw_biz_tributary_hour_data";
        String token = getToken(restTemplate, address, cipherText);

        if (token!=null){
            log.info("token obtained");
            List<WaterQualityStation> list = stationMapper.selectList(null);
            if (CollUtil.isNotEmpty(list)){
                for (WaterQualityStation station : list){
                    String deviceCode = station.getDeviceCode();
                    String lastTime = null;
                    // The watermark comes from the same stored-row table and pattern as in the
                    // main handler. The filter here compares it against the remote datatime
                    // column.
                    List<WaterLevelRealData> list1 = waterLevelRealDataService.list(new LambdaQueryWrapper<WaterLevelRealData>().eq(WaterLevelRealData::getDeviceCode, station.getDeviceCode()).orderByDesc(WaterLevelRealData::getCollectTime));
                    if (CollUtil.isNotEmpty(list1)){
                        WaterLevelRealData waterLevelRealData = list1.get(0);
                        lastTime = waterLevelRealData.getCollectTime().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                    }
                    ReceiveData receiveData = new ReceiveData();
                    receiveData.setDeviceCode(deviceCode);
                    receiveData.setDeviceType(DeviceTypeEnum.WATER_QUALITY_STATION.getType());
                    receiveData.setPushTime(LocalDateTime.now());
                    List<FactorValues> factorValues = new ArrayList<>();
                    // A null result skips the station, as in the main handler.
                    String s = queryDataByFilter1(restTemplate,address,token,tableName,deviceCode,lastTime);
                    if(null == s){
                        continue;
                    }
                    String[] split = s.split("\n");
                    for (int i = 0; i < split.length ; i++) {
                        JSONObject jsonObject = JSONObject.parseObject(split[i]);
                        long time;
                        synchronized (sdf) {
                            // The record time is read from "datatime" in the shared pattern. A
                            // parse failure here also ends the run.
                            time = sdf.parse((String) jsonObject.get("datatime")).getTime();
                        }
                        // Remote key temp maps to the factor looked up by "sw". Likewise tb maps
                        // to ze, dox to rjy, codmn to gmsyzs, nh4 to ad, tp to zl and tn to
                        // zongdan, while ph and cond use their own names. Only this handler emits
                        // cond.
                        String sw = (String) jsonObject.get("temp");
                        if (null != sw ){
                            FactorValues values = new FactorValues();
                            values.setCreateTime(System.currentTimeMillis());
                            values.setDatetime(time);
                            values.setValue(sw);
                            values.setFactorCode(SdsFactorEnum.getOurFactorByYunLi("sw"));
                            factorValues.add(values);
                        }

                        String ph = (String) jsonObject.get("ph");
                        if (null != ph ){
                            FactorValues values = new FactorValues();
                            values.setCreateTime(System.currentTimeMillis());
                            values.setDatetime(time);
                            values.setValue(ph);
                            values.setFactorCode(SdsFactorEnum.getOurFactorByYunLi("ph"));
                            factorValues.add(values);
                        }

                        String ze = (String) jsonObject.get("tb");
                        if (null != ze ){
                            FactorValues values = new FactorValues();
                            values.setCreateTime(System.currentTimeMillis());
                            values.setDatetime(time);
                            values.setValue(ze);
                            values.setFactorCode(SdsFactorEnum.getOurFactorByYunLi("ze"));
                            factorValues.add(values);
                        }

                        String rjy = (String) jsonObject.get("dox");
                        if (null != rjy ){
                            FactorValues values = new FactorValues();
                            values.setCreateTime(System.currentTimeMillis());
                            values.setDatetime(time);
                            values.setValue(rjy);
                            values.setFactorCode(SdsFactorEnum.getOurFactorByYunLi("rjy"));
                            factorValues.add(values);
                        }

                        String gmsyzs = (String) jsonObject.get("codmn");
                        if (null != gmsyzs ){
                            FactorValues values = new FactorValues();
                            values.setCreateTime(System.currentTimeMillis());
                            values.setDatetime(time);
                            values.setValue(gmsyzs);
                            values.setFactorCode(SdsFactorEnum.getOurFactorByYunLi("gmsyzs"));
                            factorValues.add(values);
                        }

                        String ad = (String) jsonObject.get("nh4");
                        if (null != ad ){
                            FactorValues values = new FactorValues();
                            values.setCreateTime(System.currentTimeMillis());
                            values.setDatetime(time);
                            values.setValue(ad);
                            values.setFactorCode(SdsFactorEnum.getOurFactorByYunLi("ad"));
                            factorValues.add(values);
                        }

                        String cond = (String) jsonObject.get("cond");
                        if (null != cond ){
                            FactorValues values = new FactorValues();
                            values.setCreateTime(System.currentTimeMillis());
                            values.setDatetime(time);
                            values.setValue(cond);
                            values.setFactorCode(SdsFactorEnum.getOurFactorByYunLi("cond"));
                            factorValues.add(values);
                        }

                        String zl = (String) jsonObject.get("tp");
                        if (null != zl ){
                            FactorValues values = new FactorValues();
                            values.setCreateTime(System.currentTimeMillis());
                            values.setDatetime(time);
                            values.setValue(zl);
                            values.setFactorCode(SdsFactorEnum.getOurFactorByYunLi("zl"));
                            factorValues.add(values);
                        }

                        String zongdan = (String) jsonObject.get("tn");
                        if (null != zongdan ){
                            FactorValues values = new FactorValues();
                            values.setCreateTime(System.currentTimeMillis());
                            values.setDatetime(time);
                            values.setValue(zongdan);
                            values.setFactorCode(SdsFactorEnum.getOurFactorByYunLi("zongdan"));
                            factorValues.add(values);
                        }
                    }
                    // Stable sort by record time, oldest first, before a single receive call per
                    // station.
                    factorValues = factorValues.stream().sorted(Comparator.comparing(FactorValues::getDatetime)).collect(Collectors.toList());
                    receiveData.setFactorValues(factorValues);
                    service.receive(receiveData);
                }
            }
        }
    }



    /**
     * 获取加密结果
     */
    private static String getCipherText(String userId, String aksk) throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        // 需要加密的字串
        String secretBody = userId + "#" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // The plain text is userId, a '#', and the current local time to the second, for example
        // u1#yyyy-MM-dd HH:mm:ss.
        KeyFactory factory = KeyFactory.getInstance("RSA");
        // 取得私钥
        PKCS8EncodedKeySpec privateKeySpec = new PKCS8EncodedKeySpec(Base64.getDecoder().decode(aksk));
        // aksk must be Base64 of a PKCS#8-encoded RSA private key. Invalid Base64 throws
        // IllegalArgumentException, and a wrong key structure throws InvalidKeySpecException.
        PrivateKey privateKey = factory.generatePrivate(privateKeySpec);
        // 加密
        Cipher encryptCipher = Cipher.getInstance("RSA");
        // 用私钥初始化加密
        encryptCipher.init(Cipher.ENCRYPT_MODE, privateKey);
        // getBytes uses the platform default charset. Plain "RSA" takes the provider's default
        // padding and encrypts a single block, so the text must fit the key. With PKCS#1 v1.5 and
        // a 2048-bit key, that limit is 256 − 11 = 245 bytes; a longer text throws
        // IllegalBlockSizeException.
        byte[] finalData = encryptCipher.doFinal(secretBody.getBytes());
        String finalDataString = new String(Base64.getEncoder().encode(finalData));
        // The result is userId, '#', then the Base64 ciphertext, so the user id travels in clear
        // ahead of the signed part.
        return userId + "#" + finalDataString;
    }

    /**
     * 获取认证token
     */
    private static String getToken(RestTemplate restTemplate,String address, String cipherText) throws IOException {
        // The token endpoint sits under the same base address as the data endpoint.
        String uri = address+"/x-authentication-service/v1/tokens";

        HttpHeaders requestHeaders = new HttpHeaders();
        requestHeaders.add("Accept", MediaType.APPLICATION_JSON.toString());
        // The signed string is posted as a raw text/plain body, and a JSON reply is requested.
        requestHeaders.setContentType(MediaType.TEXT_PLAIN);
        HttpEntity<Object> request = new HttpEntity<>(cipherText, requestHeaders);
        ResponseEntity<String> responseEntity = restTemplate.exchange(uri, HttpMethod.POST, request, String.class);
        // 获取token
        if (responseEntity.getStatusCode() != HttpStatus.OK && responseEntity.getStatusCode() != HttpStatus.CREATED) {
            System.out.println("getTokenfailed-------------------");
            return null;
        }
        ObjectMapper mapper = new ObjectMapper();
        JsonNode rootNode = mapper.readTree(responseEntity.getBody());
        // The token is the top-level "data" field taken as text. Callers then send it in the
        // x-token header.
        return rootNode.get("data").asText();
    }

    /**
     * 系统数据，查询水质站最新实时数据
     * @param tableName 实时数据表名
     */
    private String queryDataByFilter(RestTemplate restTemplate,String address,String token,String tableName, String deviceCode, String lastTime) throws UnsupportedEncodingException {
        // Builds a GET for one device on the given table, filtered by cddm equal to the device
        // code and jcsj after a time bound.
        String uri = address + "/x-data-resource-service/v1/resources/data-provider";

        HttpHeaders requestHeaders = new HttpHeaders();
        requestHeaders.set("x-token", token);
        requestHeaders.add("Accept", MediaType.APPLICATION_JSON.toString());
        HttpEntity<Object> request = new HttpEntity<>(null, requestHeaders);

        String filter = null ;
        if (null != lastTime) {
            // The comparison is strictly greater, so a remote row stamped exactly at lastTime is
            // excluded.
            filter = "cddm='" + deviceCode + "' and jcsj>'" + lastTime + "'";
        }else {
            // With no stored watermark, the window starts one hour before now, in server local
            // time and in the same pattern.
            filter = "cddm='" + deviceCode + "' and jcsj>'" + LocalDateTime.now().minusHours(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")) + "'";
        }

        // The table name is appended as a path segment and the filter as a query parameter.
        // toUriString encodes both when building the request URL.
        UriComponentsBuilder builder = UriComponentsBuilder.fromHttpUrl(uri).pathSegment(tableName)
                .queryParam("filter", filter);

        try {
            // The body is fetched as raw bytes and decoded as UTF-8 below, so any charset in the
            // response headers is not used.
            ResponseEntity<byte[]> responseEntity = restTemplate.exchange(builder.toUriString(), HttpMethod.GET, request, byte[].class);
            if (responseEntity.getStatusCode() != HttpStatus.OK && responseEntity.getStatusCode() != HttpStatus.CREATED) {
                log.info("queryDataByFilterfailed-------------------");
                return null;
            }
            log.info("queryDataByFilter=====================");
            byte[] body = responseEntity.getBody();
            // A null or zero-length body returns null, which the caller treats as nothing to send.
            if(!ArrayUtil.isNotEmpty(body)){
                return null;
            }
            // 按utf-8解码
            String result = new String(body, StandardCharsets.UTF_8);
            return result;
        } catch (Exception e) {
            log.info(e.getMessage());
            return null;
        }
    }


    /**
     * 系统数据，查询支流水质站最新实时数据
     * @param tableName 实时数据表名 dw_biz_tributary_hour_data（支流）
     */
    private String queryDataByFilter1(RestTemplate restTemplate,String address,String token,String tableName, String deviceCode, String lastTime) throws UnsupportedEncodingException {
        // Identical to queryDataByFilter except that the filter uses the mn column for the device
        // code and datatime for the time bound.
        String uri = address + "/x-data-resource-service/v1/resources/data-provider";

        HttpHeaders requestHeaders = new HttpHeaders();
        requestHeaders.set("x-token", token);
        requestHeaders.add("Accept", MediaType.APPLICATION_JSON.toString());
        HttpEntity<Object> request = new HttpEntity<>(null, requestHeaders);

        String filter = null ;
        if (null != lastTime) {
            // Strictly after the stored watermark, as in the main query.
            filter = "mn='" + deviceCode + "' and datatime>'" + lastTime + "'";
        }else {
            // Falls back to the last hour of server local time when the station has no stored
            // rows.
            filter = "mn='" + deviceCode + "' and datatime>'" + LocalDateTime.now().minusHours(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")) + "'";
        }

        UriComponentsBuilder builder = UriComponentsBuilder.fromHttpUrl(uri).pathSegment(tableName)
                .queryParam("filter", filter);

        try {
            // The same status check, UTF-8 decoding and catch-all handling as queryDataByFilter
            // apply below.
            ResponseEntity<byte[]> responseEntity = restTemplate.exchange(builder.toUriString(), HttpMethod.GET, request, byte[].class);
            if (responseEntity.getStatusCode() != HttpStatus.OK && responseEntity.getStatusCode() != HttpStatus.CREATED) {
                log.info("queryDataByFilterfailed-------------------");
                return null;
            }
            log.info("queryDataByFilter=====================");
            byte[] body = responseEntity.getBody();
            if(!ArrayUtil.isNotEmpty(body)){
                return null;
            }
            // 按utf-8解码
            String result = new String(body, StandardCharsets.UTF_8);
            return result;
        } catch (Exception e) {
            log.info(e.getMessage());
            return null;
        }
    }


    /**
     * Trims a decimal string without rounding. type 0 keeps the integer part, 1 keeps one
     * fractional digit, and 2 keeps two. For example, "12.345" gives before "12" and after "345"
     * (the "12." prefix is removed), so type 1 returns "12.3" and type 2 returns "12.34". A string
     * without a dot, any other type, or too few fractional digits (such as "12." with type 1) is
     * returned unchanged.
     */
    private String limitTheDecimal(String num,Integer type){
        if (!num.contains(".")){
            return num;
        }
        int i = num.indexOf(".");
        String before = num.substring(0,i);
        String dianAfter = num.substring(0,i+1);
        String after = num.replace(dianAfter, "");
        int length = after.length();
        if (type == 0){
            return before;
        }
        if (type == 1){
            if (length>=1){
                return before+"."+after.substring(0, 1);
            }
        }
        if (type == 2){
            if (length>=2){
                return before+"."+after.substring(0, 2);
            }
        }
        return num;
    }
}
