/*
 * Declares the service contract for water purification facility records, built on MyBatis-Plus
 * IService so generic CRUD comes with it. Callers page or list records, save through one method
 * that both creates and updates, delete one record or a batch, and fetch a detail view. A list
 * query feeds Excel export. Template download writes straight into the servlet response and import
 * takes an uploaded multipart file, so those two methods tie the service to the web layer.
 */
package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.waterPurificationFacility.WaterPurificationFacilityExcelRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.waterPurificationFacility.WaterPurificationFacilityPageRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.waterPurificationFacility.WaterPurificationFacilityDetailDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.waterPurificationFacility.WaterPurificationFacilityExcelResponse;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.waterPurificationFacility.WaterPurificationFacilityPageDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.waterPurificationFacility.WaterPurificationFacilitySaveRequest;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.WaterPurificationFacility;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartFile;

/**
 * The type parameter binds the inherited IService methods to the WaterPurificationFacility entity,
 * while the methods below work in request and response DTOs; saveAndModify returns the same
 * request type it receives.
 */
public interface WaterPurificationFacilityService extends IService<WaterPurificationFacility> {

    /**
     * 分页查询
     * @param requestDTO
     * @return
     */
    Page<WaterPurificationFacilityPageDTO> selectPageList(WaterPurificationFacilityPageRequest requestDTO);

    /**
     * 新增/更新
     * @param requestDTO
     * @return
     */
    WaterPurificationFacilitySaveRequest saveAndModify(WaterPurificationFacilitySaveRequest requestDTO);

    /**
     * 根据id删除数据
     * @param id
     * @return
     */
    boolean remove(Long id);

    /**
     * 批量删除
     * @param ids
     * @return
     */
    boolean deleteBatches(List<Long> ids);

    /**
     * 查找一个
     * @param id
     * @return
     */
    WaterPurificationFacilityDetailDTO findOneById(Long id);

    /**
     * 列表查询
     * @param request
     * @return
     */
    List<WaterPurificationFacilityExcelResponse> waterPurificationFacilityList(WaterPurificationFacilityExcelRequest request);

    /**
     * 导入模板下载
     * @param response
     */
    void exportTemplate(HttpServletResponse response);

    /**
     * 导入
     * @param file
     * @return
     */
    Boolean importData(MultipartFile file);
}
