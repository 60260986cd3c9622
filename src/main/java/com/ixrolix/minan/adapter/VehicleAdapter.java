/*
 * Feeds a list of vehicle records to an AdapterView, showing each record's vehicle name in one
 * TextView per row. Rows are recycled: getView inflates the row layout only when no convertView is
 * given, stores a ViewHolder in its tag, and later reuses that tag to skip the lookup.
 */
package com.ixrolix.minan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrolix.minan.R;
import com.ixrolix.minan.model.res.ResVehicleInfo;

import java.util.List;

public class VehicleAdapter extends BaseAdapter {

    private List<ResVehicleInfo> resVehicleInfos;
    private Context mContext;

    public VehicleAdapter(Context context, List<ResVehicleInfo> resVehicleInfos) {
        this.resVehicleInfos = resVehicleInfos;
        mContext = context;
    }

    @Override
    public int getCount() {
        return resVehicleInfos != null ? resVehicleInfos.size() : 0;
    }

    @Override
    public ResVehicleInfo getItem(int position) {
        return resVehicleInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so an id follows the position rather than the record
        // when the list changes.
        return position;
    }

    public List<ResVehicleInfo> getDatas(){
        return resVehicleInfos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResVehicleInfo item = getItem(position);
        ViewHolder holder;
        // A new row is inflated without attaching it to parent, since the AdapterView adds it
        // itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.vehicle_detail_item_layout, parent, false);
            holder = new ViewHolder();
            holder.vehicleName =  convertView.findViewById(R.id.tv_vehicle_name);
            convertView.setTag(holder);

        } else {
            // A reused row always carries the ViewHolder set when it was inflated.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.vehicleName.setText(item.getVehicleName());

        return convertView;
    }

    class ViewHolder {
        TextView vehicleName;

    }
}
