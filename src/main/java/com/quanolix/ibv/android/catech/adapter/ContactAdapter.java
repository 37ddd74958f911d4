/*
 * Binds a list of Suply records to item_contact rows, filling the name, address and service-number
 * text views. Each row view keeps a ViewHolder in its tag, so findViewById runs only when a row is
 * first inflated and recycled rows just get new text.
 */
package com.quanolix.ibv.android.catech.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanolix.ibv.android.catech.R;
import com.quanolix.ibv.domain.download.Suply;

import java.util.List;

/**
 * Shows the dealers: name, address and service number.
 */
public class ContactAdapter extends BaseAdapter {

	private List<Suply> data;
	private Context context;

	public ContactAdapter(Context context, List<Suply> data) {
		super();
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list shows as empty. getItem and getView index data directly, so they assume a
		// non-null list whenever this count is above zero.
		return data == null ? 0 : data.size();
	}

	@Override
	public Suply getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they do not stay with a record when the list changes.
		return position;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = View.inflate(context, R.layout.item_contact, null);
			viewHolder.name = (TextView) view.findViewById(R.id.contact_name);
			viewHolder.address = (TextView) view.findViewById(R.id.contact_address);
			viewHolder.phone = (TextView) view.findViewById(R.id.contact_phone);
			view.setTag(viewHolder);
		} else {
			// A recycled row already carries the holder set when it was inflated, so its three
			// views are reused as they are.
			viewHolder = (ViewHolder) view.getTag();
		}
		Suply suply = data.get(index);
		viewHolder.name.setText(suply.getName());
		viewHolder.address.setText(suply.getAddress());
		viewHolder.phone.setText(suply.getServicecall());
		return view;
	}

	static class ViewHolder {
		private TextView name;
		private TextView address;
		private TextView phone;
	}
}
