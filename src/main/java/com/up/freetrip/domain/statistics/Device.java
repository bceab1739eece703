/*
 * Holds the client device profile attached to a statistics record: operating system, network,
 * model, brand, vendor, a device code and RAM figures. Categories are stored as int codes taken
 * from the constant groups below. Each boxed numeric field has a getter that turns null into a
 * fallback, so callers always get a primitive. The setters for those fields take primitives, so a
 * field cannot be put back to null through them once assigned; setOsVersionCode, which takes an
 * Integer, is the exception.
 */
package com.up.freetrip.domain.statistics;

import com.up.freetrip.domain.FreeTrip;

public class Device extends FreeTrip {

	/**
	 * OS codes run 2000–2008, network codes 3000–3004 and model codes sit in the 4300s and 4400s,
	 * so the groups never overlap and a stored value alone shows which group it came from.
	 */
	public static final int OS_ANDROID = 2000;
    public static final int OS_IOS = 2001;
    public static final int OS_WP = 2002;
    public static final int OS_MEEGO = 2003;
    public static final int OS_SYMBIAN = 2004;
    public static final int OS_BADA = 2005;
    public static final int OS_BLACKBERRY = 2006;
    public static final int OS_WEBOS = 2007;
    public static final int OS_OTHERS = 2008;
    

    public static final int NETWORK_2G = 3000;
    public static final int NETWORK_3G = 3001;
    public static final int NETWORK_4G = 3002;
    public static final int NETWORK_5G = 3003;
    public static final int NETWORK_WIFI = 3004;
    
	 
    public static final int MODEL_NUMBER_ANDROID = 4300;
    public static final int MODEL_NUMBER_IPHONE2 = 4420;
    public static final int MODEL_NUMBER_IPHONE3 = 4430;
    public static final int MODEL_NUMBER_IPHONE3G = 4431;
    public static final int MODEL_NUMBER_IPHONE4 = 4440;
    public static final int MODEL_NUMBER_IPHONE4S = 4441;
    public static final int MODEL_NUMBER_IPHONE5 = 4450;
    public static final int MODEL_NUMBER_IPHONE5S = 4451;
    public static final int MODEL_NUMBER_IPHONE5C = 4452;
    public static final int MODEL_NUMBER_IPHONE6 = 4460;
    public static final int MODEL_NUMBER_IPHONE6S = 4461;
    public static final int MODEL_NUMBER_IPHONE6_PLUS = 4462;
    public static final int MODEL_NUMBER_IPHONE6S_PLUS = 4463;
    public static final int MODEL_NUMBER_IPHONE7 = 4464;
	
	private Integer network;
	
	private Integer os;
	private String osVersion;
	private Integer osVersionCode;
	
    private String brand;
    private Integer modelNumber;
    private String vendor;
    private String code; // 设备唯一编号
    
	private Float totlaRam;
	private Float freeRam;
	
	public Device() {
		super();
	}
	public String getVendor() {
		return vendor;
	}
	public void setVendor(String vendor) {
		this.vendor = vendor;
	}
	
	/**
	 * An unset model number reads as MODEL_NUMBER_ANDROID (4300), not -1. A device that never had
	 * setModelNumber called therefore looks the same as one explicitly given the Android code.
	 */
	public int getModelNumber() {
		return modelNumber == null ? MODEL_NUMBER_ANDROID : modelNumber;
	}
	public void setModelNumber(int modelNumber) {
		this.modelNumber = modelNumber;
	}
	public int getOs() {
		// OS, OS version code and network all fall back to -1, which matches none of the
		// constants.
		return os == null ? -1 : os;
	}
	public void setOs(int os) {
		this.os = os;
	}
	public int getOsVersionCode() {
		return osVersionCode == null ? -1 : osVersionCode;
	}
	public void setOsVersionCode(Integer osVersionCode) {
		this.osVersionCode = osVersionCode;
	}
	public String getOsVersion() {
		return osVersion;
	}
	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}
	public int getNetwork() {
		return network == null ? -1 : network;
	}
	public void setNetwork(int network) {
		this.network = network;
	}
	
	public String getBrand() {
		return brand;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * The int -1 is promoted to float, so an unset value reads as -1.0f; getFreeRam behaves the
	 * same way.
	 */
	public float getTotlaRam() {
		return totlaRam == null ? -1 : totlaRam;
	}

	public void setTotlaRam(float totlaRam) {
		this.totlaRam = totlaRam;
	}

	public float getFreeRam() {
		return freeRam == null ? -1 : freeRam;
	}

	public void setFreeRam(float freeRam) {
		this.freeRam = freeRam;
	}

}
