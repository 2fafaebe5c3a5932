/*
 * Exposes save, delete and paging for dictionary types under /dictionaryType, each a one-line
 * pass-through to DictionaryTypeService whose return value is wrapped in a success Result; no
 * validation or id checks happen in this class.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.dto.DictionaryTypeDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.DictionaryTypeSearchDTO;
import com.valdanix.xiaoshan.basicinfo.application.service.DictionaryTypeService;
import com.valdanix.xiaoshan.common.api.Result;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 字典类型
 * </p>
 *
 */
@RestController
@RequestMapping("/dictionaryType")
@Api(tags = "字典类型")
public class DictionaryTypeController {

    @Resource
    private DictionaryTypeService dictionaryTypeService;

    @PostMapping("save")
    @ApiOperation(value = "保存")
    public Result<DictionaryTypeDTO> save(@RequestBody DictionaryTypeDTO dictionaryType) {
        // The body carries no @Validated, so whatever DictionaryTypeDTO arrives is handed to the
        // service as is.
        return Result.newSuccess(dictionaryTypeService.save(dictionaryType));
    }

    /**
     * Deletion is mapped to GET with the id in the path; a non-numeric segment fails conversion to
     * Long before this method runs.
     */
    @GetMapping("delete/{id}")
    @ApiOperation(value = "删除")
    public Result<Boolean> delete(@PathVariable("id") Long id) {
        return Result.newSuccess(dictionaryTypeService.delete(id));
    }

    @GetMapping("page")
    @ApiOperation(value = "分页")
    public Result<Page<DictionaryTypeDTO>> page(DictionaryTypeSearchDTO searchDTO) {
        // Without @RequestBody, Spring binds the query parameters onto DictionaryTypeSearchDTO's
        // properties, so paging and filter values come from the URL.
        return Result.newSuccess(dictionaryTypeService.page(searchDTO));
    }
}
