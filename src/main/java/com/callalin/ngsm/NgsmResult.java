/*
 * Pairs a response code with a message, where 0 means success. The two-argument constructor keeps
 * the default "Success" message whenever the code is SUCCESS, so any failure text passed with code
 * 0 is dropped.
 */
package com.callalin.ngsm;

public class NgsmResult 
{
	public static final int SUCCESS = 0;
	public static final int INVALID_PARAMETER = 1;
	
	private int response = SUCCESS;
	private String message = "Success";
	public NgsmResult(int response)
	{
		this.response = response;
	}
	public NgsmResult(int response, String message)
	{
		this.response = response;
		if(response != SUCCESS)
			this.message = message;
	}
	
	public boolean isSuccess()
	{
		return response == SUCCESS;
	}
	
	public int getResponse()
	{
		return response;
	}
	
	public String getMessage()
	{
		return message;
	}
}
