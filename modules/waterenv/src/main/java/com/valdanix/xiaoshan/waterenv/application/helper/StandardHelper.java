/*
 * Grades site monitoring readings into classes 1 to 6 from fixed thresholds held in memory. init
 * fills the shared static map after the bean is constructed, keying each SiteMonitorCodeEnum code
 * to a map from class to limit. getLevel walks the limits of the requested code in class order,
 * and handles pH by a fixed range.
 */
package com.valdanix.xiaoshan.waterenv.application.helper;

import com.valdanix.xiaoshan.basicinfo.api.enums.SiteMonitorCodeEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Component;

@Component
public class StandardHelper {
    /**
     * Static and filled only by init, so getLevel sees an empty map until an instance has been
     * initialised. Keys are monitor codes, and each value maps classes 1 to 5 to their limits.
     */
    private static final Map<String,Map<Integer,Double>> standVal = new HashMap<>();

    @PostConstruct
    private void init(){
        Map<Integer, Double> rjy = new HashMap<>();
        standVal.put(SiteMonitorCodeEnum.WQ_RJY.getCode(), rjy);
        rjy.put(1, 7.5);
        rjy.put(2, 6.0);
        rjy.put(3, 5.0);
        rjy.put(4, 3.0);
        rjy.put(5, 2.0);

        Map<Integer, Double> nd = new HashMap<>();
        standVal.put(SiteMonitorCodeEnum.WQ_ND.getCode(), nd);
        nd.put(1, 0.15);
        nd.put(2, 0.5);
        nd.put(3, 1.0);
        nd.put(4, 1.5);
        nd.put(5, 2.0);
        Map<Integer, Double> zl = new HashMap<>();
        standVal.put(SiteMonitorCodeEnum.WQ_ZL.getCode(), zl);
        zl.put(1, 0.02);
        zl.put(2, 0.1);
        zl.put(3, 0.2);
        zl.put(4, 0.3);
        zl.put(5, 0.4);
        Map<Integer, Double> per = new HashMap<>();
        standVal.put(SiteMonitorCodeEnum.WQ_FS_PER.getCode(), per);
        per.put(1, 2.0);
        per.put(2, 4.0);
        per.put(3, 6.0);
        per.put(4, 10.0);
        per.put(5, 15.0);
        Map<Integer, Double> cod = new HashMap<>();
        standVal.put(SiteMonitorCodeEnum.WQ_FS_COD.getCode(), cod);
        cod.put(1, 15.0);
        cod.put(2, 15.0);
        cod.put(3, 20.0);
        cod.put(4, 30.0);
        cod.put(5, 45.0);
    }

    /**
     * Returns 6 for pH outside 6 to 9 and 1 otherwise, and returns null for a code with no
     * thresholds. Classes are tried from 1 upward, because HashMap key order is not defined.
     * Dissolved oxygen takes the first class whose limit the value reaches: for example, 5.5 fails
     * 7.5 and 6.0, then meets 5.0 and returns 3.
     */
    public Integer getLevel(String code,double val){
        if(code.equals(SiteMonitorCodeEnum.WQ_PH.getCode())){
            if(val > 9 || val < 6) {
                return 6;
            }
            return 1;
        }
        Map<Integer, Double> standMap = standVal.get(code);
        if (standMap == null) {
            return null;
        }
        List<Integer> keys = new ArrayList<>(standMap.keySet()).stream().sorted().collect(Collectors.toList());
        for (Integer key : keys) {
            Double v = standMap.get(key);
            if(code.equals(SiteMonitorCodeEnum.WQ_RJY.getCode())){//大于等于该标准值
                if(val >= v) {
                    return key;
                }
                continue;
            }
            // Ammonia nitrogen and permanganate take the first limit the value does not exceed.
            // For example, ammonia 0.8 returns 3, and a value above every limit leaves the loop
            // and gets 6.
            if(code.equals(SiteMonitorCodeEnum.WQ_ND.getCode())
                    || code.equals(SiteMonitorCodeEnum.WQ_FS_PER.getCode())){//小于等于该标准值
                if(val <= v) {
                    return key;
                }
                continue;
            }
            if(code.equals(SiteMonitorCodeEnum.WQ_ZL.getCode())){//小于等于该标准值
                if(val <= v) {
                    return key;
                }
                continue;
            }
            // Exactly 15.0 returns 2. Otherwise only the class 1 limit is compared before the
            // method returns, so a value above that limit returns null rather than trying later
            // classes.
            if(code.equals(SiteMonitorCodeEnum.WQ_COD.getCode())){//特殊
                if(val == 15.0){
                    return 2;
                }
                if(val <= v) {
                    return key;
                }
                return null;
            }
        }
        // Reached when the value passed every limit of a comparison-based code.
        return 6;
    }
}
