/*
 * Collects report fields through chainable setters and turns them into a query-string URL. It
 * builds either a general report for a host and path the caller supplies, or a crash report
 * against the fixed CRASH_REPORT_BASE_URL. Every field starts as an empty string, so a setter that
 * is never called still sends its key with an empty value. OS release, ROM version, brand,
 * manufacturer and product are read each time a URL is built. The two build paths send different
 * key sets: the crash path adds guid but leaves out the a-series fields and the extra parameters.
 */
package jupiter.android.task;

import android.os.Build;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.util.Map;
import java.util.TreeMap;

import jupiter.android.device.RomInfoUtils;
import jupiter.jvm.network.http.HttpUrl;
import jupiter.jvm.text.StringUtils;

public class ReportURLBuilder {
	/**
	 * Only its scheme, host and path are copied into a new HttpUrl on each crash build, so
	 * parameters are never added to this shared instance.
	 */
	private static final HttpUrl CRASH_REPORT_BASE_URL = new HttpUrl("https", "report.example", "/action/elog");

	/**
	 * Maps readable names to the short query keys that are actually sent; only the string value
	 * reaches the URL, so changing that string changes the key on the wire.
	 */
	private enum Parameter {
		reportVersion("s1"),
		client("a0"),
		code("a1"),
		subcode("a2"),
		ext("a3"),
		errorType("a4"),
		errorCode("a5"),
		sessionId("a6"),
		A7("a7"),
		A8("a8"),
		A9("a9"),
		A10("a10"),
		A11("a11"),
		A12("a12"),
		A13("a13"),
		A14("a14"),
		A15("a15"),
		A16("a16"),

		guid("r3"),
		extf("r4"),
		extsrc("r5"),
		extsnk("r6"),
		extm("r7"),
		extu("r8"),
		extl("r9"),
		extr("r10"),
		extc("r11"),
		channelId("r12"),
		partnerId("r13"),
		partnerVer("r14"),
		name("r15"),
		version("r16"),
		osVer("r17"),
		romVer("r18"),
		brand("r19"),
		manufacture("r20"),
		product("r21"),
		mac("r29"),

		pltid("r30"),
		plaftormId("r31"),
		r50("r50"),
		r51("r51"),
		r53("r53"),
		r54("r54");
		
		final String value;
		
		private Parameter(String value) {
			this.value = value;
		}
	}
	
	private final String name;
	private final String version;
	private String client = "";
	private String channelId = "";
	private String mac = "";
	private String guid = "";
	private String oaid = "";
	private String imei = "";


	private String subcde = "";
	private String ext = "";
	private String extsnk = "";
	private String extf = "";
	private String extc = "";
	private String extloc = "";
	
	/**
	 * These three fields are sent only by buildReportURL; the crash path sends its own fixed
	 * errorType and the trace text instead of errorType and errorCode.
	 */
	private String sessionId = "";
	private String errorType = "";
	private String errorCode = "";
	
	private String a10 = "";
	private String a11 = "";
	private String a12 = "";
	private String a13 = "";
	private String a14 = "";
	private String a15 = "";
	private String a16 = "";
	private String r50 = "";
	private String r51 = "";
	private String r53 = "";
	private String r54 = "";
	/**
	 * TreeMap keeps the extra parameters sorted by name, so they are appended in a stable order;
	 * setting the same name twice keeps only the last value.
	 */
	private final Map<String, String> extParamters = new TreeMap<>();
		
	/**
	 * name and version stay fixed for the builder's lifetime and are sent under r15 and r16 by
	 * buildReportURL and by the Throwable crash overload.
	 */
	public ReportURLBuilder(String name, String version) {
		this.name = name;
		this.version = version;
	}
	
	public ReportURLBuilder setClient(String client) {
		this.client = client;
		return this;
	}
	
	public ReportURLBuilder setSubcde(String subcde) {
		this.subcde = subcde;
		return this;
	}

	public ReportURLBuilder setGuid(String guid) {
		this.guid = guid;
		return this;
	}

	public ReportURLBuilder setMac(String mac) {
		this.mac = mac;
		return this;
	}

	public ReportURLBuilder setOaid(String oaid) {
		this.oaid = oaid;
		return this;
	}

	public ReportURLBuilder setImei(String imei) {
		this.imei = imei;
		return this;
	}
	
	public ReportURLBuilder setChannelId(String channelId) {
		this.channelId = channelId;
		return this;
	}
	
	public ReportURLBuilder setExt(String ext) {
		this.ext = ext;
		return this;
	}
	
	public ReportURLBuilder setExtc(String extc) {
		this.extc = extc;
		return this;
	}

	public ReportURLBuilder setExtsnk(String extsnk) {
		this.extsnk = extsnk;
		return this;
	}
	
	public ReportURLBuilder setExtloc(String extloc) {
		this.extloc = extloc;
		return this;
	}
	
	public ReportURLBuilder setExtf(String extf) {
		this.extf = extf;
		return this;
	}

	public ReportURLBuilder setSessionId(String sessionId) {
		this.sessionId = sessionId;
		return this;
	}
	
	/**
	 * Stores into errorType, which is sent under key a4; the setter is named after the key and the
	 * field after the enum constant.
	 */
	public ReportURLBuilder setA4(String errorType) {
		this.errorType = errorType;
		return this;
	}
	
	/**
	 * Stores into errorCode, which is sent under key a5.
	 */
	public ReportURLBuilder setA5(String errorCode) {
		this.errorCode = errorCode;
		return this;
	}

	public ReportURLBuilder setA10(String a10) {
		this.a10 = a10;
		return this;
	}
		
	public ReportURLBuilder setA11(String a11) {
		this.a11 = a11;
		return this;
	}
	
	public ReportURLBuilder setA12(String a12) {
		this.a12 = a12;
		return this;
	}
	
	public ReportURLBuilder setA13(String a13) {
		this.a13 = a13;
		return this;
	}
	
	public ReportURLBuilder setA14(String a14) {
		this.a14 = a14;
		return this;
	}
	
	public ReportURLBuilder setA15(String a15) {
		this.a15 = a15;
		return this;
	}
	
	public ReportURLBuilder setA16(String a16) {
		this.a16 = a16;
		return this;
	}

	public ReportURLBuilder setR50(String r50) {
		this.r50 = r50;
		return this;
	}

	public ReportURLBuilder setR51(String r51) {
		this.r51 = r51;
		return this;
	}

	public ReportURLBuilder setR53(String r53) {
		this.r53 = r53;
		return this;
	}

	public ReportURLBuilder setR54(String r54) {
		this.r54 = r54;
		return this;
	}
	
	/**
	 * A null or empty name is ignored and the builder is returned unchanged. A value is passed
	 * through getNonNullString before it is stored.
	 */
	public ReportURLBuilder setExtParameter(String name, String value) {
		if (StringUtils.isNullOrEmpty(name)) {
			return this;
		}
		
		value = StringUtils.getNonNullString(value);	
		extParamters.put(name, value);
		return this;
	}


	/**
	 * Shorthand that always uses https.
	 */
	public URL buildReportURL(String host, String path, int code) throws IOException {
		return buildReportURL(true, host, path, code);
	}
	
	/**
	 * Creates a fresh HttpUrl on every call, so one builder can produce many URLs. code is the
	 * only per-call value and goes under a1, next to the fixed report version "1" under s1. oaid
	 * and imei go to a7 and a8, a9 is always empty, and the extra parameters come last.
	 */
	public URL buildReportURL(boolean enableSSL, String host, String path, int code) throws IOException {
		HttpUrl httpUrl = new HttpUrl(enableSSL ? "https" : "http", host, path);
		httpUrl.addParameter(Parameter.reportVersion.value, "1")
			   .addParameter(Parameter.client.value, client)
			   .addParameter(Parameter.code.value, code)
			   .addParameter(Parameter.subcode.value, subcde)
			   .addParameter(Parameter.ext.value, ext)
			   .addParameter(Parameter.errorType.value, errorType)
			   .addParameter(Parameter.errorCode.value, errorCode)
			   .addParameter(Parameter.sessionId.value, sessionId)
			   .addParameter(Parameter.A7.value, oaid)
			   .addParameter(Parameter.A8.value, imei)
			   .addParameter(Parameter.A9.value, "")
			   .addParameter(Parameter.A10.value, a10)
			   .addParameter(Parameter.A11.value, a11)
			   .addParameter(Parameter.A12.value, a12)
			   .addParameter(Parameter.A13.value, a13)
			   .addParameter(Parameter.A14.value, a14)
			   .addParameter(Parameter.A15.value, a15)
			   .addParameter(Parameter.A16.value, a16)
			   .addParameter(Parameter.extsnk.value, extsnk)
			   .addParameter(Parameter.extf.value, extf)
			   .addParameter(Parameter.extl.value, extloc)
			   .addParameter(Parameter.extc.value, extc)
			   .addParameter(Parameter.channelId.value, channelId)
			   .addParameter(Parameter.name.value, name)
			   .addParameter(Parameter.version.value, version)
			   .addParameter(Parameter.osVer.value, Build.VERSION.RELEASE)
			   .addParameter(Parameter.romVer.value, RomInfoUtils.getRomVersion())
			   .addParameter(Parameter.brand.value, Build.BRAND)
			   .addParameter(Parameter.manufacture.value, Build.MANUFACTURER)
			   .addParameter(Parameter.product.value, Build.PRODUCT)
			   .addParameter(Parameter.mac.value, mac)
				.addParameter(Parameter.r50.value, r50)
				.addParameter(Parameter.r51.value, r51)
				.addParameter(Parameter.r53.value, r53)
				.addParameter(Parameter.r54.value, r54)
			   ;
		
		// Walks the keys in TreeMap order; for example, entries "z"->"1" and "b"->"2" are added as
		// b first, then z.
		for (String parameter : extParamters.keySet()) {
			httpUrl.addParameter(parameter, extParamters.get(parameter));
		}		
		
		return httpUrl.toURL();
	}
	
	/**
	 * Writes the full stack trace as printStackTrace prints it into a string. That text becomes
	 * the error code, sent with this builder's own name and version.
	 */
	public URL buildCrashReportURL(Throwable crashError) throws IOException {
		StringWriter buffer = new StringWriter();
		crashError.printStackTrace(new PrintWriter(buffer));
		return buildCrashReportURL(buffer.toString(), name, version);
	}
		
	/**
	 * Always targets CRASH_REPORT_BASE_URL. name and version come from the arguments, not the
	 * fields. errorType is fixed at "301" and the trace text goes under a5. r4, r7, r11, r13, r14
	 * and a3 are always sent empty, whatever the builder holds.
	 */
	public URL buildCrashReportURL(String crashError, String name, String version) throws IOException {
		HttpUrl httpUrl = new HttpUrl(CRASH_REPORT_BASE_URL.scheme, CRASH_REPORT_BASE_URL.host, CRASH_REPORT_BASE_URL.path);
		httpUrl.addParameter(Parameter.reportVersion.value, "1");
		httpUrl.addParameter(Parameter.extf.value, "");
		httpUrl.addParameter(Parameter.mac.value, mac);
		httpUrl.addParameter(Parameter.extm.value, "");
		
		// guid is sent only on this crash path; buildReportURL does not include it.
		httpUrl.addParameter(Parameter.guid.value, guid);
		
		httpUrl.addParameter(Parameter.errorType.value, "301");
		httpUrl.addParameter(Parameter.errorCode.value, crashError);
		httpUrl.addParameter(Parameter.osVer.value, Build.VERSION.RELEASE);
		httpUrl.addParameter(Parameter.romVer.value, RomInfoUtils.getRomVersion());
		httpUrl.addParameter(ReportURLBuilder.Parameter.name.value, name);
		httpUrl.addParameter(ReportURLBuilder.Parameter.version.value, version);
		httpUrl.addParameter(Parameter.brand.value, Build.BRAND);
		httpUrl.addParameter(Parameter.manufacture.value, Build.MANUFACTURER);
		httpUrl.addParameter(Parameter.product.value, Build.PRODUCT);
		
		httpUrl.addParameter(Parameter.partnerId.value, "");
		httpUrl.addParameter(Parameter.partnerVer.value, "");
		httpUrl.addParameter(Parameter.extc.value, "");
		httpUrl.addParameter(Parameter.ext.value, "");
		
		httpUrl.addParameter(Parameter.channelId.value, channelId);
		httpUrl.addParameter(Parameter.sessionId.value, sessionId);
		
		return httpUrl.toURL();
	}
}
