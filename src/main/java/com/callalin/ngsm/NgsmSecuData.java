/*
 * Base for typed values kept by the native side behind a long handle: the constructor asks Ngsm's
 * shared instance for a handle using the enum's type code, subclasses supply get, set, add and
 * sub, and releaseData or finalization frees the handle.
 */
package com.callalin.ngsm;

@SuppressWarnings("unused")
public abstract class NgsmSecuData<T> {
	
	protected enum EJavaDataType{
		J_NORMAL(1),
		J_FLOAT(2),
		J_DOUBLE(3);
		
		private int secuData;
		
		EJavaDataType(int secuData) { this.secuData = secuData;}
		public int getSecuData() { return secuData; }
		
	};

	
	protected final long INVALID_SECU_KEY = 0;
	protected long m_shandle = 0;
	
	
	protected NgsmSecuData(EJavaDataType dataType) {
		m_shandle = Ngsm.getInst().ngsmNativeCreateSecuData(dataType.getSecuData());
	}
	
	protected void finalize() throws Throwable {
		if(m_shandle != INVALID_SECU_KEY) {
			Ngsm.getInst().ngsmNativeReleaseSecuData(m_shandle);
		}
		super.finalize();
	}
		

	/**
	 * Frees the handle now and marks it INVALID_SECU_KEY, so finalize later skips a second
	 * release.
	 */
	public void releaseData() {
		Ngsm.getInst().ngsmNativeReleaseSecuData(m_shandle);
		m_shandle = INVALID_SECU_KEY;
	}
	
	public abstract T getData();	
	public abstract boolean setData(T data);
	public abstract boolean addData(T data);
	public abstract boolean subData(T data);
		
	
		
}
