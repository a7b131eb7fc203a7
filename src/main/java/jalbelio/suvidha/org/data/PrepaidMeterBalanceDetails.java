/*
 * Carries the balance reply for one prepaid meter: consumer and meter identifiers, the current
 * balance, connection status, a result code with its description, and the last recharge's amount,
 * date and receipt number. Every value is stored exactly as set, with no parsing or checks.
 */
package jalbelio.suvidha.org.data;

/**
 * Numbers are boxed and stay null when the reply leaves them out, so callers check for null before
 * unboxing.
 */
public class PrepaidMeterBalanceDetails {

	private String consumerId;
	private String meterNumber;
	/**
	 * The balance and recharge amount are Double, which is binary floating point, so decimal
	 * amounts such as 0.10 may not be held exactly.
	 */
	private Double meterBalance;
	private Integer connectionStatus;
	private Integer resultCode;
	private String resultCodeDescription;
	private Double lastRechargeAmount;
	/**
	 * The recharge date is text; no format is parsed or enforced.
	 */
	private String lastRechargeDate;
	private String lastReceiptNumber;

	public void setConsumerId(String consumerId) {
		this.consumerId = consumerId;
	}

	public String getMeterNumber() {
		return meterNumber;
	}

	public void setMeterNumber(String meterNumber) {
		this.meterNumber = meterNumber;
	}

	public Double getMeterBalance() {
		return meterBalance;
	}

	public void setMeterBalance(Double meterBalance) {
		this.meterBalance = meterBalance;
	}

	public Integer getConnectionStatus() {
		return connectionStatus;
	}

	public void setConnectionStatus(Integer connectionStatus) {
		this.connectionStatus = connectionStatus;
	}

	public Integer getResultCode() {
		return resultCode;
	}

	public void setResultCode(Integer resultCode) {
		this.resultCode = resultCode;
	}

	public void setResultCodeDescription(String resultCodeDescription) {
		this.resultCodeDescription = resultCodeDescription;
	}

	public void setLastRechargeAmount(Double lastRechargeAmount) {
		this.lastRechargeAmount = lastRechargeAmount;
	}

	public void setLastRechargeDate(String lastRechargeDate) {
		this.lastRechargeDate = lastRechargeDate;
	}

	public void setLastReceiptNumber(String lastReceiptNumber) {
		this.lastReceiptNumber = lastReceiptNumber;
	}
}
