package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.bargeRidge.BargeRidgeExcelRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.bargeRidge.BargeRidgePageRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.bargeRidge.BargeRidgeSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.bargeRidge.BargeRidgeDetailDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.bargeRidge.BargeRidgeExcelResponse;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.bargeRidge.BargeRidgePageDTO;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.BargeRidge;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 驳岸防洪墙护栏表 服务类
 * </p>
 *
 */
public interface BargeRidgeService extends IService<BargeRidge> {


    /**
     * 分页查询驳岸防洪墙护栏
     *
     * @param bargeRidgePageRequest
     * @return
     */
    Page<BargeRidgePageDTO> selectPageList(BargeRidgePageRequest bargeRidgePageRequest);


    /**
     * 新增或者修改驳岸防洪墙护栏
     *
     * @param bargeRidgeSaveRequest
     * @return
     */
    BargeRidgeSaveRequest saveAndModify(BargeRidgeSaveRequest bargeRidgeSaveRequest);

    /**
     * 根据id删除
     *
     * @param id
     * @return
     */
    boolean remove(Long id);

    /**
     * 根据ids删除
     *
     * @param ids
     * @return
     */
    boolean deleteBatches(List<Long> ids);


    /**
     * 根据id查询详情
     *
     * @param id
     * @return
     */
    BargeRidgeDetailDTO findOneById(Long id);


    /**
     * 根据河道Id，驳岸，护栏，总长度
     *
     * @param request
     * @return
     */
    List<BargeRidgeExcelResponse> bargeRidgeList(BargeRidgeExcelRequest request);

    /**
     * 驳岸防洪模板下载
     *
     * @param response
     */
    void exportTemplate(HttpServletResponse response);

    /**
     * 驳岸防洪数据导入
     *
     * @param file
     * @return
     */
    Boolean importData(MultipartFile file);
}
