/*
 * Backs a BaseAdapter with a caller-supplied list and leaves row binding to subclasses. getView
 * gets a holder from ViewHolder.get using the stored item layout id, passes it to convert together
 * with the item and position, and returns the holder's view. The list is kept by reference, so the
 * adapter and the caller see the same changes. The add methods act differently depending on the
 * list's runtime class.
 */
package cyrenor.module.M0038_CarNetMap.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cyrenor.module.M0038_CarNetMap.entity.SearchItem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> datas;
    protected final int itemLytId;

    public CommonAdapter(Context context, List<T> datas, int itemLayoutId) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.datas = datas;
        this.itemLytId = itemLayoutId;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = getViewHolder(position, convertView, parent);
        // Subclasses fill the row here; convert runs on every bind, for recycled views as well as
        // new ones.
        convert(viewHolder, getItem(position), position);
        return viewHolder.getConvertView();
    }

    private ViewHolder getViewHolder(int position, View convertView,ViewGroup parent) {
        return ViewHolder.get(context, convertView, parent, itemLytId, position);
    }

    public abstract void convert(ViewHolder viewHolder, T item, int position);

    /**
     * A null list is left alone rather than failing; the other data methods call the list directly
     * and have no such guard.
     */
    public void clearDatas() {
        if (datas != null) {
            datas.clear();
        }
    }

    /**
     * An ArrayList has its contents replaced and a LinkedList has the new items appended; any
     * other list type leaves the data unchanged.
     */
    public void addDatas(List<T> datas) {

        if (this.datas instanceof ArrayList ) {
            replaceDatas(datas);
        } else if (this.datas instanceof LinkedList) {
            appendDatas(datas);
        }
    }
    /**
     * Requires the stored list to be a LinkedList and every incoming element to be a SearchItem;
     * otherwise the casts throw ClassCastException.
     */
    public void appendDatas(List<T> datas){
        LinkedList<SearchItem> ll = (LinkedList)this.datas ;
        for(int i = 0,len = datas.size();i<len;i++){
            ll.add((SearchItem) datas.get(i));
        }
    }
    public void replaceDatas(List<T> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
    }

    /**
     * The list ends up holding only the new items for either list type; for any other type it is
     * left empty.
     */
    public void resetDatas(List<T> datas) {
    	this.datas.clear();
        addDatas(datas);
    }

}
