/*
 * Holds one bill record for a consumer account as text fields behind getter and setter pairs, from
 * identifiers and dates through arrears, charges, totals, last payment, meter readings and
 * connection details. No method computes, parses or checks anything. Each setter stores the given
 * string and the matching getter returns it unchanged, so totals, unit differences and dates stay
 * exactly as the caller supplied them. State belongs to each instance and nothing is shared
 * between instances, so the calls may come in any order.
 */
package jalbelio.suvidha.org.data;

public class DataBean {

	/**
	 * Starts as null, unlike most text fields here, so getMessage returns null until setMessage is
	 * called.
	 */
	private String message;
	
	/**
	 * Each field in this list starts as an empty string except netPayable, which has no
	 * initializer and so reads as null until set. Callers that test a fresh bean for "" get a
	 * different result for netPayable. Amounts are kept as text, so adding two of them with +
	 * concatenates: "120" + "30" gives "12030", not 150.
	 */
	private String bookID = "", consumerID = "", subDivision = "",
			division = "", billMonth = "", consumerAccount = "", 
			billDate = "", billDueDate = "",
			billReference = "", arrearEnergy = "", arrearDPS = "", arrearDuty = "",
			subTotalArrear = "", currentDPS = "", chargesFixedMSC = "", 
			chargesEnergy = "", electricityDuty = "", meterRent = "", chargesSCHP = "", 
			chargesFixed = "", chargesELCB = "", chargesFuel = "", 
			surchargesOther = "", subTotalBill = "", grossTotal = "",
			allowedRebate = "", netPayable, billDueDateAfter = "",
			amtAfterDue = "", lastPayDate = "", lastPayReceipt = "", lastPayAmount = "",
			readingPresent = "", readingPast = "", diffUnit = "", consumedUnits = "", billedUnits = "",
			numberMeter = "", capacityMeter = "", tariffID = "", factorMultiplying = "";
	
	/**
	 * These four also start as empty strings; being in a separate declaration changes nothing
	 * about how they are handled.
	 */
	private String loadSanctioned = "", consumerName = "", consumerAddress = "", numberRoute = "";

	public String getMessage() {
		return message;
	}

	/**
	 * Accepts null and stores it as is. No setter in this class substitutes an empty string for
	 * null, so a field set to null reads back as null.
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	public String getBookID() {
		return bookID;
	}

	public void setBookID(String bookID) {
		this.bookID = bookID;
	}

	public String getConsumerID() {
		return consumerID;
	}

	public void setConsumerID(String consumerID) {
		this.consumerID = consumerID;
	}

	public String getSubDivision() {
		return subDivision;
	}

	public void setSubDivision(String subDivision) {
		this.subDivision = subDivision;
	}

	public String getDivision() {
		return division;
	}

	public void setDivision(String division) {
		this.division = division;
	}

	public String getBillMonth() {
		return billMonth;
	}

	public void setBillMonth(String billMonth) {
		this.billMonth = billMonth;
	}

	public String getConsumerAccount() {
		return consumerAccount;
	}

	public void setConsumerAccount(String consumerAccount) {
		this.consumerAccount = consumerAccount;
	}

	public String getBillDate() {
		return billDate;
	}

	public void setBillDate(String billDate) {
		this.billDate = billDate;
	}

	public String getBillDueDate() {
		return billDueDate;
	}

	public void setBillDueDate(String billDueDate) {
		this.billDueDate = billDueDate;
	}

	public String getBillReference() {
		return billReference;
	}

	public void setBillReference(String billReference) {
		this.billReference = billReference;
	}

	public String getArrearEnergy() {
		return arrearEnergy;
	}

	public void setArrearEnergy(String arrearEnergy) {
		this.arrearEnergy = arrearEnergy;
	}

	public String getArrearDPS() {
		return arrearDPS;
	}

	public void setArrearDPS(String arrearDPS) {
		this.arrearDPS = arrearDPS;
	}

	public String getArrearDuty() {
		return arrearDuty;
	}

	public void setArrearDuty(String arrearDuty) {
		this.arrearDuty = arrearDuty;
	}

	public String getSubTotalArrear() {
		return subTotalArrear;
	}

	/**
	 * subTotalArrear is stored independently of arrearEnergy, arrearDPS and arrearDuty. Setting
	 * those does not update it, so the caller must keep the sum consistent.
	 */
	public void setSubTotalArrear(String subTotalArrear) {
		this.subTotalArrear = subTotalArrear;
	}

	public String getCurrentDPS() {
		return currentDPS;
	}

	public void setCurrentDPS(String currentDPS) {
		this.currentDPS = currentDPS;
	}

	public String getChargesFixedMSC() {
		return chargesFixedMSC;
	}

	public void setChargesFixedMSC(String chargesFixedMSC) {
		this.chargesFixedMSC = chargesFixedMSC;
	}

	public String getChargesEnergy() {
		return chargesEnergy;
	}

	public void setChargesEnergy(String chargesEnergy) {
		this.chargesEnergy = chargesEnergy;
	}

	public String getElectricityDuty() {
		return electricityDuty;
	}

	public void setElectricityDuty(String electricityDuty) {
		this.electricityDuty = electricityDuty;
	}

	public String getMeterRent() {
		return meterRent;
	}

	public void setMeterRent(String meterRent) {
		this.meterRent = meterRent;
	}

	public String getChargesSCHP() {
		return chargesSCHP;
	}

	public void setChargesSCHP(String chargesSCHP) {
		this.chargesSCHP = chargesSCHP;
	}

	public String getChargesFixed() {
		return chargesFixed;
	}

	public void setChargesFixed(String chargesFixed) {
		this.chargesFixed = chargesFixed;
	}

	public String getChargesELCB() {
		return chargesELCB;
	}

	public void setChargesELCB(String chargesELCB) {
		this.chargesELCB = chargesELCB;
	}

	public String getChargesFuel() {
		return chargesFuel;
	}

	public void setChargesFuel(String chargesFuel) {
		this.chargesFuel = chargesFuel;
	}

	public String getSurchargesOther() {
		return surchargesOther;
	}

	public void setSurchargesOther(String surchargesOther) {
		this.surchargesOther = surchargesOther;
	}

	public String getSubTotalBill() {
		return subTotalBill;
	}

	/**
	 * Like the other subtotal and total fields, this one is not derived from the charge fields;
	 * whatever the caller sets is what getSubTotalBill returns.
	 */
	public void setSubTotalBill(String subTotalBill) {
		this.subTotalBill = subTotalBill;
	}

	public String getGrossTotal() {
		return grossTotal;
	}

	public void setGrossTotal(String grossTotal) {
		this.grossTotal = grossTotal;
	}

	public String getAllowedRebate() {
		return allowedRebate;
	}

	public void setAllowedRebate(String allowedRebate) {
		this.allowedRebate = allowedRebate;
	}

	/**
	 * Returns null on a fresh bean, since netPayable is the one bill field declared without an
	 * empty-string default.
	 */
	public String getNetPayable() {
		return netPayable;
	}

	public void setNetPayable(String netPayable) {
		this.netPayable = netPayable;
	}

	public String getBillDueDateAfter() {
		return billDueDateAfter;
	}

	public void setBillDueDateAfter(String billDueDateAfter) {
		this.billDueDateAfter = billDueDateAfter;
	}

	public String getAmtAfterDue() {
		return amtAfterDue;
	}

	public void setAmtAfterDue(String amtAfterDue) {
		this.amtAfterDue = amtAfterDue;
	}

	public String getLastPayDate() {
		return lastPayDate;
	}

	public void setLastPayDate(String lastPayDate) {
		this.lastPayDate = lastPayDate;
	}

	public String getLastPayReceipt() {
		return lastPayReceipt;
	}

	public void setLastPayReceipt(String lastPayReceipt) {
		this.lastPayReceipt = lastPayReceipt;
	}

	public String getLastPayAmount() {
		return lastPayAmount;
	}

	public void setLastPayAmount(String lastPayAmount) {
		this.lastPayAmount = lastPayAmount;
	}

	public String getReadingPresent() {
		return readingPresent;
	}

	public void setReadingPresent(String readingPresent) {
		this.readingPresent = readingPresent;
	}

	public String getReadingPast() {
		return readingPast;
	}

	public void setReadingPast(String readingPast) {
		this.readingPast = readingPast;
	}

	public String getDiffUnit() {
		return diffUnit;
	}

	/**
	 * diffUnit is not computed from readingPresent and readingPast. For readings "1500" and
	 * "1420", the difference of 80 exists here only if a caller sets diffUnit to "80".
	 */
	public void setDiffUnit(String diffUnit) {
		this.diffUnit = diffUnit;
	}

	public String getConsumedUnits() {
		return consumedUnits;
	}

	/**
	 * consumedUnits and billedUnits are separate fields with no link to diffUnit or
	 * factorMultiplying, so any rule relating them must be applied by whatever fills the bean.
	 */
	public void setConsumedUnits(String consumedUnits) {
		this.consumedUnits = consumedUnits;
	}

	public String getBilledUnits() {
		return billedUnits;
	}

	public void setBilledUnits(String billedUnits) {
		this.billedUnits = billedUnits;
	}

	public String getNumberMeter() {
		return numberMeter;
	}

	public void setNumberMeter(String numberMeter) {
		this.numberMeter = numberMeter;
	}

	public String getCapacityMeter() {
		return capacityMeter;
	}

	public void setCapacityMeter(String capacityMeter) {
		this.capacityMeter = capacityMeter;
	}

	public String getTariffID() {
		return tariffID;
	}

	public void setTariffID(String tariffID) {
		this.tariffID = tariffID;
	}

	public String getFactorMultiplying() {
		return factorMultiplying;
	}

	public void setFactorMultiplying(String factorMultiplying) {
		this.factorMultiplying = factorMultiplying;
	}

	public String getLoadSanctioned() {
		return loadSanctioned;
	}

	public void setLoadSanctioned(String loadSanctioned) {
		this.loadSanctioned = loadSanctioned;
	}

	public String getConsumerName() {
		return consumerName;
	}

	public void setConsumerName(String consumerName) {
		this.consumerName = consumerName;
	}

	public String getConsumerAddress() {
		return consumerAddress;
	}

	public void setConsumerAddress(String consumerAddress) {
		this.consumerAddress = consumerAddress;
	}

	public String getNumberRoute() {
		return numberRoute;
	}

	/**
	 * Like every other setter, this one overwrites the previous value, so setting a field twice
	 * keeps only the second value.
	 */
	public void setNumberRoute(String numberRoute) {
		this.numberRoute = numberRoute;
	}

	
	
}
