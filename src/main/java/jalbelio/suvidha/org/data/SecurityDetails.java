/*
 * Holds one security record with its receipt, remark and status details as eighteen string fields.
 * Each field has a getter and a setter that copy the reference without checks or conversion. All
 * fields start as null.
 */
package jalbelio.suvidha.org.data;

public class SecurityDetails {


	 /**
	  * Receipt amount and date appear twice, as RCPT_AMT/RCPT_DATE and
	  * RECEIPT_AMOUNT/RECEIPT_DATE. These are independent fields, so setting one pair leaves the
	  * other unchanged.
	  */
	 private String  SD_CA,SD_SECURITY,SD_OPBEL,SD_AMOUNT,RCPT_AMT,RCPT_DATE,SD_RECEIPT,SD_REASON,SD_REMARKS,FLAG,MESSAGE,NIC_REMARKS,SECURITY_NO,SD_DOCUMENT_NO,RECEIPT_AMOUNT,RECEIPT_DATE,RECEIPT_NO,SD_HEAD;

	public String getSD_CA() {
		return SD_CA;
	}

	/**
	 * The assignment works without this because the parameter sD_CA differs in case from the field
	 * SD_CA; the same holds for every setter below.
	 */
	public void setSD_CA(String sD_CA) {
		SD_CA = sD_CA;
	}

	public String getSD_SECURITY() {
		return SD_SECURITY;
	}

	public void setSD_SECURITY(String sD_SECURITY) {
		SD_SECURITY = sD_SECURITY;
	}

	public String getSD_OPBEL() {
		return SD_OPBEL;
	}

	public void setSD_OPBEL(String sD_OPBEL) {
		SD_OPBEL = sD_OPBEL;
	}

	public String getSD_AMOUNT() {
		return SD_AMOUNT;
	}

	public void setSD_AMOUNT(String sD_AMOUNT) {
		SD_AMOUNT = sD_AMOUNT;
	}

	public String getRCPT_AMT() {
		return RCPT_AMT;
	}

	public void setRCPT_AMT(String rCPT_AMT) {
		RCPT_AMT = rCPT_AMT;
	}

	public String getRCPT_DATE() {
		return RCPT_DATE;
	}

	public void setRCPT_DATE(String rCPT_DATE) {
		RCPT_DATE = rCPT_DATE;
	}

	public String getSD_RECEIPT() {
		return SD_RECEIPT;
	}

	public void setSD_RECEIPT(String sD_RECEIPT) {
		SD_RECEIPT = sD_RECEIPT;
	}

	public String getSD_REASON() {
		return SD_REASON;
	}

	public void setSD_REASON(String sD_REASON) {
		SD_REASON = sD_REASON;
	}

	public String getSD_REMARKS() {
		return SD_REMARKS;
	}

	public void setSD_REMARKS(String sD_REMARKS) {
		SD_REMARKS = sD_REMARKS;
	}

	public String getFLAG() {
		return FLAG;
	}

	/**
	 * FLAG and MESSAGE are stored like any other value; nothing in this class reads them to decide
	 * anything.
	 */
	public void setFLAG(String fLAG) {
		FLAG = fLAG;
	}

	public String getMESSAGE() {
		return MESSAGE;
	}

	public void setMESSAGE(String mESSAGE) {
		MESSAGE = mESSAGE;
	}

	public String getNIC_REMARKS() {
		return NIC_REMARKS;
	}

	public void setNIC_REMARKS(String nIC_REMARKS) {
		NIC_REMARKS = nIC_REMARKS;
	}

	public String getSECURITY_NO() {
		return SECURITY_NO;
	}

	public void setSECURITY_NO(String sECURITY_NO) {
		SECURITY_NO = sECURITY_NO;
	}

	public String getSD_DOCUMENT_NO() {
		return SD_DOCUMENT_NO;
	}

	public void setSD_DOCUMENT_NO(String sD_DOCUMENT_NO) {
		SD_DOCUMENT_NO = sD_DOCUMENT_NO;
	}

	public String getRECEIPT_AMOUNT() {
		return RECEIPT_AMOUNT;
	}

	public void setRECEIPT_AMOUNT(String rECEIPT_AMOUNT) {
		RECEIPT_AMOUNT = rECEIPT_AMOUNT;
	}

	public String getRECEIPT_DATE() {
		return RECEIPT_DATE;
	}

	public void setRECEIPT_DATE(String rECEIPT_DATE) {
		RECEIPT_DATE = rECEIPT_DATE;
	}

	public String getRECEIPT_NO() {
		return RECEIPT_NO;
	}

	public void setRECEIPT_NO(String rECEIPT_NO) {
		RECEIPT_NO = rECEIPT_NO;
	}

	public String getSD_HEAD() {
		return SD_HEAD;
	}

	/**
	 * A second call replaces the first value, and null is accepted.
	 */
	public void setSD_HEAD(String sD_HEAD) {
		SD_HEAD = sD_HEAD;
	}
	 
	 
	 
}
