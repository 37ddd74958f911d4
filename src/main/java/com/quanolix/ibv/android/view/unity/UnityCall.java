/*
 * Static entry points the Unity side calls to open Android screens. Each looks up the activity in
 * front through ActivityCollections and starts the target activity from it. EnterDM picks a screen
 * by an index into the TOC's PM list, with the three indexes just past the end reserved for
 * contacts, bookmarks and settings, while EnterDM1 picks by a code string. toReadPage opens the
 * reader on a path under "manual/", and GetU3dPath returns the unity folder inside the current
 * manual's data path.
 */
package com.quanolix.ibv.android.view.unity;

import android.content.Intent;
import android.os.Bundle;

import com.quanolix.ibv.android.application.ActivityCollections;
import com.quanolix.ibv.android.catech.avtivity.BookMarkActivity;
import com.quanolix.ibv.android.catech.avtivity.ContactActivity;
import com.quanolix.ibv.android.catech.avtivity.DMActivity;
import com.quanolix.ibv.android.catech.avtivity.PMActivity;
import com.quanolix.ibv.android.catech.avtivity.ReadActivity;
import com.quanolix.ibv.android.catech.avtivity.SearchActivity;
import com.quanolix.ibv.android.catech.avtivity.SetActivity;
import com.quanolix.ibv.android.service.ConfigService;
import com.quanolix.ibv.android.utils.ToastUtils;
import com.quanolix.ibv.domain.manual.TOC;
import com.quanolix.ibv.domain.manual.TreeNode;

import java.io.File;
import java.util.List;

/**
 * @detail unity调用Android
 */
public class UnityCall {
    /**
     * The argument does not affect the result, which is the manual data path plus a separator plus
     * "unity".
     */
    public static String GetU3dPath(String pmc) {
        return ConfigService.getInstance().getCurrentManualDataPath()+
                File.separator+"unity";
    }

    /**
	 * 进入PM模块
	 * @param pmc 此参数未使用
	 */
	public static void EnterPM(String pmc) {
		System.out.println("ddddddddddd-EnterPM");
		// currentActivity must be non-null, since it serves both as the Intent's context and as
		// the activity that starts it.
		Intent intent = new Intent(ActivityCollections.getInstance().currentActivity(),
				PMActivity.class);
		ActivityCollections.getInstance().currentActivity().startActivity(intent);
	}

	/**
	 * 进入搜索模块
	 * @param pmc 此参数未使用
	 */
	public static void EnterSearch(String pmc) {
		System.out.println("ddddddddddd-EnterSearch");
		// 以当前Activity为新的Activity提供context和包信息
		Intent intent = new Intent(ActivityCollections.getInstance().currentActivity(),
				SearchActivity.class);
		// 由当前Activity启动新的Activity
		ActivityCollections.getInstance().currentActivity().startActivity(intent);
	}

	/**
	 *  进入返回模块
	 * @param pmc 此参数未使用
	 */
	public static void EnterReturn(String pmc) {
		// Only prints a marker; no screen is started.
		System.out.println("ddddddddddd-EnterReturn");
	}

    /**
     * The codes "setting", "favor" and "contact" open their own screens; every other code,
     * including an unknown one, goes to DMActivity.
     */
    public static void EnterDM1(String pmc) {
        System.out.println("ddddddddddd-EnterDM：" + pmc);

        if ("setting".equals(pmc)) {
            Intent intent = new Intent(ActivityCollections.getInstance().currentActivity(), SetActivity.class);
            ActivityCollections.getInstance().currentActivity().startActivity(intent);
        } else if ("favor".equals(pmc)) {
            Intent intent = new Intent(ActivityCollections.getInstance().currentActivity(), BookMarkActivity.class);
            ActivityCollections.getInstance().currentActivity().startActivity(intent);
        }else if ("contact".equals(pmc)) {
            Intent intent = new Intent(ActivityCollections.getInstance().currentActivity(), ContactActivity.class);
            ActivityCollections.getInstance().currentActivity().startActivity(intent);
        } else {
            Intent intent = new Intent(ActivityCollections.getInstance().currentActivity(), DMActivity.class);
            // DMActivity opens the PM node of the code ("TreeNode"); for an unknown code it finds
            // the extras ("PMC") without a node and tells the user so.
            intent.putExtra("PMC", pmc);
            // The loop has no break, so if several nodes share the code, the last match is the
            // node attached.
            for (TreeNode node : ConfigService.getInstance().getToc().getPMList()) {
                // pmc must be non-null here, because equals is called on it.
                if (pmc.equals(node.getCodeString())) {
                    intent.putExtra("TreeNode", node);
                }
            }
            ActivityCollections.getInstance().currentActivity().startActivity(intent);
        }
    }
	/**
	 * 进入DM模块
	 * 
	 * @param pmc PM列表中的索引
	 */
	public static void EnterDM(String pmc) {
		System.out.println("ddddddddddd-EnterDM：" + pmc);

        // Stripping CR and LF lets parseInt accept a value sent with a line ending; any other
        // non-digit content makes parseInt throw NumberFormatException.
        pmc = pmc.replace("\r", "").replace("\n", "");
        int index = Integer.parseInt(pmc);//传过来的是索引
        TreeNode selectNode = null;
		TOC toc = ConfigService.getInstance().getToc();
		if (toc == null) {
			ToastUtils.show("数据有误,没有初始化成功！");
			return;
		}
		List<TreeNode> pmlist = toc.getPMList();
        int pmCount = pmlist.size();
		// Only indexes 0 through pmCount-1 select a PM node; for example, with pmCount 5, index 5
		// opens contacts, 6 opens bookmarks and 7 opens settings.
		if (pmlist != null && pmCount>index) {
			selectNode = pmlist.get(index);
		}
        // The reserved indexes are checked before the node branches because selectNode stays null
        // for them.
        if(index==pmCount+2 ){//设置
            Intent intent = new Intent(ActivityCollections.getInstance().currentActivity(), SetActivity.class);
            ActivityCollections.getInstance().currentActivity().startActivity(intent);
        }else if(index==pmCount+1 ){//收藏
            Intent intent = new Intent(ActivityCollections.getInstance().currentActivity(), BookMarkActivity.class);
            ActivityCollections.getInstance().currentActivity().startActivity(intent);
        }else if(index==pmCount ){//联系人
            Intent intent = new Intent(ActivityCollections.getInstance().currentActivity(), ContactActivity.class);
            ActivityCollections.getInstance().currentActivity().startActivity(intent);

        }else if(selectNode.getText().indexOf("新手")!=-1 ){
            List<TreeNode> beginnerChildren = selectNode.getChildren();
            if(beginnerChildren!=null && beginnerChildren.size()>0){
                List<TreeNode> subBeginnerChilren = beginnerChildren.get(0).getChildren();
                if(subBeginnerChilren!=null && subBeginnerChilren.size()>0){
                    Intent intent = new Intent(ActivityCollections.getInstance().currentActivity(), ReadActivity.class);
                    intent.putExtra("Href",subBeginnerChilren.get(0).getHref());
                    ActivityCollections.getInstance().currentActivity().startActivity(intent);
                }
            }
        }else {

            Bundle bundle=new Bundle();
            Intent intent = new Intent(ActivityCollections.getInstance().currentActivity(), DMActivity.class);
            // The node is passed as a Serializable under "TreeNode", the same key EnterDM1 uses.
            bundle.putSerializable("TreeNode",selectNode);
            intent.putExtras(bundle);
            ActivityCollections.getInstance().currentActivity().startActivity(intent);
        }
	}

	/**
	 * 进入阅读MODEL
	 * 
	 * @param dmc manual目录下要阅读的相对路径
	 */
	public static void toReadPage(String dmc) {
		System.out.println("ddddddddddd-toReadPage：" + dmc);
        // dmc is relative to the manual folder; for example, "a/b.html" becomes Href
        // "manual/a/b.html".
        dmc = dmc.replace("\r", "").replace("\n", "");
        Intent intent = new Intent(ActivityCollections.getInstance().currentActivity(), ReadActivity.class);
        intent.putExtra("Href","manual/" + dmc);

        ActivityCollections.getInstance().currentActivity().startActivity(intent);
	}

}
