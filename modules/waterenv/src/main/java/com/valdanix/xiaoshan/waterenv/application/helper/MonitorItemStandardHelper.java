/*
 * Grades water quality readings into standard classes, using per-item thresholds stored in the
 * database. getFactorStandard loads a MonitorItem by code and its MonitorStandardValue rows, sorts
 * the rows by the item's direction and hands them to getAsc or getDesc; pH is instead graded by a
 * fixed range. Class 6 means outside every threshold. calculationSynthesize grades each present
 * factor of a CalculationSynthesizeDTO and keeps the highest class. getFeaturePollution names the
 * factor whose class equals the overall class stored on a FractureSurfaceData.
 */
package com.valdanix.xiaoshan.waterenv.application.helper;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.google.common.collect.Lists;
import com.valdanix.xiaoshan.basicinfo.api.enums.MonitorItemCodeEnum;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.waterenv.api.dto.CalculationSynthesizeDTO;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.FractureSurfaceData;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.MonitorItem;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.MonitorStandardValue;
import com.valdanix.xiaoshan.waterenv.application.dao.mapper.MonitorItemMapper;
import com.valdanix.xiaoshan.waterenv.application.dao.mapper.MonitorStandardValueMapper;
import com.valdanix.xiaoshan.waterenv.application.exception.UnifiedExceptionEnum;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Component;

@Component
public class MonitorItemStandardHelper {
    @Resource
    MonitorItemMapper monitorItemMapper;
    @Resource
    MonitorStandardValueMapper monitorStandardValueMapper;

    /**
     * Returns the class for value, and throws UnifiedException with
     * MONITOR_ITEM_STANDARD_VALUE_NOT_EXISTS when no item has the code. Standard values are stored
     * as strings and parsed with Double.valueOf, so a non-numeric value fails with
     * NumberFormatException.
     */
    public Integer getFactorStandard(String monitorItemCode, Double value) {
        MonitorItem monitorItem = monitorItemMapper.selectOne(new LambdaQueryWrapper<MonitorItem>().eq(MonitorItem::getCode, monitorItemCode));
        if (monitorItem == null) {
            throw new UnifiedException(UnifiedExceptionEnum.MONITOR_ITEM_STANDARD_VALUE_NOT_EXISTS);
        }
        List<MonitorStandardValue> monitorStandardValues = monitorStandardValueMapper.selectList(new LambdaQueryWrapper<MonitorStandardValue>()
                .eq(MonitorStandardValue::getMonitorItemId, monitorItem.getId()));
        Integer result;
        // A bigSmall of 0 sorts the thresholds ascending for getAsc. Any other value, null
        // included, sorts them descending for getDesc.
        if (monitorItem.getBigSmall() != null && monitorItem.getBigSmall() == 0) {
            monitorStandardValues = monitorStandardValues.stream().sorted(Comparator.comparing(t -> Double.valueOf(t.getValue()))).collect(Collectors.toList());
            result = getAsc(monitorStandardValues, value);
        } else {
            monitorStandardValues = monitorStandardValues.stream().sorted((e1, e2) -> Double.valueOf(e2.getValue()).compareTo(Double.valueOf(e1.getValue()))).collect(Collectors.toList());
            result = getDesc(monitorStandardValues, value);
        }
        //如果是pH，超过9和小于6都算是标准外
        if (monitorItem.getCode().equals(MonitorItemCodeEnum.WQ_FS_PH.getCode())) {
            if (value > 9.0 || value < 6.0) {
                result = 6;
            } else {
                result = 1;
            }
        }
        return result;
    }

    /**
     * Expects thresholds sorted ascending and returns the class of the first one at or above
     * value. For example, thresholds 0.15, 0.5 and 1.0 with value 0.4 skip 0.15 and return the
     * class of 0.5. A value above all thresholds, an empty list, or a matched row with a null
     * standard yields 6. NaN is never greater, so it takes the first threshold.
     */
    public static Integer getAsc(List<MonitorStandardValue> monitorStandardValues, Double value) {
        Integer standard = null;
        for (MonitorStandardValue standardValue : monitorStandardValues) {
            if (!(value > Double.valueOf(standardValue.getValue()))) {
                standard = standardValue.getStandard();
                break;
            }
        }
        if (null == standard) {
            standard = 6;
        }
        return standard;
    }

    /**
     * Mirror of getAsc for thresholds sorted descending: it returns the class of the first
     * threshold at or below value. For example, 7.5, 6 and 5 with value 5.5 return the class of 5,
     * and a value below all of them gives 6.
     */
    public static Integer getDesc(List<MonitorStandardValue> monitorStandardValues, Double value) {
        Integer standard = null;
        for (MonitorStandardValue standardValue : monitorStandardValues) {
            if (!(value < Double.valueOf(standardValue.getValue()))) {
                standard = standardValue.getStandard();
                break;
            }
        }
        if (null == standard) {
            standard = 6;
        }
        return standard;
    }

    /**
     * Checks the factors in the order dissolved oxygen, ammonia nitrogen, permanganate, total
     * phosphorus, and returns the name of the first whose decided class equals the synthesized
     * class. It returns null when none match or when the data is null. Because the branches are
     * exclusive, at most one name comes back. Each per-factor decide getter must be non-null,
     * since equals is called on it.
     */
    public String getFeaturePollution(FractureSurfaceData fractureSurfaceData) {
        String pollution = null;
        if (null != fractureSurfaceData) {
            Integer syn = fractureSurfaceData.getSynthesizeDecide();
            if (fractureSurfaceData.getRjyDecide().equals(syn)) {
                if (pollution != null) {
                    pollution += ",溶解氧";
                } else {
                    pollution = "溶解氧";
                }
            } else if (fractureSurfaceData.getNh3Decide().equals(syn)) {
                if (pollution != null) {
                    pollution += ",氨氮";
                } else {
                    pollution = "氨氮";
                }
            } else if (fractureSurfaceData.getPermanganateDecide().equals(syn)) {
                if (pollution != null) {
                    pollution += ",高锰酸盐";
                } else {
                    pollution = "高锰酸盐";
                }
            } else if (fractureSurfaceData.getZlDecide().equals(syn)) {
                if (pollution != null) {
                    pollution += ",总磷";
                } else {
                    pollution = "总磷";
                }
            }
        }
        return pollution;
    }

    /**
     * Grades each non-null factor through getFactorStandard, which costs two database queries per
     * factor, and returns the highest class found. For example, classes 1, 2 and 4 give 4. With
     * every factor null it returns -1.
     */
    public Integer calculationSynthesize(CalculationSynthesizeDTO dto) {
        Integer level = -1;
        List<Integer> sids = Lists.newArrayList();
        // 按照ph，溶解氧，氨氮，高锰酸盐，总磷5个因子判断
        if (dto.getPh() != null) {
            Integer phR = getFactorStandard(MonitorItemCodeEnum.WQ_FS_PH.getCode(), dto.getPh().doubleValue());
            sids.add(phR);
        }
        if (dto.getRjy() != null) {
            Integer rjyR = getFactorStandard(MonitorItemCodeEnum.WQ_FS_RJY.getCode(), dto.getRjy().doubleValue());
            sids.add(rjyR);
        }
        if (dto.getCod() != null) {
            Integer codR = getFactorStandard(MonitorItemCodeEnum.WQ_FS_COD.getCode(), dto.getCod().doubleValue());
            sids.add(codR);
        }
        if (dto.getNd() != null) {
            Integer ndR = getFactorStandard(MonitorItemCodeEnum.WQ_FS_ND.getCode(), dto.getNd().doubleValue());
            sids.add(ndR);
        }
        if (dto.getZl() != null) {
            Integer zlR = getFactorStandard(MonitorItemCodeEnum.WQ_FS_ZL.getCode(), dto.getZl().doubleValue());
            sids.add(zlR);
        }
        if (!CollectionUtils.isEmpty(sids)) {
            // Sorting ascending and taking the last element picks the maximum class.
            sids = sids.stream().sorted(Integer::compareTo).collect(Collectors.toList());
            level = sids.get(sids.size() - 1);
        }
        return level;
    }
}
