package com.quanolix.ibv.android.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quanolix.ibv.ReaderTestSupport;
import com.quanolix.ibv.dao.impl.manual.ManualDao;
import com.quanolix.ibv.domain.manual.Manual;
import com.quanolix.ibv.domain.manual.TreeNode;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** R6/R7: opening a manual parses its tree.js into the chapters and topics the screens show. */
@RunWith(RobolectricTestRunner.class)
public class PMServiceTest {

    private static final String TREE_JS = "TOC = {};\n"
            + "TOC.rootText = 'AX5 Owner Manual';\n"
            + "TOC.classData = [{\"objectType\":\"Language\",\"text\":\"zh\",\"children\":["
            + "{\"objectType\":\"PM\",\"codeString\":\"PMC-1\",\"text\":\"Driving\",\"image\":\"pm1.png\",\"children\":["
            + "{\"objectType\":\"PMEntry\",\"text\":\"Starting\",\"children\":["
            + "{\"objectType\":\"DM\",\"codeString\":\"DMC-1\",\"text\":\"Starting the engine\","
            + "\"href\":\"manual/DMC-1.HTM\",\"caICN\":\"ICN-1.jpg\",\"logo\":\"ICN-1-s.jpg\"}]}]},"
            + "{\"objectType\":\"RefPM\",\"codeString\":\"PMC-2\",\"text\":\"Care\",\"children\":[]},"
            + "{\"objectType\":\"Front\",\"text\":\"Cover\"}]}];\n"
            + "TOC.Version = {\"Version\":\"3\"};\n";

    @Test
    public void opensAManualWithItsChaptersAndTopics() throws Exception {
        Activity page = ReaderTestSupport.startReader();
        new LoadingService(page).initIBVData();
        Manual manual = new Manual();
        manual.setCode("AX5");
        manual.setMversion("3");
        Long id = new ManualDao().save(manual);
        ReaderTestSupport.write(ConfigService.getInstance().getIbvRoot() + "manuals/" + id + "/manual_data/tree.js", TREE_JS);

        PMService pm = new PMService(id);

        assertEquals("" + id, ConfigService.getInstance().getCurrentMaualId());
        assertEquals("3", ConfigService.getInstance().getCurrentMaualVersion());
        assertEquals("AX5 Owner Manual", pm.getRootText());
        List<TreeNode> chapters = pm.getPMList();
        assertArrayEquals(new String[]{"Driving", "Care", "联系我们", "我的收藏", "系统设置"}, pm.getCicleMenuTexts(chapters));
        assertTrue(pm.getPMPicFilePath(chapters.get(0).getImage()).endsWith("/manuals/" + id + "/manual-resources/images/data/pm1.png"));
        TreeNode topic = ConfigService.getInstance().getTreeNodeByHref("manual/DMC-1");
        assertEquals("Starting the engine", topic.getText());
        assertEquals("manual/DMC-1.HTM", topic.getHref());
        assertEquals("ICN-1.jpg", topic.getCaICN());
        assertEquals("ICN-1-s.jpg", topic.getLogo());
        assertTrue(topic.isDmNode());
    }
}
