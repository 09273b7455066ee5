/*
 * Callback through which a finished Thread is reported to a listener.
 */
package com.brinovia.gearsoftime;

interface ThreadCompleteListener 
{	
	void notifyOfThreadComplete(final Thread thread);
}
