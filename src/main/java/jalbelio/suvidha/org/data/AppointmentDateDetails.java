/*
 * Pairs one appointment date with the number already booked on it. Until the setters run, the date
 * is null and the count is 0, which reads as none booked.
 */
package jalbelio.suvidha.org.data;

import java.util.Date;

public class AppointmentDateDetails {

	private Date appointmentDate;
	/**
	 * Number of appointments already booked on that date.
	 */
	private int totalAppointment;

	public Date getAppointmentDate() {
		return appointmentDate;
	}

	public void setAppointmentDate(Date appointmentDate) {
		this.appointmentDate = appointmentDate;
	}

	public int getTotalAppointment() {
		return totalAppointment;
	}

	public void setTotalAppointment(int totalAppointment) {
		this.totalAppointment = totalAppointment;
	}
}
