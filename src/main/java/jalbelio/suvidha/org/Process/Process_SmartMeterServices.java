/*
 * Forwards a consumer id to the smart meter web service and returns its balance and
 * connection-status reply string unchanged, doing no parsing of its own.
 */
package jalbelio.suvidha.org.Process;

import android.content.Context;

import jalbelio.suvidha.org.webservice.WebService_SmartMeterServices;

public class Process_SmartMeterServices {

	Context context;

	public Process_SmartMeterServices() {
	}

	public Process_SmartMeterServices(Context context) {
		this.context = context;
	}

	public String getSmartMeterBalanceAndConnectionStatus(String consumerId) {
		return WebService_SmartMeterServices
				.getSmartMeterBalanceAndConnectionStatus(consumerId);
	}

}
