/*
 * Declares a Handler subclass that adds no behaviour of its own.
 */
package com.dortaren.cloud;

import android.os.Handler;

final class MainHandler extends Handler {
}
