package com.syneno.prinetro;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Routes lifecycle events to AppOpenManager. Only ON_START reaches it, as a call to onStart, and
 * the onAny pass is ignored.
 */
public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
	final AppOpenManager mReceiver;

	AppOpenManager_LifecycleAdapter(AppOpenManager receiver) {
		this.mReceiver = receiver;
	}

	@Override
	public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
		boolean hasLogger = logger != null;
		if (onAny) {
			return;
		}

		if (event == Lifecycle.Event.ON_START) {
			// When a logger is present, the call runs only if approveCall allows "onStart" for
			// this dispatch, so it is not repeated.
			if (!hasLogger || logger.approveCall("onStart", 1)) {
				this.mReceiver.onStart();
			}

		}
	}
}
