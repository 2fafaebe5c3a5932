/*
 * MyBatis-Plus mapper for AnalysisOrgConf rows, adding getDataByMonth, a query bound by the @Param
 * names dataMonth and businessType; the latter takes a list of business type codes.
 */
package com.valdanix.xiaoshan.pmms.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.pmms.application.dao.entity.AnalysisOrgConf;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AnalysisOrgConfMapper extends BaseMapper<AnalysisOrgConf> {
    List<AnalysisOrgConf> getDataByMonth(@Param("dataMonth")String dataMonth,@Param("businessType")List<Integer> businessType);
}
