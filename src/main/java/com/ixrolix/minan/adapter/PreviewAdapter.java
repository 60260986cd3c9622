/*
 * Shows a list of images in a RecyclerView, where each entry is either a local File or a String
 * URL loaded through GlideClient, with the same broken-image resource as placeholder and error
 * image. The list passed to the constructor is held as is, and the add methods change it in place
 * before redrawing every row. A listener set through setOnItemClickListener is told the position
 * when an image is tapped twice within one second.
 */
package com.ixrolix.minan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrolix.minan.R;
import com.ixrolix.minan.http.GlideClient;

import java.io.File;
import java.util.List;

/**
 * Only File and String elements start a load; a null or other element gets no load and no new
 * click listener, so a recycled row keeps its previous image and listener.
 */
public class PreviewAdapter<T> extends RecyclerView.Adapter<PreviewAdapter.PostImageViewHolder> {

    /**
     * When this is null, getItemCount returns zero and every add method does nothing.
     */
    private List<T> pics;
    private OnItemClickListener onItemClickListener;
    private Context mContext;
    private AppCompatImageView ivInfoPic;
    /**
     * Time in milliseconds of the last tap on any row; one value is shared by all rows, so a tap
     * on one image followed by a tap on another within a second also fires.
     */
    private long lastTime;

    public PreviewAdapter(Context context, List<T> list) {
        this.pics = list;
        mContext = context;
    }

    @NonNull
    @Override
    public PostImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.preview_image_item_layout, parent, false);
        return new PostImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PostImageViewHolder posistion, final int position) {
        if (pics != null) {
            T t = pics.get(position);
            if (t != null) {
                if (t instanceof File) {
                    File file = (File) t;
                    // A file that no longer exists starts no load.
                    if (file.exists()) {
                        GlideClient.loadImgFile(mContext, file, posistion.ivPreview, R.mipmap.pic_broken, R.mipmap.pic_broken);
                    }
                }

                if (t instanceof String) {
                    String url = (String) t;
                    if (!TextUtils.isEmpty(url)) {
                        GlideClient.loadImg(mContext, url, posistion.ivPreview, R.mipmap.pic_broken, R.mipmap.pic_broken);
                    }
                }

                // Two taps within one second count as a double tap
                posistion.ivPreview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Example: lastTime 0 and a tap at 5000 give 5000, no call, lastTime
                        // becomes 5000; a tap at 5600 gives 600, under 1000, so the listener
                        // fires; a tap at 6300 fires again.
                        long afterTime = System.currentTimeMillis();
                        if(afterTime - lastTime < 1000){
                            onItemClickListener.onItemClick(position);
                        }
                        lastTime = afterTime;
                    }
                });

            }
        }
    }

    @Override
    public int getItemCount() {
        return pics != null ? pics.size() : 0;
    }

    /**
     * Clears and refills the held list rather than swapping it, so the caller's list object holds
     * the new contents too.
     */
    public void addDatas(List<T> list) {
        if (pics != null) {
            pics.clear();
            pics.addAll(list);
            notifyDataSetChanged();
        }
    }

    public List<T> getDatas() {
        return pics;
    }

    public void addMoreData(T t) {
        if (pics != null) {
            pics.add(t);
            notifyDataSetChanged();
        }
    }

    public void addMoreDatas(List<T> list) {
        if (pics != null) {
            pics.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Caches the image view found once per inflated row so binding does not search the layout
     * again.
     */
    static class PostImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivPreview;
        public PostImageViewHolder(@NonNull View itemView) {
            super(itemView);
            ivPreview = itemView.findViewById(R.id.iv_preview);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
