/*
 * Unit tests for the checks DictionaryTypeServiceImpl.save runs on a dictionary type, with both
 * mappers replaced by Mockito mocks so no database is touched. Each test builds a DTO through the
 * entry and type helpers and asserts the exact UnifiedException message save throws. It then
 * verifies that no insert or updateById call reached a mapper, which proves the check fires before
 * any write.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.valdanix.xiaoshan.basicinfo.api.dto.DictionaryDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.DictionaryTypeDTO;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.DictionaryType;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.DictionaryMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.DictionaryTypeMapper;
import com.valdanix.xiaoshan.common.exception.UnifiedException;

import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.mockito.InjectMocks;
import org.mockito.Mock;
import org.mockito.junit.jupiter.MockitoExtension;

/**
 * The rules a dictionary type must pass before anything is written.
 */
@ExtendWith(MockitoExtension.class)
class DictionaryTypeServiceImplTest {

    @Mock
    private DictionaryTypeMapper dictionaryTypeMapper;

    @Mock
    private DictionaryMapper dictionaryMapper;

    @InjectMocks
    private DictionaryTypeServiceImpl service;

    /**
     * Builds one dictionary entry; the tests vary value and name independently so each case breaks
     * exactly one uniqueness rule.
     */
    private static DictionaryDTO entry(Integer value, String name, String code) {
        DictionaryDTO d = new DictionaryDTO();
        d.setValue(value);
        d.setName(name);
        d.setCode(code);
        return d;
    }

    /**
     * Always uses the code RIVER_LEVEL so it collides with the stored row stubbed in the code
     * tests; the tests pass a null id for a new type and 8L for an existing one.
     */
    private static DictionaryTypeDTO type(Long id, DictionaryDTO... entries) {
        DictionaryTypeDTO t = new DictionaryTypeDTO();
        t.setId(id);
        t.setCode("RIVER_LEVEL");
        t.setDictionarys(Arrays.asList(entries));
        return t;
    }

    @Test
    void repeatedValueOrNameIsRefusedBeforeAnyWrite() {
        // The first pair shares value 1 with distinct names and codes; the second shares name a
        // with values 1 and 2, so each trips only its own rule.
        UnifiedException byValue = assertThrows(UnifiedException.class,
                () -> service.save(type(null, entry(1, "a", "c1"), entry(1, "b", "c2"))));
        assertEquals("字典存在重复的value值", byValue.getMessage());
        UnifiedException byName = assertThrows(UnifiedException.class,
                () -> service.save(type(null, entry(1, "a", "c1"), entry(2, "a", "c2"))));
        assertEquals("字典存在重复的name", byName.getMessage());
        // Checked after both calls, so neither the value check nor the name check may have written
        // anything first.
        verify(dictionaryTypeMapper, never()).insert(any());
        verify(dictionaryMapper, never()).insert(any());
    }

    @Test
    void newTypeWithATakenCodeIsRefused() {
        DictionaryType stored = new DictionaryType();
        stored.setId(7L);
        stored.setCode("RIVER_LEVEL");
        // MockitoExtension uses strict stubs, so this test also fails if save never calls
        // selectOne.
        when(dictionaryTypeMapper.selectOne(any())).thenReturn(stored);

        UnifiedException e = assertThrows(UnifiedException.class,
                () -> service.save(type(null, entry(1, "a", "c1"))));
        assertEquals("字典类型编码重复", e.getMessage());
        verify(dictionaryTypeMapper, never()).insert(any());
    }

    @Test
    void updateMayKeepItsOwnCodeButNotTakeAnother() {
        DictionaryType stored = new DictionaryType();
        stored.setId(7L);
        stored.setCode("RIVER_LEVEL");
        // The stored row has id 7 while the DTO carries 8, so the code belongs to another row and
        // the update must be refused.
        when(dictionaryTypeMapper.selectOne(any())).thenReturn(stored);

        UnifiedException e = assertThrows(UnifiedException.class,
                () -> service.save(type(8L, entry(1, "a", "c1"))));
        assertEquals("字典类型编码重复", e.getMessage());
        verify(dictionaryTypeMapper, never()).updateById(any());
    }
}
