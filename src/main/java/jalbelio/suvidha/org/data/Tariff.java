/*
 * Describes one tariff with its name, identifiers, area type, phase, load unit, and one-phase and
 * three-phase load limits, all as strings, plus a flag marking it as existing. It implements
 * Serializable and ksoap2's KvmSerializable. Its KvmSerializable methods report zero properties
 * and neither return nor store values, so ksoap2 sees no fields through that interface. The
 * getters and setters work normally.
 */
package jalbelio.suvidha.org.data;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class Tariff implements Serializable, KvmSerializable
{
	/**
	 * This public field is also reached through isExistingTariff() and setExistingTariff. A field
	 * and a method may share a name in Java, and both routes touch the same value, which defaults
	 * to false.
	 */
	public boolean isExistingTariff;

	/**
	 * Static reference to this class's Class object, shared by all instances.
	 */
	public static Class<Tariff> TARIFF_CLASS = Tariff.class;
	
	private String tariffName, tariffId, urbanRural,orderId,loadUnit;
	private String lineForHT;
	
	public String getPhase() {
		return phase;
	}

	public void setPhase(String phase) {
		this.phase = phase;
	}

	public String getLoadUnit() {
		return loadUnit;
	}

	public void setLoadUnit(String loadUnit) {
		this.loadUnit = loadUnit;
	}

	public String getLineForHT() {
		return lineForHT;
	}

	public void setLineForHT(String lineForHT) {
		this.lineForHT = lineForHT;
	}

	/**
	 * Load limits are strings, so checking a load against them needs parsing; comparing "9" and
	 * "10" as text puts "10" first.
	 */
	private String phase1MinLoad,	phase1MaxLoad,phase3MinLoad,	phase3MaxLoad,description;
	private String phase;
	
	
	
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	
	public boolean isExistingTariff() {
		return isExistingTariff;
	}

	public void setExistingTariff(boolean isExistingTariff) {
		this.isExistingTariff = isExistingTariff;
	}

	
	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getTariffName() 
	{
		return tariffName;
	}
	
	public void setTariffName(String tariffName)
	{
		this.tariffName = tariffName;
	}

	public String getTariffId() 
	{
		return tariffId;
	}
	
	public void setTariffId(String tariffId) 
	{
		this.tariffId = tariffId;
	}

	public String getUrbanRural() 
	{
		return urbanRural;
	}
	
	public void setUrbanRural(String urbanRural)
	{
		this.urbanRural = urbanRural;
	}

	
	public String getPhase1MinLoad() {
		return phase1MinLoad;
	}

	public void setPhase1MinLoad(String phase1MinLoad) {
		this.phase1MinLoad = phase1MinLoad;
	}

	public String getPhase1MaxLoad() {
		return phase1MaxLoad;
	}

	public void setPhase1MaxLoad(String phase1MaxLoad) {
		this.phase1MaxLoad = phase1MaxLoad;
	}

	public String getPhase3MinLoad() {
		return phase3MinLoad;
	}

	public void setPhase3MinLoad(String phase3MinLoad) {
		this.phase3MinLoad = phase3MinLoad;
	}
	
	public String getPhase3MaxLoad() {
		return phase3MaxLoad;
	}

	public void setPhase3MaxLoad(String phase3MaxLoad) {
		this.phase3MaxLoad = phase3MaxLoad;
	}

	/**
	 * Returns null for every index, consistent with getPropertyCount returning 0.
	 */
	@Override
	public Object getProperty(int index) 
	{
		return null;
	}

	@Override
	public int getPropertyCount() 
	{
		return 0;
	}

	/**
	 * Leaves tariffPropInfo unchanged for any index.
	 */
	@Override
	public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable properties, PropertyInfo tariffPropInfo) 
	{
	}

	/**
	 * Ignores both arguments, so a value passed through this interface is not stored in any field.
	 */
	@Override
	public void setProperty(int index, Object value)
	{
		
	}

}
