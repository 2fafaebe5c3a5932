/*
 * MyBatis-Plus mapper for WarningMonitor rows: BaseMapper supplies the standard CRUD, and the
 * declared methods add statements bound by their @Param names. They switch an entity's GIS warning
 * flag on or off, and return site and factor lists for a start and end date given as strings.
 */
package com.valdanix.xiaoshan.ewc.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.ewc.api.dto.res.NameValueDTO;
import com.valdanix.xiaoshan.ewc.application.dao.entity.WarningMonitor;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 预警数据实时表 Mapper 接口
 * </p>
 *
 */
public interface WarningMonitorMapper extends BaseMapper<WarningMonitor> {

    void updateGisWarnOn(@Param("entityId") Long entityId);

    void updateGisWarnOff(@Param("entityId") Long entityId);


    List<NameValueDTO> excessiveSite(@Param("startDate") String startDate, @Param("endDate") String endDate);

    List<String> excessiveFactor(@Param("startDate") String startDate, @Param("endDate") String endDate);

    List<String> getBase64(@Param("code") String code);
}
