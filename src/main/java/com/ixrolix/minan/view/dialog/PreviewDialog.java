/*
 * Shows a full-screen, horizontally paged gallery of the items passed under PICS, starting at the
 * index passed under POSITION. onCreate selects a full-screen, no-title style, and onCreateView
 * sets up a horizontal RecyclerView. onStart builds the PreviewAdapter once, scrolls to the start
 * index and attaches a PagerSnapHelper so that each fling settles on a single item. A scroll
 * listener keeps the counter text in step with the visible item, and tapping any item dismisses
 * the dialog.
 */
package com.ixrolix.minan.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrolix.minan.R;
import com.ixrolix.minan.adapter.PreviewAdapter;

import java.lang.reflect.Field;
import java.util.List;

public class PreviewDialog extends DialogFragment {
    public static final String PICS = "pics";
    public static final String POSITION = "position";

    private RecyclerView rvPreview;
    private TextView tvPreview;

    private List<Object> pics;
    private int position;

    private PreviewAdapter previewAdapter;
    private LinearLayoutManager linearLayoutManager;
    private PagerSnapHelper mSnapHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, which is why it is called in
        // onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_preview, container, false);
        rvPreview = view.findViewById(R.id.rv_preview);
        tvPreview = view.findViewById(R.id.tv_preview);
        // The layout is horizontal and not reversed, so index 0 is at the left and paging moves
        // right.
        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rvPreview.setLayoutManager(linearLayoutManager);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Bundle bundle = getArguments();
        // onStart runs on every start; the adapter check stops later starts from rebuilding the
        // list and adding a second scroll listener.
        if (bundle == null || previewAdapter != null) return;

        pics = (List<Object>) bundle.getSerializable(PICS);

        // Defaults to index 0 when POSITION is absent.
        position = bundle.getInt(POSITION, 0);
        previewAdapter = new PreviewAdapter(getContext(), pics);
        // A tap on any item closes the preview; the tapped position is ignored.
        previewAdapter.setOnItemClickListener((pos) -> dismiss());
        rvPreview.setAdapter(previewAdapter);
        tvPreview.setText(String.format("%d/%d", position, pics.size()));
        rvPreview.scrollToPosition(position);///滚动到当前位置

        mSnapHelper = new PagerSnapHelper();
        rvPreview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The +1 turns the zero-based index into a count starting at 1: with the third of
                // five items fully shown, pos is 3 and the text reads 3/5. If no item is fully
                // visible mid-swipe, the lookup returns -1, pos becomes 0 and the text stays as it
                // was.
                int pos = linearLayoutManager.findFirstCompletelyVisibleItemPosition() + 1;
                if (pos > 0) {
                    tvPreview.setText(String.format("%d/%d", pos, pics.size()));
                }
            }
        });
        // The snap helper aligns each fling to one item, so at rest one item is fully visible and
        // the listener above can update the counter.
        mSnapHelper.attachToRecyclerView(rvPreview);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Clears the dismissed/shown flags on a support-library DialogFragment via reflection
        try {
            Class clazz = Class.forName("android.support.v4.app.DialogFragment");
            Object object = clazz.getConstructor().newInstance();
            Field dismissed = clazz.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(object, false);
            Field shownByMe = clazz.getDeclaredField("mShownByMe");
            shownByMe.setAccessible(true);
            shownByMe.set(object, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void dismiss() {
        // Every dismiss, including the one triggered by an item tap, tolerates a host that has
        // already saved its state.
        dismissAllowingStateLoss();
    }
}
