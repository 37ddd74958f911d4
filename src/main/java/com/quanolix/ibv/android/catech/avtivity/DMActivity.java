/*
 * Shows the children of a PM tree node as a row of radio buttons and, for the selected child, a
 * cover flow of its own children's logo images; tapping the top image opens ReadActivity for that
 * item. initViews reads the node from the launching intent, builds one button per child and makes
 * the first child current. Clicking another button calls initAdatper, which takes that child's
 * bitmap array from the map cache or builds it through initMap and resizeImage, then gives the
 * cover flow a new adapter. The scale field is set from the first image decoded and then reused,
 * so every later image gets the same factor.
 */
package com.quanolix.ibv.android.catech.avtivity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quanolix.ibv.android.catech.R;
import com.quanolix.ibv.android.catech.adapter.MyCoverFlowAdapter;
import com.quanolix.ibv.android.catech.view.toolbar.ToolBarActivity;
import com.quanolix.ibv.android.service.ConfigService;
import com.quanolix.ibv.android.utils.ScreenUtils;
import com.quanolix.ibv.android.utils.StringUtils;
import com.quanolix.ibv.android.utils.ToastUtils;
import com.quanolix.ibv.android.viewmodule.imagecoverflow.CoverFlowView;
import com.quanolix.ibv.domain.manual.TreeNode;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * DM查看页面
 */
public class DMActivity extends ToolBarActivity {

    protected static final String VIEW_LOG_TAG = "DMActivity";
    //coverflow
    private CoverFlowView<MyCoverFlowAdapter> mCoverFlowView;
    //adapter
    private MyCoverFlowAdapter adapter;
    /**
     * Node received from the launching intent; each of its children becomes one radio button.
     */
    private TreeNode pmNode;
    /**
     * Child whose button is selected; its children are the cover flow items, in the same order as
     * the adapter positions because initMap builds the bitmaps in child order.
     */
    private TreeNode curPmEntry;

    /**
     * Passed to setVisibleImage each time the adapter is replaced.
     */
    private int visbleNum = 5;

    /**
     * Bitmap arrays per entry, so switching back to an entry reuses its decoded images instead of
     * reading the files again.
     */
    private HashMap<TreeNode, Bitmap[]> map = new HashMap<>();

    /**
     * Target width and height for getBitmap, taken from ScreenUtils the first time it is needed.
     */
    private  int[]dmwh = null;

    /**
     * Zero means not computed yet; resizeImage fills it from the first image it decodes.
     */
    private float scale = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dm);
        initViews();
    }

    /***
     * 初始化数据
     */
    @Override
    public void initViews(){
        // Expects a serializable TreeNode under the "TreeNode" extra; with a null node only a
        // toast is shown and no views are wired.
        pmNode =  (TreeNode) getIntent().getExtras().getSerializable("TreeNode");
        if (pmNode == null) {
            ToastUtils.show("没有找到相应的PM节点");
        } else {
            setTitlebarTitle(pmNode.getText());
            mCoverFlowView = (CoverFlowView) findViewById(R.id.coverflow);
            mCoverFlowView.setCoverFlowListener(new CoverFlowView.CoverFlowListener<MyCoverFlowAdapter>() {
                @Override
                public void imageOnTop(CoverFlowView<MyCoverFlowAdapter> view, int position, float left, float top, float right, float bottom) {
                    Log.e(VIEW_LOG_TAG, position + " on top!");
                }

                @Override
                public void topImageClicked(CoverFlowView<MyCoverFlowAdapter> view, int position) {
                    // The position indexes curPmEntry's children, and the size checks keep a
                    // position past the end of that list from reaching get.
                    List<TreeNode> dmList =  curPmEntry.getChildren();
                    if (dmList != null && dmList.size() > 0 && dmList.size() > position){
                        TreeNode curDmNode = curPmEntry.getChildren().get(position);
                        // Hands the item's href, text and CaICN to ReadActivity under the keys
                        // "Href", "Text" and "CaICN".
                        Bundle bundle = new Bundle();
                        bundle.putString("Href", curDmNode.getHref());
                        bundle.putString("Text", curDmNode.getText());
                        bundle.putString("CaICN", curDmNode.getCaICN());
                        turn(ReadActivity.class, bundle);
                        Log.e(VIEW_LOG_TAG, position + " clicked!" + curDmNode.getText());
                    }
                    Log.e(VIEW_LOG_TAG, position + " clicked-size-outofindex!");
                }

                @Override
                public void invalidationCompleted() {

                }
            });
            mCoverFlowView.setTopImageLongClickListener(new CoverFlowView.TopImageLongClickListener() {
                @Override
                public void onLongClick(int position) {
                    Log.e(VIEW_LOG_TAG, "top image long clicked == >" + position);


                }
            });

            LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
            final RadioGroup ll = (RadioGroup) findViewById(R.id.horizontalll);
            final HorizontalScrollView HSV = (HorizontalScrollView) findViewById(R.id.dm_hsv);
            final List<TreeNode> data = pmNode.getChildren();
            if (data != null && data.size() > 0) {
                // The first child becomes current before any click, so the initAdatper call at the
                // end of initViews has an entry to show.
                curPmEntry = data.get(0);
                for (int i = 0; i < data.size(); i++) {
                    // Copied into a final local so each anonymous listener keeps its own index.
                    final int index = i;
                    RadioButton btn = (RadioButton) layoutInflater.inflate(R.layout.dm_item_button, ll, false);
                    // Ids start at 2001, so the third child gets 2003; distinct ids let the
                    // RadioGroup keep only one button checked.
                    btn.setId(2001 + i);
                    btn.setText(data.get(i).getText());
                    btn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Compares by reference, so clicking the already selected button does
                            // not rebuild the adapter.
                            if (curPmEntry == null || curPmEntry != data.get(index)) {
                                curPmEntry = data.get(index);
                                // 切换coverflow
                                initAdatper(curPmEntry);
                            }
                        }
                    });
                    // 把button加入到RadioGroup中
                    ll.addView(btn);
                    if (index == 0) {
                        // Marks the first button as checked, matching curPmEntry set above.
                        btn.setChecked(true);
                    }
                }
                // Only logs; the entry switch is done by each button's click listener.
                ll.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        Log.e(VIEW_LOG_TAG, " checkedId:" + checkedId);
                    }
                });
            }

            final View back = findViewById(R.id.dm_hsv_back);
            back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    HSV.arrowScroll(View.FOCUS_LEFT);
                }
            });
            final View next = findViewById(R.id.dm_hsv_next);
            next.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    HSV.arrowScroll(View.FOCUS_RIGHT);
                }
            });
            // Waits 300 ms so the buttons have been laid out before the scroll view is measured;
            // the arrows are shown only when the buttons are wider than the view.
            HSV.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // FOCUS_RIGHT is a positive value, and a positive direction asks whether the
                    // view can scroll right.
                    if (HSV.canScrollHorizontally(View.FOCUS_RIGHT)) {
                        back.setVisibility(View.VISIBLE);
                        next.setVisibility(View.VISIBLE);
                    }
                }
            }, 300);
            // Runs even when the PM node has no children; curPmEntry is then null and initMap
            // yields an empty array.
            initAdatper(curPmEntry);
        }
    }

    /**
     * Decodes one bitmap per child, in child order, and caches the array. With no entry (a PM
     * node without children) or no children it caches nothing and returns an empty array.
     */
    private Bitmap[] initMap(TreeNode curPmEntry) {
        List<TreeNode> chs = curPmEntry == null ? null : curPmEntry.getChildren();
        Bitmap[] bitmaps = new Bitmap[0];
        if (chs !=null && chs.size() > 0){
            int sum = chs.size();
            bitmaps = new Bitmap[sum];
            for (int i=0; i < sum; i++){
                bitmaps[i] = resizeImage(chs.get(i).getLogo());
            }
            map.put(curPmEntry, bitmaps);
        }
        return bitmaps;
    }

    /***
     * 切换coverflow
     * @param curPmEntry
     */
    private void initAdatper(TreeNode curPmEntry) {
        Bitmap[] bs = map.get(curPmEntry);

        // An empty array is never stored, so an entry without children goes through initMap again
        // on every switch.
        if (bs == null || bs.length ==0 ){
            bs = initMap(curPmEntry);
        }

        // A new adapter is built on every switch instead of changing the data of the old one.
        adapter = new MyCoverFlowAdapter(this, bs);
        mCoverFlowView.setVisibleImage(visbleNum);
        mCoverFlowView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Loads a logo from the current manual folder, falls back to the pm_pic_1 drawable when the
     * name is empty or the file is missing or unreadable, and stretches the result to the fixed
     * dmwh size. If an exception is thrown, it is logged and bm is returned as it stood at that
     * moment.
     */
    private Bitmap getBitmap(String logo) {
        Bitmap bm = null;
        try {
            if (StringUtils.isNotNullorEmpty(logo)) {
                // The path is plain concatenation, so either the manual path must end with a
                // separator or the logo name must begin with one.
                String path = ConfigService.getInstance().getCurrentManualPath() + logo;
                File lf = new File(path);
                if (lf.exists()) {
                    bm = BitmapFactory.decodeFile(path);
                } else {
                    Log.e(VIEW_LOG_TAG, logo + " 文件不存在。");
                }
            }

            if (bm == null) {
                bm = BitmapFactory.decodeResource(getResources(), R.drawable.pm_pic_1);
            }
            if (dmwh == null || dmwh.length == 0){
                dmwh = ScreenUtils.getDMPicsWH(this);
            }
            // Scales to the exact width and height without keeping the aspect ratio, and without
            // filtering.
            bm = Bitmap.createScaledBitmap(bm, dmwh[0], dmwh[1], false);
        } catch (Exception e) {
            Log.e(VIEW_LOG_TAG, "getBitmap:" + e.getMessage());
        }

        return bm;
    }
    
    /**
     * Decodes the logo from the current manual folder and scales it uniformly by the shared scale
     * factor. A failed decode makes getWidth throw; that exception, like any other, is caught, and
     * the pm_pic_1 drawable is returned, as it is for an empty name.
     */
    public Bitmap resizeImage(String logo){
        Bitmap resizedBitmap = null;
        try{
            if (StringUtils.isNotNullorEmpty(logo)) {
                String path = ConfigService.getInstance().getCurrentManualPath() + logo;
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();

                // The factor comes only from the first image's height; with a scale of 0.5, a
                // 400×300 image becomes 200×150, and a later image of a different height still
                // uses 0.5.
                if (scale == 0) {
                    scale = ScreenUtils.getDMPicScale(this, height);
                }
                float scaleWidth = scale;
                float scaleHeight = scale;
                // 取得想要缩放的matrix参数
                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidth, scaleHeight);
                // 得到新的图片
                resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            }
        } catch (Exception e) {
            Log.e(VIEW_LOG_TAG, "resizeImage:" + e.getMessage());
        }
        
        if (resizedBitmap == null){
            resizedBitmap  = BitmapFactory.decodeResource(getResources(), R.drawable.pm_pic_1);
        }
        
        return resizedBitmap;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
