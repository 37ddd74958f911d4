/*
 * Binds electronic fence entries to rows from elecfence_list_item. Each row shows the fence name,
 * the radius formatted by FoundCarActivity.getDistance, a toggle that is on only for status
 * "ACTIVE", and a fixed-width right part whose clicks go to the registered listener. When a toggle
 * changes, the entity's status is updated locally. A JSON node with the fence's name, id,
 * distance, coordinates, notify settings and new status is then fired as a "setElectFenceDatas"
 * event through the model's event center. Per-row flags in skipNextToggle can suppress that event
 * for one change.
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

import core.object.DoInvokeResult;

import cyrenor.module.M0038_CarNetMap.R;
import cyrenor.module.M0038_CarNetMap.activity.FoundCarActivity;
import cyrenor.module.M0038_CarNetMap.entity.ElecFenceEntity;
import cyrenor.module.M0038_CarNetMap.implement.M0038_CarNetMap_Model;
import cyrenor.module.M0038_CarNetMap.togglebutton.ToggleButton;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电子围栏Adapter
 *
 */
public class SwipeAdapter2 extends BaseAdapter {
    private List<ElecFenceEntity> data = null;
    private Context mContext = null;
    private int mRightWidth = 0;
    // per-item flag: when set, the next toggle change is consumed without firing an event
    public Boolean[]skipNextToggle;

    public SwipeAdapter2(Context ctx, List<ElecFenceEntity> data, int rightWidth) {
        this.mContext = ctx;
        this.data = data;
        this.mRightWidth = rightWidth;
        // The flags are sized once here, so data must not grow past this size while toggles are in use, or
        // skipNextToggle[position] throws.
        skipNextToggle = new Boolean[data.size()];
        // new Boolean[] starts with null elements, so they are set to false here; otherwise the
        // check in onToggle would unbox null and throw NullPointerException.
        if(skipNextToggle!=null){
            for(int i = 0,len = skipNextToggle.length ;i<len;i++ ){
                skipNextToggle[i] = false ;
            }
        }
    }

    public int getCount() {
        return data.size();
    }

    /**
     * Always null; row data comes from the constructor's list.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Shared by every bind and every toggle callback; each writer reassigns it before reading, so
     * it holds whichever entity was touched last.
     */
    private ElecFenceEntity entity;
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.elecfence_list_item, parent, false);
            holder = new ViewHolder();
            holder.leftLlyt = (LinearLayout)convertView.findViewById(R.id.item_left2);
            holder.rightRlyt = (RelativeLayout)convertView.findViewById(R.id.item_right2);
            holder.fenceNameTv = (TextView)convertView.findViewById(R.id.tv_elecfence_name);
            holder.fenceRadiusTv = (TextView)convertView.findViewById(R.id.tv_elecfence_radius);
            holder.statusTb = (ToggleButton)convertView.findViewById(R.id.tb_elecfence_status);
            holder.deleteTv = (TextView)convertView.findViewById(R.id.tv_delete);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        //set item width
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Reset on every bind, so recycled rows also get full width on the left and mRightWidth
        // pixels on the right.
        holder.leftLlyt.setLayoutParams(leftParams);
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.rightRlyt.setLayoutParams(rightParams);
        
        entity = data.get(position);
        holder.fenceNameTv.setText("电子围栏：" + entity.getFenceName());
        holder.fenceRadiusTv.setText("围栏半径："+ FoundCarActivity.getDistance(entity.getDistance()));
        // Any other status, including null, shows the toggle off, because equals is called on the
        // literal.
        if ("ACTIVE".equals(entity.getStatus())) {
            holder.statusTb.setToggleOn();
        }
        else{
        	holder.statusTb.setToggleOff();
        }
        
        // A new listener replaces the previous one on each bind, so callbacks use the row's
        // current position.
        holder.statusTb.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			
			@Override
			public void onToggle(boolean on) {
				 // The entity is re-read at the captured position because the shared field may
				 // hold another row's entity by the time the toggle fires.
				 entity = data.get(position);
				 // A set flag swallows exactly one change and clears itself, so the next change
				 // fires normally.
				 if(skipNextToggle[position]){
					 skipNextToggle[position] = false;
				 }else{
					 // The point must read "lng,lat"; for example, "116.40,39.90" gives lng
					 // "116.40" and lat "39.90". With fewer than two parts, lls[1] throws
					 // ArrayIndexOutOfBoundsException.
					 String [] lls = entity.getPoint().split(",");
						if(on){
							// The status is updated before the event, so a later rebind shows the
							// toggle in the new state.
							entity.setStatus("ACTIVE");
							
							DoInvokeResult reslut = new DoInvokeResult(M0038_CarNetMap_Model.instance.getUniqueKey());
							
							JSONObject jsonObject=new JSONObject();
							
							try {
								// Each value is concatenated onto "" so it is stored as a string;
								// a null field becomes the text "null".
								jsonObject.put("name", ""+entity.getFenceName());
								jsonObject.put("fenceId", ""+entity.getFenceId());
								jsonObject.put("distance", ""+entity.getDistance());
								jsonObject.put("lng", ""+lls[0]);
								jsonObject.put("lat", ""+lls[1]);
								jsonObject.put("notifyPhone", ""+entity.getNotifyPhone());
								jsonObject.put("notifyType", ""+entity.getNotifyType());
								jsonObject.put("status", "ACTIVE");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							reslut.setResultNode(jsonObject);
							// Listeners of "setElectFenceDatas" receive the node under the model's
							// unique key.
							M0038_CarNetMap_Model.instance.getEventCenter().fireEvent("setElectFenceDatas", reslut);
							
						}else{
							// Same payload as the on branch, with INACTIVE as both the local and
							// the sent status.
							entity.setStatus("INACTIVE");
							
							DoInvokeResult reslut = new DoInvokeResult(M0038_CarNetMap_Model.instance.getUniqueKey());
							
							JSONObject jsonObject=new JSONObject();
							
							try {
								jsonObject.put("name", ""+entity.getFenceName());
								jsonObject.put("fenceId", ""+entity.getFenceId());
								jsonObject.put("distance", ""+entity.getDistance());
								jsonObject.put("lng", ""+lls[0]);
								jsonObject.put("lat", ""+lls[1]);
								jsonObject.put("notifyPhone", ""+entity.getNotifyPhone());
								jsonObject.put("notifyType", ""+entity.getNotifyType());
								
								jsonObject.put("status", "INACTIVE");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							reslut.setResultNode(jsonObject);
							M0038_CarNetMap_Model.instance.getEventCenter().fireEvent("setElectFenceDatas", reslut);
						}
				 }
					
			}
		});
        
        holder.rightRlyt.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Clicks on the right part are dropped while no listener is registered.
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
        TextView fenceNameTv;
        TextView fenceRadiusTv;
        ToggleButton statusTb;
        TextView  deleteTv;
        
    }

    private onRightItemClickListener mListener = null;

    public void setOnRightItemClickListener(onRightItemClickListener listener) {
        mListener = listener;
    }

    public interface onRightItemClickListener {
        void onRightItemClick(View v, int position);
    }
    
}
