/*
 * Shows a list of vehicle records as cards in a RecyclerView and forwards taps to a
 * CardClickListner set by the caller. onCreateViewHolder inflates the card layout, and CardHolder
 * looks up its child views once. onBindViewHolder fills the text from the record at that position
 * and attaches three click handlers. The list object is shared with the caller: the constructor
 * and setter keep the reference, and refreshDatas replaces its contents in place and then redraws.
 */
package com.ixrolix.minan.view.cardlib;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrolix.minan.R;
import com.ixrolix.minan.model.res.ResVehicleInfo;
import com.ixrolix.minan.utils.RegexUtil;
import com.qmuiteam.qmui.layout.QMUILinearLayout;

import java.util.List;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardHolder> {
    /**
     * getItemCount and onBindViewHolder read this list, so it must be non-null before the
     * RecyclerView asks for its size.
     */
    private List<ResVehicleInfo> mCardBeanList;
    public CardClickListner cardClickListner;

    public List<ResVehicleInfo> getmCardBeanList() {
        return mCardBeanList;
    }

    /**
     * Only swaps the reference and does not notify the adapter, so the caller must call a notify
     * method before the cards change.
     */
    public void setmCardBeanList(List<ResVehicleInfo> mCardBeanList) {
        this.mCardBeanList = mCardBeanList;
    }

    public CardClickListner getCardClickListner() {
        return cardClickListner;
    }

    public CardAdapter(List<ResVehicleInfo> mCardBeanList) {
        this.mCardBeanList = mCardBeanList;
    }

    @NonNull
    @Override
    public CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; the parent is still
        // passed so the layout params resolve against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_card_itemt,parent,false);
        return new CardHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CardHolder holder, int position) {
        final ResVehicleInfo resVehicleInfo = mCardBeanList.get(position);
        // A null or empty vehicle name falls back to a fixed default title.
        if (!TextUtils.isEmpty(resVehicleInfo.getVehicleName())){
            holder.tvCardTitle.setText(String.format("%s",resVehicleInfo.getVehicleName()));
        }else {
            holder.tvCardTitle.setText(String.format("%s","我的爱车"));
        }



        holder.tvBindTime.setText(String.format("绑定时间:%s",resVehicleInfo.getStartTime()));
        // Only the Bluetooth name goes through RegexUtil.replaceBlank before the label is added.
        holder.tvLyName.setText(String.format("蓝牙名称:%s",RegexUtil.replaceBlank(resVehicleInfo.getBlueName())));
        holder.tvCarType.setText(String.format("车型:%s",resVehicleInfo.getCarName()));
        holder.tvUseTime.setText(String.format("使用时长:%s",resVehicleInfo.getAlreadyUsedTime()));

        holder.ll_vehicle.setOnClickListener(new View.OnClickListener() {
            // The listener is checked when the tap happens, so it can be set before or after
            // binding.
            @Override
            public void onClick(View view) {
                if(cardClickListner != null){
                    // A tap on the card body reports only this record's VIN.
                    cardClickListner.vehicleInfo(resVehicleInfo.getVin());
                }
            }
        });

        //绑定车辆
        holder.btnBindVehicle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(cardClickListner != null){
                    cardClickListner.bindVehicle();
                }
            }
        });

        // Passes both the record and the position it was bound at, so the listener can find the
        // item to remove.
        holder.tvBindDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(cardClickListner != null){
                    cardClickListner.unBindVehicle(resVehicleInfo,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCardBeanList.size();
    }

    /**
     * Holds each card's child views so that binding does not search the layout again.
     */
    static class CardHolder extends RecyclerView.ViewHolder{
        private LinearLayout ll_vehicle;
        private TextView tvCardTitle;
        private TextView tvBindTime;
        private TextView tvLyName;
        private TextView tvCarType;
        private TextView tvUseTime;
        private ImageView ivCarBg;
        private QMUILinearLayout btnBindVehicle;
        private TextView tvBindDelete;

        public CardHolder(View view) {
            super(view);
            ll_vehicle=view.findViewById(R.id.ll_vehicle);
            tvCardTitle=view.findViewById(R.id.tv_card_title);
            tvBindTime=view.findViewById(R.id.tv_bind_time);
            tvLyName=view.findViewById(R.id.tv_ly_name);
            tvCarType=view.findViewById(R.id.tv_car_type);
            tvUseTime=view.findViewById(R.id.tv_use_time);
            ivCarBg=view.findViewById(R.id.iv_car_bg);

            btnBindVehicle=view.findViewById(R.id.btn_bind_vehicle);

            tvBindDelete=view.findViewById(R.id.tv_bind_delete);

        }
    }

    public void setCardClickListner(CardClickListner cardClickListner) {
        this.cardClickListner = cardClickListner;
    }

    public interface CardClickListner{
        //车辆信息
        public void vehicleInfo(String strVin);
        //绑定车辆
        public void bindVehicle();

        //解绑此车
        public void unBindVehicle(ResVehicleInfo resVin, int position);
    }

    /**
     * A null list is ignored and keeps the current cards, while an empty list clears them. The
     * items are copied into the existing list object, so a reference taken through
     * getmCardBeanList sees the new items. notifyDataSetChanged then rebinds every card.
     */
    public void refreshDatas(List<ResVehicleInfo> list){
        if (list == null){
            return;
        }
        mCardBeanList.clear();
        mCardBeanList.addAll(list);
        notifyDataSetChanged();
    }
}
