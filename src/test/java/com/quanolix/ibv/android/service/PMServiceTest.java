/*
 * Writes a tree.js for a saved manual and checks the circle menu texts PMService builds from it:
 * the chapter texts in tree order, followed by three fixed entries.
 */
package com.quanolix.ibv.android.service;

import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;

import com.quanolix.ibv.ReaderTestSupport;
import com.quanolix.ibv.dao.impl.manual.ManualDao;
import com.quanolix.ibv.domain.manual.Manual;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A manual's chapters are the PM and RefPM nodes of its tree.js; its other nodes are not. */
@RunWith(RobolectricTestRunner.class)
public class PMServiceTest {

    /**
     * One Language node holding a PM, a RefPM and a Front child; only the first two carry a
     * codeString.
     */
    private static final String TREE_JS = "TOC.classData=[{objectType:'Language',text:'zh',children:["
            + "{objectType:'PM',codeString:'PMC-1',text:'Driving',children:[]},"
            + "{objectType:'RefPM',codeString:'PMC-2',text:'Care',children:[]},"
            + "{objectType:'Front',text:'Cover'}]}];\n";

    @Test
    public void refPmNodesAreChaptersTooAndOtherNodesAreNot() throws Exception {
        Activity page = ReaderTestSupport.startReader();
        new LoadingService(page).initIBVData();
        Manual manual = new Manual();
        manual.setCode("AX5");
        Long id = new ManualDao().save(manual);
        ReaderTestSupport.write(ConfigService.getInstance().getIbvRoot() + "manuals/" + id + "/manual_data/tree.js", TREE_JS);

        PMService pm = new PMService(id);

        // Driving and Care come from the PM and RefPM nodes, Cover from the Front node is left
        // out, and the three fixed entries follow the chapters.
        assertArrayEquals(new String[]{"Driving", "Care", "联系我们", "我的收藏", "系统设置"}, pm.getCicleMenuTexts(pm.getPMList()));
    }
}
