/*
 * Shows one transit plan: its name, time and distance at the top, and its step list below through
 * TransitPlanStepsAdapter. The plan and the reversal flag arrive in a nested Bundle sent by
 * TransitPlanAdapter. The back image closes the screen.
 */
package com.dortaren.cloud.common.maprelative;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortaren.cloud.R;

public class TransitPlanMapActivity extends MapBaseActivity implements View.OnClickListener {
	private boolean isReversal;//是否反转
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_transit_plan);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		TextView tv_transit_plan_name = (TextView) findViewById(R.id.tv_transit_plan_name);
		TextView tv_transit_plan_time = (TextView) findViewById(R.id.tv_transit_plan_time);
		TextView tv_transit_plan_distance = (TextView) findViewById(R.id.tv_transit_plan_distance);
		ListView lv_transit_plan_routesetp = (ListView) findViewById(R.id.lv_transit_plan_routesetp);

		// The entity is read from the inner bundle under "TransitPlanEntity", the key used for
		// both the extra and the entry.
		Bundle bundle = getIntent().getBundleExtra("TransitPlanEntity");
		TransitPlanEntity mTransitPlanEntity = (TransitPlanEntity) bundle.getSerializable("TransitPlanEntity");
		isReversal = bundle.getBoolean("isReversal");
		String name = mTransitPlanEntity.getmName();
		String time = mTransitPlanEntity.getmTime();
		String distance = mTransitPlanEntity.getmDistance();
		tv_transit_plan_name.setText(name);
		tv_transit_plan_time.setText(time);
		tv_transit_plan_distance.setText(distance);
		// The step list gets the whole entity and the reversal flag.
		lv_transit_plan_routesetp.setAdapter(new TransitPlanStepsAdapter(TransitPlanMapActivity.this,
				mTransitPlanEntity,isReversal));

		// 事件监听
		iv_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}

	}

}
