/*
 * MyBatis-Plus mapper for MaterialMigrateRecord rows: BaseMapper supplies the generic CRUD, and
 * two custom statements count and list migrate page rows.
 */
package com.valdanix.xiaoshan.mwms.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.mwms.api.dto.request.materialMigrate.MaterialMigratePageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.response.materialMigrate.MaterialMigratePageDTO;
import com.valdanix.xiaoshan.mwms.application.dao.entity.MaterialMigrateRecord;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface MaterialMigrateRecordMapper extends BaseMapper<MaterialMigrateRecord> {


    /**
     * Both statements take the same request bound under the name req, so their SQL reads its
     * fields as req.field.
     */
    Integer materialMigrateCount(@Param("req") MaterialMigratePageRequest requestList);

    List<MaterialMigratePageDTO> materialMigratePage(@Param("req") MaterialMigratePageRequest requestList);
}
