/*
 * Serves generic entity endpoints: save, update, delete, list query, station dropdown search,
 * station details by type, and site location by entity id. Each method forwards its bound
 * arguments unchanged to EntityService and wraps the result in a success Result, keeping no state
 * of its own. Save and update take the same validated request body, and the list query also reads
 * a JSON body. The other reads take query or path parameters.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import com.valdanix.xiaoshan.basicinfo.api.dto.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.EntityQueryRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.EntitySaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.SiteLocationDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.StationSelDTO;
import com.valdanix.xiaoshan.basicinfo.application.service.EntityService;
import com.valdanix.xiaoshan.common.api.Result;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;

import org.apache.ibatis.annotations.Param;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

//实体查询接口

@RestController
@RequestMapping ("/entity")
@Api(tags = "全局实体查询接口")
public class EntityController {

    // Every endpoint delegates to this service.
    @Resource
    private EntityService entityService;

    @PostMapping("save")
    public Result<EntityDTO> save(@RequestBody @Validated EntitySaveRequest request) {
        // Bean validation on the body runs before the service is called; a failing request never
        // reaches it.
        return Result.newSuccess(entityService.save(request));
    }


    @PostMapping("update")
    public Result<EntityDTO> update(@RequestBody @Validated EntitySaveRequest request) {
        // Validation rules are the same as for save, because update uses the same request type.
        return Result.newSuccess(entityService.update(request));
    }

    @PostMapping("delete")
    public Result<Boolean> save(@Param("id") Long id) {
        return Result.newSuccess(entityService.delete(id));
    }

    @PostMapping("queryEntityList")
    public Result<List<EntityDTO>> queryEntityList(@RequestBody EntityQueryRequest request) {
        return Result.newSuccess(entityService.queryEntityList(request));
    }

    @GetMapping("queryStationSel")
    @ApiOperation("查询站点下拉框")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id",  value = "id"),
            @ApiImplicitParam(name = "type",  value = "单个类型 1:河道；2：水质；3：水位；4：雨量；5：流量；6：河道水质断面；7：公园；8：泵闸站；9：闸站"),
            @ApiImplicitParam(name = "types",  value = "多个类型 同type注释"),
            @ApiImplicitParam(name = "name",  value = "名称"),
            @ApiImplicitParam(name = "names",  value = "名称 模糊名称搜索"),
    })
    public Result<List<EntityDTO>> queryStationSel(@RequestParam(value = "id", required = false) Long id
            , @RequestParam(value = "type", required = false) Integer type
            , @RequestParam(value = "types", required = false) List<Integer> types
            , @RequestParam(value = "name", required = false) String name
            , @RequestParam(value = "names", required = false) String names){
        // Every filter is optional and passed through as given; the service decides how to combine
        // id, type, types, name and names. types binds from repeated or comma-separated values.
        return Result.newSuccess(entityService.queryStationSel(id, type, types, name, names));
    }

    @GetMapping("queryStationDetail")
    @ApiOperation("查询不同类型的站点信息包括点位")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "type",  value = "多个类型 3：水位；4：雨量；8：泵闸站；9：闸站"),
    })
    public Result<List<StationSelDTO>> queryStationDetail(@RequestParam ("type") Integer type){
        // type is required here, so a request without it is rejected before the service runs.
        return Result.newSuccess(entityService.queryStationDetail(type));
    }

    @GetMapping("/getLocation/{entityId}")
    @ApiOperation(value = "获取站点信息")
    public Result<SiteLocationDTO> getLocation(@PathVariable("entityId") Long entityId) {
        // entityId comes from the path, so it is never null when unboxed here.
        return  Result.newSuccess(entityService.getSiteLocation(entityId.longValue()));
    }
}
