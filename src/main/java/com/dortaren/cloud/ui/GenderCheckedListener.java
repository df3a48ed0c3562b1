package com.dortaren.cloud.ui;

import android.widget.RadioGroup;

import com.dortaren.cloud.R;

final class GenderCheckedListener implements
		RadioGroup.OnCheckedChangeListener {
	final MyInfoEditActivity activity;

	GenderCheckedListener(MyInfoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_male:
			activity.genderGroup.check(R.id.rb_male);
			activity.gender = 1;
			break;

		case R.id.rb_female:

			activity.genderGroup.check(R.id.rb_female);
			activity.gender = 2;

		default:
			break;
		}
	}
}
