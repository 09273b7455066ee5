/*
 * Sets the popup manager to skip an update, then holds the loading screen for one second.
 */
package com.brinovia.gearsoftime;

class LoadingThread extends NotifyingThread {
	
	@Override
	public void doRun() {
		PopUpManager.POPUP_MANAGER.IgnoreNextUpdate = true;
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
