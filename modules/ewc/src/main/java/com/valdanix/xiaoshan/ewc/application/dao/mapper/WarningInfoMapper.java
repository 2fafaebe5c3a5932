/*
 * Adds two queries with their own mapped statements to the MyBatis-Plus CRUD that BaseMapper gives
 * WarningInfo.
 */
package com.valdanix.xiaoshan.ewc.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.ewc.application.dao.entity.WarningInfo;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.ewc.api.dto.VideoAlarmResDTO;
import com.valdanix.xiaoshan.ewc.api.dto.VideoAlarmSearDTO;
import com.valdanix.xiaoshan.ewc.api.dto.WarningInfoDTO;
import com.valdanix.xiaoshan.ewc.api.dto.WarningInfoRequest;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 预警主体 Mapper 接口
 * </p>
 *
 */
public interface WarningInfoMapper extends BaseMapper<WarningInfo> {

    /**
     * Fills the passed page; the search is bound as req, so statements reach its fields as
     * req.name.
     */
    Page<VideoAlarmResDTO> pageByWarningVideo(Page<VideoAlarmResDTO> page, @Param("req") VideoAlarmSearDTO req);

    WarningInfoDTO lastData(WarningInfoRequest req);

}
