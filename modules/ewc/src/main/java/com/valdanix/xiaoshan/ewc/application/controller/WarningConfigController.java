/*
 * Serves CRUD endpoints for warning configurations under /warningConfig, on top of
 * WarningConfigService. Writes pass through conv, which asks EntityFeignApi for the entity's type
 * and turns the request's flat threshold fields into a list of per-item configs. Reads from list
 * and detail do the reverse: they copy thresholds from item 0 and, when the stored fromType is
 * FROM_SPSMS_STATION, take the outer water-level limits from the last item. Both sides depend on
 * the order conv uses, which puts any OUT_LINE item first and then inner before outer for gate and
 * pump stations.
 */
package com.valdanix.xiaoshan.ewc.application.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.entity.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.EntityFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.ewc.api.dto.req.WarningConfigReq;
import com.valdanix.xiaoshan.ewc.api.dto.req.WarningConfigSaveReq;
import com.valdanix.xiaoshan.ewc.api.dto.res.WarningConfigDTO;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WarningConfigItemVo;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WarningConfigVo;
import com.valdanix.xiaoshan.ewc.api.enums.WarningFromTypeEnum;
import com.valdanix.xiaoshan.ewc.api.enums.WarningItemEnum;
import com.valdanix.xiaoshan.ewc.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.ewc.application.service.WarningConfigService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/warningConfig")
@Api(tags = "预警配置")
public class WarningConfigController {
    /**
     * Used only by conv, to turn an entity id into its entity type.
     */
    @Resource
    private EntityFeignApi entityFeignApi;
    @Resource
    private WarningConfigService warningConfigService;

    @GetMapping("/page")
    @ApiOperation("分页")
    public Result<Page<WarningConfigVo>> page(@Validated WarningConfigReq req){
        // Returns the service's VOs as they are, with item lists intact and no flattening.
        return Result.newSuccess(warningConfigService.getPage(req));
    }

    @GetMapping("/list")
    @ApiOperation("查询预警配置")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "name",value = "站点名称"),
            @ApiImplicitParam(name = "entityType",value = "实体类型2水质3水位4雨量5流量8闸泵站 "),
            @ApiImplicitParam(name = "warningType",value = "1数据2设备 "),

    })
    public Result<List<WarningConfigDTO>> list(@RequestParam(value = "name", required = false) String name,
                                               @RequestParam("entityType") Integer entityType,
                                               @RequestParam("warningType") Integer warningType){
        // name is optional, but entityType and warningType are required query parameters, so a
        // request missing either is rejected before this line runs.
        List<WarningConfigVo> datas = warningConfigService.list(name,entityType,warningType);
        // Flattens each config for the client: item 0 supplies the single threshold set. For gate
        // and pump stations, the last item supplies the outer water level limits.
        return Result.newSuccess(datas.stream().map(x->{
            WarningConfigDTO warningConfigDTO = new WarningConfigDTO();
            // copyProperties fills same-named fields first; if itemConfigs is null or empty, the
            // threshold fields stay as it left them.
            BeanUtils.copyProperties(x,warningConfigDTO);

            if(x.getItemConfigs()!=null && !x.getItemConfigs().isEmpty()){
                // For a device config, item 0 is the OUT_LINE item, which conv fills from the same
                // request fields as the station item.
                warningConfigDTO.setStartProof(x.getItemConfigs().get(0).getStartProof());
                warningConfigDTO.setEndProof(x.getItemConfigs().get(0).getEndProof());
                warningConfigDTO.setStartProofVal(x.getItemConfigs().get(0).getStartProofVal());
                warningConfigDTO.setEndProofVal(x.getItemConfigs().get(0).getEndProofVal());
                warningConfigDTO.setMaxVal(x.getItemConfigs().get(0).getMaxVal());
                warningConfigDTO.setMinVal(x.getItemConfigs().get(0).getMinVal());
                //闸泵站单独处理
                if(x.getFromType()== WarningFromTypeEnum.FROM_SPSMS_STATION.getType()){
                    // Example: a gate station stored as [inner, outer] gives min/max from index 0
                    // and outer limits from index 1. With a device item, [OUT_LINE, inner, outer],
                    // they come from index 0 and index 2. A single-item list would put that one
                    // item's limits in both places.
                    warningConfigDTO.setMaxOuterVal(x.getItemConfigs().get(x.getItemConfigs().size()-1).getMaxVal());
                    warningConfigDTO.setMinOuterVal(x.getItemConfigs().get(x.getItemConfigs().size()-1).getMinVal());
                }
            }

            return warningConfigDTO;
        }).collect(Collectors.toList()));
    }


    @PostMapping("/add")
    @ApiOperation("新增")
    public Result<Boolean> add(@RequestBody @Validated WarningConfigSaveReq req) {
        // Both add and update go through conv, so each makes a remote entity lookup and rebuilds
        // the item list from the request.
        return Result.newSuccess(warningConfigService.add(conv(req)));
    }


    @PostMapping("/update")
    @ApiOperation("修改")
    public Result<Boolean> update(@RequestBody @Validated WarningConfigSaveReq req) {
        return Result.newSuccess(warningConfigService.update(conv(req)));
    }


    @GetMapping("/detail/{id}")
    @ApiImplicitParams(value = {
            @ApiImplicitParam(name = "id", value = "配置id")
    })
    public Result<WarningConfigDTO> detail(@PathVariable("id") Long id) {
        // If the service returns null, BeanUtils.copyProperties throws IllegalArgumentException,
        // because it rejects a null source.
        WarningConfigVo x = warningConfigService.detail(id);
        WarningConfigDTO warningConfigDTO = new WarningConfigDTO();
        BeanUtils.copyProperties(x,warningConfigDTO);
            // Same flattening as in list: item 0 gives the thresholds and the last item the outer
            // limits for gate and pump stations.
            if(x.getItemConfigs()!=null && !x.getItemConfigs().isEmpty()){
                warningConfigDTO.setStartProof(x.getItemConfigs().get(0).getStartProof());
                warningConfigDTO.setEndProof(x.getItemConfigs().get(0).getEndProof());
                warningConfigDTO.setStartProofVal(x.getItemConfigs().get(0).getStartProofVal());
                warningConfigDTO.setEndProofVal(x.getItemConfigs().get(0).getEndProofVal());
                warningConfigDTO.setMaxVal(x.getItemConfigs().get(0).getMaxVal());
                warningConfigDTO.setMinVal(x.getItemConfigs().get(0).getMinVal());
                //闸泵站单独处理
                if(x.getFromType()== WarningFromTypeEnum.FROM_SPSMS_STATION.getType()){
                    warningConfigDTO.setMaxOuterVal(x.getItemConfigs().get(x.getItemConfigs().size()-1).getMaxVal());
                    warningConfigDTO.setMinOuterVal(x.getItemConfigs().get(x.getItemConfigs().size()-1).getMinVal());
                }
            }

        return Result.newSuccess(warningConfigDTO);
    }

    @DeleteMapping("/del/{ids}")
    @ApiOperation("删除")
    @ApiImplicitParams(value = {@ApiImplicitParam(name = "ids", value = "配置id多个逗号分割")})
    public Result<Boolean> del(@PathVariable("ids") String ids) {
        // Example: "3,,5," gives 3 and 5, since split drops the trailing empty piece and the loop
        // skips the middle one. "3,3" keeps both copies. "3,x" or " 3" fail in Long.parseLong with
        // NumberFormatException, because isEmpty does not trim.
        String[] idstr = ids.split(",");
        List<Long> id = new ArrayList<>();
        for (String str:idstr){
            if(StringUtils.isEmpty(str)){
                continue;
            }
            id.add(Long.parseLong(str));
        }
        // Reached when every piece was empty, for example an ids value of ",".
        if(id.isEmpty()){
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_NULL);
        }
        return Result.newSuccess(warningConfigService.del(id));
    }


    /**
     * Turns a save request into the VO the service stores. It copies same-named fields, resolves
     * the entity type remotely, then builds itemConfigs from the request's flat thresholds
     * according to warningType and entity type.
     */
    private WarningConfigVo conv(WarningConfigSaveReq req){
        WarningConfigVo vo= new WarningConfigVo();
        BeanUtils.copyProperties(req,vo);
        List<WarningConfigItemVo> list = new ArrayList<>();
        // The list is attached before it is filled; the branches below add to this same object.
        vo.setItemConfigs(list);
        // 设置实体类型
        Result<EntityDTO> result  = entityFeignApi.getById(vo.getEntityId());
        // A failed remote call raises its own error. A success that carries no entity is reported
        // as STA_ID_ERROR.
        if(result.getRc()==Result.RC_FAILED ){
            throw new UnifiedException(result.getErr());
        }
        if(result.getRet()==null){
            throw new UnifiedException(UnifiedExceptionEnum.STA_ID_ERROR);
        }
        vo.setEntityType(result.getRet().getType());


        // 如果是设备预警配置
        if(req.getWarningType()!=null && req.getWarningType().equals(2)){
            WarningConfigItemVo mv1 = new WarningConfigItemVo();
            mv1.setItem(WarningItemEnum.OUT_LINE.getType());
            mv1.setStartProof(req.getStartProof());
            mv1.setStartProofVal(req.getStartProofVal());
            mv1.setEndProof(req.getEndProof());
            mv1.setEndProofVal(req.getEndProofVal());
            mv1.setMaxVal(req.getMaxVal());
            mv1.setMinVal(req.getMinVal());
            list.add(mv1);
        }


        //内外水位设置
        if(vo.getEntityType()==EntityTypeEnum.GATE_STATION.getType()
                || vo.getEntityType()==EntityTypeEnum.PUMP_GATE_STATION.getType()){
            WarningConfigItemVo mv1 = new WarningConfigItemVo();
            mv1.setItem(WarningItemEnum.SPSMS_WATER_LEVEL_INNER.getType());
            mv1.setStartProof(req.getStartProof());
            mv1.setStartProofVal(req.getStartProofVal());
            mv1.setEndProof(req.getEndProof());
            mv1.setEndProofVal(req.getEndProofVal());
            mv1.setMaxVal(req.getMaxVal());
            mv1.setMinVal(req.getMinVal());

            WarningConfigItemVo mv2 = new WarningConfigItemVo();
            mv2.setItem(WarningItemEnum.SPSMS_WATER_LEVEL_OUTER.getType());
            mv2.setStartProof(req.getStartProof());
            mv2.setStartProofVal(req.getStartProofVal());
            mv2.setEndProof(req.getEndProof());
            mv2.setEndProofVal(req.getEndProofVal());
            mv2.setMaxVal(req.getMaxOuterVal());
            mv2.setMinVal(req.getMinOuterVal());
            list.add(mv1);
            list.add(mv2);
        }else if(vo.getEntityType()==EntityTypeEnum.RAINFALL_STATION.getType()){
            // Rainfall keeps only an upper limit; no proof settings and no minimum are set.
            WarningConfigItemVo mv1 = new WarningConfigItemVo();
            mv1.setItem(WarningItemEnum.HMS_RAIN_HLJYL.getType());
            mv1.setMaxVal(req.getMaxVal());
            list.add(mv1);
        }else if(vo.getEntityType()==EntityTypeEnum.WATER_QUALITY_STATION.getType()){
            WarningConfigItemVo mv1 = new WarningConfigItemVo();
            mv1.setItem(WarningItemEnum.WATERENV_SZDJ.getType());
            mv1.setStartProof(req.getStartProof());
            mv1.setStartProofVal(req.getStartProofVal());
            mv1.setEndProof(req.getEndProof());
            mv1.setEndProofVal(req.getEndProofVal());
            mv1.setMaxVal(req.getMaxVal());
            mv1.setMinVal(req.getMinVal());
            list.add(mv1);
        }else if(vo.getEntityType()==EntityTypeEnum.WATER_LEVEL_STATION.getType()){
            WarningConfigItemVo mv1 = new WarningConfigItemVo();
            mv1.setItem(WarningItemEnum.HMS_WATER_SW.getType());
            mv1.setStartProof(req.getStartProof());
            mv1.setStartProofVal(req.getStartProofVal());
            mv1.setEndProof(req.getEndProof());
            mv1.setEndProofVal(req.getEndProofVal());
            mv1.setMaxVal(req.getMaxVal());
            mv1.setMinVal(req.getMinVal());
            list.add(mv1);
        }else if(vo.getEntityType()==EntityTypeEnum.FLOW_STATION.getType()){
            // Flow sets the proof settings and maxVal but no minVal.
            WarningConfigItemVo mv1 = new WarningConfigItemVo();
            mv1.setItem(WarningItemEnum.HMS_FLOW_SSLL.getType());
            mv1.setStartProof(req.getStartProof());
            mv1.setStartProofVal(req.getStartProofVal());
            mv1.setEndProof(req.getEndProof());
            mv1.setEndProofVal(req.getEndProofVal());
            mv1.setMaxVal(req.getMaxVal());
            list.add(mv1);

        }

        // An entity type outside these five branches leaves the list empty, or holding only the
        // OUT_LINE item for a device config.
        return vo;
    }

}
