/*
 * Maps the checked gender radio button to the activity's numeric genderInt and re-checks it on the
 * activity's group: male gives 1, female gives 2, and any other id leaves genderInt unchanged.
 */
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
			activity.rg.check(R.id.rb_male);
			activity.genderInt = 1;
			break;

		case R.id.rb_female:

			activity.rg.check(R.id.rb_female);
			activity.genderInt = 2;

		default:
			break;
		}
	}
}
