/*
 * Feeds an ExpandableListView with vehicle-check results. Each ResVehicleCheckItem becomes a group
 * row, and its child item list supplies the rows under it. Group rows show an icon and title, then
 * either a progress bar (while isFirst is set) or a status text and arrow taken from
 * isException(). Child rows show a title and a status image. Rows are recycled through holders
 * stored as view tags, and the group list is held by reference, so refreshDatas rewrites the
 * caller's list in place.
 */
package com.ixrolix.minan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrolix.minan.R;
import com.ixrolix.minan.model.res.ResVehicleCheckChildItem;
import com.ixrolix.minan.model.res.ResVehicleCheckItem;

import java.util.List;

/**
 * 车辆检查
 */
public class ExpandListAdapter extends BaseExpandableListAdapter {


    private Context mContext;
    private List<ResVehicleCheckItem> groupList;
    /**
     * When true, every group row shows only its progress bar in place of status and arrow; it is
     * set only in the constructor, so leaving that state needs a new adapter.
     */
    private boolean isFirst;

    public ExpandListAdapter(Context context, List<ResVehicleCheckItem> groupList, boolean isFirst) {
        this.mContext = context;
        this.groupList = groupList;
        this.isFirst = isFirst;

    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        List<ResVehicleCheckChildItem> resVehicleCheckChildItemList = groupList.get(groupPosition).getResVehicleCheckChildItemList();
        // A group whose child list is null reports zero children instead of failing, so it is
        // drawn with no child rows.
        return resVehicleCheckChildItemList != null ? resVehicleCheckChildItemList.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // No null check here, unlike getChildrenCount, so this is only valid for a group that has
        // a child list and an index inside it.
        return groupList.get(groupPosition).getResVehicleCheckChildItemList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, so a child id is unique only within its group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder = null;

        // Views are inflated and looked up only for a new row; a recycled row reuses the holder
        // from its tag, so every widget below must be set on each call or it keeps another group's
        // state.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_expand_group, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.ivIcon = convertView.findViewById(R.id.iv_vehicle_check_icon);
            groupViewHolder.pbFirst = convertView.findViewById(R.id.pb_vehicle_check_exception);
            groupViewHolder.tvTitle = convertView.findViewById(R.id.tv_vehicle_check_title);
            groupViewHolder.tvContent = convertView.findViewById(R.id.tv_vehicle_check_content);
            groupViewHolder.ivGroupDown = convertView.findViewById(R.id.iv_vehicle_check_exception);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        groupViewHolder.ivIcon.setImageResource(groupList.get(groupPosition).getLeftIcon());
        groupViewHolder.tvTitle.setText(groupList.get(groupPosition).getTitle());

        // INVISIBLE rather than GONE keeps the row's layout unchanged while the progress bar
        // replaces the status.
        if (isFirst) {
            groupViewHolder.tvContent.setVisibility(View.INVISIBLE);
            groupViewHolder.ivGroupDown.setVisibility(View.INVISIBLE);
            groupViewHolder.pbFirst.setVisibility(View.VISIBLE);
        } else {
            // These visibilities are defaults; the isException branch below decides the arrow's
            // final visibility.
            groupViewHolder.tvContent.setVisibility(View.VISIBLE);
            groupViewHolder.ivGroupDown.setVisibility(View.VISIBLE);
            groupViewHolder.pbFirst.setVisibility(View.INVISIBLE);
            // isException() false shows "异常" in #FF4139 and keeps the arrow only when the group
            // has children; true shows "正常" in #4AC088 and hides the arrow.
            if (!groupList.get(groupPosition).isException()) {
                groupViewHolder.tvContent.setText("异常");
                groupViewHolder.tvContent.setTextColor(Color.parseColor("#FF4139"));

                List<ResVehicleCheckChildItem> resVehicleCheckChildItemList = groupList.get(groupPosition).getResVehicleCheckChildItemList();
                if (resVehicleCheckChildItemList != null && resVehicleCheckChildItemList.size() > 0) {
                    groupViewHolder.ivGroupDown.setVisibility(View.VISIBLE);

                } else {
                    groupViewHolder.ivGroupDown.setVisibility(View.INVISIBLE);

                }
            } else {
                groupViewHolder.tvContent.setText("正常");
                groupViewHolder.tvContent.setTextColor(Color.parseColor("#4AC088"));
                groupViewHolder.ivGroupDown.setVisibility(View.INVISIBLE);

            }
        }

        // The arrow image tracks the expanded state even while hidden, so it is already right when
        // it shows again.
        if (isExpanded) {
            groupViewHolder.ivGroupDown.setImageResource(R.mipmap.exception_up);
        } else {
            groupViewHolder.ivGroupDown.setImageResource(R.mipmap.exception_down);

        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_expand_child, parent, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.tvTitle = convertView.findViewById(R.id.tv_vehicle_check_child_title);
            childViewHolder.ivChildDown = convertView.findViewById(R.id.iv_vehicle_check_child_exception);

            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        childViewHolder.tvTitle.setText(groupList.get(groupPosition).getResVehicleCheckChildItemList().get(childPosition).getTitle());
        // Same convention as the group row: isException() false picks red_exception, true picks
        // normal.
        if (!groupList.get(groupPosition).getResVehicleCheckChildItemList().get(childPosition).isException()) {
            childViewHolder.ivChildDown.setImageResource(R.mipmap.red_exception);
        } else {
            childViewHolder.ivChildDown.setImageResource(R.mipmap.normal);

        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Replaces the contents of the list shared with the constructor's caller, not the reference,
     * then redraws; with a null list nothing happens.
     */
    public void refreshDatas(List<ResVehicleCheckItem> list) {
        if (groupList != null) {
            groupList.clear();
            groupList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list, so edits made through it appear only after notifyDataSetChanged.
     */
    public List<ResVehicleCheckItem> getGroupList() {
        return groupList;
    }
}
