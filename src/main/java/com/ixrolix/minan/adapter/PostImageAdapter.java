/*
 * Feeds a RecyclerView with the images picked for a post, showing at most nine. Each list entry is
 * drawn from a File or a URL String, and a null entry shows a broken-image placeholder. While
 * fewer than nine are held, an extra trailing cell shows an add icon. The adapter keeps the
 * constructor's list itself, so its add methods change the caller's list before redrawing
 * everything. Taps are reported by position through OnItemClickListener: the close icon asks for
 * removal, and the whole cell, the add cell included, reports a click.
 */
package com.ixrolix.minan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrolix.minan.R;
import com.ixrolix.minan.http.GlideClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PostImageAdapter<T> extends RecyclerView.Adapter<PostImageAdapter.PostImageViewHolder> {

    /**
     * This is the caller's list, not a copy. When it is null, every add method does nothing and
     * only the add cell is shown.
     */
    private ArrayList<T> pics;
    private OnItemClickListener onItemClickListener;
    private Context mContext;
    public PostImageAdapter(Context context, ArrayList<T> list) {
        this.pics = list;
        mContext = context;
    }

    @NonNull
    @Override
    public PostImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_image_item_layout, parent, false);
        return new PostImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PostImageViewHolder posistion, final int position) {
        // Positions inside the list are images, and the one position past the end is the add cell.
        // Example: with three pics, positions 0 to 2 take this branch and position 3 takes the
        // else branch.
        if (pics != null && position < pics.size()) {
            T t = pics.get(position);
            if (t != null) {
                posistion.ivPostPicCenter.setVisibility(View.GONE);
                posistion.tvPostDiscription.setVisibility(View.GONE);
                posistion.ivPostPic.setVisibility(View.VISIBLE);
                // Only File and String entries are loaded. A missing File or an empty String
                // leaves the image view visible with nothing newly loaded into it.
                if (t instanceof File) {
                    File file = (File) t;
                    if (file.exists()) {
                        GlideClient.loadImgFile(mContext, file, posistion.ivPostPic, R.mipmap.pic_broken, R.mipmap.pic_broken);
                    }
                }
                if (t instanceof String) {
                    String url = (String) t;
                    if (!TextUtils.isEmpty(url)) {
                        GlideClient.loadImg(mContext, url, posistion.ivPostPic, R.mipmap.pic_broken, R.mipmap.pic_broken);
                    }
                }

            } else {
                // A null entry shows the broken-image icon centred with the description text, in
                // place of the full image.
                posistion.ivPostPicCenter.setVisibility(View.VISIBLE);
                posistion.ivPostPicCenter.setImageResource(R.mipmap.pic_broken);
                posistion.tvPostDiscription.setVisibility(View.VISIBLE);
                posistion.ivPostPic.setVisibility(View.GONE);
            }
            posistion.ivPostPicClose.setVisibility(View.VISIBLE);
            // The position is captured when the cell is bound, so removeItem gets the right index
            // only if a redraw follows each change to the list.
            posistion.ivPostPicClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.removeItem(position);
                    }
                }
            });
        } else {
            // The add cell hides its close icon, so its only tap reaches onItemClick, with a
            // position equal to the list size.
            posistion.ivPostPicClose.setVisibility(View.GONE);
            posistion.ivPostPicCenter.setVisibility(View.VISIBLE);
            posistion.ivPostPicCenter.setImageResource(R.mipmap.add);
            posistion.ivPostPic.setVisibility(View.GONE);
            posistion.tvPostDiscription.setVisibility(View.VISIBLE);

        }

        posistion.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null or empty list gives one cell, the add cell. Below nine entries the count is size
        // + 1, and from nine on it is nine, with no add cell and no entries past the ninth.
        // Example: 4 pics give 5 cells, and 9 or 12 pics give 9.
        return pics == null || pics.isEmpty() ? 1 : pics.size() >= 9 ? 9 : pics.size() + 1;
    }

    /**
     * Replaces the contents in place instead of swapping the reference, so the list shared with
     * the caller stays the one shown.
     */
    public void addDatas(List<T> list) {
        if (pics != null) {
            pics.clear();
            pics.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list. Direct changes to it appear only after a notify call.
     */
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

    static class PostImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivPostPic;
        private ImageView ivPostPicClose;
        private ImageView ivPostPicCenter;
        private TextView tvPostDiscription;

        public PostImageViewHolder(@NonNull View itemView) {
            super(itemView);
            ivPostPic = itemView.findViewById(R.id.iv_post_pic);
            ivPostPicClose = itemView.findViewById(R.id.iv_post_pic_close);
            ivPostPicCenter = itemView.findViewById(R.id.iv_post_pic_center);
            tvPostDiscription = itemView.findViewById(R.id.tv_post_discription);
        }
    }

    public interface OnItemClickListener {
        void removeItem(int position);

        void onItemClick(int position);
    }

}
