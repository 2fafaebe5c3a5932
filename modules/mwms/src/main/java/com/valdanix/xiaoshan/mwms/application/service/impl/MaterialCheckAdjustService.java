/*
 * Adjusts and reports per-status quantities on a stock-in record. Each InStock row keeps separate
 * counters for in-use, maintenance, lost, scrapped, other and in-stock amounts, and a status code
 * from OutStockTypeEnum picks one of them. update either overwrites one counter or moves an amount
 * from one counter to another, then links any uploaded files to the record. page lists adjustment
 * rows through the mapper and fills in status names, and detail builds one row for a given record
 * and status by joining warehouse, material, category and picture data. The injected services and
 * mapper carry all the data; the class keeps no state of its own.
 */
package com.valdanix.xiaoshan.mwms.application.service.impl;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.dfs.ui.IFileRecordFeignClient;
import com.valdanix.dto.Result;
import com.valdanix.xiaoshan.common.dto.FileDetailDTO;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.mwms.api.dto.request.check.CheckAdjustReq;
import com.valdanix.xiaoshan.mwms.api.dto.request.check.CheckAdjustSaveReq;
import com.valdanix.xiaoshan.mwms.api.dto.response.check.CheckAdjustDTO;
import com.valdanix.xiaoshan.mwms.api.enums.OutStockTypeEnum;
import com.valdanix.xiaoshan.mwms.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.mwms.application.dao.entity.InStock;
import com.valdanix.xiaoshan.mwms.application.dao.entity.Material;
import com.valdanix.xiaoshan.mwms.application.dao.entity.MaterialCategory;
import com.valdanix.xiaoshan.mwms.application.dao.entity.MaterialCheckFile;
import com.valdanix.xiaoshan.mwms.application.dao.entity.Warehouse;
import com.valdanix.xiaoshan.mwms.application.dao.mapper.InStockMapper;
import com.valdanix.xiaoshan.mwms.application.service.MaterialCategoryService;
import com.valdanix.xiaoshan.mwms.application.service.MaterialCheckFileService;
import com.valdanix.xiaoshan.mwms.application.service.MaterialService;
import com.valdanix.xiaoshan.mwms.application.service.WarehouseService;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

@Service
public class MaterialCheckAdjustService {

    @Resource
    private MaterialService materialService;
    @Resource
    private InStockMapper inStockMapper;

    @Resource
    private IFileRecordFeignClient fileRecordFeignClient;

    @Resource
    private WarehouseService warehouseService;

    @Resource
    private MaterialCategoryService materialCategoryService;

    @Resource
    private MaterialCheckFileService materialCheckFileService;

    /**
     * Runs in one transaction, so a failure in the saveBatch of file links also undoes the counter
     * update. It returns true on success and reports every failure as an exception.
     */
    @Transactional
    public boolean update(CheckAdjustSaveReq req) {
        var inStock = inStockMapper.selectById(req.getId());
        if (inStock == null) {
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXISTS);
        }
        // A fresh entity carries only the id and the counters assigned below; the loaded row is
        // read only for current values.
        var ins = new InStock();
        ins.setId(inStock.getId());
        // When both statuses are the same, the request is a correction: the chosen counter is
        // overwritten with num, not changed by it. Example: status USE with using quantity 8 and
        // num 5 gives using quantity 5. A status matching none of the six types sets nothing.
        if (req.getNewStatus() == req.getOldStatus()) {
            var status = req.getNewStatus();
            if (status == OutStockTypeEnum.USE.getType()) {
                ins.setUsingQuantity(req.getNum());
            }
            else if (status == OutStockTypeEnum.MAINTENANCE.getType()) {
                ins.setMaintenanceQuantity(req.getNum());
            }
            else if (status == OutStockTypeEnum.LOSE.getType()) {
                ins.setLoseQuantity(req.getNum());
            }
            else if (status == OutStockTypeEnum.SCRAP.getType()) {
                ins.setScrapQuantity(req.getNum());
            }
            else if (status == OutStockTypeEnum.OTHER.getType()) {
                ins.setOtherQuantity(req.getNum());
            }
            else if (status == OutStockTypeEnum.STOCK.getType()) {
                ins.setQuantity(req.getNum());
            }
        }
        else {
            // When the statuses differ, num units move: they are subtracted from the old counter
            // and then added to the new one. Example: old USE with using 10, new SCRAP with scrap
            // 2, num 3 gives using 7 and scrap 5.
            var oldStatus = req.getOldStatus();
            var newStatus = req.getNewStatus();
            if (oldStatus == OutStockTypeEnum.USE.getType()) {
                // Moving more than the old counter holds is rejected before any write, so a move
                // cannot push a counter below zero. A num equal to the counter empties it.
                if (inStock.getUsingQuantity().intValue() < req.getNum().intValue()) {
                    throw new UnifiedException("调整数量不能大于使用数量");
                }
                ins.setUsingQuantity(inStock.getUsingQuantity() - req.getNum());
            }
            else if (oldStatus == OutStockTypeEnum.MAINTENANCE.getType()) {
                if (inStock.getMaintenanceQuantity().intValue() < req.getNum().intValue()) {
                    throw new UnifiedException("调整数量不能大于维保数量");
                }
                ins.setMaintenanceQuantity(inStock.getMaintenanceQuantity() - req.getNum());
            }
            else if (oldStatus == OutStockTypeEnum.LOSE.getType()) {
                if (inStock.getLoseQuantity().intValue() < req.getNum().intValue()) {
                    throw new UnifiedException("调整数量不能大于丢失数量");
                }
                ins.setLoseQuantity(inStock.getLoseQuantity() - req.getNum());
            }
            else if (oldStatus == OutStockTypeEnum.SCRAP.getType()) {
                if (inStock.getScrapQuantity().intValue() < req.getNum().intValue()) {
                    throw new UnifiedException("调整数量不能大于报废数量");
                }
                ins.setScrapQuantity(inStock.getScrapQuantity() - req.getNum());
            }
            else if (oldStatus == OutStockTypeEnum.OTHER.getType()) {
                if (inStock.getOtherQuantity().intValue() < req.getNum().intValue()) {
                    throw new UnifiedException("调整数量不能大于其他数量");
                }
                ins.setOtherQuantity(inStock.getOtherQuantity() - req.getNum());
            }
            else if (oldStatus == OutStockTypeEnum.STOCK.getType()) {
                if (inStock.getQuantity().intValue() < req.getNum().intValue()) {
                    throw new UnifiedException("调整数量不能大于库存数量");
                }
                ins.setQuantity(inStock.getQuantity() - req.getNum());
            }
            // The addition reads the loaded row rather than ins. Because the old and new statuses
            // differ here, the two branches write different counters. A null counter starts from
            // num.
            if (newStatus == OutStockTypeEnum.USE.getType()) {
                ins.setUsingQuantity(inStock.getUsingQuantity() == null ? req.getNum() : inStock.getUsingQuantity() + req.getNum());
            }
            else if (newStatus == OutStockTypeEnum.MAINTENANCE.getType()) {
                ins.setMaintenanceQuantity(inStock.getMaintenanceQuantity() == null ? req.getNum() : inStock.getMaintenanceQuantity() + req.getNum());
            }
            else if (newStatus == OutStockTypeEnum.LOSE.getType()) {
                ins.setLoseQuantity(inStock.getLoseQuantity() == null ? req.getNum() : inStock.getLoseQuantity() + req.getNum());
            }
            else if (newStatus == OutStockTypeEnum.SCRAP.getType()) {
                ins.setScrapQuantity(inStock.getScrapQuantity() == null ? req.getNum() : inStock.getScrapQuantity() + req.getNum());
            }
            else if (newStatus == OutStockTypeEnum.OTHER.getType()) {
                ins.setOtherQuantity(inStock.getOtherQuantity() == null ? req.getNum() : inStock.getOtherQuantity() + req.getNum());
            }
            else if (newStatus == OutStockTypeEnum.STOCK.getType()) {
                ins.setQuantity(inStock.getQuantity() == null ? req.getNum() : inStock.getQuantity() + req.getNum());
            }
        }
        inStockMapper.updateById(ins);
        // Request file ids are linked to this stock-in record as MaterialCheckFile rows. Blank ids
        // are dropped, and saveBatch is skipped when nothing remains. Existing links are never
        // removed, so repeated calls add rows.
        if (req.getFids() != null && !req.getFids().isEmpty()) {
            var files = req.getFids().stream().filter(x -> !StringUtils.isEmpty(x)).map(f -> {
                var file = new MaterialCheckFile();
                file.setFid(f);
                file.setInStockId(ins.getId());
                return file;
            }).collect(Collectors.toList());
            if (!files.isEmpty()) {
                materialCheckFileService.saveBatch(files);
            }
        }
        return true;
    }

    /**
     * Copies the requested page number and size into a new page and lets the mapper's adjustPage
     * query fill it. Each record's status code is then turned into its display name through
     * OutStockTypeEnum.
     */
    public Page<CheckAdjustDTO> page(CheckAdjustReq req) {
        Page<CheckAdjustDTO> res = new Page<>();
        res.setCurrent(req.getCurrent());
        res.setSize(req.getSize());
        inStockMapper.adjustPage(res, req);
        if (!res.getRecords().isEmpty()) {
            res.getRecords().forEach(x -> {
                x.setStatusName(OutStockTypeEnum.getNameByType(x.getStatus()));
            });
        }
        return res;
    }

    /**
     * The status argument is not read from the record: the caller picks which counter is reported
     * as num, so the same id can be shown once per status. A missing warehouse, material or
     * category leaves its fields null, and only a missing stock-in id throws.
     */
    public CheckAdjustDTO detail(long id, int status) {
        var ins = inStockMapper.selectById(id);
        if (ins == null) {
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXISTS);
        }
        var dto = new CheckAdjustDTO();
        dto.setId(ins.getId());
        dto.setStatus(status);
        dto.setStatusName(OutStockTypeEnum.getNameByType(status));
        dto.setMaterialId(ins.getMaterialId());
        dto.setWarehouseId(ins.getWarehouseId());
        var warehouse = warehouseService.getById(dto.getWarehouseId());
        if (warehouse != null) {
            dto.setWarehouseName(warehouse.getName());
        }
        var ma = materialService.getById(dto.getMaterialId());
        if (ma != null) {
            dto.setMaterialCode(ma.getCode());
            dto.setMaterialName(ma.getName());
            dto.setBrand(ma.getBrand());
            dto.setMaterialCode(ma.getCode());
            dto.setMeasureUnit(ma.getMeasureUnit());
            dto.setIsFixedAssets(ma.getIsFixedAssets());
            dto.setSpec(ma.getSpecifications());
            dto.setMinorCategoryId(ma.getMinorCategoryId());
            // The category lookup is skipped when the material has no minor category id.
            if (ma.getMinorCategoryId() != null) {
                var mc = materialCategoryService.getById(ma.getMinorCategoryId());
                if (mc != null) {
                    dto.setMinorCategoryName(mc.getName());
                }
            }
            //获取图片
            if (!StringUtils.isEmpty(ma.getPic())) {
                // pic holds comma-separated file ids, and all of them are fetched in one remote
                // call. A non-zero rc leaves picIds unset without raising an error.
                var fileResult = fileRecordFeignClient.details(Arrays.asList(ma.getPic().split(",")));
                if (0 == fileResult.getRc()) {
                    List<FileRecordDto> fileRecordDtos = fileResult.getRet();
                    // Indexes the returned records by id; toMap throws if two records share an id.
                    Map<String, FileRecordDto> fileMap = fileRecordDtos.stream().collect(Collectors.toMap(FileRecordDto::getId, Function.identity()));
                    List<FileDetailDTO> picList = new ArrayList<>();
                    // Iterates the stored ids rather than the response, so pictures keep their
                    // stored order and ids the file service did not return are skipped. Example:
                    // pic "a,b,c" with only a and c found gives two entries, a then c.
                    for (String s : Arrays.asList(ma.getPic().split(","))) {
                        if (fileMap != null && fileMap.get(s) != null) {
                            FileDetailDTO f = new FileDetailDTO();
                            f.setFileId(fileMap.get(s).getId());
                            f.setFileName(fileMap.get(s).getFileName());
                            f.setSuffix(fileMap.get(s).getSuffix());
                            f.setFileSize(fileMap.get(s).getFileSize());
                            // The URL is the master URL with the fid appended directly; no
                            // separator is added.
                            f.setFileUrl(fileMap.get(s).getSeaWeedfsMasterUrl() + fileMap.get(s).getFid());
                            // The record's creation time is converted through an Instant to a
                            // local date-time in the server's default zone.
                            ZoneId zoneId = ZoneId.systemDefault();
                            Instant instant = fileMap.get(s).getCreateTime().toInstant();
                            LocalDateTime localDateTime = LocalDateTime.ofInstant(instant, zoneId);
                            f.setCreateTime(localDateTime);
                            picList.add(f);
                        }
                    }
                    dto.setPicIds(picList);
                }
            }
        }
        // Picks num from the counter named by status, using the same mapping as update. An unknown
        // status leaves num null.
        if (status == OutStockTypeEnum.USE.getType()) {
            dto.setNum(ins.getUsingQuantity());
        }
        else if (status == OutStockTypeEnum.MAINTENANCE.getType()) {
            dto.setNum(ins.getMaintenanceQuantity());
        }
        else if (status == OutStockTypeEnum.LOSE.getType()) {
            dto.setNum(ins.getLoseQuantity());
        }
        else if (status == OutStockTypeEnum.SCRAP.getType()) {
            dto.setNum(ins.getScrapQuantity());
        }
        else if (status == OutStockTypeEnum.OTHER.getType()) {
            dto.setNum(ins.getOtherQuantity());
        }
        else if (status == OutStockTypeEnum.STOCK.getType()) {
            dto.setNum(ins.getQuantity());
        }
        return dto;
    }

}
