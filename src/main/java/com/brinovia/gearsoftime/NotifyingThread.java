package com.brinovia.gearsoftime;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A thread that runs doRun() and then tells every listener that it has finished.
 */
abstract class NotifyingThread extends Thread {
    private final Set<ThreadCompleteListener> listeners = new CopyOnWriteArraySet<ThreadCompleteListener>();

    public final void addListener(final ThreadCompleteListener listener) {
        listeners.add(listener);
    }

    private void notifyListeners() {
        for (ThreadCompleteListener listener : listeners) {
            listener.notifyOfThreadComplete(this);
        }
    }

    @Override
    public final void run() {
        doRun();
        notifyListeners();
    }

    public abstract void doRun();
}
