/*
 * Runnable that loads saved settings through AppInitializer for the given application, then sets
 * the application's static isInitialized flag.
 */
package com.dortaren.cloud.app;

final class AppInitTask implements Runnable {

    final VoiceApplication application;

    @Override
	public final void run()
    {
        AppInitializer.initialize(this.application);
        VoiceApplication.isInitialized = true;
    }

    AppInitTask(VoiceApplication application)
    {
        this.application = application;
    }
}
