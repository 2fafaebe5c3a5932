/*
 * Unit tests of HikTreeNodeService.getRegionTree with HikVideoService mocked. The pages helper
 * makes doPost return one page of regions and then an empty page. The tests check three things:
 * regions nest under their parents starting from the region whose parent is "-1"; getRegionTree
 * returns null when no region has that parent; and a response with an error code set raises
 * HikAccessException.
 */
package com.valdanix.xiaoshan.hikvideo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.when;

import com.alibaba.fastjson.TypeReference;
import com.valdanix.xiaoshan.hikvideo.dto.TreeNode;
import com.valdanix.xiaoshan.hikvideo.dto.request.HikRequest;
import com.valdanix.xiaoshan.hikvideo.dto.request.RegionsRequest;
import com.valdanix.xiaoshan.hikvideo.dto.response.HikPage;
import com.valdanix.xiaoshan.hikvideo.dto.response.HikResponse;
import com.valdanix.xiaoshan.hikvideo.dto.response.Region;
import com.valdanix.xiaoshan.hikvideo.services.HikAccessException;
import com.valdanix.xiaoshan.hikvideo.services.HikTreeNodeService;
import com.valdanix.xiaoshan.hikvideo.services.HikVideoService;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.mockito.InjectMocks;
import org.mockito.Mock;
import org.mockito.junit.jupiter.MockitoExtension;

/**
 * The region tree built from the platform's region pages.
 */
@ExtendWith(MockitoExtension.class)
class HikTreeNodeServiceTest {

    @Mock
    private HikVideoService hikVideoService;
    @InjectMocks
    private HikTreeNodeService service;

    @Test
    void regionsHangUnderTheirParentFromTheRoot() throws HikAccessException {
        // The regions arrive out of order, with a child before the root and the root before the
        // grandchild. The tree must therefore be assembled by parent code, not by list position.
        pages(Arrays.asList(region("a", "root"), region("root", "-1"), region("b", "a")));
        TreeNode<Region> tree = service.getRegionTree();
        assertEquals("root", tree.getData().getIndexCode());
        TreeNode<Region> a = tree.getChildren().get(0);
        assertEquals("a", a.getData().getIndexCode());
        // The cast is needed because TreeNode.children is a raw List<TreeNode>. Grandchildren
        // therefore come back without the Region type argument, and getData returns Object.
        assertEquals("b", ((Region) a.getChildren().get(0).getData()).getIndexCode());
    }

    @Test
    void noRootRegionGivesNoTree() throws HikAccessException {
        // The only region points to a parent "x" that is not in the list, and no region has parent
        // "-1". With no root, getRegionTree returns null instead of throwing.
        pages(Collections.singletonList(region("a", "x")));
        assertNull(service.getRegionTree());
    }

    @Test
    void platformErrorIsRaised() {
        HikResponse<HikPage<Region>> error = new HikResponse<>();
        error.setCode("0x01");
        // The stub matches any HikRequest, not only RegionsRequest. The raw cast lets the typed
        // error response be handed to the mocked doPost.
        when(hikVideoService.doPost(any(HikRequest.class), any(TypeReference.class))).thenReturn((HikResponse) error);
        assertThrows(HikAccessException.class, () -> service.getRegionTree());
    }

    /**
     * The suppression covers the raw HikResponse casts below, which pass typed pages through the
     * mocked doPost.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void pages(List<Region> regions) {
        HikPage<Region> page = new HikPage<>();
        page.setList(regions);
        HikPage<Region> empty = new HikPage<>();
        empty.setList(Collections.emptyList());
        // These are consecutive answers: the first call gets the filled page, and every later call
        // gets the empty page because Mockito repeats the last value. A service that keeps
        // requesting until it sees an empty page therefore stops after the second request.
        when(hikVideoService.doPost(any(RegionsRequest.class), any(TypeReference.class)))
                .thenReturn((HikResponse) HikResponse.result(page), (HikResponse) HikResponse.result(empty));
    }

    /**
     * Only the two codes the tree is built from are set; name and treeCode stay null.
     */
    private static Region region(String code, String parent) {
        Region r = new Region();
        r.setIndexCode(code);
        r.setParentIndexCode(parent);
        return r;
    }
}
