/*
 * Package-private holder that caches the title TextView and the ivChildDown ImageView of one child
 * row.
 */
package com.ixrolix.minan.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ChildViewHolder {
    TextView tvTitle;
    ImageView ivChildDown;
}
