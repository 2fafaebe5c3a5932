/*
 * Handles river data for lists, exports, district and organisation lookups, time-window searches
 * and GIS geometry. BaseMapper gives CRUD on River, while each declared method runs the MyBatis
 * statement of its name and reads arguments by their @Param names. The shape and the centre line
 * have their own add, update and delete calls.
 */
package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.dto.NearByItemDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.gis.RiverGisDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.river.riverWay.RiverDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.river.riverWay.RiverExcelRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.river.riverWay.RiverRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.ItemInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.RiverBasicInfo;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.RiverExportVo;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.River;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 河道表 Mapper 接口
 * </p>
 */
public interface RiverMapper extends BaseMapper<River> {

    /**
     * 河流信息分页查询
     * @param req RiverRequest 查询条件
     * @return Page<RiverBasicInfo> 河流信息数据
     */
    Page<RiverBasicInfo> selectAllByPage(Page page,@Param("req") RiverRequest req);

    /**
     * Feeds the export: operate, the id list and req's filters all reach the SQL by name.
     */
    List<RiverExportVo> riverList(@Param("operate") Integer operate, @Param("list") List<Long> list, @Param("req") RiverExcelRequest req);

    List<RiverDTO> selectRiverList();

    /**
     * The parameter is bound as districtId, not distributedId as in the method name.
     */
    List<RiverBasicInfo> selectRiversByDistributedId(@Param("districtId") Long districtId);

    List<ItemInfoDTO> selectRiverByOrgId(@Param("orgId") Long orgId);

    /**
     * The Java parameter HZTYPE is bound as type; the start and end times travel as strings, and
     * tableName is passed to the statement as a string too.
     */
    List<ItemInfoDTO> selectItemByTime(@Param("startTime") String startTime, @Param("endTime") String endTime,
                                       @Param("tableName") String tableName, @Param("type") Integer HZTYPE);

    /**
     * 查询所有河道
     * @return List<River> 河流信息数据
     */
    List<River> selectAllRiver();

    void addGis(RiverGisDTO gis);

    void updateGis(RiverGisDTO gis);

    void deleteGis(@Param("id") Long id);

    List<NearByItemDTO> getNearByRiver(@Param("buffer") String buffer, @Param("riverId") Long riverId, @Param("areaId") Integer areaId);

    /**
     * updateCenterLine takes no centerLine string, so it changes only the level and area for the
     * given entity.
     */
    void addCenterLine(@Param("centerLine") String centerLine, @Param("riverLevel") Integer riverLevel, @Param("entityId") Long entityId, @Param("areaId") Integer areaId);

    void updateCenterLine(@Param("riverLevel") Integer riverLevel, @Param("entityId") Long entityId, @Param("areaId") Integer areaId);

    void deleteCenterLine(@Param("id") Long id);

    List<River> selectWaterQualityRiverList();
}
