/*
 * Shows search history strings as list rows, each with a clear button. Pressing the button passes
 * that row's string to the OnSearchhistoryDel callback given at construction. The adapter holds
 * the caller's list by reference and removes nothing itself, so the callback's owner must change
 * the list and refresh the adapter for the row to go.
 */
package com.quanolix.ibv.android.catech.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanolix.ibv.android.catech.R;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {

	private List<String> data;
	private Context context;
	/**
	 * Called from every clear button without a null check, so it must be set before any button is
	 * pressed.
	 */
	private OnSearchhistoryDel onSearchhistoryDel;
	
	public SearchHistoryAdapter(Context context, List<String> data, OnSearchhistoryDel onSearchhistoryDel) {
		super();
		this.context = context;
		this.data = data;
		this.onSearchhistoryDel = onSearchhistoryDel;
	}

	private int selectItem = 0;

	public int getSelectItem() {
		return selectItem;
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}


	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public String getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int index, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row is inflated only when no view is offered for reuse; its three child views are
		// cached in a ViewHolder kept as the tag.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = View.inflate(context, R.layout.item_search_tr_history, null);
			viewHolder.dmTitle = (TextView) view.findViewById(R.id.search_history_contentTextView);
			viewHolder.dmImg = (ImageView) view.findViewById(R.id.search_history_img);
			viewHolder.clearImg = (ImageView) view.findViewById(R.id.search_history_clear);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// 每次绑定当前位置，避免复用的视图删除旧位置的记录
		viewHolder.clearImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onSearchhistoryDel.onDel(data.get(index));
			}
		});
		viewHolder.dmTitle.setText(data.get(index));
		return view;
	}

	static class ViewHolder {
		private TextView dmTitle;// 标题
		private ImageView dmImg; // 底部 剪辑 的标示
		private ImageView clearImg;  //清除x
	}
	
	/**
	 * Implemented by the owner of the history list; onDel receives the exact string shown in the
	 * row.
	 */
	public interface OnSearchhistoryDel{
		void onDel(String text);
	}
	
}
