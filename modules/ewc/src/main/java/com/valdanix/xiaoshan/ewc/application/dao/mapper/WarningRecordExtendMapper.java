/*
 * Adds two list reads of extension rows for one warning info to the base CRUD; both bind the id
 * under the name infoId.
 */
package com.valdanix.xiaoshan.ewc.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.ewc.application.dao.entity.WarningRecordExtend;
import com.valdanix.xiaoshan.ewc.api.dto.WarningRecordExtendRes;
import org.apache.ibatis.annotations.Param;

import java.util.List;

/**
 * <p>
 * 预警记录扩展字段表 Mapper 接口
 * </p>
 *
 */
public interface WarningRecordExtendMapper extends BaseMapper<WarningRecordExtend> {

    /**
     * MyBatis returns an empty list, not null, when no row matches.
     */
    List<WarningRecordExtendRes> findList(@Param("infoId") Long infoId);

    List<WarningRecordExtendRes> findListMax(@Param("infoId") Long infoId);

}
