/*
 * Caches one row's views so a recycled row skips repeated findViewById lookups.
 */
package com.dortaren.cloud.ui.entity.phoneoperation;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class AppItemHolder
{
    ImageView mapIcon;
    ImageView phoneIcon;
    TextView subtitleText;
    TextView titleText;
    LinearLayout infoLayout;
    LinearLayout rootLayout;
}
