/*
 * Queries parks: BaseMapper gives CRUD, while paging, detail, export and per-organisation lookups
 * run MyBatis statements bound by method name.
 */
package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.ParkExportRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.ParkRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.ParkDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.ItemInfoDTO;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Park;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ParkMapper extends BaseMapper<Park> {

    Page<ParkDTO> queryPage(Page<ParkDTO> page, @Param("req") ParkRequest req);

    List<ParkDTO> queryDetail(@Param("req") ParkRequest req);

    /**
     * operate is a primitive int here, so callers cannot pass null, unlike the Integer operate in
     * the other mappers.
     */
    List<ParkDTO> queryExportList(@Param("operate") int operate, @Param("req") ParkExportRequest req);

    List<ItemInfoDTO> selectParkByOrgId(@Param("orgId") Long orgId);
}
