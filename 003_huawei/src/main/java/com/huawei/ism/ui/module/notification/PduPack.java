/*
 * Builds an SMS PDU as one hex string from a service-centre number, a destination number and
 * message text. Each setter encodes its own part into a field. setSmsc and setAddr turn a number
 * into a length, the "91" type and the transformed digits. setMsgContent encodes the text either
 * as packed 7-bit codes from the static table or through GFString.gb2uni, and it records the
 * coding and the length. getContentCodedResult joins the stored parts with fixed header fields,
 * and getCmgsLen counts the octets after the service-centre part; setCountryCode must run before
 * setSmsc and setAddr, because they read the country code only when called.
 */
package com.huawei.ism.ui.module.notification;

import com.huawei.ism.common.resourcemanager.ResourceManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 *包装系统的Pdu包体的信息
 *
 */
public class PduPack {
	
	/**
	 * 字符到GSM 7位编码的映射表
	 */
	private static Map<Integer, SevenBitBean> iso8859To7bitmap = new HashMap<Integer, SevenBitBean>(0); 
	
	/**
	 * Stays "00" unless the constructor or setSmsc replaces it; it goes unchanged to the front of
	 * the PDU, and getCmgsLen leaves it out of its octet count.
	 */
	private String smsc = "00";
	
	/**
	 * Holds the encoded destination: a length from byte2hex, then "91", then the transformed
	 * digits. It is null until setAddr runs, and getContentCodedResult returns null while it is
	 * null.
	 */
	private String addr;
	
	private String countryCode;

	/**
	 * Once set, holds one of "00", "04" or "08", from whichever ran last: setMsgCoding or
	 * setMsgContent.
	 */
	private String msgCoding;

	/**
	 * Hex text of the encoded message, upper-cased; null until setMsgContent produces a value.
	 */
	private String msgContent;
	/**
	 * The user-data length written into the PDU. For 7-bit text it is the number of codes, with
	 * escape pairs counting as two; for the gb2uni branch it is half the hex length.
	 */
	private int msgLen;
	
	static {
	    // Keys are char values taken from the message, and values are the 7-bit codes written for
	    // them; a char with no entry becomes '*' in get7BitBytes.
	    iso8859To7bitmap.put((int)'@', new SevenBitBean(new byte[]{0}));
        iso8859To7bitmap.put((int)'£', new SevenBitBean(new byte[]{1}));
        iso8859To7bitmap.put((int)'$', new SevenBitBean(new byte[]{2}));
        iso8859To7bitmap.put((int)'¥', new SevenBitBean(new byte[]{3}));
        iso8859To7bitmap.put((int)'è', new SevenBitBean(new byte[]{4}));
        iso8859To7bitmap.put((int)'é', new SevenBitBean(new byte[]{5}));
        iso8859To7bitmap.put((int)'ù', new SevenBitBean(new byte[]{6}));
        iso8859To7bitmap.put((int)'ì', new SevenBitBean(new byte[]{7}));
        iso8859To7bitmap.put((int)'ò', new SevenBitBean(new byte[]{8}));
        iso8859To7bitmap.put((int)'Ç', new SevenBitBean(new byte[]{9}));
        iso8859To7bitmap.put((int)'\n', new SevenBitBean(new byte[]{10}));
        iso8859To7bitmap.put((int)'Ø', new SevenBitBean(new byte[]{11}));
        iso8859To7bitmap.put((int)'ø', new SevenBitBean(new byte[]{12}));
        iso8859To7bitmap.put((int)'\r', new SevenBitBean(new byte[]{13}));
        iso8859To7bitmap.put((int)'Å', new SevenBitBean(new byte[]{14}));
        iso8859To7bitmap.put((int)'å', new SevenBitBean(new byte[]{15}));
        iso8859To7bitmap.put((int)'_', new SevenBitBean(new byte[]{17}));
        iso8859To7bitmap.put((int)'Φ', new SevenBitBean(new byte[]{18}));
        iso8859To7bitmap.put((int)'Γ', new SevenBitBean(new byte[]{19}));
        iso8859To7bitmap.put((int)'Λ', new SevenBitBean(new byte[]{20}));
        iso8859To7bitmap.put((int)'Ω', new SevenBitBean(new byte[]{21}));
        iso8859To7bitmap.put((int)'Π', new SevenBitBean(new byte[]{22}));
        iso8859To7bitmap.put((int)'Ψ', new SevenBitBean(new byte[]{23}));
        iso8859To7bitmap.put((int)'Σ', new SevenBitBean(new byte[]{24}));
        iso8859To7bitmap.put((int)'Θ', new SevenBitBean(new byte[]{25}));
        iso8859To7bitmap.put((int)'Ξ', new SevenBitBean(new byte[]{26}));
        // Key 27 maps to the single code 27. The entries that follow map to two codes, 27 and then
        // a second value, so each of those characters uses two codes and adds two to msgLen; for
        // example '{' becomes 27, 40.
        iso8859To7bitmap.put(27, new SevenBitBean(new byte[]{27}));
        iso8859To7bitmap.put((int)'\f', new SevenBitBean(new byte[]{27, 10}));
        iso8859To7bitmap.put((int)'^', new SevenBitBean(new byte[]{27, 20}));
        iso8859To7bitmap.put((int)'{', new SevenBitBean(new byte[]{27, 40}));
        iso8859To7bitmap.put((int)'}', new SevenBitBean(new byte[]{27, 41}));
        iso8859To7bitmap.put((int)'\\', new SevenBitBean(new byte[]{27, 47}));
        iso8859To7bitmap.put((int)'[', new SevenBitBean(new byte[]{27, 60}));
        iso8859To7bitmap.put((int)'~', new SevenBitBean(new byte[]{27, 61}));
        iso8859To7bitmap.put((int)']', new SevenBitBean(new byte[]{27, 62}));
        iso8859To7bitmap.put((int)'|', new SevenBitBean(new byte[]{27, 64}));
        iso8859To7bitmap.put((int)'¤', new SevenBitBean(new byte[]{27, 101}));
        // Single-code entries resume here and run up to 127 for 'à', so every code fits in the
        // seven bits that encode7bit packs.
        iso8859To7bitmap.put((int)'Æ', new SevenBitBean(new byte[]{28}));
        iso8859To7bitmap.put((int)'æ', new SevenBitBean(new byte[]{29}));
        iso8859To7bitmap.put((int)'ß', new SevenBitBean(new byte[]{30}));
        iso8859To7bitmap.put((int)'É', new SevenBitBean(new byte[]{31}));
        iso8859To7bitmap.put((int)' ', new SevenBitBean(new byte[]{32}));
        iso8859To7bitmap.put((int)'!', new SevenBitBean(new byte[]{33}));
        iso8859To7bitmap.put((int)'"', new SevenBitBean(new byte[]{34}));
        iso8859To7bitmap.put((int)'#', new SevenBitBean(new byte[]{35}));
        iso8859To7bitmap.put((int)'¤', new SevenBitBean(new byte[]{36}));
        iso8859To7bitmap.put((int)'%', new SevenBitBean(new byte[]{37}));
        iso8859To7bitmap.put((int)'&', new SevenBitBean(new byte[]{38}));
        iso8859To7bitmap.put((int)'\'', new SevenBitBean(new byte[]{39}));
        iso8859To7bitmap.put((int)'(', new SevenBitBean(new byte[]{40}));
        iso8859To7bitmap.put((int)')', new SevenBitBean(new byte[]{41}));
        iso8859To7bitmap.put((int)'*', new SevenBitBean(new byte[]{42}));
        iso8859To7bitmap.put((int)'+', new SevenBitBean(new byte[]{43}));
        iso8859To7bitmap.put((int)',', new SevenBitBean(new byte[]{44}));
        iso8859To7bitmap.put((int)'-', new SevenBitBean(new byte[]{45}));
        iso8859To7bitmap.put((int)'.', new SevenBitBean(new byte[]{46}));
        iso8859To7bitmap.put((int)'/', new SevenBitBean(new byte[]{47}));
        iso8859To7bitmap.put((int)'0', new SevenBitBean(new byte[]{48}));
        iso8859To7bitmap.put((int)'1', new SevenBitBean(new byte[]{49}));
        iso8859To7bitmap.put((int)'2', new SevenBitBean(new byte[]{50}));
        iso8859To7bitmap.put((int)'3', new SevenBitBean(new byte[]{51}));
        iso8859To7bitmap.put((int)'4', new SevenBitBean(new byte[]{52}));
        iso8859To7bitmap.put((int)'5', new SevenBitBean(new byte[]{53}));
        iso8859To7bitmap.put((int)'6', new SevenBitBean(new byte[]{54}));
        iso8859To7bitmap.put((int)'7', new SevenBitBean(new byte[]{55}));
        iso8859To7bitmap.put((int)'8', new SevenBitBean(new byte[]{56}));
        iso8859To7bitmap.put((int)'9', new SevenBitBean(new byte[]{57}));
        iso8859To7bitmap.put((int)':', new SevenBitBean(new byte[]{58}));
        iso8859To7bitmap.put((int)';', new SevenBitBean(new byte[]{59}));
        iso8859To7bitmap.put((int)'<', new SevenBitBean(new byte[]{60}));
        iso8859To7bitmap.put((int)'=', new SevenBitBean(new byte[]{61}));
        iso8859To7bitmap.put((int)'>', new SevenBitBean(new byte[]{62}));
        iso8859To7bitmap.put((int)'?', new SevenBitBean(new byte[]{63}));
        iso8859To7bitmap.put((int)'¡', new SevenBitBean(new byte[]{64}));
        iso8859To7bitmap.put((int)'A', new SevenBitBean(new byte[]{65}));
        iso8859To7bitmap.put((int)'B', new SevenBitBean(new byte[]{66}));
        iso8859To7bitmap.put((int)'C', new SevenBitBean(new byte[]{67}));
        iso8859To7bitmap.put((int)'D', new SevenBitBean(new byte[]{68}));
        iso8859To7bitmap.put((int)'E', new SevenBitBean(new byte[]{69}));
        iso8859To7bitmap.put((int)'F', new SevenBitBean(new byte[]{70}));
        iso8859To7bitmap.put((int)'G', new SevenBitBean(new byte[]{71}));
        iso8859To7bitmap.put((int)'H', new SevenBitBean(new byte[]{72}));
        iso8859To7bitmap.put((int)'I', new SevenBitBean(new byte[]{73}));
        iso8859To7bitmap.put((int)'J', new SevenBitBean(new byte[]{74}));
        iso8859To7bitmap.put((int)'K', new SevenBitBean(new byte[]{75}));
        iso8859To7bitmap.put((int)'L', new SevenBitBean(new byte[]{76}));
        iso8859To7bitmap.put((int)'M', new SevenBitBean(new byte[]{77}));
        iso8859To7bitmap.put((int)'N', new SevenBitBean(new byte[]{78}));
        iso8859To7bitmap.put((int)'O', new SevenBitBean(new byte[]{79}));
        iso8859To7bitmap.put((int)'P', new SevenBitBean(new byte[]{80}));
        iso8859To7bitmap.put((int)'Q', new SevenBitBean(new byte[]{81}));
        iso8859To7bitmap.put((int)'R', new SevenBitBean(new byte[]{82}));
        iso8859To7bitmap.put((int)'S', new SevenBitBean(new byte[]{83}));
        iso8859To7bitmap.put((int)'T', new SevenBitBean(new byte[]{84}));
        iso8859To7bitmap.put((int)'U', new SevenBitBean(new byte[]{85}));
        iso8859To7bitmap.put((int)'V', new SevenBitBean(new byte[]{86}));
        iso8859To7bitmap.put((int)'W', new SevenBitBean(new byte[]{87}));
        iso8859To7bitmap.put((int)'X', new SevenBitBean(new byte[]{88}));
        iso8859To7bitmap.put((int)'Y', new SevenBitBean(new byte[]{89}));
        iso8859To7bitmap.put((int)'Z', new SevenBitBean(new byte[]{90}));
        iso8859To7bitmap.put((int)'Ä', new SevenBitBean(new byte[]{91}));
        iso8859To7bitmap.put((int)'Ö', new SevenBitBean(new byte[]{92}));
        iso8859To7bitmap.put((int)'Ñ', new SevenBitBean(new byte[]{93}));
        iso8859To7bitmap.put((int)'Ü', new SevenBitBean(new byte[]{94}));
        iso8859To7bitmap.put((int)'§', new SevenBitBean(new byte[]{95}));
        iso8859To7bitmap.put((int)'¿', new SevenBitBean(new byte[]{96}));
        iso8859To7bitmap.put((int)'a', new SevenBitBean(new byte[]{97}));
        iso8859To7bitmap.put((int)'b', new SevenBitBean(new byte[]{98}));
        iso8859To7bitmap.put((int)'c', new SevenBitBean(new byte[]{99}));
        iso8859To7bitmap.put((int)'d', new SevenBitBean(new byte[]{100}));
        iso8859To7bitmap.put((int)'e', new SevenBitBean(new byte[]{101}));
        iso8859To7bitmap.put((int)'f', new SevenBitBean(new byte[]{102}));
        iso8859To7bitmap.put((int)'g', new SevenBitBean(new byte[]{103}));
        iso8859To7bitmap.put((int)'h', new SevenBitBean(new byte[]{104}));
        iso8859To7bitmap.put((int)'i', new SevenBitBean(new byte[]{105}));
        iso8859To7bitmap.put((int)'j', new SevenBitBean(new byte[]{106}));
        iso8859To7bitmap.put((int)'k', new SevenBitBean(new byte[]{107}));
        iso8859To7bitmap.put((int)'l', new SevenBitBean(new byte[]{108}));
        iso8859To7bitmap.put((int)'m', new SevenBitBean(new byte[]{109}));
        iso8859To7bitmap.put((int)'n', new SevenBitBean(new byte[]{110}));
        iso8859To7bitmap.put((int)'o', new SevenBitBean(new byte[]{111}));
        iso8859To7bitmap.put((int)'p', new SevenBitBean(new byte[]{112}));
        iso8859To7bitmap.put((int)'q', new SevenBitBean(new byte[]{113}));
        iso8859To7bitmap.put((int)'r', new SevenBitBean(new byte[]{114}));
        iso8859To7bitmap.put((int)'s', new SevenBitBean(new byte[]{115}));
        iso8859To7bitmap.put((int)'t', new SevenBitBean(new byte[]{116}));
        iso8859To7bitmap.put((int)'u', new SevenBitBean(new byte[]{117}));
        iso8859To7bitmap.put((int)'v', new SevenBitBean(new byte[]{118}));
        iso8859To7bitmap.put((int)'w', new SevenBitBean(new byte[]{119}));
        iso8859To7bitmap.put((int)'x', new SevenBitBean(new byte[]{120}));
        iso8859To7bitmap.put((int)'y', new SevenBitBean(new byte[]{121}));
        iso8859To7bitmap.put((int)'z', new SevenBitBean(new byte[]{122}));
        iso8859To7bitmap.put((int)'ä', new SevenBitBean(new byte[]{123}));
        iso8859To7bitmap.put((int)'ö', new SevenBitBean(new byte[]{124}));
        iso8859To7bitmap.put((int)'ñ', new SevenBitBean(new byte[]{125}));
        iso8859To7bitmap.put((int)'ü', new SevenBitBean(new byte[]{126}));
        iso8859To7bitmap.put((int)'à', new SevenBitBean(new byte[]{127}));
	}
	
	// smsc = len + 91 + smnum + 11 00 addr + len + 91 + teladdr pid dcs vp
	// len + msg
	public PduPack() {

	}
	

	/**
	 * The string is stored as given, without the length and "91" encoding that setSmsc applies, so
	 * the caller passes an already encoded service-centre part.
	 */
	public PduPack(String smsc) {
		this.smsc = smsc;
	}

	public String getCountryCode() {
		return countryCode;
	}

	/**
	 * setSmsc and setAddr read this value when they are called; changing it afterwards leaves
	 * numbers that are already encoded as they are.
	 */
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setSmsc(String smscNumber) {
		// A null number keeps the current smsc, which is "00" by default.
		if (null == smscNumber) {
			return;
		}
		// Drops a leading '+' and adds the country code only if the digits don't already start
		// with it. With countryCode "86", both "+8613800000000" and "13800000000" become
		// "8613800000000".
		String tmp = addPrefix(
				smscNumber.startsWith("+") 
					? smscNumber.substring(1) : smscNumber,
				getCountryCode());
		tmp = GFString.interChange(tmp);
		// "91" is added after the interChange step, so the type prefix itself is not transformed.
		tmp = addPrefix(tmp, "91");
		// Counts the octets of the type prefix plus the digits, which is half the hex length;
		// setAddr counts digits only.
		int addrLen = tmp.length() / 2;
		smsc = GFCommon.byte2hex((byte) addrLen) + tmp;
	}

	/**
	 * addr must be non-null: addPrefix returns null for it, and tmp.length() then throws
	 * NullPointerException.
	 */
	public void setAddr(String addr) {
		String tmp = addPrefix(addr, getCountryCode());
		// Counts digits, country code included, before "91" and interChange are applied;
		// "13800000000" with countryCode "86" gives 13.
		int addrLen = tmp.length();
		tmp = addPrefix(GFString.interChange(tmp), "91");
		this.addr = GFCommon.byte2hex((byte) addrLen) + tmp;
	}

	private String addPrefix(String inStr, String prefix) {
		// Null or empty input is returned unchanged, so the caller gets the same null or empty
		// string back.
		if (null == inStr || inStr.length() < 1) {
			return inStr;
		}
		String ret = inStr;
		if (null != prefix && prefix.length() > 0) {
			// A prefix that is already present is not repeated, so a number that happens to begin
			// with the prefix's digits is left as it is.
			if (!ret.startsWith(prefix)) {
				ret = prefix + ret;
			}
		}
		return ret;
	}

	public void setMsgCoding(int encoding) {
		// Any value other than 8 or 4, including 0, gives "00". setMsgContent with non-null
		// content overwrites this field, so a coding set here survives only if this runs after
		// that call.
		if (encoding == 8) {
			this.msgCoding = "08";
		} else if (encoding == 4) {
			this.msgCoding = "04";
		} else {
			this.msgCoding = "00";
		}
	}

	/**
	 * 设置消息内容，消息编码和长度
	 */
	public void setMsgContent(String content, boolean is160) throws UnsupportedEncodingException {
		// Null content leaves the coding, content and length from any earlier call untouched.
		if (null == content) {
			return;
		}
		if (is160) {
			/*7位编码*/
			msgCoding = "00";
			// encode7bit sets msgLen itself as a side effect, so this branch needs no separate
			// length step.
			msgContent = encode7bit(content);
		} else {
			msgCoding = "08";
			// GFString.gb2uni gives hex text, and the length is half its character count. If
			// gb2uni returns null, msgLen keeps its previous value.
			msgContent = GFString.gb2uni(content);
			if (null != msgContent) {
			    msgLen = msgContent.length() / 2;
			}
		}
		if (null != msgContent) {
			// Uses the ResourceManager locale; the 7-bit result is already upper-cased inside
			// encode7bit.
			msgContent = msgContent.toUpperCase(ResourceManager.getLocale());
		}
	}

	/**
	 * Returns null until both setAddr and setMsgContent have produced values; smsc and msgCoding
	 * are used as they are stored at the time of the call.
	 */
	public String getContentCodedResult() {
		String result = null;
		String tpPdutype = "11";
		String tpMr = "00";
		String tpPid = "00";
		String tpDcs = msgCoding;
		String tpVp = "AA";
		if (null != addr && null != msgContent) {
		    // The order is smsc, first octet "11", reference "00", addr, protocol id "00", coding,
		    // validity "AA", the byte2hex length, then the content. msgLen is cast to byte, so
		    // only its low eight bits reach byte2hex.
		    result = smsc + tpPdutype + tpMr + addr + tpPid + tpDcs + tpVp
	                + GFCommon.byte2hex((byte) msgLen) + msgContent;
			// getCmgsLen compares this upper-cased text against smsc exactly as it is stored.
			result = result.toUpperCase(ResourceManager.getLocale());
		}
		return result;
	}

	/**
	 * Rebuilds the whole PDU on each call and returns the number of octets that follow the
	 * service-centre part; for example, 60 hex characters after smsc give 30.
	 */
	public int getCmgsLen() {
		String sendMsg = getContentCodedResult();
		// Returns 0 when getContentCodedResult gives null, or when its text does not begin with
		// the stored smsc.
		if (null != sendMsg && sendMsg.startsWith(smsc)) {
			return sendMsg.substring(smsc.length()).length() / 2;
		}
		return 0;
	}

	public String getAddr() {
		return addr;
	}

	public String getMsgCoding() {
		return msgCoding;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public int getMsgLen() {
		return msgLen;
	}

	public String getSmsc() {
		return smsc;
	}
	
	/**
	 * Packs the codes from get7BitBytes into octets, lowest bits first, so each group of 8 codes
	 * becomes 7 octets. For example, "hi" (104, 105) gives 0xE8 then 0x34, with msgLen 2.
	 */
	public String encode7bit(String src) throws UnsupportedEncodingException {
	    StringBuffer tempBuf = new StringBuffer("");
	    StringBuffer result = new StringBuffer("");
	    String hex = null;
	    byte left = 0;
	    Byte[] bits = get7BitBytes(src);
	    // msgLen counts codes, not the packed octets that follow.
	    msgLen = bits.length;
	    for(Byte element : bits) {
	        tempBuf.append(GFCommon.byte2hex(element));
	    }
	    int j = 0;
	    for (int i = 0; i < bits.length; i++) {
	        // j is i mod 8, the position of the code within its group of eight.
	        j = i & 7;
	        // The first code of each group only fills left; nothing is written until the next code
	        // supplies the top bit.
	        if (j == 0) {
	            left = bits[i];
	        } else {
	            // left holds the 8 - j unwritten bits of the previous code. Shifting the current
	            // code up by 8 - j fills the rest of the octet, and the byte cast drops the
	            // overflow: for "hi", (105 << 7) | 104 keeps 0xE8.
	            byte value = (byte) (bits[i] << (8 - j) | left);
	            // The 7 - j bits of this code that are not yet written carry into the next octet.
	            // At j = 7 this is 0, and the next code starts a fresh group; codes are at most
	            // 127, so the shift never brings in sign bits.
	            left =(byte) (bits[i] >> j);
	            hex = GFCommon.byte2hex(value);
	            result.append(hex);
	        }
	    }
	    // A count not divisible by 8 leaves bits in left that need an octet of their own; for "hi"
	    // this writes 0x34. Empty input writes nothing and returns "".
	    if ((bits.length & 7) != 0) {
	        result.append(GFCommon.byte2hex(left));
	    }
	    return result.toString().toUpperCase(Locale.ENGLISH);
	}
	
	/**
	 * 获取7位编码的所有编码数组
	 * @param src 原始字符串
	 * @return 原始字符串的7位编码数组
	 * @throws UnsupportedEncodingException 
	 */
	private Byte[] get7BitBytes(String src) throws UnsupportedEncodingException {
	    List<Byte> result = new ArrayList<Byte>(0);
	    SevenBitBean servenBit = null;
	    byte[] temp = null;
	    for (int j = 0; j < src.length(); j++) {
	        // Each UTF-16 char is looked up by its value, so a character outside the BMP takes two
	        // lookups; neither half has an entry, so it gives two '*'.
	        servenBit = iso8859To7bitmap.get((int)src.charAt(j));
	        if (null == servenBit) {
	            // An unmapped char becomes '*' (code 42), one per char, so any text encodes even
	            // though some characters are lost.
	            result.add((byte)'*');
	        } else {
	            // An escaped entry adds both of its codes, in order.
	            temp = servenBit.getBytes();
	            for (byte element : temp) {
	                result.add(element);
                }
	        }
	    }
	    // src must be non-null, which setMsgContent checks before calling encode7bit. Empty input
	    // gives an empty array.
	    return result.toArray(new Byte[result.size()]);
	}
}
