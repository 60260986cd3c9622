/*
 * Caches the five widgets of one group row so ExpandListAdapter looks them up once per inflated
 * view.
 */
package com.ixrolix.minan.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class GroupViewHolder {
    ImageView ivIcon;
    TextView tvTitle;
    TextView tvContent;
    ImageView ivGroupDown;
    ProgressBar pbFirst;

}
