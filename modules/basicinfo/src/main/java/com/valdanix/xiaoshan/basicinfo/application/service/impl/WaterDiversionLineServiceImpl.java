/*
 * Maintains water diversion lines both as database rows and as line features on a GIS layer
 * reached through LineEditHelper. A row's lineType is set to 1 or 0 depending on whether the save
 * request is a WDLSaveOuterRequest, and its isLineExist flag records whether the request carried
 * geometry. add, update and del change the row first and then the layer. When the layer call fails
 * they throw UnifiedException, so the @Transactional method rolls the row change back. Paging and
 * listing choose inner or outer mapper queries by the requested lineType.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.spsms.WDLRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.spsms.WDLSaveOuterRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.spsms.WDLSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.spsms.WaterDiversionLineDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.LayerEnum;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.WaterDiversionLine;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.WaterDiversionLineMapper;
import com.valdanix.xiaoshan.basicinfo.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.application.helper.LineEditHelper;
import com.valdanix.xiaoshan.basicinfo.application.service.WaterDiversionLineService;
import com.valdanix.xiaoshan.common.dto.superMap.FieldDTO;
import com.valdanix.xiaoshan.common.dto.superMap.GisLine2D;
import com.valdanix.xiaoshan.common.dto.superMap.GisPoint2D;
import com.valdanix.xiaoshan.common.exception.UnifiedException;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class WaterDiversionLineServiceImpl extends ServiceImpl<WaterDiversionLineMapper,
        WaterDiversionLine> implements WaterDiversionLineService {

    @Resource
    private LineEditHelper lineEditHelper;

    @Override
    public Page<WaterDiversionLineDTO> page(WDLRequest request) {
        // lineType 0 selects the inner query, and any other value, not only 1, falls to the outer
        // query. Both branches copy the same paging and sort settings, and the mapper fills the
        // page passed in with its records.
        if (request.getLineType() == 0) {
            Page<WaterDiversionLineDTO> page = new Page<>();
            page.setAsc(request.getAscs());
            page.setDesc(request.getDescs());
            page.setCurrent(request.getCurrent());
            page.setSize(request.getSize());
            baseMapper.queryInnerPage(page, request);
            return page;
        } else {
            Page<WaterDiversionLineDTO> page = new Page<>();
            page.setAsc(request.getAscs());
            page.setDesc(request.getDescs());
            page.setCurrent(request.getCurrent());
            page.setSize(request.getSize());
            baseMapper.queryOuterPage(page, request);
            return page;
        }
    }

    @Override
    public List<WaterDiversionLineDTO> list(WDLRequest request) {
        if (request.getLineType() == 0) {
            return baseMapper.queryInnerAll(request);
        } else {
            return baseMapper.queryOuterAll(request);
        }
    }

    @Override
    @Transactional
    public boolean del(List<Long> ids) {
        int i = baseMapper.deleteBatchIds(ids);
        // The layer is touched only when rows were deleted; if no ids match, the method returns
        // false without calling the helper.
        if (i > 0) {
            if (!lineEditHelper.deleteLine(LayerEnum.WATER_DIVERSION_LINE.getType(), ids)) {
                // UnifiedException is unchecked, since these methods declare no throws, so
                // throwing here makes @Transactional roll back the deleteBatchIds above.
                throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_DEL_LAYER);
            }
        }
        return i > 0;
    }

    @Override
    @Transactional
    public boolean add(WDLSaveRequest request) {
        // The name must be unique among rows with isDeleted 0 across both line types, whereas
        // update checks only within the same lineType.
        if (getOne(new LambdaQueryWrapper<WaterDiversionLine>()
                .eq(WaterDiversionLine::getIsDeleted, 0)
                .eq(WaterDiversionLine::getName, request.getName())) != null) {
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_SAME_NAME);
        }

        WaterDiversionLine waterDiversionLine = new WaterDiversionLine();
        // Only the first entry of lines is examined; a request whose first line has no points
        // counts as having no geometry even if later lines have points.
        boolean noLine = request.getLines() == null || request.getLines().isEmpty()
                || request.getLines().get(0).getPointList() == null || request.getLines().get(0).getPointList().isEmpty();
        if (noLine) {
            waterDiversionLine.setIsLineExist(0);
        } else {
            waterDiversionLine.setIsLineExist(1);
        }
        if (request instanceof WDLSaveOuterRequest) {
            waterDiversionLine.setLineType(1);
        } else {
            waterDiversionLine.setLineType(0);
        }
        // copyProperties runs after isLineExist and lineType are set, so a request property with
        // the same name and type would overwrite them.
        BeanUtils.copyProperties(request, waterDiversionLine);

        if (!save(waterDiversionLine)) {
            return false;
        }

        // Without geometry, only the row is saved and nothing is sent to the layer.
        if (noLine) {
            return true;
        }

        // reload to obtain the generated id
        waterDiversionLine = getOne(new LambdaQueryWrapper<WaterDiversionLine>()
                .eq(WaterDiversionLine::getIsDeleted, 0)
                .eq(WaterDiversionLine::getName, request.getName()));

        // The feature carries three attributes, BusinessID, Name and Type, which tie it back to
        // the row's id, name and lineType.
        GisLine2D line2D = new GisLine2D();
        List<FieldDTO> fieldDTOList = new ArrayList<>();
        FieldDTO dto = new FieldDTO();
        dto.setName("BusinessID");
        dto.setValue(waterDiversionLine.getId().toString());
        FieldDTO dto2 = new FieldDTO();
        dto2.setName("Name");
        dto2.setValue(waterDiversionLine.getName());
        FieldDTO dto3 = new FieldDTO();
        dto3.setName("Type");
        dto3.setValue(waterDiversionLine.getLineType().toString());
        fieldDTOList.add(dto);
        fieldDTOList.add(dto2);
        fieldDTOList.add(dto3);
        line2D.setId(request.getLines().get(0).getSmId());
        line2D.setFieldDTOS(fieldDTOList);
        line2D.setLayerName(LayerEnum.WATER_DIVERSION_LINE.getType());
        List<GisPoint2D> gisPoint2DList = new ArrayList<>();
        // Each request point is copied into a GisPoint2D that takes its id from smId, and the
        // point order is kept.
        request.getLines().get(0).getPointList().forEach(i -> {
            GisPoint2D gisPoint2D = new GisPoint2D();
            BeanUtils.copyProperties(i, gisPoint2D);
            gisPoint2D.setId(i.getSmId());
            gisPoint2DList.add(gisPoint2D);
        });
        line2D.setPointList(gisPoint2DList);
        line2D.setId(request.getLines().get(0).getSmId());
        // A failed layer insert throws, which rolls back the row saved above.
        if (!lineEditHelper.addLine(line2D)) {
            throw new UnifiedException("新增失败");
        }
        return true;
    }

    @Override
    @Transactional
    public boolean update(WDLSaveRequest request) {
        // The target row must exist and not be soft-deleted; otherwise the update fails with
        // UnifiedException.
        if(getOne(new LambdaQueryWrapper<WaterDiversionLine>()
                .eq(WaterDiversionLine::getIsDeleted, 0)
                .eq(WaterDiversionLine::getId, request.getId())) == null) {
            throw new UnifiedException("id不存在");
        }

        Integer lineType;
        if (request instanceof WDLSaveOuterRequest) {
            lineType = 1;
        } else {
            lineType = 0;
        }
        // The name check is scoped to the same lineType, and a match on the request's own id is
        // the row itself, so it passes.
        WaterDiversionLine waterDiversionLine =
                getOne(new LambdaQueryWrapper<WaterDiversionLine>()
                        .eq(WaterDiversionLine::getIsDeleted, 0)
                        .eq(WaterDiversionLine::getLineType, lineType)
                        .eq(WaterDiversionLine::getName, request.getName()));
        if (waterDiversionLine != null && !Objects.equals(waterDiversionLine.getId(), request.getId())) {
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_SAME_NAME);
        }

        // A fresh entity is filled from the request instead of reusing the loaded rows, so
        // updateById writes the request's values under request.getId().
        waterDiversionLine = new WaterDiversionLine();
        waterDiversionLine.setLineType(lineType);
        boolean noLine = request.getLines() == null || request.getLines().isEmpty()
                || request.getLines().get(0).getPointList() == null || request.getLines().get(0).getPointList().isEmpty();
        if (noLine) {
            waterDiversionLine.setIsLineExist(0);
        } else {
            waterDiversionLine.setIsLineExist(1);
        }
        BeanUtils.copyProperties(request, waterDiversionLine);

        if (!updateById(waterDiversionLine)) {
            return false;
        }

        // An update without geometry removes this id's feature from the layer, which keeps the
        // layer consistent with the row's isLineExist of 0. This deleteLine form takes the id
        // first, unlike the list form used in del.
        if (noLine) {
            if (!lineEditHelper.deleteLine(request.getId(), LayerEnum.WATER_DIVERSION_LINE.getType())) {
                throw new UnifiedException("修改失败");
            }
            return true;
        }

        GisLine2D line2D = new GisLine2D();
        List<FieldDTO> fieldDTOList = new ArrayList<>();
        FieldDTO dto = new FieldDTO();
        dto.setName("BusinessID");
        dto.setValue(request.getId().toString());
        FieldDTO dto2 = new FieldDTO();
        dto2.setName("Name");
        dto2.setValue(request.getName());
        FieldDTO dto3 = new FieldDTO();
        dto3.setName("Type");
        dto3.setValue(waterDiversionLine.getLineType().toString());
        fieldDTOList.add(dto);
        fieldDTOList.add(dto2);
        fieldDTOList.add(dto3);
        line2D.setId(request.getLines().get(0).getSmId());
        line2D.setFieldDTOS(fieldDTOList);
        line2D.setLayerName(LayerEnum.WATER_DIVERSION_LINE.getType());
        List<GisPoint2D> gisPoint2DList = new ArrayList<>();
        request.getLines().get(0).getPointList().forEach(i -> {
            GisPoint2D gisPoint2D = new GisPoint2D();
            BeanUtils.copyProperties(i, gisPoint2D);
            gisPoint2D.setId(i.getSmId());
            gisPoint2DList.add(gisPoint2D);
        });
        line2D.setPointList(gisPoint2DList);
        line2D.setId(request.getLines().get(0).getSmId());
        // updateLine receives the business id separately from the feature, whose own id comes from
        // the first line's smId.
        if (!lineEditHelper.updateLine(line2D, request.getId())) {
            throw new UnifiedException("修改失败");
        }
        return true;
    }
}
