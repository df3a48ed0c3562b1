package com.dortaren.cloud.common.maprelative;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One transit plan as the plan list and the step screen show it: its name (the lines ridden, e.g.
 * "1路→地铁2号线"), time and distance texts, the two ends and the step instructions in order.
 */
public class TransitPlanEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String mName;
	private String mTime;
	private String mDistance;
	private String mStart;
	private String mDestination;
	private ArrayList<String> mTransitStepsInstructions = new ArrayList<String>();

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	public String getmTime() {
		return mTime;
	}

	public void setmTime(String mTime) {
		this.mTime = mTime;
	}

	public String getmDistance() {
		return mDistance;
	}

	public void setmDistance(String mDistance) {
		this.mDistance = mDistance;
	}

	public void setmStart(String mStart) {
		this.mStart = mStart;
	}

	public String getmDestination() {
		return mDestination;
	}

	public void setmDestination(String mDestination) {
		this.mDestination = mDestination;
	}

	public ArrayList<String> getmTransitStepsInstructions() {
		return mTransitStepsInstructions;
	}

	public void setmTransitStepsInstructions(ArrayList<String> mTransitStepsInstructions) {
		this.mTransitStepsInstructions = mTransitStepsInstructions;
	}
}
