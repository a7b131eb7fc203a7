/*
 * Describes one application status: its name, description, place in the order, type and category,
 * all set and read through plain accessors. The ksoap2 methods report no properties, so ksoap2
 * cannot read or fill the fields through them, and only the setters change them.
 */
package jalbelio.suvidha.org.data;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class Status implements KvmSerializable {

	public static Class<Status> STATUS_CLASS = Status.class;

	private String statusName;
	private String statusDescription;
	/**
	 * Position of the status in the order an application passes through; the status list is sorted
	 * on it.
	 */
	private int statusOrder;
	private String statusType;
	private String statusCategory;

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getStatusDescription() {
		return statusDescription;
	}

	public void setStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription;
	}

	/**
	 * Returns 0 for a status whose order was never set, since an int field cannot be null.
	 */
	public int getStatusOrder() {
		return statusOrder;
	}

	public void setStatusOrder(int statusOrder) {
		this.statusOrder = statusOrder;
	}

	public String getStatusType() {
		return statusType;
	}

	public void setStatusType(String statusType) {
		this.statusType = statusType;
	}

	public String getStatusCategory() {
		return statusCategory;
	}

	public void setStatusCategory(String statusCategory) {
		this.statusCategory = statusCategory;
	}

	@Override
	public Object getProperty(int index) {
		return null;
	}

	@Override
	public int getPropertyCount() {
		// Reports 0, so ksoap2 serializes none of these fields.
		return 0;
	}

	@Override
	public void setProperty(int index, Object value) {
	}

	@Override
	public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable properties, PropertyInfo info) {
	}
}
