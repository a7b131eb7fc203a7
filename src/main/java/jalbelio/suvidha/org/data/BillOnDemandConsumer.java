/*
 * Carries one consumer's bill-on-demand data as text: identity and contact fields, an otp and a
 * message, the last recorded meter readings, the readings entered now, and a photo field for each
 * reading. Every field is a String that plain accessors store and return without checks, so empty,
 * null or non-numeric readings pass through unchanged. It is Serializable, so it can go into
 * object streams and Bundles. Its KvmSerializable methods expose no properties to ksoap2.
 */
package jalbelio.suvidha.org.data;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class BillOnDemandConsumer implements Serializable, KvmSerializable {

	/**
	 * Static, so Java serialization leaves it out. It only refers to this class's Class object.
	 */
	public static Class<BillOnDemandConsumer> BILLONDEMANDCONSUMER_CLASS = BillOnDemandConsumer.class;

	private String conId;
	private String name;
	private String mobileNo;
	private String installNo;
	private String tariffId;
	private String contractDemand;
	private String otp;
	private String message;
	/**
	 * Kept as text with no date parsing; whatever text is set is stored as is.
	 */
	private String lastReadDate;
	/**
	 * Readings from the last meter reading on record (LAST_RDNG_KWH, LAST_RDNG_KVAH). Their case
	 * differs from the readings entered now (readKWh, readKVAh); callers use both spellings.
	 */
	private String lastReadKWH;
	private String lastReadKVaH;
	private String lastMeterReadingNote;
	/**
	 * Readings entered by the consumer, as text.
	 */
	private String readKWh;
	private String readKVAh;
	/**
	 * Demand and power-factor values are text too, so comparing them with contractDemand needs the
	 * caller to parse both first.
	 */
	private String maxDemandKW;
	private String maxDemandKVA;
	private String powerFactor;
	/**
	 * Base64 JPEG text of the meter photo for each reading.
	 */
	private String photoKwh;
	private String photoKvah;
	/**
	 * Each photo field can hold a large block of text, and each setter stores only the reference.
	 */
	private String photoKw;
	private String photoKva;
	private String photoPf;

	public String getConId() {
		return conId;
	}

	public void setConId(String conId) {
		this.conId = conId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getInstallNo() {
		return installNo;
	}

	public void setInstallNo(String installNo) {
		this.installNo = installNo;
	}

	public String getTariffId() {
		return tariffId;
	}

	public void setTariffId(String tariffId) {
		this.tariffId = tariffId;
	}

	public String getContractDemand() {
		return contractDemand;
	}

	public void setContractDemand(String contractDemand) {
		this.contractDemand = contractDemand;
	}

	public String getOtp() {
		return otp;
	}

	public void setOtp(String otp) {
		this.otp = otp;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getLastReadDate() {
		return lastReadDate;
	}

	public void setLastReadDate(String lastReadDate) {
		this.lastReadDate = lastReadDate;
	}

	public String getLastReadKWH() {
		return lastReadKWH;
	}

	public void setLastReadKWH(String lastReadKWH) {
		this.lastReadKWH = lastReadKWH;
	}

	public String getLastReadKVaH() {
		return lastReadKVaH;
	}

	public void setLastReadKVaH(String lastReadKVaH) {
		this.lastReadKVaH = lastReadKVaH;
	}

	public void setLastMeterReadingNote(String lastMeterReadingNote) {
		this.lastMeterReadingNote = lastMeterReadingNote;
	}

	public String getReadKWh() {
		return readKWh;
	}

	public void setReadKWh(String readKWh) {
		this.readKWh = readKWh;
	}

	public String getReadKVAh() {
		return readKVAh;
	}

	public void setReadKVAh(String readKVAh) {
		this.readKVAh = readKVAh;
	}

	public String getMaxDemandKW() {
		return maxDemandKW;
	}

	public void setMaxDemandKW(String maxDemandKW) {
		this.maxDemandKW = maxDemandKW;
	}

	public String getMaxDemandKVA() {
		return maxDemandKVA;
	}

	public void setMaxDemandKVA(String maxDemandKVA) {
		this.maxDemandKVA = maxDemandKVA;
	}

	public String getPowerFactor() {
		return powerFactor;
	}

	public void setPowerFactor(String powerFactor) {
		this.powerFactor = powerFactor;
	}

	public String getPhotoKwh() {
		return photoKwh;
	}

	public void setPhotoKwh(String photoKwh) {
		this.photoKwh = photoKwh;
	}

	public String getPhotoKvah() {
		return photoKvah;
	}

	public void setPhotoKvah(String photoKvah) {
		this.photoKvah = photoKvah;
	}

	public String getPhotoKw() {
		return photoKw;
	}

	public void setPhotoKw(String photoKw) {
		this.photoKw = photoKw;
	}

	public String getPhotoKva() {
		return photoKva;
	}

	public void setPhotoKva(String photoKva) {
		this.photoKva = photoKva;
	}

	public String getPhotoPf() {
		return photoPf;
	}

	public void setPhotoPf(String photoPf) {
		this.photoPf = photoPf;
	}

	/**
	 * Returns null for every index, which matches the zero count below.
	 */
	@Override
	public Object getProperty(int index) {
		return null;
	}

	/**
	 * ksoap2 walks KvmSerializable objects by index up to this count, so a count of 0 means it
	 * finds none of the fields above to write or fill through this interface.
	 */
	@Override
	public int getPropertyCount() {
		return 0;
	}

	/**
	 * Ignores both the index and the value, so nothing is stored on this path.
	 */
	@Override
	public void setProperty(int index, Object value) {
	}

	/**
	 * Leaves info unfilled for any index.
	 */
	@Override
	public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable properties, PropertyInfo info) {
	}
}
