/*
 * Applies worker-thread messages to the owner's views. Codes 0 to 5 from the amplitude sampler
 * select one of six meter images, and code 7 from the progress thread sets the progress bar to
 * arg1.
 */
package com.dortaren.cloud.common.audio;

import android.os.Handler;
import android.os.Message;

import com.dortaren.cloud.R;

final class RecordHandler extends Handler {
	final AudioRecordController owner;

	RecordHandler(AudioRecordController owner) {
		this.owner = owner;
	}

	public final void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
	      case 0:
	    	  owner.amplitudeView.setImageResource(R.drawable.amp1);
	    	  break;
	      case 1:
	    	  owner.amplitudeView.setImageResource(R.drawable.amp2);
	    	  break;
	      case 2:
	    	  owner.amplitudeView.setImageResource(R.drawable.amp3);
	    	  break;
	      case 3:
	    	  owner.amplitudeView.setImageResource(R.drawable.amp4);
	    	  break;
	      case 4:
	    	  owner.amplitudeView.setImageResource(R.drawable.amp5);
	    	  break;
	      case 5:
	    	  owner.amplitudeView.setImageResource(R.drawable.amp6);
	    	  break;
	      case 7:
	    	  int position = paramMessage.arg1;
	    	  owner.progressBar.setProgress(position);
	      // Any other code, including 6, changes nothing; case 7 falls through into this no-op.
	      default:
	          break;
	      }
		super.handleMessage(paramMessage);
	}
}
