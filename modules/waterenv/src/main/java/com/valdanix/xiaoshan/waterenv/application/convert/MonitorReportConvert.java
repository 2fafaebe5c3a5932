/*
 * Prepares MonitorReportDTO rows for display by filling text fields from enum codes and, for paged
 * results, cutting measurement readings to a fixed number of decimals. The list method numbers the
 * rows from 1 in list order and fills the exceed-standard, level and water-level names. The page
 * method fills the same names without numbering, after passing each reading through
 * limitTheDecimal. Both change the passed objects in place and return what they were given.
 */
package com.valdanix.xiaoshan.waterenv.application.convert;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.waterenv.api.dto.response.MonitorReportDTO;
import com.valdanix.xiaoshan.waterenv.api.enums.StandardEnum;
import com.valdanix.xiaoshan.waterenv.api.enums.StandardExceedEnum;

import java.math.BigDecimal;
import java.util.List;

public class MonitorReportConvert {
    /**
     * 把枚举值转换为具体字段
     */
    public static List<MonitorReportDTO> convert2Name(List<MonitorReportDTO> monitorReportDTOS){
        // The serial number follows iteration order, so row n of the list gets n.
        long serialNum = 1l;
        for (MonitorReportDTO e : monitorReportDTOS) {
            e.setSerialNum(serialNum);
            if(null != e.getExceedStandard()) {
                e.setExceedStandardName(StandardExceedEnum.getEnumByType(e.getExceedStandard()).getDesc());
            }
            e.setLevelName(StandardEnum.getStandardValue(e.getLevel()));
            e.setWaterLevelName(StandardEnum.getStandardValue(e.getWaterLevel()));
            serialNum++;
        }
        return monitorReportDTOS;
    }

    public static Page<MonitorReportDTO> convert2Name(Page<MonitorReportDTO> page){

        // A null or empty record list skips all work, and the page is returned unchanged.
        if(CollUtil.isNotEmpty(page.getRecords())){
            page.getRecords().forEach(e -> {
                //PH
                if(e.getPh()!= null){
                    // Decimal places per reading: one for pH, temperature, dissolved oxygen and
                    // COD; none for turbidity and conductivity; two for ammonia nitrogen, total
                    // phosphorus and total nitrogen; null readings stay null.
                    e.setPh( limitTheDecimal(e.getPh(), 1));
                }
                //温度
                if(e.getTemperature()!= null){
                    e.setTemperature(limitTheDecimal(e.getTemperature(), 1));
                }
                //浊度
                if(e.getZd()!= null){
                    e.setZd(limitTheDecimal(e.getZd(), 0));
                }
                //氨氮
                if(e.getNd()!= null){
                    e.setNd(limitTheDecimal(e.getNd(), 2));
                }
                //溶解氧
                if(e.getRjy()!= null){
                    e.setRjy(limitTheDecimal(e.getRjy(), 1));
                }
                //电导率
                if(e.getDdl()!= null){
                    e.setDdl(limitTheDecimal(e.getDdl(), 0));
                }
                //总磷
                if(e.getZl()!= null){
                    e.setZl(limitTheDecimal(e.getZl(), 2));
                }
                //总氮
                if(e.getTn()!= null){
                    e.setTn(limitTheDecimal(e.getTn(), 2));
                }
                //COD
                if(e.getCod()!= null){
                    e.setCod(limitTheDecimal(e.getCod(), 1));
                }
                if(null != e.getExceedStandard()) {
                    e.setExceedStandardName(StandardExceedEnum.getEnumByType(e.getExceedStandard()).getDesc());
                }
                e.setLevelName(StandardEnum.getStandardValue(e.getLevel()));
                e.setWaterLevelName(StandardEnum.getStandardValue(e.getWaterLevel()));
            });
        }
        return page;
    }
    /*
    保留小数点后面几位
     */
    private static Float limitTheDecimal(Float number, Integer type){
        // The cut works on the Float's plain decimal text, so values printed in exponent form, such as
        // 1.0E-4, are first written out without the exponent.
        BigDecimal plain = new BigDecimal(number.toString());
        // A non-positive scale comes from large exponent forms such as 1.0E10 (scale -9);
        // setScale(1) writes these as 10000000000.0, so the text always holds a point for indexOf.
        String num = plain.scale() > 0 ? plain.toPlainString() : plain.setScale(1).toPlainString();
        int i = num.indexOf(".");
        String before = num.substring(0, i);//小数点前
        String dianAfter = num.substring(0, i + 1);//点
        // after holds the digits past the point; e.g. 7.389 gives before 7 and after 389, and the
        // value is then cut, not rounded.
        String after = num.replace(dianAfter, "");//点后
        int length = after.length();
        // Type 0 drops the fraction, e.g. 12.9 becomes 12.0; types 1 and 2 keep the first one or
        // two digits, e.g. 7.389 with type 2 becomes 7.38.
        if (type == 0){
            return Float.parseFloat(before);
        }else if (type == 1 && length >= 1){
            return Float.parseFloat(before +"."+ after.substring(0, 1));
        }else if (type == 2 && length >= 2){
            return Float.parseFloat(before +"."+ after.substring(0, 2));
        }else{
            // Too few digits, or any other type, returns the input unchanged, e.g. 3.5 with type 2
            // stays 3.5.
            return number;
        }
    }
}
