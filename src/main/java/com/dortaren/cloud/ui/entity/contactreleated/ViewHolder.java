/*
 * Caches a row's child views so ContactAdapter.getView can rebind a reused row without calling
 * findViewById again.
 */
package com.dortaren.cloud.ui.entity.contactreleated;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ViewHolder {
    ImageView mapIcon;
    ImageView phoneIcon;
    LinearLayout layout;
    TextView subtitle;
    TextView title;
}
