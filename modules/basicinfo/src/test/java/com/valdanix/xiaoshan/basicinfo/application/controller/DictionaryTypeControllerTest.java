/*
 * Dictionary tests against the whole application started on a random port, calling it through
 * TestRestTemplate without sign-in headers and reading the tables through JdbcTemplate. Each test
 * gets its own random type code, and cleanUp deletes that type's entries and then the type itself.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valdanix.xiaoshan.basicinfo.application.BasicinfoApplication;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import com.valdanix.xiaoshan.ewc.api.rpc.EwcWarningMonitorFeignApi;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The dictionary job through the running application: a type with its entries is saved, found by
 * its code, and a type whose entries repeat a code is refused.
 */
@SpringBootTest(classes = BasicinfoApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class DictionaryTypeControllerTest {

    /**
     * The type code is "T_" plus the first 8 characters of a random UUID, so each test's
     * dictionary type is distinct.
     */
    private final String code = "T_" + UUID.randomUUID().toString().substring(0, 8);

    /** The ewc service does not run beside the tests; every test class mocks it, so they share one context. */
    @MockBean
    private EwcWarningMonitorFeignApi warningMonitorFeignApi;

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private JdbcTemplate jdbc;

    @AfterEach
    void cleanUp() {
        // Entries are reached only through a join on their type's code, so they must go before the
        // type row. Deleting the type first would leave them unmatched.
        jdbc.update("DELETE d FROM basic_dictionary d JOIN basic_dictionary_type t ON d.DIC_TYPE_ID = t.ID WHERE t.CODE = ?", code);
        jdbc.update("DELETE FROM basic_dictionary_type WHERE CODE = ?", code);
    }

    @Test
    @SuppressWarnings("unchecked")
    void savesTypeAndListsItsEntriesByCode() {
        Map<String, Object> body = Map.of("code", code, "dictionarys", List.of(
                Map.of("value", 1, "name", "一类", "code", code + "_1"),
                Map.of("value", 2, "name", "二类", "code", code + "_2")));
        Map<String, Object> saved = rest.postForObject("/dictionaryType/save", body, Map.class);
        // Jackson reads a small JSON number into a Map as an Integer, so the int 0 compares equal.
        assertEquals(0, saved.get("rc"));

        Map<String, Object> listed = rest.getForObject("/dictionary/listByDicTypeCode?code=" + code, Map.class);
        List<Map<String, Object>> entries = (List<Map<String, Object>>) listed.get("ret");
        // Both entries come back, in the order they were posted.
        assertEquals(2, entries.size());
        assertEquals("一类", entries.get(0).get("name"));
        assertEquals(2, entries.get(1).get("value"));
    }

    @Test
    @SuppressWarnings("unchecked")
    void refusesEntriesThatRepeatACode() {
        Map<String, Object> body = Map.of("code", code, "dictionarys", List.of(
                Map.of("value", 1, "name", "一类", "code", "same"),
                Map.of("value", 2, "name", "二类", "code", "same")));
        Map<String, Object> refused = rest.postForObject("/dictionaryType/save", body, Map.class);
        // A refused save answers rc 1 with this message in err.
        assertEquals(1, refused.get("rc"));
        assertEquals("字典存在重复的code", refused.get("err"));
        // Nothing of the refused type is stored; no row with its code exists.
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM basic_dictionary_type WHERE CODE = ?", Integer.class, code));
    }
}
