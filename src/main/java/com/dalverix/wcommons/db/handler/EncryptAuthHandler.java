/*
 * Extends the base auth handler so that, when the "encrypted" property is exactly "true", the
 * password is replaced during init by its TvEncrypt-decoded form.
 */
package com.dalverix.wcommons.db.handler;

import com.dalverix.commons.lang.StringUtil;
import com.dalverix.taurus.xdao.handler.DalverixAuthHandler;
import com.dalverix.util.TvEncrypt;

import java.util.Properties;

public class EncryptAuthHandler extends DalverixAuthHandler {

	private String encryptMethod = null;
	private String encrypted = null;
	
	@Override
	public void init(Properties prop) {
		encryptMethod = prop.getProperty("encrypt-method");
		encrypted = prop.getProperty("encrypted");
		super.init(prop);
		// This check runs after super.init, so it decodes whatever password super.init leaves. The
		// match is case-sensitive, so "TRUE" leaves the password as read.
		if (!StringUtil.isEmpty(encrypted) && encrypted.equals("true")) {
			decrypt();
		}
	}

	private void decrypt() {
		this.setPassword(TvEncrypt.decode(this.getPassword()));
	}
}
