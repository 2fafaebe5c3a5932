/*
 * Declares the river operations over MyBatis-Plus IService CRUD for River. Paged search, detail by
 * id, save-or-modify and removals return the shared Result wrapper. Export, import and lookup
 * methods return plain DTO lists or objects. Further lookups cover district-filtered lists, a tree
 * by district, the river an entity belongs to, warning records, and nearby items. Saving can fail
 * with a JTS geometry ParseException, which callers must handle.
 */
package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.api.dto.NearByItemDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.river.riverWay.RiverDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.river.riverWay.RiverExcelRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.river.riverWay.RiverRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.river.riverWay.RiverSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.BelongRiverDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.RiverBasicDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.NetWorkRiverDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.RiverBasicInfo;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.RiverExportVo;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.River;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.dto.SelectDTO;
import com.valdanix.xiaoshan.ewc.api.dto.res.WarningRecordDTO;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.locationtech.jts.io.ParseException;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 河流 服务类
 * </p>
 *
 */
public interface RiverService extends IService<River> {

    Result<Page<RiverBasicInfo>> findAllByPage(RiverRequest RiverRequest);

    Result<RiverDTO> findOneById(Long id);

    /**
     * Declares the checked JTS ParseException from org.locationtech.jts.io, which that library
     * throws when it cannot read geometry text. It returns a raw Result with no type argument, as
     * remove and deleteBatches also do.
     */
    Result saveAndModify(RiverSaveRequest RiverSaveRequest) throws ParseException;

    Result remove(Long id);

    Result deleteBatches(List<Long> ids);

    void exportTemplate(HttpServletResponse response);

    Boolean importData(MultipartFile file);

    List<RiverExportVo> riverList(RiverExcelRequest request);
    //根据区id查询id,名称和区id
    Result<List<RiverBasicInfo>> findRiversByDistrictId(Integer districtId);

    NetWorkRiverDTO queryDetailByEntityId(Long entityId);
    //查询名字和编号
    List<NetWorkRiverDTO> netWorkRiverList(String name);
    //根据区域查询名字和id
    List<SelectDTO> riverListAll(Integer districtId);

    RiverBasicDTO findBasic(Long id);

    /**
     * The district id here is a Long, unlike the Integer district ids taken by
     * findRiversByDistrictId and riverListAll.
     */
    List<RiverDTO> getRiverTree(Long districtId);

    BelongRiverDTO getBelongRiver(Long id);
    //查询告警中心设备详情，查设备所属河
    List<WarningRecordDTO> getWarningBelongRiver(Long entityId);

    /**
     * Takes the names as one String alongside an id. How that String is split or matched is left
     * to the implementation.
     */
    List<NearByItemDTO> getNearByRiver(String names, Long id);
}
