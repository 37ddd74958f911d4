/*
 * Binds SearchItem records to rows inflated from collect_item_layout. Each row has a full-width
 * left part showing addr and loc and a right part of fixed width. A holder is cached in each
 * view's tag, so recycled rows skip the findViewById lookups. Clicks on the right part are
 * forwarded, with the row position, to the listener registered through
 * setOnRightItemClickListener. When no listener is set, those clicks are ignored. getItem returns
 * null, so callers read records from their own list.
 */
package cyrenor.module.M0038_CarNetMap.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cyrenor.module.M0038_CarNetMap.R;
import cyrenor.module.M0038_CarNetMap.entity.SearchItem;

import java.util.List;

public class SwipeAdapter extends BaseAdapter {
    private List<SearchItem> data = null;
    private Context mContext = null;
    /**
     * Width in pixels given to the right part through LayoutParams on every bind; for example, 200
     * makes that part 200 px wide while the left part fills the row.
     */
    private int mRightWidth = 0;

    public SwipeAdapter(Context ctx, List<SearchItem> data, int rightWidth) {
        this.mContext = ctx;
        this.data = data;
        this.mRightWidth = rightWidth;
    }

    public int getCount() {
        return data.size();
    }

    /**
     * Always null; the row contents come only from the list given to the constructor.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh inflation looks up child views; a recycled view reuses the holder stored in
        // its tag.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.collect_item_layout, parent, false);
            holder = new ViewHolder();
            holder.leftLlyt = (LinearLayout)convertView.findViewById(R.id.item_left);
            holder.rightRlyt = (RelativeLayout)convertView.findViewById(R.id.item_right);
            holder.addrTv = (TextView)convertView.findViewById(R.id.tv_addr);
            holder.locTv = (TextView)convertView.findViewById(R.id.tv_loc);
            holder.deleteTv = (TextView)convertView.findViewById(R.id.tv_delete);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        //set item width
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The params are set on every bind, not just at inflation, so a recycled row always gets
        // the current widths.
        holder.leftLlyt.setLayoutParams(leftParams);
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.rightRlyt.setLayoutParams(rightParams);
        
        SearchItem searchItem = data.get(position);
        holder.addrTv.setText(searchItem.addr);
        holder.locTv.setText(searchItem.loc);
        // A new listener replaces the one from the row's previous use, so the position it captures
        // is always the row's current one.
        holder.rightRlyt.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRightItemClick(v, position);
                }
            }
        });

        return convertView;
    }
    
    static class ViewHolder {
        LinearLayout leftLlyt;
        RelativeLayout rightRlyt;
        TextView addrTv;
        TextView locTv;
        TextView deleteTv;
    }

    /**
     * Stays null until setOnRightItemClickListener is called; clicks are dropped while it is null.
     */
    private onRightItemClickListener mListener = null;

    public void setOnRightItemClickListener(onRightItemClickListener listener) {
        mListener = listener;
    }

    public interface onRightItemClickListener {
        void onRightItemClick(View v, int position);
    }
    
}
