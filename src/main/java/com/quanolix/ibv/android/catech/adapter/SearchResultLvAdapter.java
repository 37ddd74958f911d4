/*
 * Lists Bookmark search results, one row per bookmark, showing each name parsed as HTML. The
 * keyword given at construction is stored beside the list. highLightText wraps each character of a
 * keyword string in a red font tag.
 */
package com.quanolix.ibv.android.catech.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanolix.ibv.android.catech.R;
import com.quanolix.ibv.android.utils.StringUtils;
import com.quanolix.ibv.domain.bookmark.Bookmark;

import java.util.List;

public class SearchResultLvAdapter extends BaseAdapter {

	private Context context = null;
	private List<Bookmark> listItem = null;
	private TextView nameTv = null;
	private String keyWord = "";

	public SearchResultLvAdapter(Context context, List<Bookmark> listItem,
			String keyWord) {
		this.context = context;
		this.listItem = listItem;
		this.keyWord = keyWord;
	}

	@Override
	public int getCount() {
		return listItem.size();
	}

	@Override
	public Bookmark getItem(int pos) {
		return listItem.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View v, ViewGroup parent) {
		View view = null;
		// A null bookmark and a null name both give an empty string, so such a row shows blank
		// text instead of throwing.
		Bookmark bookmark = listItem.get(pos);
		String text = "";
		if (bookmark != null) {
			if (bookmark.getBmname() == null) {
				text = "";
			} else {
				text = bookmark.getBmname().toString();
			}
		}

		if (v == null) {
			LinearLayout itemLayout = (LinearLayout) View.inflate(context,
					R.layout.item_search_result, null);
			nameTv = (TextView) itemLayout
					.findViewById(R.id.findall_res_title);
			view = itemLayout;
		} else {
			view = v;
			nameTv = (TextView) view.findViewById(R.id.findall_res_title);
		}
		// Html.fromHtml lets markup inside the name, such as font tags, render as styling.
		nameTv.setText(Html.fromHtml(text));
		return view;
	}

	/**
	 * Each keyword character is used as a replaceAll pattern and every match is wrapped in a font
	 * tag; e.g. keywords "ab" on text "cab" gives c<font color='red'>a</font><font
	 * color='red'>b</font>.
	 */
	private String highLightText(String text, String keywords) {
		String color = "red";

		if (!StringUtils.isNullOrEmpty(keywords)) {
			for (int i = 0; i < keywords.length(); i++) {
				char ch = keywords.charAt(i);
				text = text.replaceAll("" + ch, "<font color='" + color
						+ "'>" + ch + "</font>");
			}
		}
		return text;
	}
}
