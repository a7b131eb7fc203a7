/*
 * Groups several sets of text fields on one object. They are list fields (conID_CANO,
 * consumer_name, ref_no, the con_ fields and bill_date), CA_ fields with three amounts, an error
 * message, pay_ fields and recp_ fields. Every value, amounts and dates included, is a String that
 * plain accessors store and return without checks. Unlike Consumer, it implements no interface, so
 * it cannot go into an Intent or Bundle as a Serializable.
 */
package jalbelio.suvidha.org.data;

public class ContactData {

	/**
	 * conID_CANO is separate from con_id and CA_Number. Setting one leaves the others unchanged,
	 * so callers must fill whichever one they later read.
	 */
	private String conID_CANO;
	private String consumer_name;
	/**
	 * The REF_NO column of the local consumer list. It is written through setRef_no_local and read
	 * through getRef_no.
	 */
	private String ref_no;
	private String con_flag;
	private String con_id;
	private String con_name;
	private String con_address;
	private String bill_date;
	private String CA_Number;
	private String CA_ConsumerNAme;
	private String CA_Address;
	private String CA_Email;
	/**
	 * CA_MobNumber and CA_Email are text with no format check.
	 */
	private String CA_MobNumber;
	private String CA_BillMonth;
	private String CA_BillDueDate;
	/**
	 * The three amounts are text. Comparing or adding them needs parsing, and a blank or
	 * non-numeric value fails at that step, not here.
	 */
	private String CA_AmtBeforeDueDate;
	private String CA_AmtUptoDueDatePlustendays;
	private String CA_AmtAfterDueDatePlustendays;
	/**
	 * CA_PrevAmt and CA_PrevDate are stored apart from the current bill amounts, and nothing here
	 * ties them together.
	 */
	private String CA_PrevAmt;
	private String CA_PrevDate;
	/**
	 * errorMessage is set independently of the data fields, so a non-null message does not clear
	 * them.
	 */
	private String errorMessage;
	/**
	 * pay_amt is text like the CA_ amounts and is not derived from any of them here.
	 */
	private String pay_amt;
	private String pay_bill_date;
	private String pay_bill_duedate;
	private String pay_billno;
	private String pay_bill_id;
	private String pay_cust_phone;
	private String pay_email;
	private String pay_div;
	/**
	 * The recp_ fields are filled one by one, and any that is not set stays null.
	 */
	private String recp_receiptNo;
	private String recp_transactionId;
	private String recp_currDate;
	private String recp_billdate;
	private String recp_billRef;
	private String recp_custAcc;
	private String recp_custName;
	private String recp_receiptAmo;
	private String recp_division;
	private String recp_subDivision;

	public String getConID_CANO() {
		return conID_CANO;
	}

	public void setConID_CANO(String conID_CANO) {
		this.conID_CANO = conID_CANO;
	}

	public String getConsumer_name() {
		return consumer_name;
	}

	public void setConsumer_name(String consumer_name) {
		this.consumer_name = consumer_name;
	}

	public String getRef_no() {
		return ref_no;
	}

	/**
	 * The setter's name does not match getRef_no. Tools that pair accessors by name therefore
	 * treat ref_no as read-only and ref_no_local as write-only.
	 */
	public void setRef_no_local(String ref_no) {
		this.ref_no = ref_no;
	}

	public void setCon_flag(String con_flag) {
		this.con_flag = con_flag;
	}

	public void setCon_id(String con_id) {
		this.con_id = con_id;
	}

	public void setCon_name(String con_name) {
		this.con_name = con_name;
	}

	public void setCon_address(String con_address) {
		this.con_address = con_address;
	}

	public void setBill_date(String bill_date) {
		this.bill_date = bill_date;
	}

	public String getCA_Number() {
		return CA_Number;
	}

	public void setCA_Number(String CA_Number) {
		this.CA_Number = CA_Number;
	}

	public String getCA_ConsumerNAme() {
		return CA_ConsumerNAme;
	}

	public void setCA_ConsumerNAme(String CA_ConsumerNAme) {
		this.CA_ConsumerNAme = CA_ConsumerNAme;
	}

	public String getCA_Address() {
		return CA_Address;
	}

	public void setCA_Address(String CA_Address) {
		this.CA_Address = CA_Address;
	}

	public String getCA_Email() {
		return CA_Email;
	}

	public void setCA_Email(String CA_Email) {
		this.CA_Email = CA_Email;
	}

	public String getCA_MobNumber() {
		return CA_MobNumber;
	}

	public void setCA_MobNumber(String CA_MobNumber) {
		this.CA_MobNumber = CA_MobNumber;
	}

	public String getCA_BillMonth() {
		return CA_BillMonth;
	}

	public void setCA_BillMonth(String CA_BillMonth) {
		this.CA_BillMonth = CA_BillMonth;
	}

	public String getCA_BillDueDate() {
		return CA_BillDueDate;
	}

	public void setCA_BillDueDate(String CA_BillDueDate) {
		this.CA_BillDueDate = CA_BillDueDate;
	}

	public String getCA_AmtBeforeDueDate() {
		return CA_AmtBeforeDueDate;
	}

	public void setCA_AmtBeforeDueDate(String CA_AmtBeforeDueDate) {
		this.CA_AmtBeforeDueDate = CA_AmtBeforeDueDate;
	}

	public String getCA_AmtUptoDueDatePlustendays() {
		return CA_AmtUptoDueDatePlustendays;
	}

	public void setCA_AmtUptoDueDatePlustendays(String CA_AmtUptoDueDatePlustendays) {
		this.CA_AmtUptoDueDatePlustendays = CA_AmtUptoDueDatePlustendays;
	}

	public String getCA_AmtAfterDueDatePlustendays() {
		return CA_AmtAfterDueDatePlustendays;
	}

	public void setCA_AmtAfterDueDatePlustendays(String CA_AmtAfterDueDatePlustendays) {
		this.CA_AmtAfterDueDatePlustendays = CA_AmtAfterDueDatePlustendays;
	}

	public String getCA_PrevAmt() {
		return CA_PrevAmt;
	}

	public void setCA_PrevAmt(String CA_PrevAmt) {
		this.CA_PrevAmt = CA_PrevAmt;
	}

	public String getCA_PrevDate() {
		return CA_PrevDate;
	}

	public void setCA_PrevDate(String CA_PrevDate) {
		this.CA_PrevDate = CA_PrevDate;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * Returns the text as given. Callers convert it to a number if a payment needs one.
	 */
	public String getPay_amt() {
		return pay_amt;
	}

	public void setPay_amt(String pay_amt) {
		this.pay_amt = pay_amt;
	}

	public void setPay_bill_date(String pay_bill_date) {
		this.pay_bill_date = pay_bill_date;
	}

	public void setPay_bill_duedate(String pay_bill_duedate) {
		this.pay_bill_duedate = pay_bill_duedate;
	}

	public void setPay_billno(String pay_billno) {
		this.pay_billno = pay_billno;
	}

	public void setPay_bill_id(String pay_bill_id) {
		this.pay_bill_id = pay_bill_id;
	}

	public void setPay_cust_phone(String pay_cust_phone) {
		this.pay_cust_phone = pay_cust_phone;
	}

	public void setPay_email(String pay_email) {
		this.pay_email = pay_email;
	}

	public void setPay_div(String pay_div) {
		this.pay_div = pay_div;
	}

	public String getRecp_receiptNo() {
		return recp_receiptNo;
	}

	public void setRecp_receiptNo(String recp_receiptNo) {
		this.recp_receiptNo = recp_receiptNo;
	}

	public void setRecp_transactionId(String recp_transactionId) {
		this.recp_transactionId = recp_transactionId;
	}

	/**
	 * Returns the receipt date text as stored; no date formatting happens here.
	 */
	public String getRecp_currDate() {
		return recp_currDate;
	}

	public void setRecp_currDate(String recp_currDate) {
		this.recp_currDate = recp_currDate;
	}

	public void setRecp_billdate(String recp_billdate) {
		this.recp_billdate = recp_billdate;
	}

	public void setRecp_billRef(String recp_billRef) {
		this.recp_billRef = recp_billRef;
	}

	public void setRecp_custAcc(String recp_custAcc) {
		this.recp_custAcc = recp_custAcc;
	}

	public void setRecp_custName(String recp_custName) {
		this.recp_custName = recp_custName;
	}

	public void setRecp_receiptAmo(String recp_receiptAmo) {
		this.recp_receiptAmo = recp_receiptAmo;
	}

	public void setRecp_division(String recp_division) {
		this.recp_division = recp_division;
	}

	public void setRecp_subDivision(String recp_subDivision) {
		this.recp_subDivision = recp_subDivision;
	}
}
