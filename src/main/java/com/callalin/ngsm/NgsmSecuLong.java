/*
 * Wraps a long in a native slot reached through m_shandle, using the J_NORMAL type and the untyped
 * Ngsm native calls, unlike the double and float wrappers.
 */
package com.callalin.ngsm;

/**
 * A long kept in native storage.
 */
public class NgsmSecuLong extends NgsmSecuData<Long> {

	public NgsmSecuLong() {
		super(EJavaDataType.J_NORMAL);
	}

	@Override
	public Long getData() {
		return Ngsm.getInst().ngsmNativeGetSecuData(m_shandle);
	}

	@Override
	public boolean setData(Long data) {
		return Ngsm.getInst().ngsmNativeSetSecuData(m_shandle, data);
	}

	@Override
	public boolean addData(Long data) {
		return Ngsm.getInst().ngsmNativeAddSecuData(m_shandle, data);
	}

	@Override
	public boolean subData(Long data) {
		return Ngsm.getInst().ngsmNativeSubSecuData(m_shandle, data);
	}
}
