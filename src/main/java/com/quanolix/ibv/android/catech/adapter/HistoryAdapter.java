/*
 * Binds a list of Bookmark objects to list rows, showing each bookmark's name in a recycled row
 * layout. The list given to the constructor is held by reference, so a caller that changes it and
 * then calls notifyDataSetChanged sees the change in the rows.
 */
package com.quanolix.ibv.android.catech.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanolix.ibv.android.catech.R;
import com.quanolix.ibv.domain.bookmark.Bookmark;

import java.util.List;

public class HistoryAdapter extends BaseAdapter {

	private List<Bookmark> data;
	private Context context;

	public HistoryAdapter(Context context, List<Bookmark> data) {
		super();
		this.context = context;
		this.data = data;
	}

	/**
	 * Starts at 0 and is only stored and returned for callers; getView does not read it.
	 */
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
	public Bookmark getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int index, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A row is inflated only when no view is offered for reuse; the ViewHolder kept as the
		// view's tag saves the findViewById lookups each time the view is reused.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = View.inflate(context, R.layout.item_history, null);
			viewHolder.dmTitle = (TextView) view.findViewById(R.id.dm_title);
			viewHolder.dmImg = (ImageView) view.findViewById(R.id.dm_img);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		viewHolder.dmTitle.setText(data.get(index).getBmname());
		return view;
	}

	static class ViewHolder {
		private TextView dmTitle;// 标题
		private ImageView dmImg; // 底部 剪辑 的标示
	}

}
