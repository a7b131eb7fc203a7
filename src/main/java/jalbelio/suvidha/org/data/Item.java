/*
 * Holds one named line of an estimate with its price, two tax amounts and a subtotal.
 */
package jalbelio.suvidha.org.data;

public class Item {

	private String itemName;
	/**
	 * Amounts stay 0 when the estimate leaves them blank.
	 */
	private double itemPrice;
	private double cgst;
	private double sgst;
	private double subTotal;

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public double getItemPrice() {
		return itemPrice;
	}

	public void setItemPrice(double itemPrice) {
		this.itemPrice = itemPrice;
	}

	public double getCgst() {
		return cgst;
	}

	public void setCgst(double cgst) {
		this.cgst = cgst;
	}

	public double getSgst() {
		return sgst;
	}

	public void setSgst(double sgst) {
		this.sgst = sgst;
	}

	public double getSubTotal() {
		return subTotal;
	}

	/**
	 * Stores the value as given. Nothing here adds price, cgst and sgst, so the caller must keep
	 * subTotal consistent with them.
	 */
	public void setSubTotal(double subTotal) {
		this.subTotal = subTotal;
	}
}
