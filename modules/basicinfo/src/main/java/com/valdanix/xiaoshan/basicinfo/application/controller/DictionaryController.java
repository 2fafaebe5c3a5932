/*
 * Serves dictionary entries under /dictionary: the single lookup rejects a missing type code
 * itself and otherwise returns what DictionaryService lists for that code, wrapped in a success
 * Result.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import com.valdanix.xiaoshan.basicinfo.api.dto.DictionaryDTO;
import com.valdanix.xiaoshan.basicinfo.application.service.DictionaryService;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.enums.ExceptionEnum;
import com.valdanix.xiaoshan.common.exception.UnifiedException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 字典表 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/dictionary")
@Api(tags = "字典接口")
public class DictionaryController {

    @Resource
    private DictionaryService dictionaryService;

    @GetMapping("listByDicTypeCode")
    @ApiOperation("根据字典类型编码查询所有的字典数据")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "code", required = true, value = "编码")
    })
    public Result<List<DictionaryDTO>> listByDicTypeCode(String code) {
        // code binds from the query string and is null when the parameter is absent;
        // StringUtils.isEmpty treats null and "" alike and raises DIC_DATA_TYPE_ERROR, while a
        // blank such as " " is passed on to the service.
        if (StringUtils.isEmpty(code)) {
            throw new UnifiedException(ExceptionEnum.DIC_DATA_TYPE_ERROR);
        }
        return Result.newSuccess(dictionaryService.listByDicTypeCode(code));
    }

}
