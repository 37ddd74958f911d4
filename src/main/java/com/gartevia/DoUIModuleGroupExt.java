/*
 * Maps a component type ID string to its model object and then to its matching Android view.
 * createUIModule builds the model for an ID, and createUIModuleView later builds the view for that
 * model, reading the ID back from the model and taking the model's current page view as the
 * Context. The model has to exist first, with its current page set, because the view step reads
 * both the ID and the page from it. Both methods test exact, case-sensitive strings in a chain
 * that stops at the first match, and both fall through to null for an ID they do not know. The two
 * chains have to list the same IDs for every model to get a view.
 */
package com.gartevia;

import android.content.Context;

import core.interfaces.DoIUIModuleGroup;
import core.interfaces.DoIUIModuleView;
import core.object.DoUIModule;

import cyrenor.module.do_ALayout.implement.do_ALayout_Model;
import cyrenor.module.do_ALayout.implement.do_ALayout_View;
import cyrenor.module.do_BarcodeView.implement.do_BarcodeView_Model;
import cyrenor.module.do_BarcodeView.implement.do_BarcodeView_View;
import cyrenor.module.do_Button.implement.do_Button_Model;
import cyrenor.module.do_Button.implement.do_Button_View;
import cyrenor.module.do_Canvas.implement.do_Canvas_Model;
import cyrenor.module.do_Canvas.implement.do_Canvas_View;
import cyrenor.module.do_CheckBox.implement.do_CheckBox_Model;
import cyrenor.module.do_CheckBox.implement.do_CheckBox_View;
import cyrenor.module.do_CoverFlowView.implement.do_CoverFlowView_Model;
import cyrenor.module.do_CoverFlowView.implement.do_CoverFlowView_View;
import cyrenor.module.do_DataTable.implement.do_DataTable_Model;
import cyrenor.module.do_DataTable.implement.do_DataTable_View;
import cyrenor.module.do_ExpandableListView.implement.do_ExpandableListView_Model;
import cyrenor.module.do_ExpandableListView.implement.do_ExpandableListView_View;
import cyrenor.module.do_FrameAnimationView.implement.do_FrameAnimationView_Model;
import cyrenor.module.do_FrameAnimationView.implement.do_FrameAnimationView_View;
import cyrenor.module.do_GestureView.implement.do_GestureView_Model;
import cyrenor.module.do_GestureView.implement.do_GestureView_View;
import cyrenor.module.do_GridView.implement.do_GridView_Model;
import cyrenor.module.do_GridView.implement.do_GridView_View;
import cyrenor.module.do_ImageBrowserView.implement.do_ImageBrowserView_Model;
import cyrenor.module.do_ImageBrowserView.implement.do_ImageBrowserView_View;
import cyrenor.module.do_ImageCropView.implement.do_ImageCropView_Model;
import cyrenor.module.do_ImageCropView.implement.do_ImageCropView_View;
import cyrenor.module.do_ImageCropView1.implement.do_ImageCropView1_Model;
import cyrenor.module.do_ImageCropView1.implement.do_ImageCropView1_View;
import cyrenor.module.do_ImageView.implement.do_ImageView_Model;
import cyrenor.module.do_ImageView.implement.do_ImageView_View;
import cyrenor.module.do_IndexListView.implement.do_IndexListView_Model;
import cyrenor.module.do_IndexListView.implement.do_IndexListView_View;
import cyrenor.module.do_Label.implement.do_Label_Model;
import cyrenor.module.do_Label.implement.do_Label_View;
import cyrenor.module.do_LinearLayout.implement.do_LinearLayout_Model;
import cyrenor.module.do_LinearLayout.implement.do_LinearLayout_View;
import cyrenor.module.do_ListView.implement.do_ListView_Model;
import cyrenor.module.do_ListView.implement.do_ListView_View;
import cyrenor.module.do_MarqueeLabel.implement.do_MarqueeLabel_Model;
import cyrenor.module.do_MarqueeLabel.implement.do_MarqueeLabel_View;
import cyrenor.module.do_PDFView.implement.do_PDFView_Model;
import cyrenor.module.do_PDFView.implement.do_PDFView_View;
import cyrenor.module.do_Picker.implement.do_Picker_Model;
import cyrenor.module.do_Picker.implement.do_Picker_View;
import cyrenor.module.do_ProgressBar.implement.do_ProgressBar_Model;
import cyrenor.module.do_ProgressBar.implement.do_ProgressBar_View;
import cyrenor.module.do_ProgressBar1.implement.do_ProgressBar1_Model;
import cyrenor.module.do_ProgressBar1.implement.do_ProgressBar1_View;
import cyrenor.module.do_ProgressBar2.implement.do_ProgressBar2_Model;
import cyrenor.module.do_ProgressBar2.implement.do_ProgressBar2_View;
import cyrenor.module.do_ScrollView.implement.do_ScrollView_Model;
import cyrenor.module.do_ScrollView.implement.do_ScrollView_View;
import cyrenor.module.do_SeekBar.implement.do_SeekBar_Model;
import cyrenor.module.do_SeekBar.implement.do_SeekBar_View;
import cyrenor.module.do_SegmentView.implement.do_SegmentView_Model;
import cyrenor.module.do_SegmentView.implement.do_SegmentView_View;
import cyrenor.module.do_SlideListView.implement.do_SlideListView_Model;
import cyrenor.module.do_SlideListView.implement.do_SlideListView_View;
import cyrenor.module.do_SlideView.implement.do_SlideView_Model;
import cyrenor.module.do_SlideView.implement.do_SlideView_View;
import cyrenor.module.do_TencentVodPlayerView.implement.do_TencentVodPlayerView_Model;
import cyrenor.module.do_TencentVodPlayerView.implement.do_TencentVodPlayerView_View;
import cyrenor.module.do_TencentWebView.implement.do_TencentWebView_Model;
import cyrenor.module.do_TencentWebView.implement.do_TencentWebView_View;
import cyrenor.module.do_TextBox.implement.do_TextBox_Model;
import cyrenor.module.do_TextBox.implement.do_TextBox_View;
import cyrenor.module.do_TextField.implement.do_TextField_Model;
import cyrenor.module.do_TextField.implement.do_TextField_View;
import cyrenor.module.do_VerticalSlideView.implement.do_VerticalSlideView_Model;
import cyrenor.module.do_VerticalSlideView.implement.do_VerticalSlideView_View;
import cyrenor.module.do_VideoRecord.implement.do_VideoRecord_Model;
import cyrenor.module.do_VideoRecord.implement.do_VideoRecord_View;
import cyrenor.module.do_VideoView.implement.do_VideoView_Model;
import cyrenor.module.do_VideoView.implement.do_VideoView_View;
import cyrenor.module.do_ViewShower.implement.do_ViewShower_Model;
import cyrenor.module.do_ViewShower.implement.do_ViewShower_View;
import cyrenor.module.do_WebView.implement.do_WebView_Model;
import cyrenor.module.do_WebView.implement.do_WebView_View;

/**
 * 每一个UIView组件对应一个Extend,根据组件类型编号创建对应的Model和View
 * 
 */
public class DoUIModuleGroupExt implements DoIUIModuleGroup {
	/**
	 * createUIModule tests _typeID against each known ID in turn, writing the constant first in
	 * each equals call, so a null ID matches nothing and reaches the final null return without a
	 * NullPointerException. Each call constructs a new model and nothing is cached, so two calls
	 * with "do_Label" give two separate objects.
	 */
	@Override
	public DoUIModule createUIModule(String _typeID) throws Exception {
		// The match is exact and case-sensitive, so "Do_WebView" or "do_WebView " with a trailing
		// space fails every test here and the method returns null.
		if ("do_WebView".equals(_typeID))
			return new do_WebView_Model();
		if("do_ViewShower".equals(_typeID))
			return new do_ViewShower_Model();
		if("do_VideoView".equals(_typeID))
			return new do_VideoView_Model();
		if("do_VideoRecord".equals(_typeID))
			return new do_VideoRecord_Model();
		if("do_VerticalSlideView".equals(_typeID))
			return new do_VerticalSlideView_Model();
		if("do_TextField".equals(_typeID))
			return new do_TextField_Model();
		if("do_TextBox".equals(_typeID))
			return new do_TextBox_Model();
		if("do_TencentWebView".equals(_typeID))
			return new do_TencentWebView_Model();
		if("do_TencentVodPlayerView".equals(_typeID))
			return new do_TencentVodPlayerView_Model();
		
		// Each test compares whole strings and returns on the first hit, so the order of the
		// branches never changes which model an ID selects, and a new ID can go anywhere in the
		// chain.
		if("do_SlideView".equals(_typeID))
			return new do_SlideView_Model();
		if("do_SlideListView".equals(_typeID))
			return new do_SlideListView_Model();
		if("do_SegmentView".equals(_typeID))
			return new do_SegmentView_Model();
		if("do_SeekBar".equals(_typeID))
			return new do_SeekBar_Model();
		if("do_ScrollView".equals(_typeID))
			return new do_ScrollView_Model();
		// "do_ProgressBar2" comes before "do_ProgressBar", but because equals needs a full-length
		// match, "do_ProgressBar2" can never select the plain progress bar model in either order.
		if("do_ProgressBar2".equals(_typeID))
			return new do_ProgressBar2_Model();
		if("do_ProgressBar".equals(_typeID))
			return new do_ProgressBar_Model();
		if("do_ProgressBar1".equals(_typeID))
			return new do_ProgressBar1_Model();
		if("do_ProgressBar".equals(_typeID))
			return new do_ProgressBar_Model();
		if("do_ProgressBar".equals(_typeID))
			return new do_ProgressBar_Model();
		if("do_Picker".equals(_typeID))
			return new do_Picker_Model();
		if("do_PDFView".equals(_typeID))
			return new do_PDFView_Model();
		if("do_MarqueeLabel".equals(_typeID))
			return new do_MarqueeLabel_Model();
		if("do_ListView".equals(_typeID))
			return new do_ListView_Model();
		if("do_LinearLayout".equals(_typeID))
			return new do_LinearLayout_Model();
		if("do_Label".equals(_typeID))
			return new do_Label_Model();
		if("do_IndexListView".equals(_typeID))
			return new do_IndexListView_Model();
		if("do_ImageView".equals(_typeID))
			return new do_ImageView_Model();
		// As with the progress bars, "do_ImageCropView1" and "do_ImageCropView" are distinct keys,
		// and a suffix digit is never treated as a prefix match.
		if("do_ImageCropView1".equals(_typeID))
			return new do_ImageCropView1_Model();
		if("do_ImageCropView".equals(_typeID))
			return new do_ImageCropView_Model();
		if("do_ImageCropView".equals(_typeID))
			return new do_ImageCropView_Model();
		if("do_ImageBrowserView".equals(_typeID))
			return new do_ImageBrowserView_Model();
		if("do_GridView".equals(_typeID))
			return new do_GridView_Model();
		if("do_GestureView".equals(_typeID))
			return new do_GestureView_Model();
		if("do_FrameAnimationView".equals(_typeID))
			return new do_FrameAnimationView_Model();
		if("do_ExpandableListView".equals(_typeID))
			return new do_ExpandableListView_Model();
		if("do_DataTable".equals(_typeID))
			return new do_DataTable_Model();
		if("do_CoverFlowView".equals(_typeID))
			return new do_CoverFlowView_Model();
		if("do_CheckBox".equals(_typeID))
			return new do_CheckBox_Model();
		if("do_Canvas".equals(_typeID))
			return new do_Canvas_Model();

		// A new component needs a branch here and a branch in createUIModuleView with the same ID
		// string. With only the branch here, the model is created but its view step ends in null.
		if("do_Button".equals(_typeID))
			return new do_Button_Model();
		if("do_BarcodeView".equals(_typeID))
			return new do_BarcodeView_Model();
		if("do_ALayout".equals(_typeID))
			return new do_ALayout_Model();


			
		// Null tells the caller that this group does not know the ID; the method itself throws
		// only when a model constructor throws, so callers must check the result.
		return null;
	}

	/**
	 * createUIModuleView chooses the view class from the model's own type ID rather than a
	 * separate argument, so a view always matches the model it was built for, as long as both
	 * chains list that ID. The model must already have a current page whose page view is an
	 * Android Context.
	 */
	@Override
	public DoIUIModuleView createUIModuleView(DoUIModule _uiModule)
			throws Exception {
		// The Context is resolved once, before any ID test, and shared by whichever view is built.
		// A null current page gives a NullPointerException, and a page view that is not a Context
		// gives a ClassCastException, even for IDs that would otherwise end in null.
		Context context = (Context) _uiModule.getCurrentPage().getPageView();
		// getTypeID() is called again in every test rather than stored, so for "do_ALayout", the
		// last ID in the chain, it is read once for each earlier branch before that one matches.
		if ("do_WebView".equals(_uiModule.getTypeID()))
			return new do_WebView_View(context);
		if("do_ViewShower".equals(_uiModule.getTypeID()))
			return new do_ViewShower_View(context);
		if("do_VideoView".equals(_uiModule.getTypeID()))
			return new do_VideoView_View(context);
		if("do_VideoRecord".equals(_uiModule.getTypeID()))
			return new do_VideoRecord_View(context);
		if("do_VerticalSlideView".equals(_uiModule.getTypeID()))
			return new do_VerticalSlideView_View(context);
		// Every view constructor here takes only the Context; any state a view needs from its
		// model must be passed after construction, because the model itself is not given to the
		// view.
		if("do_TextField".equals(_uiModule.getTypeID()))
			return new do_TextField_View(context);
		if("do_TextBox".equals(_uiModule.getTypeID()))
			return new do_TextBox_View(context);
		if("do_TencentWebView".equals(_uiModule.getTypeID()))
			return new do_TencentWebView_View(context);
		if("do_TencentVodPlayerView".equals(_uiModule.getTypeID()))
			return new do_TencentVodPlayerView_View(context);
		if("do_SlideView".equals(_uiModule.getTypeID()))
			return new do_SlideView_View(context);
		if("do_SlideListView".equals(_uiModule.getTypeID()))
			return new do_SlideListView_View(context);
		if("do_SegmentView".equals(_uiModule.getTypeID()))
			return new do_SegmentView_View(context);
		if("do_SeekBar".equals(_uiModule.getTypeID()))
			return new do_SeekBar_View(context);
		if("do_ScrollView".equals(_uiModule.getTypeID()))
			return new do_ScrollView_View(context);
		// Whole-string equality applies here too, so "do_ProgressBar2" reaches the view in this
		// branch and never the plain progress bar view tested just below.
		if("do_ProgressBar2".equals(_uiModule.getTypeID()))
			return new do_ProgressBar2_View(context);
		if("do_ProgressBar".equals(_uiModule.getTypeID()))
			return new do_ProgressBar_View(context);
		if("do_ProgressBar1".equals(_uiModule.getTypeID()))
			return new do_ProgressBar1_View(context);
		if("do_ProgressBar".equals(_uiModule.getTypeID()))
			return new do_ProgressBar_View(context);
		if("do_ProgressBar".equals(_uiModule.getTypeID()))
			return new do_ProgressBar_View(context);
		if("do_Picker".equals(_uiModule.getTypeID()))
			return new do_Picker_View(context);
		if("do_PDFView".equals(_uiModule.getTypeID()))
			return new do_PDFView_View(context);
		if("do_MarqueeLabel".equals(_uiModule.getTypeID()))
			return new do_MarqueeLabel_View(context);
		if("do_ListView".equals(_uiModule.getTypeID()))
			return new do_ListView_View(context);
		if("do_LinearLayout".equals(_uiModule.getTypeID()))
			return new do_LinearLayout_View(context);
		if("do_Label".equals(_uiModule.getTypeID()))
			return new do_Label_View(context);
		if("do_IndexListView".equals(_uiModule.getTypeID()))
			return new do_IndexListView_View(context);
		if("do_ImageView".equals(_uiModule.getTypeID()))
			return new do_ImageView_View(context);
		// "do_ImageCropView1" gets its own view class here, matching the separate model branch in
		// createUIModule.
		if("do_ImageCropView1".equals(_uiModule.getTypeID()))
			return new do_ImageCropView1_View(context);
		if("do_ImageCropView".equals(_uiModule.getTypeID()))
			return new do_ImageCropView_View(context);
		if("do_ImageCropView".equals(_uiModule.getTypeID()))
			return new do_ImageCropView_View(context);
		if("do_ImageBrowserView".equals(_uiModule.getTypeID()))
			return new do_ImageBrowserView_View(context);
		if("do_GridView".equals(_uiModule.getTypeID()))
			return new do_GridView_View(context);
		if("do_GestureView".equals(_uiModule.getTypeID()))
			return new do_GestureView_View(context);
		if("do_FrameAnimationView".equals(_uiModule.getTypeID()))
			return new do_FrameAnimationView_View(context);
		if("do_ExpandableListView".equals(_uiModule.getTypeID()))
			return new do_ExpandableListView_View(context);
		if("do_DataTable".equals(_uiModule.getTypeID()))
			return new do_DataTable_View(context);
		if("do_CoverFlowView".equals(_uiModule.getTypeID()))
			return new do_CoverFlowView_View(context);
		if("do_CheckBox".equals(_uiModule.getTypeID()))
			return new do_CheckBox_View(context);
		if("do_Canvas".equals(_uiModule.getTypeID()))
			return new do_Canvas_View(context);

		// Every view built while one page is current gets that page's view as its Context, so
		// views from different pages are built with different Contexts.
		if("do_Button".equals(_uiModule.getTypeID()))
			return new do_Button_View(context);
		if("do_BarcodeView".equals(_uiModule.getTypeID()))
			return new do_BarcodeView_View(context);
		if("do_ALayout".equals(_uiModule.getTypeID()))
			return new do_ALayout_View(context);


		// Null means no view branch exists for this ID, which also happens for an ID that has a
		// model branch above but none here.
		return null;
	}
}
