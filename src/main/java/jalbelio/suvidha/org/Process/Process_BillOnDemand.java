/*
 * Turns bill-on-demand web service replies into BillOnDemandConsumer objects, and passes the OTP,
 * reading-submission, status and bill-generation requests straight to WebService_BillOnDemand. The
 * RAPDRP lookup parses one "::"-separated string of KEY:value entries. The NONRAPDRP lookup reads
 * named properties from a SOAP object. In both, the consumer's message field carries the outcome,
 * and any text other than SUCCESS means parsing stopped early, so callers check it before reading
 * other fields.
 */
package jalbelio.suvidha.org.Process;

import android.content.Context;

import jalbelio.suvidha.org.data.BillOnDemandConsumer;
import jalbelio.suvidha.org.webservice.WebService_BillOnDemand;

import org.ksoap2.serialization.SoapObject;

public class Process_BillOnDemand {

	Context context;

	public Process_BillOnDemand() {
	}

	public Process_BillOnDemand(Context context) {
		this.context = context;
	}

	/**
	 * Never returns null. A missing or malformed reply still yields a consumer holding only the id
	 * and an ERROR: message, so callers tell success from failure by that message.
	 */
	public BillOnDemandConsumer getConsumerDetailsForBillOnDemandRAPDRP(
			String consumerId) {
		String consumerDetails = WebService_BillOnDemand
				.getConsumerDetailsForBillOnDemandRAPDRP(consumerId);


		BillOnDemandConsumer consumer = new BillOnDemandConsumer();
		consumer.setConId(consumerId);

		if (consumerDetails == null || consumerDetails.length() == 0) {
			consumer.setMessage("ERROR:No data received from server. Kindly retry after sometime.");
			return consumer;
		}

		String[] receivedData = consumerDetails.split("::");
		// split never returns null, but it can return an empty array, for example when the reply
		// is just "::", because trailing empty strings are dropped. A reply with no "::" at all
		// gives one entry and goes on to the loop.
		if (receivedData == null || receivedData.length == 0) {
			consumer.setMessage("ERROR:Invalid format received from server. Kindly retry after sometime");
			return consumer;
		}

		try {
			// Entries are matched by key prefix in any order, and unknown keys are ignored.
			// Example: "MESSAGE:SUCCESS::CONS_NAME:ABC::MOBILE: 9000000000" gives three entries,
			// setting message SUCCESS, name ABC and the trimmed mobile 9000000000.
			for (String str : receivedData) {
				if (str.startsWith("MESSAGE")) {
					// Only the text between the first and second colon is kept, except for
					// LAST_MTR_RDNG_DT, which keeps everything after its first colon. A key with no
					// value, "MOBILE:", has no index 1 and throws.
					String[] strData = str.split(":");
					consumer.setMessage(strData[1]);
					// A message not starting with SUCCESS stops parsing at once, so fields listed
					// before MESSAGE keep their values and later ones stay unset. For example,
					// "MESSAGE:INVALID" is returned as "ERROR:INVALID".
					if (!consumer.getMessage().startsWith("SUCCESS")) {
						consumer.setMessage("ERROR:" + strData[1]);
						return consumer;
					}
				} else if (str.startsWith("LAST_MTR_RDNG_DT")) {
					String[] strData = str.split(":", 2);
					consumer.setLastReadDate(strData[1].trim());
				} else if (str.startsWith("LAST_RDNG_KWH")) {
					String[] strData = str.split(":");
					consumer.setLastReadKWH(strData[1]);
				} else if (str.startsWith("LAST_RDNG_KVAH")) {
					String[] strData = str.split(":");
					consumer.setLastReadKVaH(strData[1]);
				} else if (str.startsWith("LAST_RDNG_NOTE")) {
					String[] strData = str.split(":");
					consumer.setLastMeterReadingNote(strData[1]);
				} else if (str.startsWith("CONTRACT_DEMAND")) {
					String[] strData = str.split(":");
					// Contract demand, category, mobile and install number are trimmed, while
					// name, kWh, kVAh and note are stored as received.
					consumer.setContractDemand(strData[1].trim());
				} else if (str.startsWith("CATEGORY")) {
					String[] strData = str.split(":");
					consumer.setTariffId(strData[1].trim());
				} else if (str.startsWith("CONS_NAME")) {
					String[] strData = str.split(":");
					consumer.setName(strData[1]);
				} else if (str.startsWith("MOBILE")) {
					String[] strData = str.split(":");
					consumer.setMobileNo(strData[1].trim());
				} else if (str.startsWith("INSTALL_NO")) {
					String[] strData = str.split(":");
					consumer.setInstallNo(strData[1].trim());
				}
			}
		} catch (Exception e) {
			// Fields parsed before the failure are kept and the consumer is still returned, so a
			// partly filled object can carry an ERROR: message.
			consumer.setMessage("ERROR:Some error occured while processing data.");
			e.printStackTrace();
		}

		return consumer;

	}

	/**
	 * Builds a fully populated consumer from fixed values without calling the web service. The
	 * install number echoes consumerId, and the message is SUCCESS as after a successful lookup.
	 */
	public BillOnDemandConsumer getDummyConsumer(String consumerId) {

		BillOnDemandConsumer consumer = new BillOnDemandConsumer();
		consumer.setConId(consumerId);
		consumer.setName("Test Consumer");
		consumer.setMobileNo("9000000000");
		consumer.setTariffId("DS1D"); // metered
		consumer.setLastReadKWH("100");
		consumer.setLastReadKVaH("100");
		consumer.setContractDemand("5");
		consumer.setInstallNo(consumerId);
		consumer.setMessage("SUCCESS");
		consumer.setLastReadDate("22-05-2020");
		return consumer;

	}

	/**
	 * Unlike the RAPDRP lookup, this returns null when the service gives no response, so callers
	 * must null-check before reading the message.
	 */
	public BillOnDemandConsumer getConsumerDetailsForBillOnDemandNONRAPDRP(
			String consumerId) {

		BillOnDemandConsumer consumer = null;
		SoapObject response = WebService_BillOnDemand
				.getConsumerDetailsForBillOnDemandNONRAPDRP(consumerId);
		if (response == null) {
			return null;
		}

		try {
			consumer = new BillOnDemandConsumer();
			consumer.setConId(consumerId);
			Object property = response.getProperty("MESSAGE");
			// A missing or blank MESSAGE leaves the message unset and parsing continues. Only an
			// exact SUCCESS lets the remaining fields be read, and any other text is returned as
			// received, without an ERROR: prefix.
			if (property != null && property.toString() != null
					&& property.toString().trim().length() > 0) {
				consumer.setMessage(property.toString());
				if (!consumer.getMessage().equals("SUCCESS"))
					return consumer;
			}
			// Each remaining property is copied only if it is non-blank, so blank values leave the
			// field unset. Values are not trimmed on this path.
			property = response.getProperty("CATEGORY");
			if (property != null && property.toString() != null
					&& property.toString().trim().length() > 0) {
				consumer.setTariffId(property.toString());
			}
			property = response.getProperty("CONS_NAME");
			if (property != null && property.toString() != null
					&& property.toString().trim().length() > 0) {
				consumer.setName(property.toString());
			}
			property = response.getProperty("CONTRACT_DEMAND");
			if (property != null && property.toString() != null
					&& property.toString().trim().length() > 0) {
				consumer.setContractDemand(property.toString());
			}
			property = response.getProperty("INSTALL_NO");
			if (property != null && property.toString() != null
					&& property.toString().trim().length() > 0) {
				consumer.setInstallNo(property.toString());
			}
			property = response.getProperty("LAST_MTR_RDNG_DT");
			if (property != null && property.toString() != null
					&& property.toString().trim().length() > 0) {
				consumer.setLastReadDate(property.toString());
			}
			property = response.getProperty("LAST_RDNG_KVAH");
			if (property != null && property.toString() != null
					&& property.toString().trim().length() > 0) {
				consumer.setLastReadKVaH(property.toString());
			}
			property = response.getProperty("LAST_RDNG_KWH");
			if (property != null && property.toString() != null
					&& property.toString().trim().length() > 0) {
				consumer.setLastReadKWH(property.toString());
			}
			property = response.getProperty("LAST_RDNG_NOTE");
			if (property != null && property.toString() != null
					&& property.toString().trim().length() > 0) {
				consumer.setLastMeterReadingNote(property.toString());
			}
			property = response.getProperty("MOBILE");
			if (property != null && property.toString() != null
					&& property.toString().trim().length() > 0) {
				consumer.setMobileNo(property.toString());
			}

		} catch (Exception e) {
			// Any exception returns the consumer as filled up to that point, marked as an error.
			consumer.setMessage("ERROR:Some error occured while processing data.");
			e.printStackTrace();
		}
		return consumer;
	}

	/**
	 * Returns the web service's reply string unchanged, as do the three methods below.
	 */
	public String sendOtp(String conId, String mobileNo) {
		return WebService_BillOnDemand.sendOtp(conId, mobileNo);
	}

	public String sendReadingsBillOnDemand(BillOnDemandConsumer consumer) {
		return WebService_BillOnDemand.sendReadingsBillOnDemand(consumer);
	}

	public String getReqestStatusBillOnDemand(String requestId) {
		return WebService_BillOnDemand.getReqestStatusBillOnDemand(requestId);
	}

	public String generateBillBillOnDemandNONRAPDRP(String consumerId) {
		return WebService_BillOnDemand
				.generateBillBillOnDemandNONRAPDRP(consumerId);
	}

}
