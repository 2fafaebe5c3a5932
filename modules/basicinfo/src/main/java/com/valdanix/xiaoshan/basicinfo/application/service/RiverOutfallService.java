/*
 * Declares the outfall operations over MyBatis-Plus IService CRUD for RiverOutfall. These are a
 * paged search, one save-or-modify call, single and batch removal, detail lookup by id, export
 * rows, template download and file import. Both the template and the import work directly against
 * servlet and multipart types, so implementations are tied to the web layer.
 */
package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.riverOutfall.RiverOutfallExcelRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.riverOutfall.RiverOutfallPageRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.riverOutfall.RiverOutfallSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.riverOutfall.RiverOutfallDetailDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.riverOutfall.RiverOutfallExcelResponse;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.riverOutfall.RiverOutfallPageDTO;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.RiverOutfall;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 中小河流-排口(排水管) 服务类
 * </p>
 *
 */
public interface RiverOutfallService extends IService<RiverOutfall> {

    Page<RiverOutfallPageDTO> selectPageList(RiverOutfallPageRequest requestParameters);

    /**
     * The same request type comes in and goes back out, instead of an entity or a flag.
     */
    RiverOutfallSaveRequest saveAndModify(RiverOutfallSaveRequest riverOutfallSaveRequest);

    boolean remove(Long id);

    boolean deleteBatches(List<Long> ids);

    RiverOutfallDetailDTO findOneById(Long id);

    List<RiverOutfallExcelResponse> riverOutfallList(RiverOutfallExcelRequest request);

    /**
     * Writes straight into the HttpServletResponse and returns nothing, so any output reaches the
     * caller only through that response.
     */
    void exportTemplate(HttpServletResponse response);

    /**
     * Returns a boxed Boolean, so a null result is possible at the type level, unlike the
     * primitive boolean of remove.
     */
    Boolean importData(MultipartFile file);
}
